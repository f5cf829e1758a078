/*
 * Crop analysis report on the shared date-range screen, showing four columns per row.
 */
package com.privito.dbAppNZ4Android.activity.myDomain;

import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;

import java.util.Map;

/**
 * 作物分析
 */
public class AnalysisCropQueryActivity extends AnalysisAbstractQueryActivity {

	@Override
	protected String getReportTitle() {
		return "作物分析";
	}

	@Override
	protected String getPermissionCode() {
		return "query_analysis_salesmancrop";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.analysis_crop_query_list_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Paired by position with getToIds: columns 2 to 5 go to cropno, cropName, cropArea and
		// inAmt. Columns 0 and 1 are not shown.
		return new int[]{2,3,4,5};
	}
	
	@Override
	protected int[] getToIds() {
		return new int[]{R.id.cropno,R.id.cropName,R.id.cropArea,R.id.inAmt};
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent,
			View view, int position) {
		// 暂无动作
	}
}
