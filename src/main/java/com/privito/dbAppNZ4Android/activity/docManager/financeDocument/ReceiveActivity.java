/*
 * Receipt document screen: choose a customer and an organization, enter an amount for each cash or
 * bank account, and submit. Startup runs in a fixed order. bindInfoAndListener fetches the account
 * list, showPayListHandler rebuilds payList from the reply, and only then is the document named by
 * docode loaded. This order lets insertViewByLoaded place the loaded amounts onto existing account
 * rows. After each change, resetPayList recomputes the total and refreshes the list.
 * createSubmitInfo checks the header and packs the accounts with a positive amount into a JSON
 * "payFins" sub-item.
 */
package com.privito.dbAppNZ4Android.activity.docManager.financeDocument;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.AbstractDocumentActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.document.finance.ReceiveValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.dialog.FinanceDocumentMoneyChangeDialog;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.AbstractDealingValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.financeDocumentValueObject.receiveValueObject.ReceiveValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject.QueryResultValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收款单(会员还款):按现金、银行科目收取客户所欠的应收款
 */
public class ReceiveActivity extends AbstractDocumentActivity {

	private DynamicItemChoose connoView;
	private StaticItemChoose orgCodeView;
	/**
	 * Shows the chosen customer's receivable balance; it is not submitted.
	 */
	private NumberEditText recAccBlcAmtView;// 应收余额
	/**
	 * Sum of finAmt over all account rows, recomputed by resetPayList; it is submitted as the
	 * received amount.
	 */
	private NumberEditText payRecAmtView;// 收款金额
	/**
	 * One map per account row with keys sno, accCode, accName and finAmt. The adapter and the
	 * handlers share this list, so any change must be followed by resetPayList to show it.
	 */
	private List<Map<String, Object>> payList = new ArrayList<Map<String, Object>>();
	private ListView payListView;

	/**
	 * Code of the document to open, taken from the intent extras. It is loaded only after the
	 * account list has arrived.
	 */
	private String docode;

	@Override
	protected int getDocumentContentView() {
		return R.layout.receive_order_view;
	}

