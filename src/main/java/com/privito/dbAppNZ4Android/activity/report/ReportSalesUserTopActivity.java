/*
 * Reuses ReportSalesContTopActivity's query and screen, changing only the title, permission code,
 * row layout, column mapping and sort field.
 */
package com.privito.dbAppNZ4Android.activity.report;

import com.privito.dbAppNZ4Android.R;

/**
 * @description 职员销售排行报表(条件、升降序切换同客户销售排行榜)
 */
public class ReportSalesUserTopActivity extends ReportSalesContTopActivity {

	@Override
	protected String getReportTitle() {
		return "职员销售排行榜";
	}

	@Override
	protected String getPermissionCode() {
		return "query_sales_usertop";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.report_sales_usertop_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Columns 1, 2, 7 and 11 fill the user name, quantity, sales amount and sales count, in
		// that order.
		return new int[]{1, 2, 7, 11};
	}

	@Override
	protected int[] getToIds() {
		return new int[]{R.id.userName, R.id.qty, R.id.salesAmt, R.id.salesCnt};
	}

	@Override
	protected String getOrderField() {
		return "salesamt";
	}
}
