/*
 * Shows an error message as a long toast from a started service. showErrorMessage puts the text
 * into an intent extra and starts the service, and onStart reads the extra back and shows it. Any
 * exception thrown while showing the toast is logged rather than thrown.
 */
package com.privito.dbAppNZ4Android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.privito.dbAppNZ4Android.log.MyLog;

public class ToastRequestErrorInfoService extends Service {
	public static final String ERROR_MESSAGE = "errorMessage";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// Does nothing when the intent, its extras or the message extra is missing; a restarted
		// service can receive a null intent.
		if (intent != null && intent.getExtras() != null
				&& intent.getExtras().getString(ERROR_MESSAGE) != null) {
			try {
				Toast.makeText(this, intent.getStringExtra(ERROR_MESSAGE),
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				MyLog.e("ToastError", "when show", e);
			}
		}
	}

	public void onDestroy() {
		super.onDestroy();
		MyLog.d("Destory ToastRequestErrorService",
				"Destory ToastRequestErrorService");
	}

	/**
	 * Can be called from any Context; the toast appears once the service's onStart runs.
	 */
	public static void showErrorMessage(Context context, CharSequence message) {
		Intent intent = new Intent(context, ToastRequestErrorInfoService.class);
		intent.putExtra(ERROR_MESSAGE, message);

		context.startService(intent);
	}
}
