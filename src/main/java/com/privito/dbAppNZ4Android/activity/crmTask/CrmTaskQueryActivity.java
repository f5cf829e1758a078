/*
 * Lists follow-up tasks for the signed-in user, newest document date first, through the
 * dynamic-item query; tapping a row opens the record view for that document and member.
 */
package com.privito.dbAppNZ4Android.activity.crmTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.crmTask.MemberCrmTaskRecodeViewActivity;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * CRM 回访任务:当前登录用户负责的回访任务,点击查看回访详情
 */
public class CrmTaskQueryActivity extends ReportQueryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loads the first page as soon as the page opens, because there is no search box or
		// condition menu to start a query.
		queryData();
	}

	@Override
	protected boolean isNeedSearchLayout() {
		return false;
	}

	@Override
	protected String getReportTitle() {
		return "回访任务";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.member_crm_task_query_list;
	}

	@Override
	protected boolean isNeedLeftMenu() {
		return false;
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
		return "dyndic_crmtaskhandlephone_info";
	}

	@Override
	protected boolean getDynamicItem() {
		// true switches the adapter to loadDynamicItems.action, with the code sent as
		// dynamicItemCode.
		return true;
	}

	@Override
	protected String getOrderField() {
		return "docdate";
	}

	@Override
	protected String getOrderFlag() {
		// Because this is not null, this direction is sent instead of the ASC default.
		return "desc";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.crm_task_query_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Reply columns map out of order, e.g. column 3 fills handlestatus and column 9 fills
		// memberNo; rows shorter than 10 columns get null for memberNo.
		return new int[] { 0, 1, 4, 5, 6, 3, 9 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.documentCode, R.id.documentDate, R.id.taskType, R.id.memberName, R.id.phone, R.id.handlestatus, R.id.memberNo };
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The current user's code is read again on each query.
		params.put("busPsn", LoginUserInfo.getInstance().getUserInfo().getUserCode());
		return params;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View view, int position) {
		Intent intent = new Intent(this, MemberCrmTaskRecodeViewActivity.class);
		// Both extras are read from the row map by view ID, which are the same keys that getToIds
		// sets.
		intent.putExtra("code", data.get(R.id.documentCode).toString());
		intent.putExtra("memberno", data.get(R.id.memberNo).toString());
		startActivity(intent);
	}
}
