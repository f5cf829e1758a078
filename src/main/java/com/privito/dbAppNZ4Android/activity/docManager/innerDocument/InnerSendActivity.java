/*
 * Shows one loaded inner-send document and lets the receiving organisation complete it. The base
 * class loads the document as JSON; analysisLoadResult turns it into an InnerSendValueObject, and
 * insertViewByLoaded copies its lines, organisations, red flag and fins into this activity's
 * fields. resetItems then asks the server for a unit price for each line, works out line amounts
 * and their total, and hands the total to resetItemsHandler, which refreshes the amount field and
 * the list. The over button is shown only for the receiving organisation when the status is 2.
 * Pressing it picks a warehouse, and overInnerSend sends the completion request and closes the
 * screen when it succeeds.
 */
package com.privito.dbAppNZ4Android.activity.docManager.innerDocument;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.AbstractDocumentActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.FindLoginOrgCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OverOperator;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.dialog.ChooseInWarehouseDialog;
import com.privito.dbAppNZ4Android.widget.dialog.DocumentFinsBuilder;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Android.widget.staticItem.LoginUserOrgsChoose;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject.OrganizationValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerSendValueObject.InnerSendItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerSendValueObject.InnerSendValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配送单
 */
public class InnerSendActivity extends AbstractDocumentActivity {
	private StaticItemChoose outOrgView;
	private StaticItemChoose inOrgView;
	private NumberEditText salesAmtView;
	private ListView itemsView;
	private StaticItemChoose redFlagView;
	private LinearLayout finsInfoLayout;
	private Button overButton;
	
	/**
	 * Document lines copied from the loaded value object. resetItems reads them in order, so their
	 * position sets the sequence number used as the key for each price.
	 */
	private ArrayList<InnerSendItemValueObject> items = new ArrayList<InnerSendItemValueObject>();
	
	/**
	 * Row maps that back the list adapter. They are rebuilt only in the price callback in
	 * resetItems, so the list stays empty until prices arrive.
	 */
	private List<Map<String, Object>> itemList = new ArrayList<Map<String,Object>>();
	
	/**
	 * Fin entries of the loaded document, shown in a DocumentFinsBuilder when the fins row is
	 * tapped.
	 */
	private ArrayList<DocumentFinValueObject> fins = new ArrayList<DocumentFinValueObject>();
	
