/*
 * Sets up the base dialog for advance-receipt amounts with its own layout and title text and no
 * extra chooser parameters. Only the base constructor without allowNegative is exposed, so amounts
 * must be above zero.
 */
package com.privito.dbAppNZ4Android.activity.docManager.recPayFins;

import android.content.Context;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

public class RecPayFinsForAdvRecDialog extends AbstractRecPayFinsDialog{

	public RecPayFinsForAdvRecDialog(Context context, boolean editFlag,
			int editIndex, DocumentFinValueObject editItem, double initAmt,
			OnSaveListener onSaveListener) {
		super(context, editFlag, editIndex, editItem, initAmt, onSaveListener);
	}

	@Override
	protected String getTitleText() {
		return "预收款金额";
	}

	@Override
	protected int getDialogView() {
		return R.layout.recpay_fins_advrec_view;
	}
}
