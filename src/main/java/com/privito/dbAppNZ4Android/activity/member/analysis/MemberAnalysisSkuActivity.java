/*
 * Lists a member's purchases per SKU by filling in the hooks of ReportQueryActivity: layouts,
 * title, permission code, column mapping and query parameters. The member number comes from the
 * "memberno" extra and is sent as "pmemberno", the same key the summary screen uses.
 */
package com.privito.dbAppNZ4Android.activity.member.analysis;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;

import java.util.HashMap;
import java.util.Map;

public class MemberAnalysisSkuActivity extends ReportQueryActivity{

	private String memberNo;//条件
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// receiveData runs before queryData, so memberNo is already set when the query starts.
		receiveData();
		queryData();
	}
	
	/**
	 * 接收数据
	 */
	protected void receiveData(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			memberNo = bundle.getString("memberno");
		}
	}
	
	@Override
	protected boolean isNeedSearchLayout() {
		return true;
	}
	
	@Override
	protected String getReportTitle() {
		return "会员商品明细";
	}
	
	@Override
	protected int getReportConditionMenuView() {
		return 0;
	}

	@Override
	protected int getReportContentView() {
		return R.layout.member_analysis_sku_activity;
	}

	@Override
	protected boolean isNeedLeftMenu() {
		return false;
	}

	@Override
	protected void setReportConditionDefaultValue() {
	}

	@Override
	protected String getPermissionCode() {
		return "dyndic_analysis_membersku";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.member_analysis_list_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Paired by position with getToIds: column 0 goes to R.id.memberNo and column 8 to
		// R.id.salesAmt, so both arrays must keep the same nine-entry order.
		int[] from = new int[]{
				0, 1, 2, 3, 4, 5, 6, 7, 8
		};
		
		return from;
	}

	@Override
	protected int[] getToIds() {
		int[] to = new int[]{
			R.id.memberNo,R.id.memberName,
			R.id.buyDate, R.id.skuno, R.id.skuName,
			R.id.orderQty,R.id.salesQty,
			R.id.orderAmt,R.id.salesAmt
		};
		return to;
	}

	/**
	 * Tapping a row does nothing.
	 */
	@Override
	protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent,
			View view, int position) {
		
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pmemberno", memberNo);
		return params;
	}

}
