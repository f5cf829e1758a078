/*
 * Shows the 费用明细报表 expense detail report through the ReportQueryActivity hooks, sorted by the
 * column and direction that getOrderField and getOrderFlag return. Unlike the reports that query
 * as soon as they open, onCreate only toggles the base menu after super.onCreate.
 * setReportConditionDefaultValue presets the range from one month back to now and blanks the
 * account and document code fields. getQueryParams then gathers seven condition values from
 * getMenuView, reading them fresh on each call.
 */
package com.privito.dbAppNZ4Android.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.staticItem.LoginUserOrgsChoose;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReportFeeItemActivity extends ReportQueryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getMenu().toggle();
	}

	@Override
	protected boolean isNeedSearchLayout() {
		return false;
	}

	@Override
	protected String getReportTitle() {

		return "费用明细报表";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.report_fee_item_list;
	}

	@Override
	protected int getReportConditionMenuView() {
		return R.layout.report_fee_item_list_condition;
	}

	@Override
	protected void setReportConditionDefaultValue() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add clamps the day when the earlier month is shorter, so day 31 of a month that
		// follows a 30-day month becomes day 30 instead of spilling into the next month.
		calendar.add(Calendar.MONTH, -1);
		Date date = calendar.getTime();
		((DatePickText) getMenuView().findViewById(R.id.bdate)).setValue(date);

		// A new Date holds the current moment, so the default range ends now.
		date = new Date();
		((DatePickText) getMenuView().findViewById(R.id.edate)).setValue(date);

		// 初始化科目编号和单头编号为空
		((EditText) getMenuView().findViewById(R.id.accCode)).setText("");
		((EditText) getMenuView().findViewById(R.id.docode)).setText("");
	}

	@Override
	protected String getPermissionCode() {
		return "query_feeitem_reprot";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.report_fee_item_list_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Indexes 2, 4 and 6 are skipped; the five chosen positions line up with the five ids in
		// getToIds, so 1 goes with docDate and 8 with finAmt.
		return new int[] { 1, 3, 5, 7, 8 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.docDate, R.id.orgName, R.id.userName, R.id.accName, R.id.finAmt };
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> result = new HashMap<String, Object>();
		// 所属机构
		result.put("orgcode", ((LoginUserOrgsChoose) getMenuView().findViewById(R.id.orgCode)).getValue());
		// 经办人
		result.put("buspsn", ((DynamicItemChoose) getMenuView().findViewById(R.id.userCode)).getValue());
		// 开始日期
		result.put("bdate", ((DatePickText) getMenuView().findViewById(R.id.bdate)).getValue());
		// 结束日期
		result.put("edate", ((DatePickText) getMenuView().findViewById(R.id.edate)).getValueAsString());
		// 科目
		result.put("acccode", ToolUtil.changeObject2String(((EditText) getMenuView().findViewById(R.id.accCode))
				.getText()));
		// 单头编号
		result.put("docode", ToolUtil.changeObject2String(((EditText) getMenuView().findViewById(R.id.docode))
				.getText()));
		// 单位
		result.put("conno", ((DynamicItemChoose) getMenuView().findViewById(R.id.conno)).getValue());
		return result;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> dataInfo, AdapterView<?> parent, View view, int position) {
		// do nothing
	}
	
	@Override
	protected String getOrderField()
	{
		// "docdate" together with "desc" from getOrderFlag lists the newest documents first.
		return "docdate";
	}

	@Override
	protected String getOrderFlag()
	{
		return "desc";
	}
}
