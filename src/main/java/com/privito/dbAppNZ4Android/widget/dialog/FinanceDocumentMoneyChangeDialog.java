/*
 * Opens the shared numeric edit dialog prefilled with one account's amount and shows the account
 * name as its message; a null name leaves the message out.
 */
package com.privito.dbAppNZ4Android.widget.dialog;

import android.content.Context;

import com.privito.dbAppNZ4Android.R;

/**
 * 修改财务单据某一科目金额的对话框
 */
public class FinanceDocumentMoneyChangeDialog extends DocumentChangeQtyDialog {

	public FinanceDocumentMoneyChangeDialog(Context context, String accName, double amount, OnResultListener listener) {
		super(context, R.string.change_amount_title, amount, accName, listener);
	}
}
