/*
 * AlertDialog wrapping a DynamicItemWarehouse picker filtered by the receiving organisation code;
 * OK passes the picker's value to the listener, while Cancel only closes the dialog.
 */
package com.privito.dbAppNZ4Android.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemWarehouse;

/**
 * 选择收货仓库:列出收货单位的仓库,确定后回传所选仓库编号
 */
public class ChooseInWarehouseDialog extends AlertDialog {

	/**
	 * 选择结果监听器
	 */
	public interface OnResultListener {
		public void onResult(String whno);
	}

	public ChooseInWarehouseDialog(Context context, String orgCode, final OnResultListener resultListener) {
		super(context);
		final DynamicItemWarehouse whnoView = new DynamicItemWarehouse(context);
		whnoView.addBasicParam("orgcode", orgCode);
		setTitle("请选择收货仓库");
		setView(whnoView);
		// The cast picks the listener overload of setButton over the Message one, since a bare
		// null would be ambiguous.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				resultListener.onResult(whnoView.getValue());
			}
		});
	}
}
