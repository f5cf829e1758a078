/*
 * Configures the dynamic picker for warehouses. Columns 0 and 1 fill the whno and whName views;
 * whno is stored as the value and whName is displayed.
 */
package com.privito.dbAppNZ4Android.widget.dynamicItem;

import android.content.Context;
import android.util.AttributeSet;

import com.privito.dbAppNZ4Android.R;

/**
 * 仓库选择器,参数orgcode为组织
 */
public class DynamicItemWarehouse extends DynamicItemChoose {

	public DynamicItemWarehouse(Context context) {
		super(context);
	}

	public DynamicItemWarehouse(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getDynamicItemCode() {
		return "dyndic_warehouse_info";
	}

	@Override
	protected int getItemLayout() {
		return R.layout.dynamic_item_warehouse;
	}

	@Override
	protected int[] getFromIndex() {
		return new int[] { 0, 1 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.whno, R.id.whName };
	}

	@Override
	protected int getValueId() {
		return R.id.whno;
	}

	@Override
	protected int getDisplayId() {
		return R.id.whName;
	}
}
