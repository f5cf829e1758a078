/*
 * An advance-receipt document screen that records a contact, an organization and the amounts
 * received into each cash or bank account. bindInfoAndListener calls queryPayFins, which fetches
 * the account list; the response is passed through showPayListHandler, which rebuilds payList and
 * only then loads the saved document named by docode. Loading has to follow the account list,
 * because insertViewByLoaded copies saved amounts onto existing payList rows by accCode. payList
 * is both the adapter's data and the source for totals and submission: editing a row's amount in
 * the dialog updates it and recomputes payRecAmtView. createSubmitInfo validates the contact and
 * organization, then packs every positive row into JSON under "payFins".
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
import com.privito.dbAppNZ4Android.model.document.finance.AdvReceiveValueObjectForAndroid;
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
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.financeDocumentValueObject.advReceiveValueObject.AdvReceiveValueobject;
import com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject.QueryResultValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预收单
 */
public class AdvReceiveActivity extends AbstractDocumentActivity {

	private DynamicItemChoose connoView;
	private StaticItemChoose orgCodeView;
	private NumberEditText recadvAmtView;// 账户可用余额
	private NumberEditText payRecAmtView;// 收款金额
	/**
	 * One map per account row with keys sno, accCode, accName, finAmt and notes; the payListView
	 * adapter reads this same list.
	 */
	private List<Map<String, Object>> payList = new ArrayList<Map<String, Object>>();
	private ListView payListView;

	/**
	 * Set from the intent extras; when blank, no document is loaded and the screen starts as a new
	 * entry.
	 */
	private String docode;

	@Override
	protected int getDocumentContentView() {
		return R.layout.adv_receive_order_view;
	}

