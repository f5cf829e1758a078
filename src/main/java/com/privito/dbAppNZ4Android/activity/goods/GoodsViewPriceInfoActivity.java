/*
 * Shows a read-only page of the sale, purchase, member, distribution and order prices of the goods
 * passed in the "valueObject" intent extra. It reads the price part of that object, builds one
 * labelled line per price and shows them in the shared sku_view_info layout under a price-info
 * header.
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
 * 商品详情:价格信息(extra valueObject为商品)
 */
public class GoodsViewPriceInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sku_view_info);
		((TextView) findViewById(R.id.headerbar_title)).setText(R.string.priceInfo_label_text);

		// The extra must be present and must be a SkuMainValueObject. The same price part feeds
		// the package-price page, which reads different fields from it.
		SkuPriceValueObject part = ((SkuMainValueObject) getIntent().getSerializableExtra("valueObject")).getSkuPrice();
		StringBuilder info = new StringBuilder();
		// A missing price part leaves the text empty.
		if (part != null) {
			// Values are turned into text by ToolUtil.changeObject2String, one newline-terminated
			// line each.
			info.append("售价：").append(ToolUtil.changeObject2String(part.getSalesPrice())).append("\n");
			info.append("进价：").append(ToolUtil.changeObject2String(part.getPurPrice())).append("\n");
			info.append("会员价：").append(ToolUtil.changeObject2String(part.getMemberPrice())).append("\n");
			info.append("配送价：").append(ToolUtil.changeObject2String(part.getDcPrice())).append("\n");
			info.append("订货价：").append(ToolUtil.changeObject2String(part.getSalesOrderPrice())).append("\n");
		}
		((TextView) findViewById(R.id.infoText)).setText(info.toString());
	}
}
