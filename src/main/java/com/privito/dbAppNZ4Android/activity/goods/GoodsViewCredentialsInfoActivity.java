/*
 * Shows a product's registration number and production licence number as labelled text lines. The
 * product comes in the intent extra "valueObject" as a SkuMainValueObject, and its expand part
 * supplies both values. When the expand part is null, the text stays empty.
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
 * 商品详情:证件信息(extra valueObject为商品)
 */
public class GoodsViewCredentialsInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sku_view_info);
		((TextView) findViewById(R.id.headerbar_title)).setText(R.string.credentialsInfo_label_text);

		// The extra must be present and must be a SkuMainValueObject for the cast and the
		// getSkuExpand call.
		SkuExpandValueObject part = ((SkuMainValueObject) getIntent().getSerializableExtra("valueObject")).getSkuExpand();
		StringBuilder info = new StringBuilder();
		if (part != null) {
			// Each value is passed through changeObject2String and ends with a newline.
			info.append("登记证号：").append(ToolUtil.changeObject2String(part.getRegisterNo())).append("\n");
			info.append("生产许可证号：").append(ToolUtil.changeObject2String(part.getLicenceNo())).append("\n");
		}
		((TextView) findViewById(R.id.infoText)).setText(info.toString());
	}
}
