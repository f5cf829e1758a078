/*
 * Lists the notices published since the user last looked, through the ReportQueryActivity hooks:
 * no search bar or left menu, a fixed item layout, and one query parameter, begTime, taken from
 * NoticeNotifyTimer. onCreate captures the moment the screen opened, installs the adapter's
 * refresh handler and then runs the query. When that handler fires, the captured time is saved
 * under SettingInfo.LAST_FIND_NOTICES_TIME as the time the user last saw the notices.
 */
package com.privito.dbAppNZ4Android.activity.notice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.util.myTimer.NoticeNotifyTimer;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 公告查询:上次查看公告之后发布的公告,查看后记下本次查看时间
 */
public class NoticeQueryActivity extends ReportQueryActivity {
	// 本次查看时间
	private long findTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken before queryData runs, so the stored time is when the screen opened, not when the
		// list arrived.
		findTime = new Date().getTime();
		// Installed before queryData so that the refresh from this first query is not missed.
		getAdapter().setRefreshHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 用户已看到公告,记下查看时间
				SettingInfo.getInstance().putLong(getApplicationContext(), SettingInfo.LAST_FIND_NOTICES_TIME, findTime);
			}
		});
		queryData();
	}

	@Override
	protected boolean isNeedSearchLayout() {
		return false;
	}

	@Override
	protected boolean isNeedLeftMenu() {
		return false;
	}

	@Override
	protected String getReportTitle() {
		return "公告";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.report_list_content;
	}

	@Override
	protected int getReportConditionMenuView() {
		// No condition menu is used here; isNeedLeftMenu also returns false.
		return 0;
	}

	@Override
	protected void setReportConditionDefaultValue() {
	}

	@Override
	protected String getPermissionCode() {
		return NoticeNotifyTimer.NOTICE_PERMISSION_CODE;
	}

	@Override
	protected int getReportItemView() {
		return R.layout.notice_query_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Entry i here fills view i of getToIds, so both arrays must keep the same length and
		// order: column 0 goes to title and column 3 to content.
		return new int[] { 0, 1, 2, 3 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.title, R.id.pubTime, R.id.pubPsnName, R.id.content };
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("begTime", NoticeNotifyTimer.begTime());
		return params;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View view, int position) {
	}
}
