/*
 * Shows one member's analysis summary. The member number arrives as the "memberno" extra and is
 * posted as "pmemberno" to the dynamicReport.action endpoint. The request callback stores the
 * parsed reply in queryResult and signals queryRefreashHandler, which reads that field, turns the
 * first row into strings and hands them to setViewData, whose view order matches the row's column
 * order. The header's right button opens MemberAnalysisSkuActivity with the same member number.
 * Views are bound and labelled before receiveData runs, so the button is set up even when no
 * request is sent.
 */
package com.privito.dbAppNZ4Android.activity.member.analysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.util.CalendarUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject.QueryResultValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 功能: 会员分析
 */
public class MemberAnalysisActivity extends Activity{
	
	/**
	 * Written by the request callback just before the handler message is sent, and read only
	 * inside queryRefreashHandler.
	 */
	private QueryResultValueObject queryResult;
	/**
	 * Stays null when the Intent carries no extras; the detail button still passes it on as is.
	 */
	private String memberNo;//条件
	
	private TextView titleView;//标题
	private Button rightButton;//右侧明细按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_analysis_activity);
		
		// bindComponent must run first, because bindInfoAndListener writes to the views it looks
		// up.
		bindComponent();
		bindInfoAndListener();
		
		receiveData();
	}
	
	
	/**
	 * 接收数据
	 */
	private void receiveData(){
		Bundle bundle = this.getIntent().getExtras();
		// Without extras no request is sent and every field keeps the text from its layout.
		if(bundle != null){
			memberNo = bundle.getString("memberno");
			//查询
			loadAnalysisData();
		}
	}
	 
	/**
	 * 功能组件绑定相应的变量
	 */
	private void bindComponent() {
		titleView = (TextView)findViewById(R.id.headerbar_title);
		rightButton = (Button)findViewById(R.id.btn_right);
	}
	
	/**
	 * 绑定相应信息和监听器
	 */
	private void bindInfoAndListener() {
		titleView.setText("会员分析");
		
		rightButton.setText("明细");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The detail screen reads the member number under the same "memberno" key that
				// receiveData uses here.
				Intent intent = new Intent(MemberAnalysisActivity.this,MemberAnalysisSkuActivity.class);
				intent.putExtra("memberno", memberNo);
				startActivity(intent);
			}
		});
	}

	
	/**
	 * 加载动态报表分析
	 */
	private void loadAnalysisData(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pmemberno", memberNo);
		// The permission code travels in the action's query string, while the member number goes
		// in params under "pmemberno".
		RequestUtil.sendRequestInfo(this, "dynamicReport.action?permissionCode=dyndic_analysis_member", params, new MyLoginResultCallback(this){
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,
					TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;		        
				queryResult = jo.toBean(QueryResultValueObject.class);
				// The view update goes through queryRefreashHandler, which is created on the main
				// thread while the Activity is constructed, so setViewData's view calls run on
				// that thread.
				queryRefreashHandler.sendEmptyMessage(0);
			}
		});
	}
	
	/**
	 * 页面刷新Handler
	 */
	private Handler queryRefreashHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only the first row of the result is used, so the reply must hold at least one row,
			// and that row at least twenty columns.
			Iterator ita = queryResult.getResult().iterator();
			List resultList = (List) ita.next();
			
			ArrayList<String> data = new ArrayList<String>();
			data.add(ToolUtil.changeObject2String(resultList.get(0)));
			data.add(ToolUtil.changeObject2String(resultList.get(1)));
			data.add(ToolUtil.changeObject2String(resultList.get(2)));
			data.add(ToolUtil.changeObject2String(resultList.get(3)));
			data.add(ToolUtil.changeObject2String(resultList.get(4)));
			data.add(ToolUtil.changeObject2String(resultList.get(5)));
			data.add(ToolUtil.changeObject2String(resultList.get(6)));
			data.add(ToolUtil.changeObject2String(resultList.get(7)));
			data.add(ToolUtil.changeObject2String(resultList.get(8)));
			data.add(ToolUtil.changeObject2String(resultList.get(9)));
			data.add(ToolUtil.changeObject2String(resultList.get(10)));
			data.add(ToolUtil.changeObject2String(resultList.get(11)));
			data.add(ToolUtil.changeObject2String(resultList.get(12)));
			data.add(ToolUtil.changeObject2String(resultList.get(13)));
			// Columns 14 and 15 hold the last and previous purchase dates and pass through
			// CalendarUtil.formatStartDate; every other column is shown in ToolUtil's string form.
			data.add(CalendarUtil.formatStartDate(ToolUtil.changeObject2String(resultList.get(14))));
			data.add(CalendarUtil.formatStartDate(ToolUtil.changeObject2String(resultList.get(15))));
			data.add(ToolUtil.changeObject2String(resultList.get(16)));
			data.add(ToolUtil.changeObject2String(resultList.get(17)));
			data.add(ToolUtil.changeObject2String(resultList.get(18)));
			data.add(ToolUtil.changeObject2String(resultList.get(19)));
			// Entry i of data goes to the i-th view set in setViewData; for example data.get(4)
			// lands in buyCnt and data.get(14) in oneBuyDate.
			setViewData(data);
		}
	};
	
	/**
	 * 页面初始化
	 */
	private void setViewData(ArrayList<String> data){
		//客户编码
		((TextView)findViewById(R.id.memberNo)).setText(data.get(0));
		//客户名称
		((TextView)findViewById(R.id.memberName)).setText(data.get(1));
		//经营区域
		((TextView)findViewById(R.id.cropArea)).setText(data.get(2));
		//经营作物
		((TextView)findViewById(R.id.cropName)).setText(data.get(3));
		//购买户次
		((TextView)findViewById(R.id.buyCnt)).setText(data.get(4));
		//累计订货
		((TextView)findViewById(R.id.orderAmt)).setText(data.get(5));
		//累计保证金
		((TextView)findViewById(R.id.depositAmt)).setText(data.get(6));
		//累计销售
		((TextView)findViewById(R.id.salesAmt)).setText(data.get(7));
		//期末汇差率(%)
		((TextView)findViewById(R.id.endRate)).setText(data.get(8));
		//累计应收
		((TextView)findViewById(R.id.recAmt)).setText(data.get(9));
		//回款率(%)
		((TextView)findViewById(R.id.recRate)).setText(data.get(10));
		//累计欠款
		((TextView)findViewById(R.id.oweAmt)).setText(data.get(11));
		//欠款天数
		((TextView)findViewById(R.id.oweDay)).setText(data.get(12));
		//交易频次
		((TextView)findViewById(R.id.conRate)).setText(data.get(13));
		//最近购买日期
		((TextView)findViewById(R.id.oneBuyDate)).setText(data.get(14));
		//上次购买日期
		((TextView)findViewById(R.id.twoBuyDate)).setText(data.get(15));
		//未购买天数
		((TextView)findViewById(R.id.noBuyDay)).setText(data.get(16));
		//服务户次
		((TextView)findViewById(R.id.svrCnt)).setText(data.get(17));
		//平均反馈时长(小时)
		((TextView)findViewById(R.id.avgSvrDay)).setText(data.get(18));
		//未反馈时长(小时)
		((TextView)findViewById(R.id.noSvrDay)).setText(data.get(19));
	}
}
