/*
 * A subject picker that only swaps the dynamic item code. The row layout, columns, and value and
 * display IDs are inherited from the cash and bank subject picker.
 */
package com.privito.dbAppNZ4Android.widget.dynamicItem;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 费用科目选择
 */
public class DynamicItemFeeSubject extends DynamicItemAccSubject {

	public DynamicItemFeeSubject(Context context) {
		super(context);
	}

	public DynamicItemFeeSubject(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getDynamicItemCode() {
		return "dyndic_accsubjectfee_info";
	}
}
