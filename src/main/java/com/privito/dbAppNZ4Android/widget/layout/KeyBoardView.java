/*
 * A custom on-screen keyboard that switches between a letter layout and a number layout, collects
 * key presses into one shared text buffer and reports the buffer to an OnChangedListener after
 * each edit. The constructor inflates the layout, reads the styled attributes, looks up every key
 * view in bindComponent and then wires the click handlers in bindInfoAndListener. Each edit
 * follows the same path: append or delete in `result`, optionally mirror it into the
 * NumberEditText, then call setReturnData. setReturnData trims extra decimals in number mode and
 * calls either the string or the number callback. `resultType` decides the callback and whether
 * symbol and layout-switch keys respond; `layoutFlag` and `wordFlag` decide which layout is shown
 * and the letter case.
 */
package com.privito.dbAppNZ4Android.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;

public class KeyBoardView extends LinearLayout {
	/**
	 * Receives every result and the finish signal; handlers call it without a null check, so it
	 * must be set before the first key press.
	 */
	private OnChangedListener onChangedListener;
	
	private View.OnClickListener finishListener;
	
	public OnChangedListener getOnChangedListener() {
		return onChangedListener;
	}

	public void setOnChangedListener(OnChangedListener onChangedListener) {
		this.onChangedListener = onChangedListener;
	}
	


	private NumberEditText numberEditView;
	/**
	 * Twelve number keys: indices 0 to 9 hold the digit keys of the same value, 10 holds number00
	 * and 11 holds numberP.
	 */
	private TextView[] numViews = new TextView[12];
	private TextView[] wordViews = new TextView[26];
	private TextView[] symbolViews = new TextView[6];
	private TextView[] symbolWViews = new TextView[6];
	/**
	 * The one buffer that every key handler appends to or deletes from; setReturnData reads it and
	 * may trim it.
	 */
	private StringBuffer result = new StringBuffer();
	
	private LinearLayout numLayout;
	private LinearLayout wordLayout;
	private TextView keyChange1View; 
	private ImageView delete1View;
	private TextView sure1View;
	private TextView keyChange2View;
	private ImageView delete2View; 
	private TextView sure2View;
	private ImageView upChangeView;
	
