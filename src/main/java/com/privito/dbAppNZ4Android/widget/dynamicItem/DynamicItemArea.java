/*
 * Configures the dynamic picker for areas. Columns 0 and 1 go to the area number and name views;
 * the number is kept as the value and the name is displayed.
 */
package com.privito.dbAppNZ4Android.widget.dynamicItem;

import android.content.Context;
import android.util.AttributeSet;

import com.privito.dbAppNZ4Android.R;

/**
 * 地区选择器
 */
public class DynamicItemArea extends DynamicItemChoose {

	public DynamicItemArea(Context context) {
		super(context);
	}

	public DynamicItemArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getDynamicItemCode() {
		return "dyndic_area_info";
	}

	@Override
	protected int getItemLayout() {
		return R.layout.dynamic_item_area;
	}

	@Override
	protected int[] getFromIndex() {
		return new int[] { 0, 1 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.areano, R.id.areaName };
	}

	@Override
	protected int getValueId() {
		return R.id.areano;
	}

	@Override
	protected int getDisplayId() {
		return R.id.areaName;
	}
}
