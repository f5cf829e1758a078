/*
 * Lists orders whose delivery dates fall between two dates for the organization chosen in the
 * condition menu, sorted by delivery date ascending. The menu is toggled on entry and no query
 * runs here. The defaults set bdate to today and edate to one month later. getQueryParams reads
 * the same three widgets back from the menu view, so their ids must exist in the condition layout.
 */
package com.privito.dbAppNZ4Android.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.staticItem.LoginUserOrgsChoose;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 送货线路查询(按送货日期列出待送货的订单)
 */
public class ReportSendLinesActivity extends ReportQueryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示菜单
		getMenu().toggle();
	}

	@Override
	protected boolean isNeedSearchLayout() {
		return false;
	}

	@Override
	protected String getReportTitle() {
		return "送货线路查询";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.report_fee_item_list;
	}

	@Override
	protected int getReportConditionMenuView() {
		return R.layout.report_send_lines_condition;
	}

	@Override
	protected void setReportConditionDefaultValue() {
		// 默认送货日期:今天起一个月
		((DatePickText) getMenuView().findViewById(R.id.bdate)).setValue(new Date());
		Calendar calendar = Calendar.getInstance();
		// Calendar.add clamps the day to the end of the shorter month, so January 31 plus one
		// month gives the last day of February.
		calendar.add(Calendar.MONTH, 1);
		((DatePickText) getMenuView().findViewById(R.id.edate)).setValue(calendar.getTime());
	}

	@Override
	protected String getPermissionCode() {
		return "query_sales_sendlines";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.report_send_lines_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Column 2 is skipped; columns 0, 1, 3 and 4 fill delivery date, document code, customer
		// name and total.
		return new int[] { 0, 1, 3, 4 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.deliveryDate, R.id.docode, R.id.conName, R.id.totalAmt };
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("bdate", ((DatePickText) getMenuView().findViewById(R.id.bdate)).getValueAsString());
		result.put("edate", ((DatePickText) getMenuView().findViewById(R.id.edate)).getValueAsString());
		// The organization code comes from the login user's organization chooser.
		result.put("porgcode", ((LoginUserOrgsChoose) getMenuView().findViewById(R.id.orgCode)).getValue());
		return result;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> dataInfo, AdapterView<?> parent, View view, int position) {
	}

	@Override
	protected String getOrderField() {
		return "deliverydate";
	}

	@Override
	protected String getOrderFlag() {
		// Ascending, so the earliest delivery date is listed first.
		return "asc";
	}
}
