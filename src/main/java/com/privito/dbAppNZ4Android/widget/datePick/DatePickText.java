/*
 * TextView that holds a Date and opens a DatePickerDialog on tap unless read-only, showing the
 * value in a configurable SimpleDateFormat pattern. Text and value change together only through
 * setValue(Date). The String setValue and getValueAsString use the same pattern.
 */
package com.privito.dbAppNZ4Android.widget.datePick;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择框:点击弹出日期选择对话框
 */
public class DatePickText extends TextView {
	private Date value;
	private String format = "yyyy-MM-dd";
	private boolean readOnly;

	public DatePickText(Context context) {
		super(context);
		init();
	}

	public DatePickText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.myAttr);
		// 属性下标2为只读,3为禁用,5为显示格式,6为初始值(today为当天)
		readOnly = typeArray.getBoolean(2, false);
		// A disabled view receives no clicks, so the dialog is blocked by either flag; readOnly
		// alone keeps the enabled look.
		setEnabled(!typeArray.getBoolean(3, false));
		// The pattern is read before the "today" value is set, so the first text already uses the
		// custom pattern.
		if (typeArray.getString(5) != null) {
			format = typeArray.getString(5);
		}
		if ("today".equals(typeArray.getString(6))) {
			setValue(new Date());
		}
		typeArray.recycle();
		init();
	}

	private void init() {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!readOnly) {
					showDialog();
				}
			}
		});
	}

	private void showDialog() {
		// The dialog opens at the current value, or at today when the value is empty.
		final Calendar calendar = Calendar.getInstance();
		if (value != null) {
			calendar.setTime(value);
		}
		new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// Only year, month and day are set; the hour, minute and second of the earlier
				// value (or of now) stay in the Date, hidden by a date-only pattern. DatePicker
				// months are 0-based, like Calendar's.
				calendar.set(year, month, dayOfMonth);
				setValue(calendar.getTime());
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	public Date getValue() {
		return value;
	}

	public void setValue(Date value) {
		this.value = value;
		setText(value == null ? "" : new SimpleDateFormat(format).format(value));
	}

	/**
	 * 按显示格式输出的值,无值时为空串
	 */
	public String getValueAsString() {
		return value == null ? "" : new SimpleDateFormat(format).format(value);
	}

	/**
	 * 按显示格式设置值
	 */
	public void setValue(String value) {
		try {
			// Null or blank text clears the value, and so does a ParseException, so bad text never
			// leaves an old value in place.
			setValue(value == null || value.trim().length() == 0 ? null : new SimpleDateFormat(format).parse(value));
		} catch (ParseException e) {
			setValue((Date) null);
		}
	}

	public boolean isEmpty() {
		return value == null;
	}

	public void clear() {
		setValue((Date) null);
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
