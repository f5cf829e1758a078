/*
 * Configures the dynamic picker for contacts. Result columns 0 to 6 go, in order, to the IDs
 * listed in getToIds. conno is the stored value and conName the display text; the other columns
 * reach the listener through the row map.
 */
package com.privito.dbAppNZ4Android.widget.dynamicItem;

import android.content.Context;
import android.util.AttributeSet;

import com.privito.dbAppNZ4Android.R;

/**
 * 往来单位(客户、会员)选择器
 */
public class DynamicItemContact extends DynamicItemChoose {

	public DynamicItemContact(Context context) {
		super(context);
	}

	public DynamicItemContact(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getDynamicItemCode() {
		return "dyndic_contact_info";
	}

	@Override
	protected int getItemLayout() {
		return R.layout.dynamic_item_contact;
	}

	@Override
	protected int[] getFromIndex() {
		return new int[] { 0, 1, 2, 3, 4, 5, 6 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.conno, R.id.conName, R.id.mobile, R.id.recAdvBlcAmt, R.id.balIntegralAll, R.id.recAccBlcAmt, R.id.arrearDay };
	}

	@Override
	protected int getValueId() {
		return R.id.conno;
	}

	@Override
	protected int getDisplayId() {
		return R.id.conName;
	}
}
