/*
 * Opens the shared numeric edit dialog prefilled with the line price, with a message built from
 * price, quantity and discount; the listener receives the new price.
 */
package com.privito.dbAppNZ4Android.widget.dialog;

import android.content.Context;

import com.privito.dbAppNZ4Android.R;

/**
 * 修改销售明细单价的对话框
 */
public class CustomerChangePriceDialog extends DocumentChangeQtyDialog {

	public CustomerChangePriceDialog(Context context, double price, double qty, double discount, OnResultListener listener) {
		super(context, R.string.change_price_title, price, context.getString(R.string.change_line_info, price, qty, discount),
				listener);
	}
}