	private boolean isShowEdit;//是否显示编辑框
	private int resultType;//0:文字 2:数字
	private int layoutFlag;// 1:文字 2:数字
	private boolean wordFlag;// 大小写
	
	
	/**
	 * Inflation must come before bindComponent, because findViewById only finds the inflated
	 * children. bindComponent must come before bindInfoAndListener, because the listeners are
	 * attached to the fields it fills. The attributes are read from myAttr by index, with defaults
	 * of no edit box, resultType 0, layoutFlag 1 and wordFlag true.
	 */
	public KeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.key_board_view, this);
		TypedArray typeArray = context.obtainStyledAttributes(attrs,R.styleable.myAttr);
		isShowEdit = typeArray.getBoolean(24, false);
		resultType = typeArray.getInteger(27, 0);
		layoutFlag = typeArray.getInteger(25, 1);
		wordFlag = typeArray.getBoolean(26, true);
		
		bindComponent();
		bindInfoAndListener();
	}
	
	/**
	 * A layoutFlag of 1 shows the letter layout and 2 shows the number layout; any other value
	 * leaves both visibilities unchanged.
	 */
	private void keyBoardShow() {
		switch (layoutFlag) {
		case 1:
			numLayout.setVisibility(View.GONE);
			wordLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			numLayout.setVisibility(View.VISIBLE);
			wordLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	private void bindInfoAndListener() {
		// The edit box is only ever made visible here; when the flag is false, it keeps whatever
		// visibility the layout file gives it.
		if (isShowEdit) {
			numberEditView.setVisibility(View.VISIBLE);
		} 		
		keyBoardShow();
		// Applies the initial wordFlag to the letter key labels before any key can be tapped.
		setWordUpOrLow();
		for (final TextView view : numViews) {
			view.setOnClickListener(new OnClickListener() { 
				
				@Override
				public void onClick(View arg0) {
					// Number keys append the key's label text, so the 00 key adds two characters
					// at once, and they also refresh the edit box.
					result.append(ToolUtil.changeObject2String(view.getText()));
					numberEditView.setText(ToolUtil.changeObject2String(result));
					setReturnData();
				}
			});
		}
		for (final TextView view : wordViews) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The label read here was already cased by setWordUpOrLow, so the appended
					// letter follows the current case.
					result.append(ToolUtil.changeObject2String(view.getText()));
					
					setReturnData();
				}
			});
		}
		for (final TextView view : symbolViews) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Symbol keys are ignored unless resultType is 0; in number mode they append
					// nothing and send no callback.
					if (resultType == 0) {
						result.append(ToolUtil.changeObject2String(view.getText()));
						setReturnData();
					}
				}
			});
		}
		
		for (final TextView view : symbolWViews) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (resultType == 0) {
						result.append(ToolUtil.changeObject2String(view.getText()));
						setReturnData();
					}
				}
			});
		}
		delete1View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Deleting on an empty buffer does nothing and sends no callback.
				if (result.length() > 0) {
					result.deleteCharAt(result.length() - 1);
					numberEditView.setText(ToolUtil.changeObject2String(result));
					setReturnData();
				}
			}
		});
		sure1View.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirming only signals isFinish(true); the buffer is kept as it is.
				onChangedListener.isFinish(true);
				
			}
		});
		delete2View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (result.length() > 0) {
					result.deleteCharAt(result.length() - 1);
					numberEditView.setText(ToolUtil.changeObject2String(result));
					setReturnData();
				}
			}
		});
		sure2View.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onChangedListener.isFinish(true);
				
			}
		});
		upChangeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the case and relabels all 26 letter keys right away.
				wordFlag = !wordFlag;
				setWordUpOrLow();
				
			}
		});
		keyChange1View.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (resultType == 0) {
					// Cycles the layout only in text mode: 1 becomes 2 and 2 becomes 1; an
					// out-of-range value such as 3 becomes 4, which keyBoardShow ignores.
					layoutFlag = layoutFlag == 2 ? 1 : layoutFlag+1;
					keyBoardShow();
				}
			}
		});
		keyChange2View.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (resultType == 0) {
					layoutFlag = layoutFlag == 2 ? 1 : layoutFlag+1;
					keyBoardShow();
				}
			}
		});
		
		// Greys only keyChange1View, and only once at construction; a later setResultType call
		// does not update it.
		if (getResultType() != 0) {
			keyChange1View.setBackgroundResource(R.drawable.shape_rect_corner_grey);
		}

	}
	
	/**
	 * When wordFlag is true, every letter key label is rewritten in lower case; when it is false,
	 * every label is rewritten in upper case. Letter taps read these labels afterwards.
	 */
	private void setWordUpOrLow() {
		if(wordFlag) {
			for (TextView word : wordViews) {
				word.setText(ToolUtil.changeObject2String(word.getText()).toLowerCase());
			}
		} else {		
			for (TextView word : wordViews) {
				word.setText(ToolUtil.changeObject2String(word.getText()).toUpperCase());
			}
		}
		
	}

	/**
	 * In number mode (resultType 2), a buffer with more than two digits after the point loses its
	 * last character. Then the string or the number is sent to the listener.
	 */
	private void setReturnData() {
		// indexOf must be greater than 0, so a point at position 0 never triggers trimming.
		if (result.toString().indexOf(".") > 0) {
			// For example, "1.2" plus the 00 key gives "1.200"; the length 5 minus index 1 is 4,
			// which is over 3, so one character is removed, giving "1.20". Only one character is
			// removed per call.
			if (result.length() - result.toString().indexOf(".") > 3 && resultType == 2) {
				result.deleteCharAt(result.length() - 1);
				numberEditView.setText(ToolUtil.changeObject2String(result));
			}
		}
		// Every resultType other than 2, not only 0, goes to the string callback.
		if (resultType != 2) {
			getOnChangedListener().onStringResult(ToolUtil.changeObject2String(result));			
		} else {
			// The number comes from the edit box's parsed value, not from the buffer, and falls
			// back to 0 when that value is null.
			getOnChangedListener().onNumberResult(numberEditView.getValue() != null ? numberEditView.getValue() : 0);
		}
	}

	/**
	 * Array positions are fixed: letters A to Z map to indices 0 to 25, and the symbol keys map in
	 * id order.
	 */
	private void bindComponent() {
		numViews[0] = (TextView) findViewById(R.id.number0);
		numViews[1] = (TextView) findViewById(R.id.number1);
		numViews[2] = (TextView) findViewById(R.id.number2);
		numViews[3] = (TextView) findViewById(R.id.number3);
		numViews[4] = (TextView) findViewById(R.id.number4);
		numViews[5] = (TextView) findViewById(R.id.number5);
		numViews[6] = (TextView) findViewById(R.id.number6);
		numViews[7] = (TextView) findViewById(R.id.number7);
		numViews[8] = (TextView) findViewById(R.id.number8);
		numViews[9] = (TextView) findViewById(R.id.number9);
		numViews[10] = (TextView) findViewById(R.id.number00);
		numViews[11] = (TextView) findViewById(R.id.numberP);
		
		wordViews[0] = (TextView) findViewById(R.id.wordA);
		wordViews[1] = (TextView) findViewById(R.id.wordB);
		wordViews[2] = (TextView) findViewById(R.id.wordC);
		wordViews[3] = (TextView) findViewById(R.id.wordD);
		wordViews[4] = (TextView) findViewById(R.id.wordE);
		wordViews[5] = (TextView) findViewById(R.id.wordF);
		wordViews[6] = (TextView) findViewById(R.id.wordG);
		wordViews[7] = (TextView) findViewById(R.id.wordH); 
		wordViews[8] = (TextView) findViewById(R.id.wordI);
		wordViews[9] = (TextView) findViewById(R.id.wordJ);
		wordViews[10] = (TextView) findViewById(R.id.wordK);
		wordViews[11] = (TextView) findViewById(R.id.wordL);
		wordViews[12] = (TextView) findViewById(R.id.wordM);
		wordViews[13] = (TextView) findViewById(R.id.wordN);
		wordViews[14] = (TextView) findViewById(R.id.wordO);
		wordViews[15] = (TextView) findViewById(R.id.wordP);
		wordViews[16] = (TextView) findViewById(R.id.wordQ);
		wordViews[17] = (TextView) findViewById(R.id.wordR);
		wordViews[18] = (TextView) findViewById(R.id.wordS);
		wordViews[19] = (TextView) findViewById(R.id.wordT);
		wordViews[20] = (TextView) findViewById(R.id.wordU);
		wordViews[21] = (TextView) findViewById(R.id.wordV);
		wordViews[22] = (TextView) findViewById(R.id.wordW);
		wordViews[23] = (TextView) findViewById(R.id.wordX);
		wordViews[24] = (TextView) findViewById(R.id.wordY);
		wordViews[25] = (TextView) findViewById(R.id.wordZ);
		
		symbolViews[0] = (TextView) findViewById(R.id.symbol1);
		symbolViews[1] = (TextView) findViewById(R.id.symbol2);
		symbolViews[2] = (TextView) findViewById(R.id.symbol3);
		symbolViews[3] = (TextView) findViewById(R.id.symbol4);
		symbolViews[4] = (TextView) findViewById(R.id.symbol5);
		symbolViews[5] = (TextView) findViewById(R.id.symbol6);
		
		symbolWViews[0] = (TextView) findViewById(R.id.symbolW1);
		symbolWViews[1] = (TextView) findViewById(R.id.symbolW2);
		symbolWViews[2] = (TextView) findViewById(R.id.symbolW3);
		symbolWViews[3] = (TextView) findViewById(R.id.symbolW4);
		symbolWViews[4] = (TextView) findViewById(R.id.symbolW5);
		symbolWViews[5] = (TextView) findViewById(R.id.symbolW6);
		
		numLayout = (LinearLayout) findViewById(R.id.numLayout);
		wordLayout = (LinearLayout) findViewById(R.id.wordLayout);
		
		keyChange1View = (TextView) findViewById(R.id.keyChange1);
		delete1View = (ImageView) findViewById(R.id.delate1);
		sure1View = (TextView) findViewById(R.id.sure1);
		keyChange2View = (TextView) findViewById(R.id.keyChange2);
		delete2View = (ImageView) findViewById(R.id.delete2);
		sure2View = (TextView) findViewById(R.id.sure2);
		upChangeView = (ImageView) findViewById(R.id.upChange);
		
		numberEditView = (NumberEditText) findViewById(R.id.isShow);
	}



	public int getLayoutFlag() {
		return layoutFlag;
	}

	/**
	 * Only stores the value; the visible layout does not change until keyBoardShow runs again
	 * after a key-change tap.
	 */
	public void setLayoutFlag(int layoutFlag) {
		this.layoutFlag = layoutFlag;
	}

	public boolean isWordFlag() {
		return wordFlag;
	}

	/**
	 * Only stores the flag; the key labels keep their current case until the case key is tapped.
	 */
	public void setWordFlag(boolean wordFlag) {
		this.wordFlag = wordFlag;
	}

	public int getResultType() {
		return resultType;
	}

	/**
	 * The symbol and key-change handlers read this value at click time, so a new value takes
	 * effect on the next tap.
	 */
	public void setResultType(int numberType) {
		this.resultType = numberType;
	}

	public boolean isShowEdit() {
		return isShowEdit;
	}

	public void setShowEdit(boolean isShowEdit) {
		this.isShowEdit = isShowEdit;
	}

	public StringBuffer getResult() {
		return result;
	}

	/**
	 * Handlers append to the buffer passed in, so the caller's StringBuffer is changed by later
	 * key presses.
	 */
	public void setResult(StringBuffer result) {
		this.result = result;
	}
	
	/**
	 * Starts a new empty buffer without refreshing the edit box and without calling the listener.
	 */
	public void clear() {
		result = new StringBuffer();
		
	}

	/**
	 * Each edit produces exactly one of the first two callbacks, chosen by resultType. Both
	 * confirm keys send isFinish.
	 */
	public interface OnChangedListener {
		void onStringResult(String str);// 文字输出回调
		void onNumberResult(Number number);//数字输出回调
		void isFinish(Boolean finish);
	}
	
}
