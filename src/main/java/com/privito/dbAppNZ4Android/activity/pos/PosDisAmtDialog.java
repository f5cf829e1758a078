/*
 * Collects one numeric amount for a named item. The dialog shows the item name and starting
 * amount, and routes numbers from the on-screen KeyBoardView into both the price field and the
 * NumberEditText. On the keyboard's finish signal it passes the latest price to OnResultListener
 * and closes. Cancel closes without calling the listener, so the caller sees a result only on
 * finish.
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

public class PosDisAmtDialog extends Dialog {
	private Context context;
	private TextView cancelView;
	private NumberEditText allView;
	private OnResultListener resultListener;
	private KeyBoardView keyView;
	/**
	 * Starts as the amount given to the constructor and is overwritten by each keyboard number, so
	 * the finish callback reports the last value typed.
	 */
	private double price;
	private String skuName;
	private TextView skuNameView;
	public interface OnResultListener {
		public void onResult(double resultNumber);
	}

	public PosDisAmtDialog(Context context,String skuName, double allPrice,
			OnResultListener resultListener) {
		super(context);
		this.context = context;
		this.resultListener = resultListener;
		this.skuName=skuName;
		this.price = allPrice;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Dialog的标题
		setContentView(R.layout.pos_disamt_dialog);// 设置布局
		initDialogWindow();
		bindComponent();
		bindInfoAndListener();
	     // The back key still closes the dialog, but taps outside it do not.
	     this.setCanceledOnTouchOutside( false );
	     this.setCancelable( true );	
	}
	//绑定事件
	private void bindInfoAndListener() {
		// TYPE_NULL keeps the system soft keyboard out of the field, so numbers arrive only
		// through the KeyBoardView listener below.
		allView.setInputType(InputType.TYPE_NULL);
		allView.setFocusable(true);
		allView.setFocusableInTouchMode(true);
		allView.requestFocus();
		allView.findFocus();
		allView.setInputType(InputType.TYPE_NULL);
		allView.setValue(price);
		skuNameView.setText(skuName);
		findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() { // 取消

					@Override
					public void onClick(View v) {
							PosDisAmtDialog.this.dismiss();
					}
				});
		
		keyView.setOnChangedListener(new KeyBoardView.OnChangedListener() {

			@Override
			public void onStringResult(String result) {
			}

			@Override
			public void onNumberResult(Number newNum) {
				price=newNum.doubleValue();
				allView.setValue(newNum);
			}

			@Override
			public void isFinish(Boolean resultB) {
				if (resultB){
					// Only a true finish flag reports the amount; a false one leaves the dialog
					// open with the current value.
					resultListener.onResult(price);
					PosDisAmtDialog.this.dismiss();
				}
			}
		});
		// cancelView is the same R.id.cancel view, so this replaces the listener set above; both
		// only dismiss.
		cancelView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				PosDisAmtDialog.this.dismiss();
			}
		});
		
	}

	//页面对象绑定
	private void bindComponent() {
		allView=(NumberEditText) findViewById(R.id.result);//结果
		cancelView =(TextView) findViewById(R.id.cancel);//点击取消对象
		keyView=(KeyBoardView) findViewById(R.id.keyBoard);
		skuNameView=(TextView) findViewById(R.id.skuName);
	}
   // 设置窗口显示
	private void initDialogWindow() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Width is 70% of the screen, e.g. 896 pixels on a 1280-pixel-wide display; height keeps
		// the layout's value.
		p.width = (int) (dm.widthPixels * 0.7); // 宽度设置(0-1)*屏幕宽度
		getWindow().setAttributes(p);
	}
}
