/*
 * Shows the logged-in user's operation log through the report query base class, with no search bar
 * and no side menu. The query runs once in onCreate, filtered by the user code sent as "poperpsn".
 * The first three columns of each row fill the operation date, operator name and description.
 * Tapping a row does nothing.
 */
package com.privito.dbAppNZ4Android.activity.docManager.operatingHistory;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 历程:当前用户的操作日志(DomainOperatorLogValueObject的操作时间、操作人、操作内容),新的在前
 */
public class OperatingHistoryActivity extends ReportQueryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The query runs only on creation, unlike the pending list which refreshes on resume, so
		// returning to this screen shows the earlier results.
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
		return "历程";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.report_list_content;
	}

	@Override
	protected int getReportConditionMenuView() {
		return 0;
	}

	@Override
	protected void setReportConditionDefaultValue() {
	}

	@Override
	protected String getPermissionCode() {
		return "query_system_operatorlog";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.operating_history_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Columns 0, 1 and 2 map in order to the date, operator name and description views.
		return new int[] { 0, 1, 2 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.operDate, R.id.operPsnName, R.id.operDesc };
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("poperpsn", LoginUserInfo.getInstance().getUserInfo().getUserCode());
		return params;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View view, int position) {
	}
}
