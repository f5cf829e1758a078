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

/**
 * @description  职员销售排行报表
 */
public class ReportSalesUserTopActivity extends ReportQueryActivity{
	
	private String dsc = "desc";
	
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
		return "职员销售排行榜";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.report_sales_skutop_list;
	}
	
	@Override
	protected int getReportConditionMenuView() {
		return R.layout.report_sales_skutop_condition;
	}
	
	@Override
	protected void setReportConditionDefaultValue() {
		// 设置默认日期范围    设置时间为上个月的今天
		Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        Date yesterday = c.getTime();
		((DatePickText) getMenuView().findViewById(R.id.bdate)).setValue(yesterday);
		Date today = new Date();
		((DatePickText) getMenuView().findViewById(R.id.edate)).setValue(today);
		((DynamicItemChoose) getMenuView().findViewById(R.id.userCode)).setValue("");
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
		return new int[]{1, 2, 7, 11};
	}
	
	@Override
	protected int[] getToIds() {
		return new int[]{R.id.userName, R.id.qty, R.id.salesAmt, R.id.salesCnt};
	}
	
	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("porgcode", ((StaticItemChoose) getMenuView().findViewById(R.id.orgCode)).getValue());  //部门
		paramMap.put("poprpsn", ((DynamicItemChoose) getMenuView().findViewById(R.id.userCode)).getValue()); //业务员
		paramMap.put("bdate", ((DatePickText) getMenuView().findViewById(R.id.bdate)).getValueAsString());  //开始时间
		paramMap.put("edate", ((DatePickText) getMenuView().findViewById(R.id.edate)).getValueAsString());  //结束时间
		return paramMap;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> itemDate, AdapterView<?> adapterView, View view, int position) {
	}
	
	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();
		getTitleRightButton().setVisibility(View.VISIBLE);
		getTitleRightButton().setBackgroundResource(R.drawable.direction_desc_arrow);
		getTitleRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dsc.equals("asc")){
					dsc="desc";
					queryData();
					getTitleRightButton().setBackgroundResource(R.drawable.direction_desc_arrow);
				}else{
					dsc="asc";
					queryData();
					getTitleRightButton().setBackgroundResource(R.drawable.direction_asc_arrow);
				}
			}
		});
	}

	@Override
	protected String getOrderField() {
		return "salesamt";
	}

	@Override
	protected String getOrderFlag() {
		return dsc;
	}
}
