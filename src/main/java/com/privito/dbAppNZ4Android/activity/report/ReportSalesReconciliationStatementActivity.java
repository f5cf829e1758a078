/*
 * Configures the shared report-query screen as a one-date sales comparison for the logged-in
 * salesperson and adds a Bluetooth receipt print to result rows. bindInfoAndListener installs an
 * adapter view listener that wires each row's print button. On click, the listener reads the row's
 * values by the same view ids that getToIds fills. It builds a text receipt with presale, sales,
 * returns, advance receipt, expense and cash-drawer sections and sends it to BluetoothPrinterUtil.
 * The query parameters are one date picker value plus the current user's code from LoginUserInfo.
 */
package com.privito.dbAppNZ4Android.activity.report;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.PageQueryAdapter;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.util.BluetoothPrinterUtil;
import com.privito.dbAppNZ4Android.util.CalendarUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 业务销售对照表报表查询
 */
public class ReportSalesReconciliationStatementActivity extends ReportQueryActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getMenu().toggle(); // 显示菜单
	}
	
	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();
		// 重写打印
		getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
			@Override
			public void callBackViewListener(final Map<Integer, Object> entity, View view,
					ViewGroup parent, int position) {
				view.findViewById(R.id.printButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StringBuffer printInfo = new StringBuffer();
						// 构造打印内容
						printInfo.append(ToolUtil.formatStringLength(LoginUserInfo.getInstance().getCustName(), ' ', 15, 1)).append("\n");
						printInfo.append("         业务销售对照表").append("\n");
						printInfo.append("单据日期：").append(ToolUtil.formatStringLength(entity.get(R.id.docDate).toString(), ' ', 10, 1)).append("\n");
						printInfo.append("开单员：").append(LoginUserInfo.getInstance().getUserInfo().getUserName()).append("\n");
						
						printInfo.append("*************预售**************").append("\n");
						// The amount is formatted to width 7 and no newline follows, so the next
						// label prints on the same line. Several sections use this to put two
						// values on one line.
						printInfo.append("金额：").append(ToolUtil.formatStringLength(ToolUtil.changeObject2String(entity.get(R.id.moneyAmt)), ' ', 7, 1));
						printInfo.append("定金额：").append(entity.get(R.id.orderAmt).toString()).append("\n");
						printInfo.append("优惠：").append(entity.get(R.id.deleteAmt).toString()).append("\n");
						
						printInfo.append("*************销售**************").append("\n");
						printInfo.append("金额：").append(ToolUtil.formatStringLength(ToolUtil.changeObject2String(entity.get(R.id.docSalesamt)),' ',7,1));
						printInfo.append("收款额：").append(entity.get(R.id.gathering).toString()).append("\n");
						printInfo.append("优惠：").append(ToolUtil.formatStringLength(ToolUtil.changeObject2String(entity.get(R.id.discount_amount_1)),' ',7,1));
						// The outstanding sales amount is the sales total minus the amount
						// collected, e.g. 500 − 320 = 180. The double is appended in Java's
						// default form, so it prints as 180.0.
						printInfo.append("欠款：").append(ToolUtil.changeObject2Double(entity.get(R.id.docSalesamt)) - ToolUtil.changeObject2Double(entity.get(R.id.gathering))).append("\n");
						
						printInfo.append("*************退货**************").append("\n");
						printInfo.append("金额：").append(ToolUtil.formatStringLength(ToolUtil.changeObject2String(entity.get(R.id.drawback)), ' ', 7, 1));
						printInfo.append("付款额：").append(entity.get(R.id.payment).toString()).append("\n");
						// The outstanding returns amount works the same way: the returned amount
						// minus the amount paid out, e.g. 200 − 150 = 50.0.
						printInfo.append("欠款：").append(ToolUtil.changeObject2Double(entity.get(R.id.drawback)) - ToolUtil.changeObject2Double(entity.get(R.id.payment))).append("\n");
						
						printInfo.append("************预收款*************").append("\n");
						printInfo.append("增加：").append(ToolUtil.formatStringLength(ToolUtil.changeObject2String(entity.get(R.id.vpayamt_add)), ' ', 7, 1));
						printInfo.append("减少：").append(entity.get(R.id.advances_received).toString()).append("\n");
						
						printInfo.append("*************费用**************").append("\n");
						printInfo.append("金额：").append(entity.get(R.id.cashfeeAmt).toString()).append("\n");
						
						printInfo.append("*******************************").append("\n");
						// The drawer total adds cash, bank and other, e.g. 100 + 50 + 0 = 150.0.
						// The three parts are then listed on their own lines.
						printInfo.append("钱柜合计：").append(ToolUtil.changeObject2Double(entity.get(R.id.cash)) + ToolUtil.changeObject2Double(entity.get(R.id.bank)) + ToolUtil.changeObject2Double(entity.get(R.id.othertext))).append("\n");
						printInfo.append("现  金：").append(entity.get(R.id.cash).toString()).append("\n");
						printInfo.append("银  行：").append(entity.get(R.id.bank).toString()).append("\n");
						printInfo.append("其  他：").append(entity.get(R.id.othertext).toString()).append("\n");
						
						printInfo.append("*******************************").append("\n");
						printInfo.append("打印时间：").append(CalendarUtil.toDateString(new Date())).append("\n");
						// The footer text comes from the print.foot_info setting, with a built-in
						// default passed in for when that setting has no value.
						printInfo.append(SettingInfo.getInstance().getString("print.foot_info", "本技术支持由 \n示例软件服务商 提供\n公司网址:www.vendor.example"));
						
						// 打印
						BluetoothPrinterUtil.print(ReportSalesReconciliationStatementActivity.this, printInfo.toString());
					}
				});
			}
		});
	}

	@Override
	protected boolean isNeedSearchLayout() {
		return false;
	}

	@Override
	protected String getReportTitle() {
		return "业务销售对照表";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.report_sales_reconciliation_statement;
	}
	
	@Override
	protected int getReportConditionMenuView() {
		return R.layout.report_sales_reconciliation_statement_condition;
	}
	
	@Override
	protected void setReportConditionDefaultValue() {
		// Only the edate picker gets a default, set to today. No begin date is set on this menu.
		Date today = new Date();
		((DatePickText) getMenuView().findViewById(R.id.edate)).setValue(today);
	}

	@Override
	protected String getPermissionCode() {
		return "query_sales_checkaccounts";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.report_sales_reconciliation_statement_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Uses the same column layout as the department reconciliation report but stops at 22. Its
		// twenty-one indexes match the twenty-one view ids in getToIds.
		return new int[]{2, 3, 4, 5, 6, 7, 8, 9 , 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22};
	}

	@Override
	protected int[] getToIds() {
		return new int[]{R.id.docDate, R.id.docSalesamt, R.id.discount_amount_1, R.id.rate_concession_1,
				R.id.gathering, R.id.drawback, R.id.discount_amount_2, R.id.rate_concession_2,
				R.id.payment, R.id.cashfeeAmt, R.id.pay_all_money, R.id.shoule_pay_all_money,
				R.id.arrears, R.id.cash, R.id.bank, R.id.advances_received, R.id.othertext,
				R.id.moneyAmt, R.id.deleteAmt, R.id.orderAmt, R.id.vpayamt_add};
	}
	
	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The edate picker's value is sent under the bdate key and is the only date passed.
		paramMap.put("bdate", ((DatePickText) getMenuView().findViewById(R.id.edate)).getValue());
		// Limits the report to the logged-in user's salesperson code, so the query takes no
		// salesperson from the menu.
		paramMap.put("buspsn", LoginUserInfo.getInstance().getUserInfo().getUserCode().toString()); //当前用户业务员编号
		return paramMap;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> itemDate, AdapterView<?> adapterView, View view, int position) {
	}
}
