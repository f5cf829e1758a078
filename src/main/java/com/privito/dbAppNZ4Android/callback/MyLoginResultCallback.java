/*
 * Extends MyResultCallback's failure handling. After the wait dialog is hidden and the error is
 * shown, an HTTP 401 status in the transport result opens LoginActivity with "needRequestLogin"
 * set to true.
 */
package com.privito.dbAppNZ4Android.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privito.dbAppNZ4Android.activity.login.LoginActivity;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;

import java.net.HttpURLConnection;

/**
 * 需要登录的请求的回调:服务器回答未登录时转到登录页面,登录后回到当前页面
 */
public class MyLoginResultCallback extends MyResultCallback {
	private Context context;

	public MyLoginResultCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onFault(RequestInfo requestInfo, RuntimeException e) {
		super.onFault(requestInfo, e);
		// The transport result can be null, for example when no HTTP reply arrived; then no
		// redirect happens.
		if (requestInfo.getTransportResult() != null
				&& requestInfo.getTransportResult().getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("needRequestLogin", true);
			// A context that is not an Activity, such as the application context, needs
			// FLAG_ACTIVITY_NEW_TASK to start an activity.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}
}
