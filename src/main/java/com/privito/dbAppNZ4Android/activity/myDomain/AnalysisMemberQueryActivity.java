/*
 * Farmer (member) analysis report on the shared date-range screen; each row shows eight result
 * columns, from memberNo to oweAmt.
 */
package com.privito.dbAppNZ4Android.activity.myDomain;

import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;

import java.util.Map;

/**
 * 农户分析
 */
public class AnalysisMemberQueryActivity extends AnalysisAbstractQueryActivity {

	@Override
	protected String getReportTitle() {
		return "农户分析";
	}

	@Override
	protected String getPermissionCode() {
		return "query_analysis_salesmanmember";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.analysis_member_query_list_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Paired by position with getToIds: column 2 goes to memberNo, 3 to memberName, and so on
		// up to 9 to oweAmt. Both arrays hold eight entries.
		return new int[]{2,3,4,5,6,7,8,9};
	}
	
	@Override
	protected int[] getToIds() {
		return new int[]{R.id.memberNo,R.id.memberName,R.id.buyCnt,R.id.svrCnt,R.id.orderAmt,R.id.salesAmt,R.id.recAmt,R.id.oweAmt};
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent,
			View view, int position) {
		// 暂无动作
	}
}
