/*
 * Shows a dialog listing three POS document types and starts the activity for the chosen one.
 * TYPE_NAMES and TYPE_ACTIVITIES are parallel arrays, so the tapped item's index selects the
 * activity class.
 */
package com.privito.dbAppNZ4Android.activity.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.privito.dbAppNZ4Android.activity.pos.order.PosCustomerOrderActivity;
import com.privito.dbAppNZ4Android.activity.pos.returns.PosCustomerReturnActivity;
import com.privito.dbAppNZ4Android.activity.pos.sale.PosCustomerSaleActivity;

/**
 * POS单据类型选择:销售、预售、退货,选中后打开对应的收银界面
 */
public class PosTypeChooseDialog {
	private static final String[] TYPE_NAMES = { "POS销售", "POS预售", "POS退货" };
	/**
	 * Must keep the same length and order as TYPE_NAMES: item 1, "POS预售", opens
	 * PosCustomerOrderActivity.
	 */
	private static final Class<?>[] TYPE_ACTIVITIES = { PosCustomerSaleActivity.class, PosCustomerOrderActivity.class,
			PosCustomerReturnActivity.class };

	private Activity activity;

	public PosTypeChooseDialog(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		new AlertDialog.Builder(activity).setTitle("请选择POS单据类型")
				.setItems(TYPE_NAMES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, TYPE_ACTIVITIES[which]));
					}
				}).setNegativeButton("取消", null).show();
	}
}
