/*
 * Opens the shared numeric edit dialog prefilled with the discount amount, with a message
 * formatted from the original sales amount; the confirmed number goes to the listener.
 */
package com.privito.dbAppNZ4Android.widget.dialog;

import android.content.Context;

import com.privito.dbAppNZ4Android.R;

/**
 * 修改销售明细优惠金额的对话框(显示原金额)
 */
public class CustomerChangeDisAmtDialog extends DocumentChangeQtyDialog {

	public CustomerChangeDisAmtDialog(Context context, double disAmt, double oriSalesAmt, double price, double qty,
			double discount, OnResultListener listener) {
		super(context, R.string.change_disamt_title, disAmt, context.getString(R.string.change_disamt_info, oriSalesAmt),
				listener);
	}
}
