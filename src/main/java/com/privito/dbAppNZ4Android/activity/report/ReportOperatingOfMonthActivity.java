/*
 * Shows the 经营状况统计(每月) operating statistics report through the ReportQueryActivity hooks and
 * queries at once from onCreate. Its default date range spans the whole current year.
 * getQueryParams sends both dates in string form plus the contact, organisation and user chosen in
 * the condition menu.
 */
package com.privito.dbAppNZ4Android.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReportOperatingOfMonthActivity extends ReportQueryActivity {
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
		return "经营状况统计(每月)报表";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.report_operating_of_month;
	}

	@Override
	protected int getReportConditionMenuView() {
		return R.layout.report_operating_of_month_condition;
	}

	@Override
	protected int getReportItemView() {
		return R.layout.report_operating_of_month_list_item;
	}

	@Override
	protected void setReportConditionDefaultValue() {
		// 初始化单据时间默认为本年
		Calendar calendar = Calendar.getInstance();
		// clear resets every field, so once only YEAR is set the time is midnight on the first day
		// of that year.
		int year = calendar.get(Calendar.YEAR);
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		Date date = calendar.getTime();
		((DatePickText) getMenuView().findViewById(R.id.bdate)).setValue(date);

		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		// roll changes the day of the year without carrying into YEAR, so stepping back from the
		// first day wraps to the last day of the same year rather than the end of the year before.
		calendar.roll(Calendar.DAY_OF_YEAR, -1);
		date = calendar.getTime();
		((DatePickText) getMenuView().findViewById(R.id.edate)).setValue(date);
	}

	@Override
	protected String getPermissionCode() {
		return "query_analysis_operatingconditionsmonth";
	}

	@Override
	protected int[] getFromIndex() {
		// Picks result indexes 0, 2, 4, 7 and 11 in the order of the five view ids from getToIds,
		// so index 0 feeds monthName and 11 feeds proAmt.
		return new int[] { 0, 2, 4, 7, 11 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.monthName, R.id.salesAmt, R.id.profitAmt, R.id.feeAmt, R.id.proAmt };
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("bdate", ((DatePickText) getMenuView().findViewById(R.id.bdate)).getValueAsString());
		result.put("edate", ((DatePickText) getMenuView().findViewById(R.id.edate)).getValueAsString());
		result.put("pconno", ((DynamicItemChoose) getMenuView().findViewById(R.id.conno)).getValue());
		// Here orgCode is cast to StaticItemChoose, while the contacts report reads the same id as
		// LoginUserOrgsChoose; the cast must match the widget in this condition layout.
		result.put("porgcode", ((StaticItemChoose) getMenuView().findViewById(R.id.orgCode)).getValue());
		result.put("pusercode", ((DynamicItemChoose) getMenuView().findViewById(R.id.userCode)).getValue());
		return result;
	}

	/**
	 * Rows have no click action in this report.
	 */
	@Override
	protected void onListItemClick(Map<Integer, Object> dataInfo, AdapterView<?> parent, View view, int position) {
	}

}
