/*
 * An edit box whose value is its trimmed text. It can check itself against a required flag and a
 * regular expression read from layout attributes, and shows any failure as the field's error.
 */
package com.privito.dbAppNZ4Android.widget.editText;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.privito.dbAppNZ4Android.R;

/**
 * 文本输入框:取值去首尾空格,可按必填和正则表达式校验
 */
public class MyEditText extends EditText {
	private String fieldName;
	private boolean required;
	private String regex;

	public MyEditText(Context context) {
		// When built in code it has no field name, is not required and has no pattern, so valid
		// always passes.
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.myAttr);
		// 属性下标0为字段名称,1为必填,2为只读,6为初始值,7为正则表达式
		fieldName = typeArray.getString(0);
		required = typeArray.getBoolean(1, false);
		setReadOnly(typeArray.getBoolean(2, false));
		if (typeArray.getString(6) != null) {
			setValue(typeArray.getString(6));
		}
		regex = typeArray.getString(7);
		typeArray.recycle();
	}

	public String getValue() {
		return getText().toString().trim();
	}

	public void setValue(String value) {
		setText(value == null ? "" : value);
	}

	public boolean isEmpty() {
		return getValue().length() == 0;
	}

	public void setReadOnly(boolean readOnly) {
		// Only blocks focus and typing; setValue still changes the text.
		setFocusable(!readOnly);
		setFocusableInTouchMode(!readOnly);
	}

	/**
	 * 校验:必填不能为空,有值时须符合正则表达式;不通过时在输入框显示错误
	 */
	public boolean valid() {
		String name = fieldName == null ? "" : fieldName;
		if (required && isEmpty()) {
			setError(name + "不能为空");
			return false;
		}
		// String.matches requires the whole trimmed value to fit the pattern, not just part of it.
		if (regex != null && !isEmpty() && !getValue().matches(regex)) {
			setError(name + "格式不正确");
			return false;
		}
		setError(null);
		return true;
	}
}
