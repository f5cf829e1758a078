/*
 * A numeric text box that keeps a parsed, clamped and rounded copy of its text in value. Each edit
 * goes through the watcher to parse and changeValue, which clamps to the bounds, turns disallowed
 * negatives into 0, rounds to decimalDigits and notifies the listener. setValue takes the same
 * path but always rewrites the text, and the changing flag keeps that rewrite from re-entering the
 * watcher.
 */
package com.privito.dbAppNZ4Android.widget.numberText;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.privito.dbAppNZ4Android.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字输入框:按小数位数显示,值限制在最小值与最大值之间,值改变时回调
 */
public class NumberEditText extends EditText {
	private int decimalDigits = 2;
	private Number minValue;
	private Number maxValue;
	private boolean negativeFlag;
	private Number value = 0;
	private OnChangedListener onChangedListener;
	private boolean changing;

	/**
	 * 值改变监听器
	 */
	public interface OnChangedListener {
		void onChanged(Number oldValue, Number newValue);
	}

	public NumberEditText(Context context) {
		super(context);
		init();
	}

	public NumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.myAttr);
		// 属性下标2为只读,6为初始值,12为最小值,13为最大值,15为小数位数,16为允许负数
		decimalDigits = typeArray.getInt(15, 2);
		if (typeArray.hasValue(12)) {
			minValue = typeArray.getFloat(12, 0);
		}
		if (typeArray.hasValue(13)) {
			maxValue = typeArray.getFloat(13, 0);
		}
		negativeFlag = typeArray.getBoolean(16, false);
		// Fields are read before init so the first input type follows the attributes; the initial
		// text is set after init so the watcher turns it into value.
		init();
		setReadOnly(typeArray.getBoolean(2, false));
		if (typeArray.getString(6) != null) {
			setText(typeArray.getString(6));
		}
		typeArray.recycle();
	}

	private void init() {
		updateInputType();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!changing) {
					changeValue(parse(s.toString()), false);
				}
			}
		});
	}

	private void updateInputType() {
		int type = InputType.TYPE_CLASS_NUMBER;
		if (decimalDigits > 0)
			type |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
		if (negativeFlag)
			type |= InputType.TYPE_NUMBER_FLAG_SIGNED;
		setInputType(type);
	}

	private Number parse(String text) {
		try {
			// Blank text counts as 0; text that is not a number, such as a lone "-" while typing,
			// keeps the current value.
			return text.trim().length() == 0 ? 0 : new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/**
	 * 限制范围后保存值,超出范围或需要时改写显示
	 */
	private void changeValue(Number newValue, boolean rewrite) {
		// Both bounds are tested against the unclamped input. Example: with max 100, typing 150
		// stores 100 and rewrites the text to "100".
		double d = newValue.doubleValue();
		if (maxValue != null && d > maxValue.doubleValue()) {
			newValue = maxValue;
			rewrite = true;
		}
		if (minValue != null && d < minValue.doubleValue()) {
			newValue = minValue;
			rewrite = true;
		}
		// Example: with negatives off and no minimum, -5 becomes 0; a negative minimum lets it
		// through.
		if (!negativeFlag && newValue.doubleValue() < 0 && (minValue == null || minValue.doubleValue() >= 0)) {
			newValue = 0;
			rewrite = true;
		}
		Number oldValue = value;
		value = round(newValue);
		if (rewrite) {
			changing = true;
			setText(format(value));
			// Puts the cursor after the rewritten text so further typing appends.
			setSelection(getText().length());
			changing = false;
		}
		// Fires only when the number really changed, so a rewrite to the same value stays silent.
		if (onChangedListener != null && oldValue.doubleValue() != value.doubleValue()) {
			onChangedListener.onChanged(oldValue, value);
		}
	}

	private Number round(Number number) {
		// Rounds half up: 3.456 with 2 digits becomes 3.46 as a Double, and 2.5 with 0 digits
		// becomes 3 as a Long.
		BigDecimal decimal = new BigDecimal(number.toString()).setScale(decimalDigits, RoundingMode.HALF_UP);
		return decimalDigits == 0 ? (Number) decimal.longValue() : (Number) decimal.doubleValue();
	}

	private String format(Number number) {
		// Drops trailing zeros, so 3.50 shows as "3.5"; toPlainString keeps 100 as "100" instead
		// of exponent form.
		return new BigDecimal(number.toString()).setScale(decimalDigits, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/**
	 * 当前值,无输入时为0
	 */
	public Number getValue() {
		return value;
	}

	public void setValue(Number value) {
		changeValue(value == null ? 0 : value, true);
	}

	public void setValue(String value) {
		changeValue(parse(value == null ? "" : value), true);
	}

	public void setMaxValue(Number maxValue) {
		// New bounds apply from the next change; the current value is not re-clamped.
		this.maxValue = maxValue;
	}

	public void setMinValue(Number minValue) {
		this.minValue = minValue;
	}

	public void setNegativeFlag(boolean negativeFlag) {
		this.negativeFlag = negativeFlag;
		updateInputType();
	}

	public void setDecimalDigits(int decimalDigits) {
		this.decimalDigits = decimalDigits;
		updateInputType();
	}

	public void setReadOnly(boolean readOnly) {
		setFocusable(!readOnly);
		setFocusableInTouchMode(!readOnly);
	}

	public void setOnChangedListener(OnChangedListener onChangedListener) {
		this.onChangedListener = onChangedListener;
	}
}
