/*
 * Configures the dynamic picker for goods, storing skuno as the value and showing skuName.
 */
package com.privito.dbAppNZ4Android.widget.dynamicItem;

import android.content.Context;
import android.util.AttributeSet;

import com.privito.dbAppNZ4Android.R;

/**
 * 商品选择器,参数orgcode为组织;列与选择商品页面(DocSkuChooseActivity)相同
 */
public class DynamicItemSkuMain extends DynamicItemChoose {

	public DynamicItemSkuMain(Context context) {
		super(context);
	}

	public DynamicItemSkuMain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getDynamicItemCode() {
		return "dyndic_skumain_info";
	}

	@Override
	protected int getItemLayout() {
		return R.layout.dynamic_item_skumain;
	}

	@Override
	protected int[] getFromIndex() {
		// Pairs by position with getToIds, so both arrays must keep the same length. Column 13 is
		// never read, column 12 goes to unitid, and column 14 goes to finQtyDesc.
		return new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.skuno, R.id.skuName, R.id.skuType, R.id.bcd, R.id.spec, R.id.model, R.id.salUnit,
				R.id.unitdesc, R.id.finQty, R.id.inTax, R.id.outTax, R.id.shelfLife, R.id.unitid, R.id.finQtyDesc };
	}

	@Override
	protected int getValueId() {
		return R.id.skuno;
	}

	@Override
	protected int getDisplayId() {
		return R.id.skuName;
	}
}
