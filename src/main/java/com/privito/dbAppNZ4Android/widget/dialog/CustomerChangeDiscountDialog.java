/*
 * Opens the shared numeric edit dialog prefilled with the line discount, with a message built from
 * price, quantity and discount; the listener receives the new discount.
 */
package com.privito.dbAppNZ4Android.widget.dialog;

import android.content.Context;

import com.privito.dbAppNZ4Android.R;

/**
 * 修改销售明细折扣的对话框
 */
public class CustomerChangeDiscountDialog extends DocumentChangeQtyDialog {

	public CustomerChangeDiscountDialog(Context context, double price, double qty, double discount, OnResultListener listener) {
		super(context, R.string.change_discount_title, discount, context.getString(R.string.change_line_info, price, qty,
				discount), listener);
	}
}