	@Override
	protected void receiveInfo() {
		// Without extras no customer is preset and no document is loaded.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// 单据在收款科目列表取回后加载
			docode = bundle.getString("docode");
			receiveOtherInfo(bundle);
		}
	}

	@Override
	protected void receiveOtherInfo(Bundle bundle) {
		String conno = bundle.getString("conno");
		AbstractDealingValueObject contactValue = (AbstractDealingValueObject) bundle.getSerializable("contactValue");
		// A blank or whitespace-only conno leaves the customer chooser as it is.
		if (conno != null && conno.trim().length() != 0) {
			connoView.setValue(conno, bundle.getString("conName"));
		}
		if (contactValue != null) {
			recAccBlcAmtView.setValue(contactValue.getRecAccBlcAmt());
		}
	}

	@Override
	protected String getModuleName() {
		return "receive";
	}

	@Override
	protected String getTitleName() {
		return "收款单管理";
	}

	@Override
	protected AbstractDocumentValueObject analysisLoadResult(JsonObject jo) {
		return jo.toBean(ReceiveValueObject.class);
	}

	@Override
	protected void insertViewByLoaded(AbstractDocumentValueObject vo) {
		ReceiveValueObject receiveValue = (ReceiveValueObject) vo;
		connoView.setValue(receiveValue.getConno(), receiveValue.getConName());
		orgCodeView.setValue(receiveValue.getOrgCode());
		if (receiveValue.getContact() != null) {
			recAccBlcAmtView.setValue(receiveValue.getContact().getRecAccBlcAmt());
		}
		// Every row is first reset to 0, then given the amount of the loaded entry with the same
		// account code. Accounts that are in the document but not in the list are dropped.
		for (Map<String, Object> map : payList) {
			map.put("finAmt", 0d);
			for (DocumentFinValueObject item : receiveValue.getPayFins()) {
				if (item.getAccCode().equals(map.get("accCode"))) {
					map.put("finAmt", item.getFinAmt());
				}
			}
		}
		resetPayList();
	}

	/**
	 * Requests the cash-or-bank account list as a dynamic item and posts the reply to
	 * showPayListHandler on the main thread.
	 */
	private void queryPayFins() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dynamicItemCode", "dyndic_accsubjectcashorbank_info");
		RequestUtil.sendRequestInfo(getApplicationContext(), "loadDynamicItems.action", params,
				new MyLoginResultCallback(getApplicationContext()) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
						QueryResultValueObject qr = ((JsonObject) resultObject).toBean(QueryResultValueObject.class);
						Message message = Message.obtain(showPayListHandler);
						Bundle bundle = new Bundle(1);
						bundle.putSerializable("loadResult", qr);
						message.setData(bundle);
						showPayListHandler.sendMessage(message);
					}
				});
	}

	// 显示收款科目列表，再加载单据
	private Handler showPayListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each result row is a list whose first two entries are the account code and name; sno
			// numbers the rows from 1.
			QueryResultValueObject result = (QueryResultValueObject) msg.getData().getSerializable("loadResult");
			payList.clear();
			int sno = 1;
			for (List resultList : result.getResult()) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("sno", sno++);
				item.put("accCode", ToolUtil.changeObject2String(resultList.get(0)));
				item.put("accName", ToolUtil.changeObject2String(resultList.get(1)));
				item.put("finAmt", 0d);
				payList.add(item);
			}
			resetPayList();
			// The document is loaded only here, so its amounts have rows to land in.
			if (docode != null && docode.trim().length() != 0) {
				loadData(docode);
			}
		}
	};

	private void resetPayList() {
		double totalAmt = 0;
		for (Map<String, Object> item : payList) {
			// Example: rows holding 100 and 50.5 give a total of 150.5.
			totalAmt = totalAmt + ToolUtil.changeObject2Double(item.get("finAmt"));
		}
		payRecAmtView.setValue(totalAmt);
		((MySimpleAdapter) payListView.getAdapter()).notifyDataSetChanged();
		autoListHeight(payListView);
	}

	@Override
	protected AbstractDocumentValueObject createSubmitInfo() {
		// Stays null when a check fails, after an error is shown. The customer is checked before
		// the organization.
		ReceiveValueObjectForAndroid result = null;
		if (connoView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getResources().getText(R.string.connoNullError));
		} else if (orgCodeView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getResources().getText(R.string.orgCodeNullError));
		} else {
			List<DocumentFinValueObject> dfList = new ArrayList<DocumentFinValueObject>();
			for (Map<String, Object> item : payList) {
				// Only rows with an amount above 0 become sub-lines, while recAmt is the total of
				// all rows.
				if (ToolUtil.changeObject2Double(item.get("finAmt")) > 0) {
					DocumentFinValueObject df = new DocumentFinValueObject();
					df.setAccCode(ToolUtil.changeObject2String(item.get("accCode")));
					df.setAccName(ToolUtil.changeObject2String(item.get("accName")));
					df.setFinAmt(ToolUtil.changeObject2Double(item.get("finAmt")));
					dfList.add(df);
				}
			}
			result = new ReceiveValueObjectForAndroid();
			result.setConno(connoView.getValue());
			result.setOrgCode(orgCodeView.getValue());
			result.setRecAmt(payRecAmtView.getValue().doubleValue());
			Map<String, List> subItems = new HashMap<String, List>();
			subItems.put("payFins", dfList);
			// The sub-lines are sent as a JSON string of the map {"payFins": [...]}.
			result.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
		}
		return result;
	}

	@Override
	protected void bindComponent() {
		super.bindComponent();
		connoView = (DynamicItemChoose) findViewById(R.id.conno);
		orgCodeView = (StaticItemChoose) findViewById(R.id.orgCode);
		recAccBlcAmtView = (NumberEditText) findViewById(R.id.recAccBlcAmt);
		payRecAmtView = (NumberEditText) findViewById(R.id.payRecAmt);
		payListView = (ListView) findViewById(R.id.payListView);
		// The adapter is bound directly to payList, so it shows whatever the handlers put into
		// that list.
		payListView.setAdapter(new MySimpleAdapter(this.getApplicationContext(), payList, R.layout.receive_pay_list_item,
				new String[] { "sno", "accName", "finAmt" }, new int[] { R.id.sno, R.id.accName, R.id.finAmt }));
	}

	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();
		// The account list request starts here, and its reply triggers the document load.
		queryPayFins();
		connoView.setChooseListener(new DynamicItemChoose.OnChooseListener() {
			@Override
			public void onChoose(Map<Integer, Object> data) {
				// Choosing a customer refreshes the receivable balance from the chooser's data.
				recAccBlcAmtView.setValue(ToolUtil.changeObject2Double(data.get(R.id.recAccBlcAmt)));
			}
		});
		((MySimpleAdapter) payListView.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener() {
			@Override
			public void callBackViewListener(Map<String, ?> data, View view, ViewGroup parent, final int position) {
				// A click listener is set on each bound row. The final position tells the dialog
				// which row of payList to edit.
				view.findViewById(R.id.finAmt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new FinanceDocumentMoneyChangeDialog(ReceiveActivity.this,
								ToolUtil.changeObject2String(payList.get(position).get("accName")),
								ToolUtil.changeObject2Double(payList.get(position).get("finAmt")),
								new FinanceDocumentMoneyChangeDialog.OnResultListener() {
									@Override
									public void onResult(double amount) {
										// Stores the new amount in the row, then recomputes the
										// total and refreshes the list.
										payList.get(position).put("finAmt", amount);
										resetPayList();
									}
								}).show();
					}
				});
			}
		});
	}
}
