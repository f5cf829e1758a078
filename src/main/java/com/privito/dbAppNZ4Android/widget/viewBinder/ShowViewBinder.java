/*
 * Swaps two groups of row views by mode: the checkIds views appear in multi-select, the showIds
 * views in single-select.
 */
package com.privito.dbAppNZ4Android.widget.viewBinder;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 显示切换绑定器:多选时显示复选框、隐藏显示控件(如箭头),单选时相反
 */
public class ShowViewBinder extends MyControlViewBinder {
	private int[] checkIds;
	private int[] showIds;

	public ShowViewBinder(int[] checkIds, int[] showIds) {
		// Starts in single-select.
		super(false);
		this.checkIds = checkIds;
		this.showIds = showIds;
	}

	@Override
	public int[] getCheckIds() {
		return checkIds;
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		// Check ids are searched first, so an id in both arrays is treated as a checkbox; neither
		// array may be null.
		for (int id : checkIds) {
			if (view.getId() == id) {
				view.setVisibility(isMulti() ? View.VISIBLE : View.GONE);
				if (view instanceof CompoundButton) {
					((CompoundButton) view).setChecked(Boolean.TRUE.equals(data));
				}
				return true;
			}
		}
		for (int id : showIds) {
			if (view.getId() == id) {
				view.setVisibility(isMulti() ? View.GONE : View.VISIBLE);
				return true;
			}
		}
		return false;
	}
}
