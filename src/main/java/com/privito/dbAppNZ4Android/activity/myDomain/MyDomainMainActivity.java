/*
 * Home screen for "my domain": it shows one summary row for the logged-in user and opens the five
 * analysis reports. onCreate binds the views, then the listeners, then calls loadAnalysisData. The
 * request callback stores the parsed result in queryResult and posts message 0 to
 * queryRefreashHandler. handleMessage turns the first row's 19 columns into strings and
 * setViewData writes them into 19 text views. The refresh button runs the same load again.
 */
package com.privito.dbAppNZ4Android.activity.myDomain;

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
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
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
 * 我的地盘首页活动
 */
public class MyDomainMainActivity extends Activity {

	private TextView titleView;
	private Button rightButton;
	/**
	 * Written by the request callback and read later by the handler, so the handler shows whatever
	 * result was stored last when it runs.
	 */
	private QueryResultValueObject queryResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_domain_main_activity);
		
		// This must come before bindInfoAndListener, which uses titleView and rightButton; if the
		// order is swapped, those fields are still null.
		bindComponent();
		
		bindInfoAndListener();
		
		// The summary loads once at start; after that it is loaded again only when refresh is
		// tapped.
		loadAnalysisData();
	}

	private void bindComponent() {
		// 头部主题栏
		titleView = (TextView) findViewById(R.id.headerbar_title);
		rightButton = (Button) findViewById(R.id.btn_right);
	}

	private void bindInfoAndListener() {
		// 头部主题
		titleView.setText("我的地盘");
		
		// The right header button, shown here, reruns the same summary request.
		rightButton.setText("刷新");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadAnalysisData();
			}
		});
		
		// 商品分析
		findViewById(R.id.analysisSkuLayout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tile starts its analysis activity with no extras; that screen
						// builds its own query parameters.
						Intent intent = new Intent(MyDomainMainActivity.this,
								AnalysisSkuQueryActivity.class);
						MyDomainMainActivity.this.startActivity(intent);
					}
				});
		// 作物分析
		findViewById(R.id.analysisCropLayout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyDomainMainActivity.this,
								AnalysisCropQueryActivity.class);
						MyDomainMainActivity.this.startActivity(intent);
					}
				});
		// 收入分析
		findViewById(R.id.analysisIncomeLayout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyDomainMainActivity.this,
								AnalysisIncomeQueryActivity.class);
						MyDomainMainActivity.this.startActivity(intent);
					}
				});
		// 农户分析
		findViewById(R.id.analysisMemberLayout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyDomainMainActivity.this,
								AnalysisMemberQueryActivity.class);
						MyDomainMainActivity.this.startActivity(intent);
					}
				});
		// 区域分析
		findViewById(R.id.analysisAreaLayout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyDomainMainActivity.this,
								AnalysisAreaQueryActivity.class);
						MyDomainMainActivity.this.startActivity(intent);
					}
				});
	}
	
	private void loadAnalysisData() {
		// Same user and org keys as the analysis screens send, but with no date range.
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("pbuspsn", LoginUserInfo.getInstance().getUserInfo().getUserCode());
		params.put("porgcode", LoginUserInfo.getInstance().getUserInfo().getOrgCode());

		// 发送请求
		RequestUtil.sendRequestInfo(this, "dynamicReport.action?permissionCode=query_analysis_salesman", params,	
				new MyLoginResultCallback(this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						
						JsonObject jo = (JsonObject)resultObject;
		    	    	
		    	    	// Stores the parsed result in the field instead of passing it on, so the
		    	    	// handler reads it from queryResult.
		    	    	queryResult = jo.toBean(QueryResultValueObject.class);
		    	    	
						// View updates are handed to the handler. It was created with no Looper
						// argument, so it runs on the thread that built this activity, whatever
						// thread calls this callback.
						queryRefreashHandler.sendEmptyMessage(0);
					}
				});
	}
	
	// 查询结果刷新事件处理器
	private Handler queryRefreashHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			//读取数据值
			Iterator<List> ita = queryResult.getResult().iterator();
			if(ita.hasNext()){
				List resultList = ita.next();
				ArrayList<String> data = new ArrayList<String>();
				// Copies columns 0 to 18 in order as strings; the row must have at least 19
				// columns, or get throws IndexOutOfBoundsException.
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
				data.add(ToolUtil.changeObject2String(resultList.get(14)));
				data.add(ToolUtil.changeObject2String(resultList.get(15)));
				data.add(ToolUtil.changeObject2String(resultList.get(16)));
				data.add(ToolUtil.changeObject2String(resultList.get(17)));
				data.add(ToolUtil.changeObject2String(resultList.get(18)));
				setViewData(data);
			}
			return;
		}
	};
	
	/**
	 * Writes list position i into the i-th view below, for example position 0 into userCode, 14
	 * into myIncome and 18 into conRate. Their order must match the report's column order.
	 */
	private void setViewData(ArrayList<String> data){
		// 地盘信息 重置
		((TextView) findViewById(R.id.userCode)).setText(data.get(0));
		((TextView) findViewById(R.id.userName)).setText(data.get(1));
		((TextView) findViewById(R.id.memberCnt)).setText(data.get(2));
		((TextView) findViewById(R.id.salesMemberCnt)).setText(data.get(3));
		((TextView) findViewById(R.id.twoSalesMemberCnt)).setText(data.get(4));
		((TextView) findViewById(R.id.twoSalesMemberRate)).setText(data.get(5));
		((TextView) findViewById(R.id.cropName)).setText(data.get(6));
		((TextView) findViewById(R.id.cropArea)).setText(data.get(7));
		((TextView) findViewById(R.id.orderAmt)).setText(data.get(8));
		((TextView) findViewById(R.id.salesAmt)).setText(data.get(9));
		((TextView) findViewById(R.id.endRate)).setText(data.get(10));
		((TextView) findViewById(R.id.recAmt)).setText(data.get(11));
		((TextView) findViewById(R.id.recRate)).setText(data.get(12));
		((TextView) findViewById(R.id.oweAmt)).setText(data.get(13));
		((TextView) findViewById(R.id.myIncome)).setText(data.get(14));
		((TextView) findViewById(R.id.svrCnt)).setText(data.get(15));
		((TextView) findViewById(R.id.noSvrMembeCnt)).setText(data.get(16));
		((TextView) findViewById(R.id.avgSvrMemberCnt)).setText(data.get(17));
		((TextView) findViewById(R.id.conRate)).setText(data.get(18));
	}
}
