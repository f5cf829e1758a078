/*
 * A plain message dialog under the check-message title. A null or empty message shows the blank
 * text instead, while whitespace-only text is shown as given.
 */
package com.privito.dbAppNZ4Android.widget.dialog;

import android.content.Context;

import com.privito.dbAppNZ4Android.R;

/**
 * 显示单据检查信息的提示框
 */
public class ShowCheckMessageBuilder extends ShowMessageBuilder {

	public ShowCheckMessageBuilder(Context context, String checkMessage) {
		super(context, checkMessage == null || checkMessage.length() == 0 ? context.getString(R.string.blank_text)
				: checkMessage);
		setTitle(R.string.checkMessage_info_label_text);
	}
}
