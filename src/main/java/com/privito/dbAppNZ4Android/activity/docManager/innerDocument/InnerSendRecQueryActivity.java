/*
 * Lists inner-send documents waiting to be received by a chosen organisation, within a date range,
 * using the shared report query screen. By default the range runs from one month before today up
 * to today, and the query runs again every time the screen resumes. Each row shows four columns of
 * the result, with the date column passed through a formatter. Tapping a row opens that document
 * in the innerSend module's view screen.
 */
package com.privito.dbAppNZ4Android.activity.docManager.innerDocument;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.PageQueryAdapter;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;
import com.privito.dbAppNZ4Android.util.CalendarUtil;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配送收货预报
 */
public class InnerSendRecQueryActivity extends ReportQueryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs the query on every resume, so the list is reloaded after coming back from a
		// document view, for example one the user has just completed.
		queryData();
	}
	
	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();
		
		// Date values in the docDate column are shown through CalendarUtil.formatStartDate instead
		// of as raw text.
		getAdapter().addFormat(R.id.docDate, new PageQueryAdapter.ResultFormat() {
			@Override
			public Object formatResult(Object result, int index,
					@SuppressWarnings("rawtypes") List resultList) {
				return CalendarUtil.formatStartDate(result.toString());
			}
		});
	}

	@Override
	protected boolean isNeedSearchLayout() {
		return true;
	}

	/**
	 * (必复写)<br/><br/>
	 * 
	 * 获取标题
	 */
	@Override
	protected String getReportTitle() {
		return "配送单收货预报";
	}

	/**
	 * (必复写)<br/><br/>
	 * 
	 * 获取当前查询页面布局id
	 */
	@Override
	protected int getReportContentView() {
		return R.layout.inner_send_rec_query;
	}

	/**
	 * (必复写)<br/><br/>
	 * 
	 * 获取当前查询条件页面布局id
	 */
	@Override
	protected int getReportConditionMenuView() {
		return R.layout.inner_send_rec_query_condition;
	}

	/**
	 * (必复写)<br/><br/>
	 * 
	 * 设置初始默认的查询条件值
	 */
	@Override
	protected void setReportConditionDefaultValue() {
		((DatePickText)getMenuView().findViewById(R.id.bdate)).setValue(CalendarUtil.add(new Date(), Calendar.MONTH, -1));
		((DatePickText)getMenuView().findViewById(R.id.edate)).setValue(new Date());
	}

	/**
	 * 查询权限代码
	 */
	@Override
	protected String getPermissionCode() {
		return "query_dj_sendinapp";
	}

	/**
	 * (必复写)<br/><br/>
	 * 
	 * 获取当前查询条目单个布局id
	 */
	@Override
	protected int getReportItemView() {
		return R.layout.inner_send_rec_query_item;
	}

	/**
	 * (必复写)<br/><br/>
	 * 
	 * 设置列表项中的哪一列值填充到布局
	 */
	@Override
	protected int[] getFromIndex() {
		// These indexes pair by position with getToIds: column 0 goes to docode, 2 to docDate, 10
		// to enter_department and 8 to out_department. Both arrays must keep the same length and
		// order.
		return new int[]{0, 2, 10, 8};
	}

	/**
	 * (必复写)<br/><br/>
	 * 
	 * 设置相应列填充到布局的位置
	 */
	@Override
	protected int[] getToIds() {
		return new int[]{R.id.docode, R.id.docDate, R.id.enter_department, R.id.out_department};
	}

	/**
	 * (必复写)<br/><br/>
	 * 
	 * 获取查询条件
	 */
	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("bdate", ((DatePickText)getMenuView().findViewById(R.id.bdate)).getValue());
		map.put("edate", ((DatePickText)getMenuView().findViewById(R.id.edate)).getValue());
		// Sent as inorgcode, so the receiving organisation is part of the query together with the
		// two dates.
		map.put("inorgcode", ((StaticItemChoose)getMenuView().findViewById(R.id.orgCode)).getValue());
		
		return map;
	}

	/**
	 * (必复写)<br/><br/>
	 * 
	 * 设置当一项列表被点击时跳转页面的相应逻辑
	 *
	 * @param data
	 * @param parent
	 * @param view
	 * @param position
	 */
	@Override
	protected void onListItemClick(Map<Integer, Object> data,
			AdapterView<?> parent, View view, int position) {
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		// Row data is keyed by target view id, so the document code is read from the R.id.docode
		// entry, which is result column 0.
		params.put("docode", data.get(R.id.docode).toString());
		ModuleFactory.getInstance().getModuleOperator(
				"innerSend", OperatorEnum.view,
				ViewOperator.class).toActivity(getApplicationContext(), params);
	}

}
