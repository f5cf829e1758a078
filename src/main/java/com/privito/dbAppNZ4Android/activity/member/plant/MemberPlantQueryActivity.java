/*
 * Configures the shared ReportQueryActivity to list one member's crops, with no search bar, left
 * menu or condition menu. It queries right after creation, using the member number from the
 * "memberInfo" extra. The first four columns of each row go to the crop number, name, area and
 * type views. Row clicks do nothing.
 */
package com.privito.dbAppNZ4Android.activity.member.plant;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员种植的作物:传入memberInfo(会员信息)
 */
public class MemberPlantQueryActivity extends ReportQueryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The query runs as soon as the base class has set up. No condition screen comes first.
		queryData();
	}

	@Override
	protected boolean isNeedSearchLayout() {
		return false;
	}

	@Override
	protected String getReportTitle() {
		return "作物信息";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.member_crm_task_query_list;
	}

	@Override
	protected boolean isNeedLeftMenu() {
		return false;
	}

	@Override
	protected int getReportConditionMenuView() {
		return 0;
	}

	@Override
	protected void setReportConditionDefaultValue() {
	}

	@Override
	protected String getPermissionCode() {
		// The permission code is passed to the base report, which handles the dynamic-item query.
		return "dyndic_membercrop_info";
	}

	@Override
	protected boolean getDynamicItem() {
		return true;
	}

	@Override
	protected int getReportItemView() {
		return R.layout.member_plant_query_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Column i of a result row fills the view at index i of getToIds. For example, column 1
		// fills cropName.
		return new int[] { 0, 1, 2, 3 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.cropno, R.id.cropName, R.id.cropArea, R.id.cropType };
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The extra must be a MemberValueObject. Its member number is the only query parameter.
		params.put("memberno", ((MemberValueObject) getIntent().getSerializableExtra("memberInfo")).getMemberno());
		return params;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View view, int position) {
	}
}
