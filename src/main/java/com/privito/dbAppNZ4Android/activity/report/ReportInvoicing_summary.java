/*
 * Shows the 进销存汇总报表 inventory summary, where twelve result columns in period, entry, out and
 * balance groups, each with num, money and tax views, are mapped onto list item views.
 * bindInfoAndListener registers a number format for each mapped view id after the base binding.
 * onCreate toggles the base menu after super.onCreate rather than querying at once. The date range
 * defaults to one month back through now. getQueryParams sends the two dates and the chosen
 * organisation, read from getMenuView on each call.
 */
package com.privito.dbAppNZ4Android.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.PageQueryAdapter;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportInvoicing_summary extends ReportQueryActivity {
	
	private TextView salepriodnum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getMenu().toggle();
	}

	@Override
	protected void bindInfoAndListener() {
		// The base binding runs first; each addFormat call that follows keys its format by a view
		// id that also appears in getToIds.
		super.bindInfoAndListener();
		
		// Quantity columns: the value must be a Double or the cast throws ClassCastException.
		// MathUtil.round takes it to two places, then "#.##" prints at most two decimals with no
		// grouping and no trailing zeros, so 3.0 shows as 3 and 1234.5 as 1234.5.
		getAdapter().addFormat(
				R.id.sale_periodnum,
				new PageQueryAdapter.ResultFormat() {
					@Override
					public Object formatResult(Object result, int index,
							List resultList) {
						return new DecimalFormat("#.##")
								.format(MathUtil.round((Double) result, 2));
					}
				});
		
		getAdapter().addFormat(
				R.id.sale_entrydirectionnunm,
				new PageQueryAdapter.ResultFormat() {
					@Override
					public Object formatResult(Object result, int index,
							List resultList) {
						return new DecimalFormat("#.##")
								.format(MathUtil.round((Double) result, 2));
					}
				});
		
		getAdapter().addFormat(
				R.id.sale_outdirectionnum,
				new PageQueryAdapter.ResultFormat() {
					@Override
					public Object formatResult(Object result, int index,
							List resultList) {
						return new DecimalFormat("#.##")
								.format(MathUtil.round((Double) result, 2));
					}
				});
		
		// Same two-place format again; the four quantity ids sale_periodnum,
		// sale_entrydirectionnunm, sale_outdirectionnum and sale_balancenum each get their own
		// identical formatter.
		getAdapter().addFormat(
				R.id.sale_balancenum,
				new PageQueryAdapter.ResultFormat() {
					@Override
					public Object formatResult(Object result, int index,
							List resultList) {
						return new DecimalFormat("#.##")
								.format(MathUtil.round((Double) result, 2));
					}
				});
		
		// Amount columns use "#,###.####" after rounding to four places: commas group thousands
		// and up to four decimals stay, so 1234567.25 shows as 1,234,567.25.
		getAdapter().addFormat(
				R.id.sale_periodmemony,
				new PageQueryAdapter.ResultFormat() {
					@Override
					public Object formatResult(Object result, int index,
							List resultList) {
						return new DecimalFormat("#,###.####")
								.format(MathUtil.round((Double) result, 4));
					}
				});
		
		getAdapter().addFormat(
				R.id.sale_entrydirectionmenoy,
				new PageQueryAdapter.ResultFormat() {
					@Override
					public Object formatResult(Object result, int index,
							List resultList) {
						return new DecimalFormat("#,###.####")
								.format(MathUtil.round((Double) result, 4));
					}
				});
		
		getAdapter().addFormat(
				R.id.sale_outdirectionmenoy,
				new PageQueryAdapter.ResultFormat() {
					@Override
					public Object formatResult(Object result, int index,
							List resultList) {
						return new DecimalFormat("#,###.####")
								.format(MathUtil.round((Double) result, 4));
					}
				});

		getAdapter().addFormat(
				R.id.sale_balancemoney,
				new PageQueryAdapter.ResultFormat() {
					@Override
					public Object formatResult(Object result, int index,
							List resultList) {
						return new DecimalFormat("#,###.####")
								.format(MathUtil.round((Double) result, 4));
					}
				});
		
		
		// Tax columns share the four-decimal grouped format of the amount columns.
		getAdapter().addFormat(
				R.id.sale_periodtax,
				new PageQueryAdapter.ResultFormat() {
					@Override
					public Object formatResult(Object result, int index,
							List resultList) {
						return new DecimalFormat("#,###.####")
								.format(MathUtil.round((Double) result, 4));
					}
				});
		
		getAdapter().addFormat(
				R.id.sale_entrydirectiontax,
				new PageQueryAdapter.ResultFormat() {
					@Override
					public Object formatResult(Object result, int index,
							List resultList) {
						return new DecimalFormat("#,###.####")
								.format(MathUtil.round((Double) result, 4));
					}
				});
		
		getAdapter().addFormat(
				R.id.sale_outdirectiontax,
				new PageQueryAdapter.ResultFormat() {
					@Override
					public Object formatResult(Object result, int index,
							List resultList) {
						return new DecimalFormat("#,###.####")
								.format(MathUtil.round((Double) result, 4));
					}
				});
		
		// sale_balancemenoy is the last id in getToIds and sale_balancemoney the one before it, so
		// with this entry both balance columns after the quantity get a four-decimal format.
		getAdapter().addFormat(
				R.id.sale_balancemenoy,
				new PageQueryAdapter.ResultFormat() {
					@Override
					public Object formatResult(Object result, int index,
							List resultList) {
						return new DecimalFormat("#,###.####")
								.format(MathUtil.round((Double) result, 4));
					}
				});
		
	}

	@Override
	protected boolean isNeedSearchLayout() {
		return false;
	}

	@Override
	protected String getReportTitle() {
		return "进销存汇总报表";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.report_sales_reconciliation_statement;
	}

	@Override
	protected int getReportConditionMenuView() {
		return R.layout.reportinvoicing_summary_statement_condition;
	}

	@Override
	protected void setReportConditionDefaultValue() {

		Calendar calendar = Calendar.getInstance();
		// Starts one month before today, with the same short-month clamping as the fee report
		// defaults.
		calendar.add(Calendar.MONTH, -1);
		Date date = calendar.getTime();
		((DatePickText) getMenuView().findViewById(R.id.bdate)).setValue(date);

		date = new Date();
		((DatePickText) getMenuView().findViewById(R.id.edate)).setValue(date);

	}

	@Override
	protected String getPermissionCode() {
		return "query_stock_allinvoicingapp";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.reportinvoicing_summaryitem;
	}

	@Override
	protected int[] getFromIndex() {

		// All twelve indexes from 0 to 11 in order, one per view id in getToIds, so index 0 feeds
		// sale_periodnum and 11 feeds sale_balancemenoy.
		return new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	}

	@Override
	protected int[] getToIds() {

		return new int[] { R.id.sale_periodnum, R.id.sale_periodmemony,R.id.sale_periodtax,R.id.sale_entrydirectionnunm,R.id.sale_entrydirectionmenoy,R.id.sale_entrydirectiontax,R.id.sale_outdirectionnum,R.id.sale_outdirectionmenoy,R.id.sale_outdirectiontax,R.id.sale_balancenum,R.id.sale_balancemoney,R.id.sale_balancemenoy };
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> result = new HashMap<String, Object>();

		// Both dates go out through getValue, and the organisation comes from a StaticItemChoose,
		// so the orgCode widget in this condition layout must be that type or the cast fails.
		result.put("bdate",
				((DatePickText) getMenuView().findViewById(R.id.bdate))
						.getValue());
		result.put("edate",
				((DatePickText) getMenuView().findViewById(R.id.edate))
						.getValue());
		result.put("porgcode",
				((StaticItemChoose) getMenuView().findViewById(R.id.orgCode))
						.getValue());

		return result;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> dataInfo,
			AdapterView<?> parent, View view, int position) {
	}

}
