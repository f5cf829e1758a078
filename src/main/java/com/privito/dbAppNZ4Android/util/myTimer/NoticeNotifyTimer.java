package com.privito.dbAppNZ4Android.util.myTimer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.privito.dbAppNZ4Android.callback.MyResultCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.util.CalendarUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject.QueryResultValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 定时查询新公告(上次查看公告之后发布的),有新公告时提示用户
 */
public class NoticeNotifyTimer {
	// 公告查询
	public static final String NOTICE_PERMISSION_CODE = "query_notice";
	/**
	 * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
	 */
	private static final long PERIOD = 10 * 60 * 1000;

	private static NoticeNotifyTimer instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;
	private int notifiedCount;
	private String notifiedBegTime;// 提示时的上次查看时间,用户又查看过公告则重新计数

	private final Runnable findNotices = new Runnable() {
		@Override
		public void run() {
			findNewNotices();
			// Rescheduled after every run, including runs skipped because no user is logged in, so
			// polling resumes by itself after login.
			handler.postDelayed(this, PERIOD);
		}
	};

	private NoticeNotifyTimer(Context context) {
		this.context = context;
	}

	public static synchronized NoticeNotifyTimer getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton does not hold on to an activity.
			instance = new NoticeNotifyTimer(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void start() {
		if (!started) {
			started = true;
			handler.post(findNotices);
		}
	}

	public synchronized void stop() {
		started = false;
		notifiedCount = 0;
		// notifiedBegTime is kept, so after a restart with the same begTime the count starts at 0
		// again and the current notices are announced once more.
		handler.removeCallbacks(findNotices);
	}

	/**
	 * 上次查看公告的时间(yyyy-MM-dd HH:mm:ss),查询此后发布的公告
	 */
	public static String begTime() {
		// With no stored time the value is 0, which formats as the epoch in the device's zone, so
		// every notice counts as new.
		return CalendarUtil.toDateString(new Date(SettingInfo.getInstance().getLong(SettingInfo.LAST_FIND_NOTICES_TIME, 0L)));
	}

	private void findNewNotices() {
		if (!LoginUserInfo.getInstance().isLogin()) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("permissionCode", NOTICE_PERMISSION_CODE);
		final String begTime = begTime();
		params.put("begTime", begTime);
		RequestUtil.sendRequestInfo(context, "dynamicReport.action", params, new MyResultCallback() {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				int count = ((JsonObject) resultObject).toBean(QueryResultValueObject.class).getResult().size();
				// A different begTime means notices were viewed since the last toast, so counting
				// starts over.
				if (!begTime.equals(notifiedBegTime)) {
					notifiedCount = 0;
				}
				// Example: counts of 2, 2, 3 under the same begTime give a toast at 2, silence,
				// then a toast at 3.
				if (count > notifiedCount) {
					Toast.makeText(context, "您有" + count + "条新公告", Toast.LENGTH_LONG).show();
				}
				notifiedCount = count;
				notifiedBegTime = begTime;
			}

			// Failures are ignored without a message; the next poll comes PERIOD later.
			@Override
			public void onFault(RequestInfo requestInfo, RuntimeException e) {
			}
		});
	}
}
