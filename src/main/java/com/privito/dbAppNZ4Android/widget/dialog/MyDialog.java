/*
 * A progress dialog that the user can close with the back key.
 */
package com.privito.dbAppNZ4Android.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 显示提示信息的等待对话框
 */
public class MyDialog extends ProgressDialog {

	public MyDialog(Context context) {
		super(context);
		setCancelable(true);
	}
}
