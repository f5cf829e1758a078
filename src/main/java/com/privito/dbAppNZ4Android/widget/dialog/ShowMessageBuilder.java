/*
 * Builder for a titled message alert whose close button dismisses the dialog and then calls an
 * optional follow-up. Subclasses replace the default title after calling this constructor.
 */
package com.privito.dbAppNZ4Android.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.privito.dbAppNZ4Android.R;

/**
 * 显示成功信息的提示框:提示标题、信息和关闭按钮(调用者可再加打印等按钮)
 */
public class ShowMessageBuilder extends AlertDialog.Builder {

	/**
	 * 关闭按钮之后的处理
	 */
	public interface OnNegativeListener {
		void next();
	}

	private OnNegativeListener onNegativeListener;

	public ShowMessageBuilder(Context context, String message) {
		super(context);
		setTitle(R.string.app_tip);
		setMessage(message);
		setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Read at click time, so a listener set after construction but before the tap
				// still runs.
				if (onNegativeListener != null)
					onNegativeListener.next();
			}
		});
	}

	public void setOnNegativeListener(OnNegativeListener onNegativeListener) {
		this.onNegativeListener = onNegativeListener;
	}
}
