/*
 * Builds an alert that shows a server check message with a force-pass button and a cancel button.
 * Each button closes the dialog and then runs its optional follow-up callback. The callbacks are
 * read at click time, so they may be set after construction as long as that happens before the
 * user taps.
 */
package com.privito.dbAppNZ4Android.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.privito.dbAppNZ4Android.R;

/**
 * 保存单据时服务器检查未通过的提示框:显示检查信息,可强制通过或取消(取消后重新加载单据)
 */
public class PromptCheckMessageBuilder extends AlertDialog.Builder {

	/**
	 * 强制通过之后的处理
	 */
	public interface OnPositiveListener {
		void next();
	}

	/**
	 * 取消之后的处理
	 */
	public interface OnNegativeListener {
		void next();
	}

	/**
	 * Both may stay null; the matching button then only closes the dialog.
	 */
	private OnPositiveListener onPositiveListener;
	private OnNegativeListener onNegativeListener;

	public PromptCheckMessageBuilder(Context context, String checkMessage) {
		super(context);
		setTitle(R.string.checkMessage_info_label_text);
		setMessage(checkMessage);
		setPositiveButton(R.string.check_force_pass, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (onPositiveListener != null)
					onPositiveListener.next();
			}
		});
		setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (onNegativeListener != null)
					onNegativeListener.next();
			}
		});
	}

	public void setOnPositiveListener(OnPositiveListener onPositiveListener) {
		this.onPositiveListener = onPositiveListener;
	}

	public void setOnNegativeListener(OnNegativeListener onNegativeListener) {
		this.onNegativeListener = onNegativeListener;
	}
}
