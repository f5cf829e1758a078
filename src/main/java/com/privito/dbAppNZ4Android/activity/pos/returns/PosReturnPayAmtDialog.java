/*
 * A keypad dialog where the user enters a refund amount for one payment type. The amount can never
 * go above the amount passed in. On a finish signal of true it hands a DocumentFinValueObject with
 * the type's code, name and amount to the listener. onCreate sizes the window, looks up the views,
 * then wires them up. Each number from the keypad replaces price with the smaller of the input and
 * maxPrice, and shows it again. Cancel only dismisses and returns nothing.
 */
package com.privito.dbAppNZ4Android.activity.pos.returns;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.widget.layout.KeyBoardView;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

public class PosReturnPayAmtDialog extends Dialog {
	private NumberEditText allView;
	private TextView cancelView, payTypeView;
	private KeyBoardView keyView;

	private Context context;
	private String payTypeName, payTypeCode;
	/**
	 * price is the amount shown and returned, and maxPrice is its ceiling; both start at the
	 * amount given to the constructor.
	 */
	private double price, maxPrice;
	private OnResultListener resultListener;

	public PosReturnPayAmtDialog(Context context, String payTypeName, String payTypeCode, double allPrice, OnResultListener resultListener) {
		super(context);
		this.context = context;
		this.resultListener = resultListener;
		this.payTypeCode = payTypeCode;
		this.payTypeName = payTypeName;
		this.maxPrice = allPrice;
		this.price = allPrice;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects feature
		// requests once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pos_payamt_dialog);

		// bindComponent must run before bindInfoAndListener, which uses the view fields it fills.
		initDialogWindow();
		bindComponent();
		bindInfoAndListener();

		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	private void bindInfoAndListener() {
		// TYPE_NULL keeps the system soft keyboard away, so input comes only from the
		// KeyBoardView, while the field can still take focus.
		allView.setInputType(InputType.TYPE_NULL);
		allView.setFocusable(true);
		allView.setFocusableInTouchMode(true);
		allView.requestFocus();
		allView.findFocus();
		allView.setValue((double) price);
		payTypeView.setText(payTypeName);


		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		keyView.setOnChangedListener(new KeyBoardView.OnChangedListener() {
			@Override
			public void onStringResult(String str) {
			}

			@Override
			public void onNumberResult(Number num) {
				// Example: with maxPrice 50, an input of 80 stores and shows 50, and an input of
				// 30 stays 30.
				price = Math.min(num.doubleValue(), maxPrice);
				allView.setValue(price);
			}

			@Override
			public void isFinish(Boolean resultB) {
				// A finish signal of false leaves the dialog open and reports nothing.
				if (resultB) {
					DocumentFinValueObject valueObject = new DocumentFinValueObject();
					valueObject.setAccCode(payTypeCode);
					valueObject.setAccName(payTypeName);
					valueObject.setFinAmt((double) price);
					valueObject.setNotes("");
					// The listener runs before dismiss, so the caller gets the result while this
					// dialog is still showing.
					resultListener.onResult(valueObject);
					dismiss();
				}
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});


	}

	//绑定控件
	private void bindComponent() {
		allView = ((NumberEditText) findViewById(R.id.result));
		cancelView = ((TextView) findViewById(R.id.cancel));
		keyView = ((KeyBoardView) findViewById(R.id.keyBoard));
		payTypeView = ((TextView) findViewById(R.id.skuName));
	}

	private void initDialogWindow() {
		android.util.DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
		// Shifts the window by 60% of the screen height from its gravity position and sets its
		// width to 70% of the screen, e.g. 1152 and 756 on a 1080x1920 screen.
		p.y = (int) (dm.heightPixels * .6d);
		p.width = (int) (dm.widthPixels * .7);
		getWindow().setAttributes(p);
	}


	/**
	 * Called at most once per dialog, when the keypad finishes with true.
	 */
	public static interface OnResultListener {
		public void onResult(DocumentFinValueObject valueObject);
	}

}
