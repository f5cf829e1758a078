/*
 * Binds one checkbox per list row: shown and ticked from a Boolean in multi-select mode, hidden
 * otherwise.
 */
package com.privito.dbAppNZ4Android.widget.viewBinder;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 复选框绑定器:多选时显示复选框并按值勾选,单选时隐藏复选框
 */
public class CheckedViewBinder extends MyControlViewBinder {
	private int checkId;

	public CheckedViewBinder(boolean multi, int checkId) {
		super(multi);
		this.checkId = checkId;
	}

	@Override
	public int[] getCheckIds() {
		return new int[] { checkId };
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		// Returning false leaves other views to the adapter's own binding.
		if (view.getId() != checkId) {
			return false;
		}
		view.setVisibility(isMulti() ? View.VISIBLE : View.GONE);
		// Only Boolean.TRUE ticks the box; null or any other value clears it.
		if (view instanceof CompoundButton) {
			((CompoundButton) view).setChecked(Boolean.TRUE.equals(data));
		}
		return true;
	}
}
