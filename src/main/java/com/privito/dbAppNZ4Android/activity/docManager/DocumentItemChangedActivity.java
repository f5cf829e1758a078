/*
 * Same Back-key guard as DocumentChangedActivity, but on a plain Activity with no reset method and
 * no hook. Once dateChanged is called the flag stays set, so every later Back asks for
 * confirmation before finish.
 */
package com.privito.dbAppNZ4Android.activity.docManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class DocumentItemChangedActivity extends Activity {

	private boolean changed;

	public boolean isChanged() {
		return changed;
	}

	protected void dateChanged() {
		this.changed = true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// Confirm finishes the activity and cancel only closes the dialog; the Back event is
		// reported as handled either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (changed) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setTitle("数据已经改变").setMessage("数据已经改变,未保存，是否确认退出?")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										finish();
									}
								});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								dialog.dismiss();
							}
						}).show();
				result = true;
			}  else {
				result = super.onKeyUp(keyCode, event);
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
}
