/*
 * Sets up the base dialog for receipt lines. The contract number given to the constructor is
 * passed to the account chooser as "conno", and each account choice shows its tips entry in a tips
 * text view. One constructor also takes allowNegative; the other keeps amounts above zero.
 */
package com.privito.dbAppNZ4Android.activity.docManager.recPayFins;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.util.Map;

public class RecPayFinsForRecDialog extends AbstractRecPayFinsDialog{
	
	private String initConno;

	public RecPayFinsForRecDialog(Context context, boolean editFlag,
			int editIndex, DocumentFinValueObject editItem, double initAmt, String conno,
			OnSaveListener onSaveListener) {
		super(context, editFlag, editIndex, editItem, initAmt, onSaveListener);
		// Kept after the base constructor has run; the base onCreate reads it later through
		// insertOtherChooseParams.
		this.initConno = conno;
	}
	
	public RecPayFinsForRecDialog(Context context, boolean editFlag,
			int editIndex, DocumentFinValueObject editItem, double initAmt, String conno,
			OnSaveListener onSaveListener, boolean allowNegative) {
		super(context, editFlag, editIndex, editItem, initAmt, onSaveListener, allowNegative);
		this.initConno = conno;
	}
	
	private TextView tipsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tipsView = (TextView) findViewById(R.id.tips);
		// Registered only after super.onCreate has found payChoose and inflated the layout holding
		// the tips view. The text shown is the choice data stored under R.id.tips, as a string.
		payChoose.setChooseListener(new DynamicItemChoose.OnChooseListener() {
			@Override
			public void onChoose(Map<Integer, Object> data) {
				tipsView.setText(ToolUtil.changeObject2String(data.get(R.id.tips)));
			}
		});
	}

	@Override
	protected String getTitleText() {
		return "收(付)款金额";
	}

	@Override
	protected int getDialogView() {
		return R.layout.recpay_fins_rec_view;
	}
	
	@Override
	protected void insertOtherChooseParams(DynamicItemChoose payChoose) {
		// Called by the base onCreate before resetDialog, so every lookup from this chooser
		// includes the contract number.
		payChoose.addBasicParam("conno", this.initConno);
	}
}
