/*
 * Configures the dynamic picker for member grades. Columns 0 and 1 fill the gradeno and gradeName
 * views; gradeno is stored as the value and gradeName is shown as the display text.
 */
package com.privito.dbAppNZ4Android.widget.dynamicItem;

import android.content.Context;
import android.util.AttributeSet;

import com.privito.dbAppNZ4Android.R;

/**
 * 会员等级选择器
 */
public class DynamicItemMemberGradeInfo extends DynamicItemChoose {

	public DynamicItemMemberGradeInfo(Context context) {
		super(context);
	}

	public DynamicItemMemberGradeInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getDynamicItemCode() {
		return "dyndic_membergrade_info";
	}

	@Override
	protected int getItemLayout() {
		return R.layout.dynamic_item_membergrade;
	}

	@Override
	protected int[] getFromIndex() {
		return new int[] { 0, 1 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.gradeno, R.id.gradeName };
	}

	@Override
	protected int getValueId() {
		return R.id.gradeno;
	}

	@Override
	protected int getDisplayId() {
		return R.id.gradeName;
	}
}
