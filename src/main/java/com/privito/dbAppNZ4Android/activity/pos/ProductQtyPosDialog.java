/*
 * Shows a dialog with a product name and a read-only number field that an on-screen keyboard
 * fills. Each numeric result from the keyboard overwrites the held price and the displayed number.
 * A finish passes that last value to the caller's listener and closes the dialog. onCreate sizes
 * the window, looks up the views, then binds values and listeners, in that order.
 */
package com.privito.dbAppNZ4Android.activity.pos;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.widget.layout.KeyBoardView;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;

public class ProductQtyPosDialog extends Dialog {

	private Context context;
	private OnResultListener resultListener;
	private NumberEditText allView;
	private TextView cancelView;
	private KeyBoardView keyView;
	private TextView skuNameView;
	private String skuName;
	/**
	 * Holds the caller's starting value until the keyboard sends a number, then the newest number;
	 * the listener gets this value.
	 */
	private double price;

	public interface OnResultListener {
		void onResult(double price);
	}

	public ProductQtyPosDialog(Context context, String value, double price, OnResultListener resultListener) {
		super(context);
		this.context = context;
		this.resultListener = resultListener;
		this.skuName = value;
		this.price = price;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pos_product_qty_dialog);

		initDialogWindow();
		bindComponent();
		bindInfoAndListener();

		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	private void bindInfoAndListener() {
		// The field takes no system keyboard input, but it is made focusable and given focus so it
		// is the active field while keyView feeds it.
		allView.setInputType(InputType.TYPE_NULL);
		allView.setFocusable(true);
		allView.setFocusableInTouchMode(true);
		allView.requestFocus();
		allView.findFocus();
		allView.setInputType(InputType.TYPE_NULL);
		allView.setValue(price);
		skuNameView.setText(skuName);
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		keyView.setOnChangedListener(new KeyBoardView.OnChangedListener() {
			// Only onNumberResult changes anything; string results are dropped.
			@Override
			public void onStringResult(String result) {
			}

			@Override
			public void onNumberResult(Number newNum) {
				price = newNum.doubleValue();
				allView.setValue(newNum);
			}

			@Override
			public void isFinish(Boolean resultB) {
				// The value is returned only when the finish flag is true; otherwise the dialog
				// stays open.
				if (resultB) {
					resultListener.onResult(price);
					dismiss();
				}
			}
		});


		cancelView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void bindComponent() {
		allView = (NumberEditText) findViewById(R.id.result);
		cancelView = (TextView) findViewById(R.id.cancel);
		keyView = (KeyBoardView) findViewById(R.id.keyBoard);
		skuNameView = (TextView) findViewById(R.id.skuName);
	}

	private void initDialogWindow() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Uses 70% of the screen width, cut to an int; a 1080 px screen gives 756 px.
		params.width = (int) (dm.widthPixels * 0.7);
		getWindow().setAttributes(params);
	}
}
