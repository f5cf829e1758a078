/*
 * Configures the dynamic picker for users. Columns 0 and 1 fill the user code and name views; the
 * code is stored and the name is shown.
 */
package com.privito.dbAppNZ4Android.widget.dynamicItem;

import android.content.Context;
import android.util.AttributeSet;

import com.privito.dbAppNZ4Android.R;

/**
 * 业务员(用户)选择器,参数orgcode为组织
 */
public class DynamicItemUser extends DynamicItemChoose {

	public DynamicItemUser(Context context) {
		super(context);
	}

	public DynamicItemUser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getDynamicItemCode() {
		return "dyndic_user_info";
	}

	@Override
	protected int getItemLayout() {
		return R.layout.dynamic_item_user;
	}

	@Override
	protected int[] getFromIndex() {
		return new int[] { 0, 1 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.userCode, R.id.userName };
	}

	@Override
	protected int getValueId() {
		return R.id.userCode;
	}

	@Override
	protected int getDisplayId() {
		return R.id.userName;
	}

	/**
	 * 只查询有效的用户
	 */
	public void setParamOfValid() {
		// Once called, this stays in the basic parameters for every later query; repeat calls just
		// rewrite the same entry.
		addBasicParam("valid", "1");
	}
}
