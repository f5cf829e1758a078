/*
 * Customer list page with a search box and no condition menu. It loads the first page as soon as
 * it opens and queries again with the typed text when search is pressed.
 */
package com.privito.dbAppNZ4Android.activity.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户列表:按编号、名称、拼音、电话、地址搜索
 */
public class ContactListActivity extends ReportQueryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the base onCreate so that the adapter already exists.
		queryData();
	}

	@Override
	protected boolean isNeedSearchLayout() {
		return true;
	}

	@Override
	protected boolean isNeedLeftMenu() {
		return false;
	}

	@Override
	protected String getReportTitle() {
		return "客户";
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
		return "query_jbcontact_base";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.contact_list_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Reply columns 0 to 3 fill the customer number, name, mobile and address, in that order.
		return new int[] { 0, 1, 2, 3 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.conno, R.id.conName, R.id.mobile, R.id.address };
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The whole search text goes into one "all" condition. An empty box sends an empty string,
		// which is not null, so load still sends it.
		params.put("all", getSearchEdit().getText().toString());
		return params;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View view, int position) {
	}
}
