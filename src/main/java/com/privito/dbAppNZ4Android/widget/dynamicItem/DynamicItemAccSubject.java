/*
 * Configures the dynamic picker for cash and bank subjects. Result columns 0 and 1 fill the code
 * and name views of its row layout; the code becomes the stored value and the name the display
 * text.
 */
package com.privito.dbAppNZ4Android.widget.dynamicItem;

import android.content.Context;
import android.util.AttributeSet;

import com.privito.dbAppNZ4Android.R;

/**
 * 现金、银行科目选择(收付款科目)
 */
public class DynamicItemAccSubject extends DynamicItemChoose {

	public DynamicItemAccSubject(Context context) {
		super(context);
	}

	public DynamicItemAccSubject(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getDynamicItemCode() {
		return "dyndic_accsubjectcashorbank_info";
	}

	@Override
	protected int getItemLayout() {
		return R.layout.dynamic_item_accsubject;
	}

	@Override
	protected int[] getFromIndex() {
		return new int[] { 0, 1 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.subjectCode, R.id.subjectName };
	}

	@Override
	protected int getValueId() {
		return R.id.subjectCode;
	}

	@Override
	protected int getDisplayId() {
		return R.id.subjectName;
	}
}
