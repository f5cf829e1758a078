/*
 * Pending-approval list built on the report query base class. It supplies the title, layouts,
 * permission code, column mapping and search parameter, and reruns the query on every resume. Each
 * result row holds module, module name, document code, date, customer and summary, in that column
 * order. Tapping a row opens the document through its module's view operator. When the factory
 * throws NotSupportException, a not-supported message is shown instead.
 */
package com.privito.dbAppNZ4Android.activity.docManager.noSuredDoc;

import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.exception.NotSupportException;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 待审批单据:各模块未审核的单据,点击按单据所属模块的查看操作打开单据
 */
public class NoSuredDocActivity extends ReportQueryActivity {

	@Override
	protected void onResume() {
		// This also runs on the first show, so the list is queried when the screen opens and again
		// after returning from a document.
		super.onResume();
		// 从单据返回时刷新(单据可能已审核)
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
		return "待审批";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.report_list_content;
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
		return "query_dj_novalid";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.no_sured_doc_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Result column i goes to the view id at the same position in getToIds, so both arrays
		// must keep the same length and order.
		return new int[] { 0, 1, 2, 3, 4, 5 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.module, R.id.moduleName, R.id.docode, R.id.docDate, R.id.conName, R.id.summary };
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The search box text is sent as "all"; the drafts subclass adds its own key to this map.
		params.put("all", getSearchEdit().getText().toString());
		return params;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View view, int position) {
		Map<String, Serializable> param = new HashMap<String, Serializable>();
		// The document code is passed as "docode" to the module's view screen.
		param.put("docode", data.get(R.id.docode).toString());
		try {
			ModuleFactory.getInstance()
					.getModuleOperator(data.get(R.id.module).toString(), OperatorEnum.view, ViewOperator.class)
					.toActivity(this, param);
		} catch (NotSupportException e) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "暂不支持此功能");
		}
	}
}