	/**
	 * 完结成功执行事件
	 */
	private Handler overSuccessHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			InnerSendActivity.this.finish();
		}
		
	};
	
	/**
	 * Puts the price results on screen. The total arrives in the message bundle under
	 * "sumSalesAmt", and the adapter is told its row list has changed. autoListHeight then resizes
	 * the ListView to fit the new row count.
	 */
	private Handler resetItemsHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Double sumSalesAmt = msg.getData().getDouble("sumSalesAmt");
			salesAmtView.setValue(sumSalesAmt);
			((MySimpleAdapter)itemsView.getAdapter()).notifyDataSetChanged();
			autoListHeight(itemsView);
		}
		
	};
	
	/**
	 * (必复写)<br/><br/>
	 * 
	 * 设置单据子页面的内容<br/>
	 * 
	 * 返回如：R.layout.other_service_purchase_activity
	 */
	@Override
	protected int getDocumentContentView() {
		return R.layout.inner_send_activity;
	}

	/**
	 * 接收子类的一些信息
	 * 
	 * @param bundle
	 */
	@Override
	protected void receiveOtherInfo(Bundle bundle) {
	}
	
	/**
	 * 模块名称
	 */
	@Override
	protected String getModuleName() {
		return "innerSend";
	}

	/**
	 * 解析加载单据信息的json字符串为单据VO
	 */
	@Override
	protected AbstractDocumentValueObject analysisLoadResult(JsonObject jo) {
		InnerSendValueObject vo = jo.toBean(InnerSendValueObject.class);
		return vo;
	}
	
	/**
	 * 将加载的单据填充入页面
	 */
	@Override
	protected void insertViewByLoaded(AbstractDocumentValueObject vo) {
		final InnerSendValueObject result = (InnerSendValueObject) vo;
		
		// Clears old lines first so that loading the document again does not add the same lines
		// twice.
		items.clear();
		for(InnerSendItemValueObject item : result.getItems()){
			items.add(item);
		}
		// 出入库组织
		outOrgView.setValue(result.getOutOrgCode());
		// The receiving organisation must be set before resetItems runs, because resetItems puts
		// inOrgView's value into every price lookup.
		inOrgView.setValue(result.getInOrgCode());
		//红单标志
		redFlagView.setValue(result.getRedFlag());
		//渲染单据项目
		resetItems();
		//渲染应收项
		fins.clear();
		fins.addAll(result.getFins());
		//根据登陆用户匹配配送完结按钮是否显示
		LoginUserInfo.getInstance().getLoginOrg(InnerSendActivity.this, new FindLoginOrgCallback() {
			@Override
			public void callback(OrganizationValueObject loginOrg) {
				// Compares the login organisation's code with the document's receiving
				// organisation code, and also needs status value 2. If either check fails the
				// button is hidden, so completion is only offered to the receiving side.
				if(loginOrg.getOrgCode().equals(result.getInOrgCode())
						&& result.getStatus().intValue() == 2){
					overButton.setVisibility(View.VISIBLE);
				}else{
					overButton.setVisibility(View.GONE);
				}
			}
		});
	}
	

	/**
	 * (必复写)<br/><br/>
	 * 
	 * 获取单据模板名称
	 * 
	 * 返回如：配送单
	 */
	@Override
	protected String getTitleName() {
		return "配送单";
	}

	
	/**
	 * 创建用户应该录入的信息（用户本已经录入或填充的信息就可以不用填充）
	 */
	@Override
	protected AbstractDocumentValueObject createSubmitInfo() {
		return null;
	}
	
	/**
	 * 绑定页面组件
	 */
	@Override
	protected void bindComponent() {
		super.bindComponent();
		
		outOrgView = (LoginUserOrgsChoose) findViewById(R.id.outOrg);
		inOrgView = (LoginUserOrgsChoose) findViewById(R.id.inOrg);
		salesAmtView = (NumberEditText) findViewById(R.id.salesAmt);
		itemsView = (ListView) findViewById(R.id.skuListView);
		redFlagView = (StaticItemChoose) findViewById(R.id.redFlag);
		finsInfoLayout = (LinearLayout) findViewById(R.id.finsInfo);
		overButton = (Button) findViewById(R.id.overButton);
	}
	
	/**
	 * 绑定各个组件的值
	 */
	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();

		//单据项目渲染
		MySimpleAdapter adapter = new MySimpleAdapter(getApplicationContext(), itemList,
				R.layout.inner_send_sku_item, 
				new String[]{
						"sno",
						"skuno","skuName","salUnit",
						"outWhno","inWhno",
						"qty","gift",
						"salesAmt"},
				new int[]{
						R.id.sno,
						R.id.skuno, R.id.skuName, R.id.salUnit,
						R.id.outWhno, R.id.inWhno,
						R.id.qty, R.id.gift,
						R.id.salesAmt});
		// The adapter holds a reference to itemList, so later refills of that list only need
		// notifyDataSetChanged.
		itemsView.setAdapter(adapter);
		
		//应收项展示
		((TextView)finsInfoLayout.findViewById(R.id.textView)).setText(R.string.fins_info_label_text);
		finsInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DocumentFinsBuilder(InnerSendActivity.this, fins).show();
			}
		});
		
		//屏蔽上下导航布局
		findViewById(R.id.footer_bar).setVisibility(View.GONE);
		
		//配送完结绑定
		overButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The warehouse dialog is limited to the receiving organisation shown on screen,
				// and the chosen warehouse code is passed on to overInnerSend.
				new ChooseInWarehouseDialog(InnerSendActivity.this, inOrgView.getValue(), new ChooseInWarehouseDialog.OnResultListener() {
					@Override
					public void onResult(String whno) {
						overInnerSend(whno);
					}
				}).show();
			}
		});
	}
	
	/**
	 * 提交完结信息
	 */
	private void overInnerSend(String whno){
		// A null, empty or whitespace-only warehouse code shows a message and sends nothing.
		if(whno == null || whno.trim().length() == 0){
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "请选择收货仓库");
			return;
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("docode", docodeView.getText().toString());
		params.put("inWhno", whno);
		// The URL comes from the "over" operator of this module, and the document code comes from
		// the base class's docode view.
		RequestUtil.sendRequestInfo(this,
				ModuleFactory.getInstance().getModuleOperator(
						getModuleName(), 
						OperatorEnum.over, OverOperator.class)
						.getUrl(),
				params,
				new MyLoginResultCallback(InnerSendActivity.this){
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), jo.getString("simple_success_information"));
						
						// Finishing goes through overSuccessHandler rather than being done
						// directly inside the request callback.
						overSuccessHandler.sendEmptyMessage(0);
					}

				});
	}
	
	/**
	 * 重置项目信息
	 */
		private void resetItems(){
			//加载商品信息
			StringBuffer findSkuSalesPriceInfos = new StringBuffer("");
			// Sequence numbers start at 1 and must match the sno counter in the callback, because
			// the response is read by the same numbers. Two lines give "1|S1|U1|ORG^2|S2|U2|ORG^".
			int i = 1;
			for(InnerSendItemValueObject skuItem : items){
				findSkuSalesPriceInfos.append(i)
					.append("|")
					.append(skuItem.getSkuno())
					.append("|")
					.append(skuItem.getUnitid())
					.append("|")
					.append(inOrgView.getValue())
					.append("^");
				
				i++;
			}
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("findSkuSalesPriceInfos", findSkuSalesPriceInfos.toString());
			// The price request goes out even when there are no lines; in that case the string is
			// empty and the callback shows an empty list with a total of 0.
			RequestUtil.sendRequestInfo(InnerSendActivity.this,
					"getSkuPrice!findSkuSalesPrice.action",
					params,
					new MyLoginResultCallback(InnerSendActivity.this){
						@Override
						protected void onSuccessComplete(RequestInfo requestInfo,
								TransportResult result, Object resultObject) {
						
							JsonObject jo = (JsonObject) resultObject;
							
							itemList.clear();
							int sno = 1;
							double sumSalesAmt = 0d;
							for(InnerSendItemValueObject skuItem : items){
								Map<String, Object> item = new HashMap<String, Object>();
								item.put("sno", sno);
								item.put("skuno", skuItem.getSkuno());
								item.put("skuName", skuItem.getSkuName());
								item.put("outWhno", skuItem.getOutWhName());
								item.put("inWhno", skuItem.getInWhName());
								item.put("salUnit", skuItem.getSalUnit());
								item.put("qty", skuItem.getQty());
								// The gift column shows a marker only when the gift value is 1 and
								// is blank for any other value.
								item.put("gift", skuItem.getGift().intValue() == 1 ? "赠" : "");
								
								// MathUtil does the multiplication and the running sum instead of
								// plain double arithmetic.
								double salesAmt = MathUtil.mul(skuItem.getQty(), jo.getDouble(String.valueOf(sno)));
								item.put("salesAmt", salesAmt);
								
								sumSalesAmt = MathUtil.add(sumSalesAmt, salesAmt);
								
								itemList.add(item);
								
								sno++;
							}
							
							// The total is sent to resetItemsHandler instead of updating the views
							// here; that handler was created together with the activity, so its
							// looper is the activity's.
							Message message = Message.obtain(resetItemsHandler);
							Bundle bundle = new Bundle(1);
							bundle.putDouble("sumSalesAmt", sumSalesAmt);
							message.setData(bundle);
							resetItemsHandler.sendMessage(message);
						}

					});
		}
		
}
