/*
 * Opens the shared numeric edit dialog prefilled with the line quantity, with a message built from
 * price, quantity and discount; the listener receives the new quantity.
 */
package com.privito.dbAppNZ4Android.widget.dialog;

import android.content.Context;

import com.privito.dbAppNZ4Android.R;

/**
 * 修改销售明细数量的对话框(显示单价与折扣)
 */
public class CustomerChangeQtyDialog extends DocumentChangeQtyDialog {

	public CustomerChangeQtyDialog(Context context, double price, double qty, double discount, OnResultListener listener) {
		super(context, R.string.change_qty_title, qty, context.getString(R.string.change_line_info, price, qty, discount), listener);
	}
}
