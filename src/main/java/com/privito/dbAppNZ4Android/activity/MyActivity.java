/*
 * Logs the user out. When a login is active it asks the server first, and whether that request
 * succeeds or fails it clears the local login data, turns off auto-login and restarts at the login
 * page.
 */
package com.privito.dbAppNZ4Android.activity;

import android.app.Activity;
import android.content.Intent;

import com.privito.dbAppNZ4Android.activity.login.LoginActivity;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

/**
 * 可注销应用的页面
 */
public class MyActivity extends Activity {

	/**
	 * 注销应用:通知服务器,清除登录信息,回到登录页面
	 */
	public void logoutApplication() {
		if (LoginUserInfo.getInstance().isLogin()) {
			RequestUtil.logout(this, new MyLoginResultCallback(this) {
				@Override
				protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
					afterLogout();
				}

				// A failed request still ends in a local logout, so the user is not left signed
				// in; the wait dialog is closed first.
				@Override
				public void onFault(RequestInfo requestInfo, RuntimeException e) {
					WaitDialog.getInstance().hide();
					afterLogout();
				}
			});
		} else {
			afterLogout();
		}
	}

	private void afterLogout() {
		LoginUserInfo.getInstance().clear();
		// Auto-login is switched off so the login page does not sign straight back in; the extras
		// name MainActivity as the page to open after login and set needRequestLogin to false.
		SettingInfo.getInstance().putBoolean(this, SettingInfo.AUTO_LOGIN, false);
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("afterLogin", MainActivity.class.getName());
		intent.putExtra("needRequestLogin", false);
		startActivity(intent);
		finish();
	}
}
