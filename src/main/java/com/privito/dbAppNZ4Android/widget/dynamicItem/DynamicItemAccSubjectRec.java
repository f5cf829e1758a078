/*
 * A variant of the subject picker with its own dynamic item code and row layout, which adds result
 * column 2 into a tips view. Value and display still come from the inherited subject code and name
 * IDs.
 */
package com.privito.dbAppNZ4Android.widget.dynamicItem;

import android.content.Context;
import android.util.AttributeSet;

import com.privito.dbAppNZ4Android.R;

/**
 * 收款科目选择:现金、银行科目和往来单位(参数conno)的预收科目,提示列为往来单位在该科目的余额
 */
public class DynamicItemAccSubjectRec extends DynamicItemAccSubject {

	public DynamicItemAccSubjectRec(Context context) {
		super(context);
	}

	public DynamicItemAccSubjectRec(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getDynamicItemCode() {
		return "dyndic_accsubjectrec_info";
	}

	@Override
	protected int getItemLayout() {
		return R.layout.dynamic_item_accsubject_rec;
	}

	@Override
	protected int[] getFromIndex() {
		return new int[] { 0, 1, 2 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.subjectCode, R.id.subjectName, R.id.tips };
	}
}
