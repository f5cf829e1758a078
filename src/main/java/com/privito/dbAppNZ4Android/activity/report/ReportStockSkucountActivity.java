/*
 * Stock report searched by a keyword from the search bar, with no condition menu. It queries at
 * once in onCreate using whatever text the search box holds. The single pskuname parameter carries
 * the trimmed keyword. Result columns 0 to 4 map to SKU number, name, spec, sales unit and
 * quantity.
 */
package com.privito.dbAppNZ4Android.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 库存状况报表(按编码、名称、拼音码搜索商品的库存)
 */
public class ReportStockSkucountActivity extends ReportQueryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自动加载数据
		queryData();
	}

	@Override
	protected boolean isNeedSearchLayout() {
		return true;
	}

	@Override
	protected boolean isNeedLeftMenu() {
		return false;
	}

	@Override
	protected String getReportTitle() {
		return "库存状况报表";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.report_fee_item_list;
	}

	@Override
	protected int getReportConditionMenuView() {
		return 0;
	}

	@Override
	protected void setReportConditionDefaultValue() {
		// 不需要默认值
	}

	@Override
	protected String getPermissionCode() {
		return "query_stock_skucount";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.report_stock_skucount_item;
	}

	@Override
	protected int[] getFromIndex() {
		return new int[] { 0, 1, 2, 3, 4 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.skuno, R.id.skuName, R.id.spec, R.id.salUnit, R.id.finQty };
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> result = new HashMap<String, Object>();
		// Trimmed, so "  abc " is sent as "abc", and a box with only spaces sends an empty string.
		result.put("pskuname", getSearchEdit().getText().toString().trim());
		return result;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> dataInfo, AdapterView<?> parent, View view, int position) {
	}
}
