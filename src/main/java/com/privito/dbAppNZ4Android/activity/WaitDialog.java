/*
 * Keeps at most one shared progress dialog across pages: show replaces a dialog owned by another
 * page, and hide dismisses the dialog and forgets it.
 */
package com.privito.dbAppNZ4Android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.privito.dbAppNZ4Android.R;

/**
 * 请求时的等待框:只在页面上显示,请求完成后隐藏
 */
public class WaitDialog {
	private static WaitDialog instance = new WaitDialog();

	private ProgressDialog dialog;

	public static WaitDialog getInstance() {
		return instance;
	}

	public synchronized void show(Context context) {
		// Non-Activity contexts, such as the application context, and pages already finishing get
		// no dialog.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		if (dialog != null && dialog.isShowing() && dialog.getContext() == context) {
			return;
		}
		hide();
		dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.application_message_wait));
		dialog.setCancelable(true);
		dialog.show();
	}

	public synchronized void hide() {
		if (dialog != null) {
			try {
				// dismiss can throw once the owning window is gone; the reference is dropped
				// either way.
				dialog.dismiss();
			} catch (RuntimeException e) {
				// 页面已关闭
			}
			dialog = null;
		}
	}
}
