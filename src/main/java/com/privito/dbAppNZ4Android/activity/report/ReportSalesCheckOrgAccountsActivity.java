/*
 * Configures the shared report-query screen for a department daily sales reconciliation report.
 * Each method overrides a hook of ReportQueryActivity. The layouts, title and permission code set
 * up the screen. setReportConditionDefaultValue fills the condition menu, and getQueryParams reads
 * that menu back into request parameters. The index and view-id arrays place result columns into
 * each row layout, and rows are ordered by document date, newest first.
 */
package com.privito.dbAppNZ4Android.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 部门每日销售对账表
 */
public class ReportSalesCheckOrgAccountsActivity extends ReportQueryActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示菜单
		getMenu().toggle();
	}
	
	@Override
	protected boolean isNeedSearchLayout() {
		// Returning false requests no search layout, so the only filters are the ones in the
		// condition menu that onCreate toggles.
		return false;
	}
	 
	@Override
	protected String getReportTitle() {
		return "部门每日销售对账表";
	}
	
	@Override
	protected int getReportContentView() {
		return R.layout.report_sales_checkorgaccounts_list;
	}
	
	@Override
	protected int getReportConditionMenuView() {
		return R.layout.report_sales_checkorgaccounts_list_condition;
	}
	
	@Override
	protected void setReportConditionDefaultValue() {
		// 设置默认日期范围    设置时间为上个月的今天
		Calendar c = Calendar.getInstance();
        // Moving back one month keeps the day and the time of day where it can. From 31 March,
        // Calendar clamps the result to the last day of February.
        c.add(Calendar.MONTH, -1);
        Date yesterday = c.getTime();
		((DatePickText) getMenuView().findViewById(R.id.bdate)).setValue(yesterday);
		Date today = new Date();
		((DatePickText) getMenuView().findViewById(R.id.edate)).setValue(today);
	}

	@Override
	protected String getPermissionCode() {
		return "query_sales_checkorgaccountshk";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.report_sales_checkorgaccounts_list_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Twenty-three column indexes, 2 through 24, are listed in the same order as the
		// twenty-three view ids in getToIds, so the two arrays must be edited together.
		return new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
	}

	@Override
	protected int[] getToIds() {
		return new int[]{R.id.docDate, R.id.docSalesamt, R.id.discount_amount_1, R.id.rate_concession_1,
				R.id.gathering, R.id.drawback, R.id.discount_amount_2, R.id.rate_concession_2,
				R.id.payment, R.id.cashfeeAmt, R.id.pay_all_money, R.id.shoule_pay_all_money,
				R.id.arrears, R.id.cash, R.id.bank, R.id.advances_received, R.id.othertext,
				R.id.moneyAmt, R.id.deleteAmt, R.id.orderAmt, R.id.vpayamt_add, R.id.ycashAmt, R.id.cashbankAmt};
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("bdate", ((DatePickText) getMenuView().findViewById(R.id.bdate)).getValue());
		paramMap.put("edate", ((DatePickText) getMenuView().findViewById(R.id.edate)).getValueAsString());
		// The department code is read from the orgCode chooser, which gets no default value in
		// setReportConditionDefaultValue.
		paramMap.put("orgcode", ((StaticItemChoose) getMenuView().findViewById(R.id.orgCode)).getValue());
		return paramMap;
	}
	
	@Override
	protected void onListItemClick(Map<Integer, Object> itemDate, AdapterView<?> adapterView, View view, int position) {
	}

	@Override
	protected String getOrderField() {
		// Together with getOrderFlag, this sorts rows by docdate descending, so the latest day is
		// listed first.
		return "docdate";
	}

	@Override
	protected String getOrderFlag() {
		return "desc";
	}
}
