/*
 * Shows the 单位应收应付 report by filling the hooks of ReportQueryActivity: layouts, title, permission
 * code, column mapping and query parameters. onCreate calls queryData right after super.onCreate,
 * so the report loads without the user opening the condition menu. setReportConditionDefaultValue
 * leaves the conditions untouched, so the first query sends whatever the condition widgets hold.
 * getQueryParams reads three widgets from getMenuView on each call, so the values sent are the
 * ones on screen at that moment.
 */
package com.privito.dbAppNZ4Android.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemArea;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemContact;
import com.privito.dbAppNZ4Android.widget.staticItem.LoginUserOrgsChoose;

import java.util.HashMap;
import java.util.Map;

/**
 * 单位应收应付
 * 
 */
public class ReportContactsContCountActivity extends ReportQueryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自动加载数据
		queryData();
	}

	@Override
	protected boolean isNeedSearchLayout() {
		return false;
	}

	@Override
	protected String getReportTitle() {
		return "单位应收应付";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.report_contacts_cont_count;
	}

	@Override
	protected int getReportConditionMenuView() {
		return R.layout.report_contacts_cont_count_condition;
	}

	@Override
	protected void setReportConditionDefaultValue() {
		// 不需要默认值
	}

	@Override
	protected String getPermissionCode() {
		return "query_contacts_concount";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.report_contacts_cont_count_list_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Five indexes in the same order as the five view ids of getToIds, so index 1 goes with
		// R.id.conName and 5 with R.id.payadvblcAmt; adding a column means adding to both arrays.
		return new int[] { 1, 2, 3, 4, 5 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.conName, R.id.recaccblcAmt, R.id.payaccblcAmt, R.id.recadvblcAmt, R.id.payadvblcAmt };
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> result = new HashMap<String, Object>();
		// The casts require the condition layout to declare conno, orgCode and areano with exactly
		// these widget types; any other type there throws ClassCastException when the query is
		// built.
		result.put("pconno", ((DynamicItemContact) getMenuView().findViewById(R.id.conno)).getValue());
		result.put("porgcode", ((LoginUserOrgsChoose) getMenuView().findViewById(R.id.orgCode)).getValue());
		result.put("pareano", ((DynamicItemArea) getMenuView().findViewById(R.id.areano)).getValue());
		return result;
	}

	/**
	 * Rows have no click action in this report.
	 */
	@Override
	protected void onListItemClick(Map<Integer, Object> dataInfo, AdapterView<?> parent, View view, int position) {
	}

}
