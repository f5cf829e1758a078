/*
 * Shows the weight and volume of the goods passed in the "valueObject" extra. It reads them from
 * the object's expand part and shows them as two labelled lines in the shared sku_view_info layout
 * under a transport-info header.
 */
package com.privito.dbAppNZ4Android.activity.goods;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.productValueObject.skuValueObject.SkuMainValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.productValueObject.skuValueObject.SkuExpandValueObject;

/**
 * 商品详情:运输信息(extra valueObject为商品)
 */
public class GoodsViewTransInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sku_view_info);
		((TextView) findViewById(R.id.headerbar_title)).setText(R.string.transInfo_label_text);

		// Transport data comes from the expand part, not from the price part used by the other
		// goods pages.
		SkuExpandValueObject part = ((SkuMainValueObject) getIntent().getSerializableExtra("valueObject")).getSkuExpand();
		StringBuilder info = new StringBuilder();
		// When the expand part is null, the text view is set to an empty string.
		if (part != null) {
			info.append("重量：").append(ToolUtil.changeObject2String(part.getWeight())).append("\n");
			info.append("体积：").append(ToolUtil.changeObject2String(part.getVolume())).append("\n");
		}
		((TextView) findViewById(R.id.infoText)).setText(info.toString());
	}
}
