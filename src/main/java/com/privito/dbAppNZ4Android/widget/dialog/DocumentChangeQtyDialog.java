/*
 * Builds an alert dialog with one numeric text box, an optional message, and confirm and cancel
 * buttons. Subclasses only choose the title, the starting value and the message. On confirm, the
 * typed text is checked and parsed, and the number is passed to the caller's listener.
 */
package com.privito.dbAppNZ4Android.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import cn.com.huangwei.stringUtil.StringUtil;

import com.privito.dbAppNZ4Android.R;

/**
 * 修改单据明细数量的对话框;修改单价、折扣、优惠金额的对话框同此形状(标题、说明和输入的数)
 */
public class DocumentChangeQtyDialog extends AlertDialog {

	public interface OnResultListener {
		void onResult(double value);
	}

	public DocumentChangeQtyDialog(Context context, double qty, OnResultListener listener) {
		this(context, R.string.change_qty_title, qty, null, listener);
	}

	protected DocumentChangeQtyDialog(Context context, int title, double value, String info, final OnResultListener listener) {
		super(context);
		final EditText valueText = new EditText(context);
		// The keyboard offers digits and a decimal point, with no sign key.
		valueText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The pattern 0.## drops trailing zeros, so 3.0 shows as 3 and 2.5 as 2.5.
		valueText.setText(StringUtil.format(value, "0.##", null));
		valueText.setSelectAllOnFocus(true);
		setTitle(title);
		if (info != null)
			setMessage(info);
		setView(valueText);
		setButton(BUTTON_POSITIVE, context.getString(R.string.sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String text = valueText.getText().toString().trim();
				// Accepts 12, 12. and 12.5. Empty text, -1 and .5 fail the match, so the listener
				// is not called and the button simply closes the dialog.
				if (text.matches("\\d+(\\.\\d*)?"))
					listener.onResult(Double.parseDouble(text));
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
	}
}