	@Override
	protected void receiveInfo() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {

			docode = bundle.getString("docode");

			receiveOtherInfo(bundle);
		}
	}

	@Override
	protected void receiveOtherInfo(Bundle bundle) {
		String conno = bundle.getString("conno");
		String conName = bundle.getString("conName");
		AbstractDealingValueObject contactValue = (AbstractDealingValueObject) bundle
				.getSerializable("contactValue");

		// A blank or whitespace-only conno leaves the contact chooser untouched.
		if (conno != null && conno.trim().length() != 0) {
			connoView.setValue(conno, conName);
		}
		if (contactValue != null) {
			recadvAmtView.setValue(contactValue.getRecAdvAmt());
		}
	}

	@Override
	protected String getModuleName() {
		return "advReceive";
	}

	@Override
	protected AbstractDocumentValueObject analysisLoadResult(JsonObject jo) {
		return jo.toBean(AdvReceiveValueobject.class);
	}

	@Override
	protected void insertViewByLoaded(AbstractDocumentValueObject vo) {
		AdvReceiveValueobject advReceiveValue = (AdvReceiveValueobject) vo;

		connoView.setValue(advReceiveValue.getConno(),
				advReceiveValue.getConName());
		recadvAmtView.setValue(advReceiveValue.getContact().getRecAdvAmt());
		resetPayFins(advReceiveValue.getPayFins());
	}

	/**
	 * Only saved lines whose accCode matches a listed account are shown and counted. Saved A=100
	 * and B=50 with only A listed gives A's row 100 and a total of 100. If two rows share an
	 * accCode, both get the amount and it is counted twice.
	 */
	private void resetPayFins(Collection<DocumentFinValueObject> payFins) {
		double totalAmt = 0;
		for (DocumentFinValueObject item : payFins) {
			for (Map<String, Object> map : payList) {
				if (item.getAccCode().equals(map.get("accCode"))) {
					map.put("finAmt", item.getFinAmt());
					
					totalAmt = totalAmt + item.getFinAmt();
				}
			}
		}
		payRecAmtView.setValue(totalAmt);
		((MySimpleAdapter) payListView.getAdapter()).notifyDataSetChanged();
		autoListHeight(payListView);
	}

	private void queryPayFins() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dynamicItemCode", "dyndic_accsubjectcashorbank_info");
		RequestUtil.sendRequestInfo(getApplicationContext(),
				"loadDynamicItems.action", params,
				new MyLoginResultCallback(getApplicationContext()) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {

						JsonObject jo = (JsonObject) resultObject;
						QueryResultValueObject qr = jo
								.toBean(QueryResultValueObject.class);
						// The network callback hands the result to showPayListHandler, so the list
						// and views are updated on the thread that created the handler.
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
			QueryResultValueObject result = (QueryResultValueObject) msg
					.getData().getSerializable("loadResult");
			resetPayListValue(result);
			if (docode != null && docode.trim().length() != 0) {
				loadData(docode);
			}

		}
	};

	protected void resetPayListValue(QueryResultValueObject result) {
		payList.clear();
		if (result != null) {
			// Each result row supplies the account code at column 0 and the name at column 1; sno
			// numbers the rows from 1 in result order.
			Iterable<List> ita = result.getResult();
			String accCode;
			String accName;
			double finAmt;
			String notes;
			int sno = 1;
			for (List resultList : ita) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("sno", sno);
				accCode = ToolUtil.changeObject2String(resultList.get(0));
				accName = ToolUtil.changeObject2String(resultList.get(1));

				// Every account starts at zero; saved amounts come in later through resetPayFins.
				finAmt = 0;
				notes = "";

				item.put("accCode", accCode);
				item.put("accName", accName);
				item.put("finAmt", finAmt);
				item.put("notes", notes);
				payList.add(item);
				sno++;
			}
		}
		((MySimpleAdapter) payListView.getAdapter()).notifyDataSetChanged();
		autoListHeight(payListView);
	}

	@Override
	protected String getTitleName() {
		return "预收款单管理";
	}

	@Override
	protected AbstractDocumentValueObject createSubmitInfo() {
		AdvReceiveValueObjectForAndroid result = null;
		// The && short-circuits, so a missing contact shows only its own error and the
		// organization is not checked; on either failure null is returned.
		if (checkConno() && checkOrgCode()) {

			List<DocumentFinValueObject> dfList = new ArrayList<DocumentFinValueObject>();
			for (Map<String, Object> item : payList) {
				// Rows with zero or negative amounts are left out, so rows of 100, 0 and 25
				// produce two payFins lines.
				if (ToolUtil.changeObject2Double(item.get("finAmt")) > 0) {
					DocumentFinValueObject df = new DocumentFinValueObject();
					df.setAccCode(ToolUtil.changeObject2String(item
							.get("accCode")));
					df.setAccName(ToolUtil.changeObject2String(item
							.get("accName")));
					df.setFinAmt(ToolUtil.changeObject2Double(item
							.get("finAmt")));
					df.setNotes(ToolUtil.changeObject2String(item.get("notes")));
					dfList.add(df);
				}
			}

			result = new AdvReceiveValueObjectForAndroid();

			result.setConno(connoView.getValue());
			result.setOrgCode(orgCodeView.getValue());

			// Detail lines travel as a JSON string of {"payFins": [...]} in subItems, not as a
			// typed collection.
			Map<String, List> subItems = new HashMap<String, List>();
			subItems.put("payFins", dfList);
			result.setSubItems(ClientInstance.getInstance().getJsonBuilder()
					.toJson(subItems));
		}
		return result;
	}

	@Override
	protected void bindComponent() {
		super.bindComponent();
		connoView = (DynamicItemChoose) findViewById(R.id.conno);
		payListView = (ListView) findViewById(R.id.payListView);
		orgCodeView = (StaticItemChoose) findViewById(R.id.orgCode);
		recadvAmtView = (NumberEditText) findViewById(R.id.recadvAmt);
		payRecAmtView = (NumberEditText) findViewById(R.id.payRecAmt);
		// sno, accName and finAmt map by position to the three row views; since the adapter holds
		// payList itself, changing a map and calling notifyDataSetChanged is enough to redraw.
		MySimpleAdapter payAdapter = new MySimpleAdapter(
				this.getApplicationContext(), payList,
				R.layout.receive_pay_list_item, new String[] { "sno",
						"accName", "finAmt" }, new int[] { R.id.sno,
						R.id.accName, R.id.finAmt });
		payListView.setAdapter(payAdapter);
	}

	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();

		// Started after the superclass wiring; document loading waits on this query's response.
		queryPayFins();
		connoView.setChooseListener(new DynamicItemChoose.OnChooseListener() {

			@Override
			public void onChoose(Map<Integer, Object> data) {
				// A newly chosen contact replaces the available-balance figure with that row's
				// R.id.recAdvBlcAmt value.
				recadvAmtView.setValue(ToolUtil
						.changeObject2Double(data.get(R.id.recAdvBlcAmt)));
			}
		});
		((MySimpleAdapter) payListView.getAdapter())
				.setViewListener(new MySimpleAdapter.ViewListener() {

					@Override
					public void callBackViewListener(
							final Map<String, ?> data, View view,
							final ViewGroup parent, final int position) {

						// The listener is attached each time a row view is bound, and it reads the
						// account name and amount from payList when clicked, so the dialog opens
						// with the current amount for that position.
						view.findViewById(R.id.finAmt).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										new FinanceDocumentMoneyChangeDialog(
												AdvReceiveActivity.this,
												ToolUtil.changeObject2String(payList
														.get(position).get("accName")),
														ToolUtil.changeObject2Double(payList
																.get(position).get("finAmt")),new FinanceDocumentMoneyChangeDialog.OnResultListener() {
															
															@Override
															public void onResult(double amount) {
																changePayListData(amount,position);
															}
														}).show();
									}
								});
					}
				});
	}
	
	/**
	 * Stores the dialog's amount on the row and refreshes the list, then sums finAmt across every
	 * row, so rows of 100, 0 and 25.5 set the received total to 125.5.
	 */
	private void changePayListData(double price, int position){
		Map<String, Object> map1 = new HashMap<String, Object>();
		Map<String, Object> map = payList.get(position);
		map.put("finAmt", price);
		payList.remove(position);
		payList.add(position, map);
		((MySimpleAdapter) payListView.getAdapter()).notifyDataSetChanged();
		autoListHeight(payListView);
		
		double totalAmt = 0;
		for (Map<String, Object> item : payList) {
			 totalAmt = totalAmt + ToolUtil.changeObject2Double(item.get("finAmt"));
		}
		payRecAmtView.setValue(totalAmt);
		
	}

	/**
	 * Shows the resource error message and returns false when no contact is chosen.
	 */
	private boolean checkConno() {
		boolean valid = true;
		if (connoView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(
					this.getApplicationContext(), getResources().getText(
							R.string.connoNullError));
			valid = false;
		}
		return valid;
	}

	/**
	 * Same check for the organization chooser, with its own error message.
	 */
	private boolean checkOrgCode() {
		boolean valid = true;
		if (orgCodeView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(
					this.getApplicationContext(), getResources().getText(
							R.string.orgCodeNullError));
			valid = false;
		}
		return valid;
	}
}
