/*
 * A login form that takes a customer number, user code, password and server URL. It saves them in
 * SettingInfo and passes them to LoginUtil.login along with two handlers. The failure handler puts
 * focus back on the password field with its text selected. The success handler may open the
 * afterLogin activity and then closes this screen. Saved values prefill the form. If auto-login
 * was saved and the screen was opened normally, not by a request that found no login, login starts
 * directly from onCreate.
 */
package com.privito.dbAppNZ4Android.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.log.MyLog;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.LoginUtil;
import com.privito.dbAppRequest2.request.urlGroup.UrlGroupInstance;

import java.util.HashMap;

/**
 * 登录页:客户编号、用户代码、密码与服务器地址
 * <li>afterLogin 登录成功后进入的页面
 * <li>needRequestLogin 为true时是请求发现未登录而来,登录后回到原页面
 */
public class LoginActivity extends Activity {
	private EditText custnoView;
	private EditText userCodeView;
	private EditText userPasswordView;
	private EditText serverUrlView;
	private CheckBox autLoginView;
	private Button loginButton;

	/**
	 * A fully qualified class name, resolved with Class.forName after a successful login.
	 */
	private String afterLogin;
	private boolean needRequestLogin;

	// 登录失败:重新输入密码
	private Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			userPasswordView.requestFocus();
			userPasswordView.selectAll();
		}
	};

	// 登录成功
	private Handler loginSuccessHandler = new Handler() {
		public void handleMessage(Message msg) {
			// When login was triggered by a request, finishing alone returns to the previous
			// screen. afterLogin is opened only on a normal start. A class name that cannot be
			// found is logged, and the screen still finishes.
			if (!needRequestLogin && afterLogin != null) {
				try {
					startActivity(new Intent(LoginActivity.this, Class.forName(afterLogin)));
				} catch (ClassNotFoundException e) {
					MyLog.e("LoginError", e.getMessage(), e);
				}
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		afterLogin = getIntent().getStringExtra("afterLogin");
		// A missing extra counts as true, which suppresses both auto-login and the afterLogin
		// jump.
		needRequestLogin = getIntent().getBooleanExtra("needRequestLogin", true);

		custnoView = (EditText) findViewById(R.id.custno);
		userCodeView = (EditText) findViewById(R.id.userCode);
		userPasswordView = (EditText) findViewById(R.id.userPassword);
		serverUrlView = (EditText) findViewById(R.id.serverUrl);
		autLoginView = (CheckBox) findViewById(R.id.autLogin);
		loginButton = (Button) findViewById(R.id.loginButton);

		SettingInfo setting = SettingInfo.getInstance();
		custnoView.setText(setting.getString(SettingInfo.CUST_NO, ""));
		userCodeView.setText(setting.getString(SettingInfo.USER_CODE, ""));
		serverUrlView.setText(setting.getString(SettingInfo.SERVER_URL, ""));
		boolean autLogin = setting.getBoolean(SettingInfo.AUTO_LOGIN, false);
		autLoginView.setChecked(autLogin);
		// The password is stored only when auto-login is checked, so it is prefilled only in that
		// case.
		if (autLogin) {
			userPasswordView.setText(setting.getString(SettingInfo.USER_PASSWORD, ""));
		}

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FastDoubleClickUtil drops rapid repeated taps, so one tap sends one login.
				if (!FastDoubleClickUtil.isFastDoubleClick())
					login();
			}
		});
		findViewById(R.id.settingButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, SettingActivity.class));
			}
		});

		// Auto-login also needs a saved password. For example, with auto-login on,
		// needRequestLogin false and an empty password, the form waits for a tap.
		if (autLogin && !needRequestLogin && userPasswordView.getText().length() != 0) {
			login();
		}
	}

	private void login() {
		// Every field except the password is trimmed. The password is used exactly as typed,
		// including spaces.
		String custno = custnoView.getText().toString().trim();
		String userCode = userCodeView.getText().toString().trim();
		String userPassword = userPasswordView.getText().toString();
		String serverUrl = serverUrlView.getText().toString().trim();
		// All four fields are required. Any empty one shows a toast and sends nothing.
		if (custno.length() == 0 || userCode.length() == 0 || userPassword.length() == 0 || serverUrl.length() == 0) {
			ToastRequestErrorInfoService.showErrorMessage(this, getString(R.string.login_message_input_empty));
			return;
		}

		// Values are saved before the request, so they are prefilled next time even if the login
		// fails.
		SettingInfo setting = SettingInfo.getInstance();
		setting.putString(this, SettingInfo.CUST_NO, custno);
		setting.putString(this, SettingInfo.USER_CODE, userCode);
		setting.putString(this, SettingInfo.SERVER_URL, serverUrl);
		setting.putBoolean(this, SettingInfo.AUTO_LOGIN, autLoginView.isChecked());
		// Unchecking auto-login removes any previously saved password.
		if (autLoginView.isChecked()) {
			setting.putString(this, SettingInfo.USER_PASSWORD, userPassword);
		} else {
			setting.remove(this, SettingInfo.USER_PASSWORD);
		}
		// The main URL group is pointed at the entered server before login, so the login request
		// goes there.
		UrlGroupInstance.getInstance().findUrlGroup(UrlGroupInstance.MAIN_GROUP).setUrl(serverUrl);

		HashMap<String, String> loginInfo = new HashMap<String, String>();
		loginInfo.put("custno", custno);
		loginInfo.put("userCode", userCode);
		loginInfo.put("userPassword", userPassword);
		LoginUtil.login(this, loginInfo, loginHandler, loginSuccessHandler);
	}
}
