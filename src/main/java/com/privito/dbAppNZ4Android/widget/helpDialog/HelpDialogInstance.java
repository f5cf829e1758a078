/*
 * Creates a help alert with the given text and an OK button that only closes it. The enum's single
 * constant and the default case take the same branch.
 */
package com.privito.dbAppNZ4Android.widget.helpDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * 帮助对话框
 */
public class HelpDialogInstance {

	/**
	 * 按类型生成帮助对话框
	 * 
	 * @param info 帮助内容
	 */
	public static Dialog findDialog(Context context, HelpDialogEnum type, String info) {
		switch (type) {
		case str:
		default:
			return new AlertDialog.Builder(context).setTitle("帮助").setMessage(info).setPositiveButton("确定", null).create();
		}
	}
}
