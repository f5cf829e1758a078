/*
 * A numeric keypad view that builds a digit string from twelve input keys plus delete, clear and
 * confirm buttons. The XML constructor inflates the layout, reads the attributes, finds the
 * buttons and then wires them; each edit changes `numberStr`, mirrors it into the NumberEditText
 * and calls setReturnData. setReturnData limits the string to two digits after the point and
 * passes it to the listener, as text when numberType is 0 and otherwise as the edit box's number.
 */
package com.privito.dbAppNZ4Android.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;

public class NumberInputKeyBoardView extends LinearLayout {
	private OnChangedListener onChangedListener;

	public OnChangedListener getOnChangedListener() {
		return onChangedListener;
	}

	public void setOnChangedListener(OnChangedListener onChangedListener) {
		this.onChangedListener = onChangedListener;
	}

	/**
	 * The layout must be inflated before bindComponent can find the buttons, and the buttons must
	 * be found before listeners can be attached. numberType defaults to 1, which is number output.
	 */
	public NumberInputKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.number_input_key_board_view, this);
		TypedArray typeArray = context.obtainStyledAttributes(attrs,R.styleable.myAttr);
		isShowEdit = typeArray.getBoolean(24, false);
		numberType = typeArray.getInteger(14, 1);
		bindComponent();
		bindInfoAndListener();
	}
	
	/**
	 * This constructor neither inflates the layout nor binds the buttons, so every view field
	 * stays null.
	 */
	public NumberInputKeyBoardView(Context context) {
		super(context);
	}

	private NumberEditText numberEditView;
	/**
	 * Indices 0 to 9 hold the digit buttons of the same value, 10 holds button00 and 11 holds
	 * button_P.
	 */
	private Button[] numberButton = new Button[12];
	private StringBuffer numberStr = new StringBuffer();
	private Button button_S;
	private Button button_C;
	private Button button_D;
	
	private boolean isShowEdit;//是否显示编辑框
	private int numberType;//0:文字 1:数字
	
	private void bindInfoAndListener() {
		// Unlike the letter keyboard, the edit box is explicitly hidden when the flag is false.
		if (isShowEdit) {
			numberEditView.setVisibility(VISIBLE);
		} else {
			numberEditView.setVisibility(GONE);
		}
		for (final Button b : numberButton) {
			b.setOnClickListener(new Button.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					numberStr.append(b.getText());
					numberEditView.setText(ToolUtil.changeObject2String(numberStr));
					setReturnData();
				}
			});
		}
		
		button_D.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Deleting on an empty string does nothing and sends no callback.
				if (numberStr.length() > 0) {
					numberStr.deleteCharAt(numberStr.length() - 1);
					numberEditView.setText(ToolUtil.changeObject2String(numberStr));
					setReturnData();
				}
			}
		});
		
		button_C.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing replaces the buffer, so a StringBuffer passed to setNumberStr is no
				// longer changed after this point. The listener then receives the empty result.
				numberStr = new StringBuffer();
				numberEditView.setText(ToolUtil.changeObject2String(numberStr));
				setReturnData();
			}
		});
		
		button_S.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onChangedListener.isFinish(true);
			}
		});
	}

	private void setReturnData() {
		if (numberStr.toString().indexOf(".") > 0) {
			// A loop removes as many characters as needed. For example, "3.1" plus 00 gives
			// "3.100"; 5 minus 1 is 4, which is over 3, so one character is removed, giving
			// "3.10". A point at index 0 is skipped by the check above.
			while (numberStr.length() - numberStr.toString().indexOf(".") > 3) {
				numberStr.deleteCharAt(numberStr.length() - 1);
				numberEditView.setText(ToolUtil.changeObject2String(numberStr));
			}
		}
		// Only 0 selects the string callback; every other value sends the number.
		if (numberType == 0) {
			getOnChangedListener().onStrResult(ToolUtil.changeObject2String(numberStr));
		} else {
			// The number is the edit box's parsed value, with 0 used when that value is null.
			getOnChangedListener().onChanged(numberEditView.getValue() != null ? numberEditView.getValue() : 0);
		}
	}

	public interface OnChangedListener {
		void onStrResult(String str);// 文字输出回调

		void onChanged(Number number);// 数字输出回调

		void isFinish(Boolean finish);// 数字是否确认回调
	}

	private void bindComponent() {
		numberButton[0] = (Button) findViewById(R.id.button0);
		numberButton[1] = (Button) findViewById(R.id.button1);
		numberButton[2] = (Button) findViewById(R.id.button2);
		numberButton[3] = (Button) findViewById(R.id.button3);
		numberButton[4] = (Button) findViewById(R.id.button4);
		numberButton[5] = (Button) findViewById(R.id.button5);
		numberButton[6] = (Button) findViewById(R.id.button6);
		numberButton[7] = (Button) findViewById(R.id.button7);
		numberButton[8] = (Button) findViewById(R.id.button8);
		numberButton[9] = (Button) findViewById(R.id.button9);
		numberButton[10] = (Button) findViewById(R.id.button00);
		numberButton[11] = (Button) findViewById(R.id.button_P);
		button_C = (Button) findViewById(R.id.button_C);
		button_D = (Button) findViewById(R.id.button_D);
		button_S = (Button) findViewById(R.id.button_S);
		numberEditView = (NumberEditText) findViewById(R.id.isShow);
	}



	public int getNumberType() {
		return numberType;
	}

	public void setNumberType(int numberType) {
		this.numberType = numberType;
	}

	public boolean isShowEdit() {
		return isShowEdit;
	}

	public void setShowEdit(boolean isShowEdit) {
		this.isShowEdit = isShowEdit;
	}

	public StringBuffer getNumberStr() {
		return numberStr;
	}

	public void setNumberStr(StringBuffer numberStr) {
		this.numberStr = numberStr;
	}

	/**
	 * Relies on bindComponent having run, so it only works on views built through the XML
	 * constructor.
	 */
	public void setFinishText(String text) {//外部设置最后按钮的显示文字
		button_S.setText(text);
	}

}
