/*
 * Sign-in screen that shows the current time, requests a location on opening and sends that
 * location to systemUserSignIn.action when the button is pressed. The location callbacks and
 * signIn share the location field: a fix fills it, a failure clears it, and signIn refuses to send
 * while it is null and requests a new fix instead. A successful reply goes through signInHandler,
 * which stores the sign-in time in milliseconds as a string under LAST_SIGN_IN_TIME, shows a toast
 * and finishes.
 */
package com.privito.dbAppNZ4Android.activity.signIn;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.BaseActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.util.CalendarUtil;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.MyLocationInstance;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.userSystemValueObject.userValueObject.SystemUserLocationValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

import java.util.Date;

/**
 * 签到:显示当前时间并定位,签到时上报时间和位置
 */
public class SignInActivity extends BaseActivity {
	private TextView timeView;
	private TextView locationView;
	// 定位结果,未定位或定位失败时为null
	private SystemUserLocationValueObject location;
	/**
	 * Set just before the request is sent, so it is non-null when signInHandler reads it.
	 */
	private Date signInTime;

	/**
	 * Routes the success work through the main-thread message queue, whatever thread the request
	 * callback runs on.
	 */
	private Handler signInHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SettingInfo.getInstance().putString(getApplicationContext(), SettingInfo.LAST_SIGN_IN_TIME,
					String.valueOf(signInTime.getTime()));
			Toast.makeText(getApplicationContext(), "签到成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in_activity);
		((TextView) findViewById(R.id.headerbar_title)).setText(getString(R.string.application_title_common_sign_in));
		timeView = (TextView) findViewById(R.id.signInTime);
		locationView = (TextView) findViewById(R.id.signInLocation);
		timeView.setText(CalendarUtil.toDateString(new Date()));
		findViewById(R.id.signInButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// signIn is skipped when FastDoubleClickUtil reports a rapid repeat tap.
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					signIn();
				}
			}
		});
		requestLocation();
	}

	private void requestLocation() {
		MyLocationInstance.getInstance().requestLocation(this, new MyLocationInstance.MyLocationListener() {
			@Override
			public void onReceiveLocation(double lng, double lat, BDLocation bdLocation) {
				// Stops after the first fix, so each request yields one position.
				MyLocationInstance.getInstance().stopLocation();
				location = new SystemUserLocationValueObject();
				location.setGis_lat(lat);
				location.setGis_lng(lng);
				locationView.setText("经度:" + lng + " 纬度:" + lat);
			}

			@Override
			public void onFaultReceiveLocation(BDLocation bdLocation) {
				MyLocationInstance.getInstance().stopLocation();
				// Clears any earlier fix so signIn cannot send an old position after a failed
				// attempt.
				location = null;
				locationView.setText("定位失败");
			}
		});
	}

	private void signIn() {
		if (location == null) {
			// 没有位置不能签到,重新定位
			Toast.makeText(getApplicationContext(), "未获取到位置,请稍后再签到", Toast.LENGTH_SHORT).show();
			requestLocation();
			return;
		}
		// Records when the request was sent, not when the server confirmed it; this value is also
		// shown on screen and saved on success.
		signInTime = new Date();
		timeView.setText(CalendarUtil.toDateString(signInTime));
		// The location object is the request body; failures fall to MyLoginResultCallback, which
		// shows the error and opens the login page on a 401.
		RequestUtil.sendRequestInfo(this, "systemUserSignIn.action", location, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				signInHandler.sendEmptyMessage(0);
			}
		});
	}
}
