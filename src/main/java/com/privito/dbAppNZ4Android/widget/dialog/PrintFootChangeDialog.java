/*
 * Shows the current print footer in an editable box. Confirming stores the text in the settings
 * under the footer key and passes it to the listener; cancel changes nothing.
 */
package com.privito.dbAppNZ4Android.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.model.SettingInfo;

/**
 * 修改打印页脚:保存到设置(print.foot_info)并把新页脚交给调用者
 */
public class PrintFootChangeDialog extends AlertDialog {

	public interface OnResultListener {
		void onResult(String result);
	}

	public PrintFootChangeDialog(final Context context, String foot, final OnResultListener listener) {
		super(context);
		final EditText footText = new EditText(context);
		footText.setText(foot);
		setTitle(R.string.print_foot_title);
		setView(footText);
		setButton(BUTTON_POSITIVE, context.getString(R.string.sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Saved exactly as typed, without trimming, so an empty box stores an empty
				// footer.
				String result = footText.getText().toString();
				// Stored before the listener runs, so the listener already sees the new setting.
				SettingInfo.getInstance().putString(context, SettingInfo.PRINT_FOOT_INFO, result);
				listener.onResult(result);
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
	}
}
