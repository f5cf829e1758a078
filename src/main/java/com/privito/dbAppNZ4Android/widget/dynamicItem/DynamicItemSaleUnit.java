/*
 * Configures the dynamic picker for sale units. Columns 0 to 2 fill the unitid, salUnit and
 * unitdesc views; unitid is stored as the value and salUnit is displayed.
 */
package com.privito.dbAppNZ4Android.widget.dynamicItem;

import android.content.Context;
import android.util.AttributeSet;

import com.privito.dbAppNZ4Android.R;

/**
 * 商品销售单位选择器,参数skuno为商品
 */
public class DynamicItemSaleUnit extends DynamicItemChoose {

	public DynamicItemSaleUnit(Context context) {
		super(context);
	}

	public DynamicItemSaleUnit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getDynamicItemCode() {
		return "dyndic_saleunit_info";
	}

	@Override
	protected int getItemLayout() {
		return R.layout.dynamic_item_saleunit;
	}

	@Override
	protected int[] getFromIndex() {
		return new int[] { 0, 1, 2 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.unitid, R.id.salUnit, R.id.unitdesc };
	}

	@Override
	protected int getValueId() {
		return R.id.unitid;
	}

	@Override
	protected int getDisplayId() {
		return R.id.salUnit;
	}
}
