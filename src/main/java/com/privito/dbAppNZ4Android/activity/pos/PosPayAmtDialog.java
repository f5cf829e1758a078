/*
 * Enters the amount paid with one payment method. The dialog shows the method name and takes
 * numbers from the KeyBoardView into both price and the NumberEditText. On the keyboard's finish
 * signal it wraps the method code, name and latest price in a DocumentFinValueObject for
 * OnResultListener, then closes. Cancelling closes without producing an entry.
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
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

public class PosPayAmtDialog extends Dialog {
	private Context context;
	private TextView cancelView;
	private NumberEditText allView;
	private OnResultListener resultListener;
	private KeyBoardView keyView;
	/**
	 * Overwritten by every keyboard number; the value held at finish becomes the entry's amount.
	 */
	private double price;
	private String payTypeCode;
	private String payTypeName;
	private TextView payTypeView;
	public interface OnResultListener {
		public void onResult(DocumentFinValueObject result);
	}

	public PosPayAmtDialog(Context context,String payTypeName,String payTypeCode,
			OnResultListener resultListener) {
		super(context);
		this.context = context;
		this.resultListener = resultListener;
		this.payTypeCode=payTypeCode;
		this.payTypeName=payTypeName;
		this.price = price;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Dialog的标题
		setContentView(R.layout.pos_payamt_dialog);// 设置布局
		initDialogWindow();
		bindComponent();
		bindInfoAndListener();
	     this.setCanceledOnTouchOutside( false );//禁止点击dialog外部取消dialog  
	     this.setCancelable( true );	
	}
	//绑定事件
	private void bindInfoAndListener() {
		// TYPE_NULL keeps the system soft keyboard away, so only the KeyBoardView supplies the
		// amount.
		allView.setInputType(InputType.TYPE_NULL);
		allView.setFocusable(true);
		allView.setFocusableInTouchMode(true);
		allView.requestFocus();
		allView.findFocus();
		allView.setValue(price);
		payTypeView.setText(payTypeName);
		findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() { // 取消

					@Override
					public void onClick(View v) {
							PosPayAmtDialog.this.dismiss();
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
				// A fresh object is built on every true finish, with notes set to an empty string
				// rather than left unset.
				if (resultB){
					DocumentFinValueObject item=new DocumentFinValueObject();
					item.setAccCode(payTypeCode);
					item.setAccName(payTypeName);
					item.setFinAmt(price);
					item.setNotes("");
					resultListener.onResult(item);
					PosPayAmtDialog.this.dismiss();
				}			
			}
		});
		
		// Same view as R.id.cancel above, so this listener replaces that one; both only dismiss.
		cancelView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				PosPayAmtDialog.this.dismiss();
			}
		});
		
	}

	//页面对象绑定
	private void bindComponent() {
		allView=(NumberEditText) findViewById(R.id.result);//结果
		cancelView =(TextView) findViewById(R.id.cancel);//点击取消对象
		keyView=(KeyBoardView) findViewById(R.id.keyBoard);
		payTypeView=(TextView) findViewById(R.id.skuName);
	}
   // 设置窗口显示
	private void initDialogWindow() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Vertical offset is 60% of screen height, e.g. 480 pixels on an 800-pixel-tall screen,
		// and width is 70% of screen width.
		p.y = (int) (dm.heightPixels * 0.6); // y坐标值
		p.width = (int) (dm.widthPixels * 0.7); // 宽度设置(0-1)*屏幕宽度
		getWindow().setAttributes(p);
	}
}
