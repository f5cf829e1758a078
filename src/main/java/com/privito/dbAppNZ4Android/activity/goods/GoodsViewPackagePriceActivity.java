/*
 * Shows a read-only page listing the five numbered sales prices of the goods passed in the
 * "valueObject" intent extra. It takes the price part of that object, writes one labelled line per
 * price into a StringBuilder, and puts the text into the infoText view of the sku_view_info layout
 * under a package-price header.
 */
package com.privito.dbAppNZ4Android.activity.goods;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.productValueObject.skuValueObject.SkuMainValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.productValueObject.skuValueObject.SkuPriceValueObject;

/**
 * 商品详情:包装价格(附加价格)(extra valueObject为商品)
 */
public class GoodsViewPackagePriceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sku_view_info);
		((TextView) findViewById(R.id.headerbar_title)).setText(R.string.packagePrice_label_text);

		// The extra must be present and must be a SkuMainValueObject. Only its price part is read
		// here.
		SkuPriceValueObject part = ((SkuMainValueObject) getIntent().getSerializableExtra("valueObject")).getSkuPrice();
		StringBuilder info = new StringBuilder();
		// With no price part, the text view is set to an empty string rather than showing labels
		// with no values.
		if (part != null) {
			// Each value goes through ToolUtil.changeObject2String before it is appended. Every
			// line ends with a newline, so the five prices appear as five lines.
			info.append("价格1：").append(ToolUtil.changeObject2String(part.getSalesPrice1())).append("\n");
			info.append("价格2：").append(ToolUtil.changeObject2String(part.getSalesPrice2())).append("\n");
			info.append("价格3：").append(ToolUtil.changeObject2String(part.getSalesPrice3())).append("\n");
			info.append("价格4：").append(ToolUtil.changeObject2String(part.getSalesPrice4())).append("\n");
			info.append("价格5：").append(ToolUtil.changeObject2String(part.getSalesPrice5())).append("\n");
		}
		((TextView) findViewById(R.id.infoText)).setText(info.toString());
	}
}
