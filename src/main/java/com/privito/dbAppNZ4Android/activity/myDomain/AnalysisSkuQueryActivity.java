/*
 * Product (SKU) analysis report on the shared date-range screen; each row shows ten result
 * columns, from skuno to memberCnt.
 */
package com.privito.dbAppNZ4Android.activity.myDomain;

import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;

import java.util.Map;

/**
 * 商品分析
 */
public class AnalysisSkuQueryActivity extends AnalysisAbstractQueryActivity {

	@Override
	protected String getReportTitle() {
		return "商品分析";
	}

	@Override
	protected String getPermissionCode() {
		return "query_analysis_salesmansku";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.analysis_sku_query_list_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Paired by position with getToIds: column 2 goes to skuno, 3 to skuName, and so on up to
		// 11 to memberCnt. Both arrays hold ten entries.
		return new int[]{2,3,4,5,6,7,8,9,10,11};
	}
	
	@Override
	protected int[] getToIds() {
		return new int[]{R.id.skuno,R.id.skuName,R.id.orderQty,R.id.salesQty,R.id.noSalesQty,R.id.orderAmt,R.id.salesAmt,R.id.endRate,R.id.buyMemberCnt,R.id.memberCnt};
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent,
			View view, int position) {
		// 暂无动作
	}
}
