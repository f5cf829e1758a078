/*
 * Holds the single or multi-select mode shared by list binders and asks the list to redraw when it
 * changes; subclasses read isMulti while binding each row.
 */
package com.privito.dbAppNZ4Android.widget.viewBinder;

import android.os.Handler;
import android.widget.SimpleAdapter;

/**
 * 可切换单选/多选状态的列表数据绑定器:状态改变后通过默认Handler通知列表刷新
 */
public abstract class MyControlViewBinder implements SimpleAdapter.ViewBinder {
	// 是否多选状态
	private boolean multi;
	// 状态改变后的刷新Handler
	private Handler defaultHandler;

	public MyControlViewBinder(boolean multi) {
		this.multi = multi;
	}

	/**
	 * 复选框控件ID:多选状态下其值(Boolean)表示是否选中
	 */
	public abstract int[] getCheckIds();

	public void initDefaultHandler(Handler handler) {
		this.defaultHandler = handler;
	}

	public boolean isMulti() {
		return multi;
	}

	/**
	 * 进入多选状态
	 */
	public void enableMulti() {
		multi = true;
		refresh();
	}

	/**
	 * 退出多选状态
	 */
	public void disabledMulti() {
		multi = false;
		refresh();
	}

	/**
	 * 切换单选/多选状态
	 */
	public void toggle() {
		if (multi) {
			disabledMulti();
		} else {
			enableMulti();
		}
	}

	/**
	 * Sends an empty message with code 0; without a handler from initDefaultHandler the mode still
	 * changes but rows keep their old look until rebound.
	 */
	protected void refresh() {
		if (defaultHandler != null) {
			defaultHandler.sendEmptyMessage(0);
		}
	}
}
