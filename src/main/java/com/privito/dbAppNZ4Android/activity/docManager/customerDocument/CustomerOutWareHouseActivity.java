/*
 * Turns a loaded customer order into an outbound sale document. The order is fetched, and each
 * order line with quantity still unshipped becomes an editable sale line capped at that quantity.
 * The screen then collects payment lines, member points and an amount drawn from the customer's
 * advance balance before saving. saleItems and payFins hold the data, while resetItems and
 * resetPayFins rebuild the adapter rows, the total and the received amount after every change;
 * resetPayRecAmt and resetPayFins compute the received amount as advance part plus payments plus
 * points money. Network callbacks hand results to Handlers, which update views or start the next
 * request, so a save runs as a chain: optional new code, add or edit, then a check prompt with
 * force pass, validation or a success dialog offering print.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.huangwei.mathUtil.MathUtil;

import com.baidu.location.BDLocation;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity;
import com.privito.dbAppNZ4Android.activity.docManager.DocumentChangedActivity;
import com.privito.dbAppNZ4Android.activity.docManager.recPayFins.AbstractRecPayFinsDialog;
import com.privito.dbAppNZ4Android.activity.docManager.recPayFins.RecPayFinsForAdvRecDialog;
import com.privito.dbAppNZ4Android.activity.zxing.ZxingProductActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerOrderItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.exception.NotSupportException;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleAdd;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleEdit;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleValid;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.PrintOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.I18nUtil;
import com.privito.dbAppNZ4Android.util.MyLocationInstance;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangeQtyDialog;
import com.privito.dbAppNZ4Android.widget.dialog.DocumentFinsBuilder;
import com.privito.dbAppNZ4Android.widget.dialog.PromptCheckMessageBuilder;
import com.privito.dbAppNZ4Android.widget.dialog.ShowMessageBuilder;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemUser;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.AbstractDealingValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderValueObject.CustomerOrderItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderValueObject.CustomerOrderValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerSaleValueObject.CustomerSaleItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.OrganizationContactDocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.userSystemValueObject.userValueObject.SystemUserLocationValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Relies on the inherited initChanged, called after the form is filled from the intent, after a
 * load and after a save, and on dateChanged, called after the user adds or edits lines or
 * payments.
 */
public class CustomerOutWareHouseActivity extends DocumentChangedActivity {

	/**
	 * printButton is made visible only once loadData has completed a load.
	 */
	private Button helpButton, printButton;
	private TextView docodeView;
	private DatePickText docDateView;
	private DynamicItemChoose connoView;
	private DynamicItemChoose whnoView, busPsnView;
	private TextView yearPeriodView;
	private NumberEditText discountView;
	private DatePickText forRecDateView;
	private StaticItemChoose statusView, orgCodeView, redFlagView;
	private EditText summaryView, notesView;
	private TextView titleView;
	/**
	 * Holds the code of the loaded order; loadData fills it before insertViewByLoaded, which
	 * copies it into every new sale line, and createSubmitInfo sends it again at header and line
	 * level.
	 */
	private MyEditText orderCodeView;

	/**
	 * addItem1Button opens the manual SKU dialog and addItemButton opens the barcode scanner.
	 */
	private Button addItemButton, addItem1Button, addOrderItemButton;

	private ListView itemsListView;

	private NumberEditText totalAmtView;

	private NumberEditText payRecAmtView;

	/**
	 * addSkuBatchButton opens the batch SKU picker with request code 0; payFinsListView lists
	 * payFins through payFinList.
	 */
	private Button addPayFinButton, addSkuBatchButton;
	private ListView payFinsListView;

	private NumberEditText expectAmtView;
	private LinearLayout finsInfoLayout;

	/**
	 * Copy-add, save, and save-then-validate buttons, each debounced and routed to
	 * sendCustomerSale with a different pair of flags.
	 */
	private Button copyAddButton, saveButton, saveValidButton;

	// 积分相关
	private NumberEditText balIntegralPayView;
	/**
	 * balIntegralAllView shows the member's total points and sets the maximum of
	 * balIntegralPayView; balIntegralLastView echoes the points entered and balIntegralMoneyView
	 * their money value.
	 */
	private TextView balIntegralLastView, balIntegralMoneyView,
			balIntegralAllView;
	/**
	 * Money value of the points currently applied, points divided by the member point rate. It is
	 * added into the received amount and subtracted from what the advance may cover, so
	 * resetBalIntegral must update it before resetExpectAmt runs.
	 */
	private double balIntegralMoney = 0.0;

	/**
	 * Authoritative sale lines; itemList is the row-map mirror shown by the list adapter, rebuilt
	 * in the same order by resetItems, so one row position indexes both lists.
	 */
	private ArrayList<CustomerSaleItemValueObjectForAndroid> saleItems = new ArrayList<CustomerSaleItemValueObjectForAndroid>();
	/**
	 * The items adapter keeps a reference to this list, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();

	/**
	 * Payment lines entered by the user, mirrored into payFinList by resetPayFins in the same
	 * order so list positions index payFins directly.
	 */
	private ArrayList<DocumentFinValueObject> payFins = new ArrayList<DocumentFinValueObject>();
	/**
	 * Bound to the payments adapter by reference; like itemList it is only cleared and refilled.
	 */
	private List<Map<String, Object>> payFinList = new ArrayList<Map<String, Object>>();

	/**
	 * Handed to DocumentFinsBuilder when the fins info row is tapped.
	 */
	private ArrayList<DocumentFinValueObject> fins = new ArrayList<DocumentFinValueObject>();

	/**
	 * Server customer settings filled asynchronously by loadclientChangeData; they stay false
	 * until that response arrives, and the first two are passed to CustomerSaleSkuDialog.
	 */
	private boolean clientChangeGift = false;
	private boolean clientChangePrice = false;
	private boolean allowSalesDebt = false;

	// 应收余额
	private double expectAmt = 0.0;

	// 收款金额
	private double payAmt = 0.0;

	/**
	 * I18n-resolved check message of the most recently loaded document.
	 */
	private String checkMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_out_ware_house_view);
		// bindComponent must run first because bindInfoAndListener and receiveInfo use the views
		// it looks up; initChanged comes after the intent values are filled in, as it does after
		// each load and save.
		bindComponent();
		bindInfoAndListener();
		receiveInfo();
		initChanged();
	}

	/**
	 * 接收传递过来的信息
	 */
	private void receiveInfo() {
		// Every extra is optional; with no bundle the form stays empty.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String conno = bundle.getString("conno");
			String conName = bundle.getString("conName");
			// A blank or missing customer code is ignored, so conName is only used together with a
			// code.
			if (conno != null && conno.trim().length() != 0) {
				connoView.setValue(conno, conName);
			}

			AbstractDealingValueObject contactValue = (AbstractDealingValueObject) bundle
					.getSerializable("contactValue");
			// Only member contacts carry a point balance; it becomes both the displayed total and
			// the upper bound for points that may be spent.
			if (contactValue != null
					&& contactValue instanceof MemberValueObject) {
				balIntegralAllView.setText(ToolUtil.changeObject2String(((MemberValueObject) contactValue).getMemberBalance().getBalIntegral()));
				balIntegralPayView.setMaxValue(((MemberValueObject) contactValue).getMemberBalance().getBalIntegral());
			}

			String docode = bundle.getString("docode");
			// A document code starts an asynchronous load whose results fill the form later,
			// through the handler built in loadData.
			if (docode != null && docode.trim().length() != 0) {
				loadData(docode);
			}
		}
	}

	/**
	 * 读取变价变赠数据
	 */
	private void loadclientChangeData() {
		// ~~~发送请求
		RequestUtil.sendRequestInfo(this, "getSystemCustomerConfig.action",
				null, new MyLoginResultCallback(this) {

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						// Runs when the config response arrives; a SKU dialog opened before then
						// receives the default false flags.
						JsonObject jo = (JsonObject) resultObject;
						clientChangeGift = jo.getBoolean("clientChangeGift");
						clientChangePrice = jo.getBoolean("clientChangePrice");
						allowSalesDebt = jo.getBoolean("allowSalesDebt");
					}

					@Override
					public void onFault(RequestInfo requestInfo,
							RuntimeException e) {
						// Only delegates, so on failure the three flags keep their previous
						// values.
						super.onFault(requestInfo, e);
					}

				});
	}

	/**
	 * Module name used to look up the print operator in showSuccessHandler; loadData reads through
	 * the customerOrder module instead.
	 */
	protected String getModuleName() {
		return "customerSale";
	}

	/**
	 * Converts the order JSON into a CustomerOrderValueObject, then swaps the generically
	 * converted items and fins for typed copies built from the raw 'items' and 'fins' arrays. The
	 * casts expect getItems and getFins to return mutable lists, and clearing first keeps each
	 * line from appearing twice.
	 */
	protected AbstractDocumentValueObject analysisLoadResult(JsonObject jo) {
		CustomerOrderValueObject vo = jo.toBean(CustomerOrderValueObject.class);
		((List<CustomerOrderItemValueObject>) vo.getItems()).clear();
		((List<CustomerOrderItemValueObject>) vo.getItems()).addAll(jo
				.getJsonArray("items").toArray(
						CustomerOrderItemValueObjectForAndroid.class));
		((List<DocumentFinValueObject>) vo.getFins())
				.clear();
		((List<DocumentFinValueObject>) vo.getFins())
				.addAll(jo.getJsonArray("fins").toArray(
						OrganizationContactDocumentFinValueObject.class));
		return vo;

	}

	/**
	 * Fills order-level fields and turns each order line with quantity left into a sale line;
	 * orderCodeView must already hold the order code, because every new line copies it.
	 */
	protected void insertViewByLoaded(AbstractDocumentValueObject vo) {
		CustomerOrderValueObject result = (CustomerOrderValueObject) vo;
		// The advance the customer can still draw on is accrued minus already used: accAmt 500 and
		// outAccAmt 200 give 300, which caps expectAmtView and is the starting value
		// resetExpectAmt tries to apply.
		expectAmt = MathUtil.sub(result.getAccAmt(), result.getOutAccAmt());
		expectAmtView.setMaxValue(expectAmt);
		connoView.setValue(result.getConno(), result.getConName());
		orgCodeView.setValue(result.getOrgCode());
		// Gives the warehouse chooser the order's org code as its 'orgcode' parameter; the
		// bind-time value came from orgCodeView before any order was loaded.
		whnoView.addBasicParam("orgcode", result.getOrgCode());
		totalAmtView.setValue(result.getTotalAmt());
		if (result.getContact() instanceof MemberValueObject) {
			int bal = ((MemberValueObject) result.getContact())
					.getMemberBalance().getBalIntegral();
			balIntegralAllView.setText(bal + "");
			balIntegralPayView.setMaxValue(bal);
		}
		saleItems.clear();
		for (CustomerOrderItemValueObject item : result.getItems()) {
			// Lines already fully checked out are skipped, e.g. qty 10 with chkQty 10 leaves 0 and
			// adds no sale line.
			if (item.getQty() - item.getChkQty() > 0) {
				CustomerSaleItemValueObjectForAndroid value = new CustomerSaleItemValueObjectForAndroid();
				value.setBcd(item.getBcd());
				// Discount amount on the remaining quantity is oriSalesPrice × (100 −
				// discount)/100 × remaining qty: price 20, discount 90, qty 10 and chkQty 4 give
				// 20 × 0.1 × 6 = 12.
				value.setDisAmt(MathUtil
						.mul(MathUtil.mul(item.getOriSalesPrice(),
								MathUtil.div(
										MathUtil.sub(100.0, item.getDiscount().doubleValue()),
										100.0, 10)),
								MathUtil.sub(item.getQty(), item.getChkQty())));
				value.setDiscount(item.getDiscount());
				value.setNotes(item.getNotes());
				value.setOriSalesAmt(item.getOriSalesAmt());
				value.setOriSalesPrice(item.getOriSalesPrice());
				value.setOutTax(item.getOutTax());
				value.setPackageQty(item.getPackageQty());
				// The remaining quantity becomes both the starting qty and, below, maxQty, so the
				// row buttons and the quantity dialog cannot ship more than the order still owes.
				value.setQty(MathUtil.sub(item.getQty(), item.getChkQty()));
				// Sales amount covers the remaining quantity only, e.g. salesPrice 18 with 6 left
				// gives 108.
				value.setSalesAmt(MathUtil.mul(item.getSalesPrice(),
						MathUtil.sub(item.getQty(), item.getChkQty())));
				value.setSalesPrice(item.getSalesPrice());
				value.setGift(item.getGift());
				value.setShow(item.getShow());
				value.setSkuName(item.getSkuName());
				value.setSkuno(item.getSkuno());
				value.setSno(item.getSno());
				value.setSpec(item.getSpec());
				// srcTuid links the sale line back to its order line through the order line's
				// pkuid and is sent with the line by createSubmitInfo.
				value.setSrcTuid(item.getPkuid());
				System.out.println("pkuid    " + item.getPkuid());
				System.out.println("srctuid  " + value.getSrcTuid());
				value.setOrderCode(orderCodeView.getValue());
				value.setSummary(result.getSummary());
				value.setUnitid(item.getUnitid());
				value.setUnitDesc(item.getUnitDesc());
				// Warehouse is taken from the chooser at load time, but createSubmitInfo
				// overwrites it with the chooser's value at submit time.
				value.setWhno(whnoView.getValue());
				value.setWhName(whnoView.getDisplayValue());
				value.setMaxQty(MathUtil.sub(item.getQty(), item.getChkQty()));
				saleItems.add(value);
			}
		}
		// Rebuilds rows and totals and re-applies the advance now that expectAmt is known.
		resetItems();
	}

	protected void loadData(String docode) {
		// A Handler built without a Looper argument is tied to the thread that called loadData, so
		// handleMessage touches the views there whatever thread the request callback runs on.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 获取参数
				Bundle bundle = msg.getData();
				AbstractDocumentValueObject vo = (AbstractDocumentValueObject) bundle
						.getSerializable("loadResult");
				// The document date is today's date, not the loaded document's.
				docDateView.setValue(new Date());
				busPsnView.setValue(vo.getBusPsn(), vo.getBusPsnName());
				statusView.setValue(vo.getStatus());
				yearPeriodView.setText(vo.getYearPeriod());
				summaryView.setText(vo.getSummary());
				notesView.setText(vo.getNotes());
				// The loaded document's own code goes into the order code field; this must precede
				// insertViewByLoaded, which copies it into each line.
				orderCodeView.setValue(vo.getDocode());
				checkMessage = I18nUtil.getInstance()
						.analysisI18nString(vo.getCheckMessage().getCheckMessage());
				insertViewByLoaded(vo);
				// initChanged follows the fill, and the print button appears only once a load has
				// completed.
				initChanged();
				printButton.setVisibility(View.VISIBLE);
			}

		};

		Map<String, String> params = new HashMap<String, String>();
		params.put("docode", docode);
		// Fetches through the customerOrder view operator's URL, with the code as the only
		// parameter.
		RequestUtil
				.sendRequestInfo(
						this,
						ModuleFactory.getInstance()
								.getModuleOperator("customerOrder",
										OperatorEnum.view, ViewOperator.class)
								.getUrl(),
						params,
						new MyLoginResultCallback(this) {
							@Override
							protected void onSuccessComplete(
									RequestInfo requestInfo,
									TransportResult result, Object resultObject) {

								// 解析参数
								JsonObject jo = (JsonObject) resultObject;
								// Parsing happens in the callback; only the finished value object
								// crosses to the handler, inside a Bundle, which needs it to be
								// Serializable.
								AbstractDocumentValueObject vo = analysisLoadResult(jo);

								// 向handler传递参数，后续执行插入
								Message message = Message.obtain(handler);
								Bundle bundle = new Bundle(1);
								bundle.putSerializable("loadResult", vo);
								message.setData(bundle);
								handler.sendMessage(message);

							}
						});
	}

	private void resetBalIntegral(int newValue) {
		balIntegralLastView.setText(ToolUtil.changeObject2String(newValue));
		// Strips the old points money from the received amount, then adds the new points value
		// back: received 100 with 5 from points, and 200 points at a rate of 100, gives 95 + 2 =
		// 97.
		double lastMoney = MathUtil.sub(payRecAmtView.getValue().doubleValue(),
				balIntegralMoney);
		// Points become money by dividing by the logged-in user's member point rate.
		balIntegralMoney = MathUtil.div(ToolUtil.changeObject2Double(newValue),
				LoginUserInfo.getInstance().getMemberPointRate());
		balIntegralMoneyView.setText(ToolUtil
				.changeObject2String(balIntegralMoney));
		payRecAmtView.setValue(MathUtil.add(balIntegralMoney, lastMoney));
	}

	/**
	 * Sets the advance part to fill what payments and points leave of the total, capped by the
	 * available advance. With total 300, expectAmt 500, payments 100 and points money 20, the cap
	 * is min(300, 500) = 300 and the value is min(500, 300 − 100 − 20) = 180. Every call in this
	 * class passes the expectAmt field, so the advance is re-applied from its full amount each
	 * time.
	 */
	private void resetExpectAmt(double newValue) {
		// 应收余额
		expectAmtView.setMaxValue(Math.min(totalAmtView.getValue()
				.doubleValue(), expectAmt));
		expectAmtView.setValue(Math.min(
				newValue,
				MathUtil.sub(
						MathUtil.sub(totalAmtView.getValue().doubleValue(),
								payAmt), balIntegralMoney)));
		// The received amount is then rebuilt from the new advance value.
		resetPayRecAmt();
	}

	/**
	 * Received amount is advance + payment lines + points money, e.g. 180 + 100 + 20 = 300; this
	 * also runs when the user edits expectAmtView directly.
	 */
	private void resetPayRecAmt() {
		payRecAmtView.setValue(MathUtil.add(
				MathUtil.add(expectAmtView.getValue().doubleValue(), payAmt),
				balIntegralMoney));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 comes from the batch picker and 1 from the scanner. Both return a
		// 'chooseDatas' list and are handled the same way, starting the sequential add at index 0;
		// an empty list adds nothing.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>) data
					.getExtras().getSerializable("chooseDatas");
			if (infos.size() > 0) {
				addBatchItem(infos, 0);
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>) data
					.getExtras().getSerializable("chooseDatas");
			if (infos.size() > 0) {
				addBatchItem(infos, 0);
			}
		}
	}

	/**
	 * Recomputes everything derived from saleItems: row maps with a 1-based sno, the marker
	 * column, formatted discount and amount, the total, and, through resetExpectAmt, the advance
	 * and received amounts. Each change to saleItems in this class is followed by a call here.
	 */
	private void resetItems() {
		double amt = 0.0;
		itemList.clear();
		int sno = 1;
		for (CustomerSaleItemValueObjectForAndroid skuItem : saleItems) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("sno", sno);
			item.put("skuno", skuItem.getSkuno());
			item.put("skuName", skuItem.getSkuName());
			item.put("salUnit", skuItem.getSalUnit());
			item.put("qty", skuItem.getQty());
			// Gift lines get one marker and discounted lines, with discount below 100, another;
			// full-price lines show none, and gift takes precedence over discount.
			if (skuItem.getGift() == 1) {
				item.put("discountDisplay", "赠");
			} else {
				if (skuItem.getDiscount() < 100) {
					item.put("discountDisplay", "促");
				} else {
					item.put("discountDisplay", "");
				}
			}
			item.put("price", skuItem.getSalesPrice());
			item.put("oriPrice", skuItem.getOriSalesPrice());
			// Discount shows up to two decimals without trailing zeros, e.g. 87.5 as '87.5' and
			// 100 as '100'.
			item.put("discount",
					new DecimalFormat("#,##0.##").format(skuItem.getDiscount()));
			item.put("disAmt", skuItem.getDisAmt());
			// Amount always shows at least one decimal, e.g. 12 as '12.0' and 1234.56 as
			// '1,234.56'.
			item.put("amt", new DecimalFormat("#,##0.0#").format(skuItem
					.getSalesAmt()));
			amt = MathUtil.add(amt, skuItem.getSalesAmt());
			itemList.add(item);
			sno++;
		}
		((MySimpleAdapter) itemsListView.getAdapter()).notifyDataSetChanged();
		ToolUtil.autoListHeight(itemsListView);
		totalAmtView.setValue(amt);
		// Re-applies the advance against the new total, which in turn refreshes the received
		// amount.
		resetExpectAmt(expectAmt);
	}

	/**
	 * Sums the payment lines and rebuilds their rows. The received amount is computed from the
	 * local sum, and payAmt is stored last; payAmt is what the next resetExpectAmt subtracts.
	 */
	private void resetPayFins() {
		double amt = 0.0;
		payFinList.clear();
		for (DocumentFinValueObject payFin : payFins) {
			amt = MathUtil.add(amt, payFin.getFinAmt());
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("accCode", payFin.getAccCode());
			item.put("accName", payFin.getAccName());
			item.put("finAmt", payFin.getFinAmt());
			item.put("notes", payFin.getNotes());
			payFinList.add(item);
		}
		((MySimpleAdapter) payFinsListView.getAdapter())
				.notifyDataSetChanged();
		ToolUtil.autoListHeight(payFinsListView);
		// 更新收款金额
		payRecAmtView.setValue(MathUtil.add(MathUtil.add(amt,
				expectAmtView.getValue().doubleValue()), balIntegralMoney));
		this.payAmt = amt;
	}

	/**
	 * Starts the config request before any view lookup; its response only touches the three flag
	 * fields, so the views need not exist yet.
	 */
	protected void bindComponent() {
		loadclientChangeData();
		// 绑定标题栏
		titleView = (TextView) findViewById(R.id.headerbar_title);
		// 绑定标题栏按钮
		helpButton = (Button) findViewById(R.id.btn_left);
		printButton = (Button) findViewById(R.id.btn_right);
		docodeView = (TextView) findViewById(R.id.docode);
		docDateView = (DatePickText) findViewById(R.id.docDate);
		connoView = (DynamicItemChoose) findViewById(R.id.conno);
		busPsnView = (DynamicItemChoose) findViewById(R.id.busPsn);
		orgCodeView = (StaticItemChoose) findViewById(R.id.orgCode);
		whnoView = (DynamicItemChoose) findViewById(R.id.whno);
		discountView = (NumberEditText) findViewById(R.id.discount);
		forRecDateView = (DatePickText) findViewById(R.id.forRecDate);
		statusView = (StaticItemChoose) findViewById(R.id.status);
		yearPeriodView = (TextView) findViewById(R.id.yearPeriod);
		orderCodeView = (MyEditText) findViewById(R.id.orderCode);
		redFlagView = (StaticItemChoose) findViewById(R.id.redFlag);
		summaryView = (EditText) findViewById(R.id.summary);
		notesView = (EditText) findViewById(R.id.notes);
		addItem1Button = (Button) findViewById(R.id.addSkuBatch1Button);
		addItemButton = (Button) findViewById(R.id.addSkuButton);
		addSkuBatchButton = (Button) findViewById(R.id.addSkuBatchButton);
		addOrderItemButton = (Button) findViewById(R.id.addOrderItemButton);
		itemsListView = (ListView) findViewById(R.id.skuListView);
		// Keys and view ids are matched by position, so both arrays must keep the same order and
		// length; the adapter holds itemList itself.
		MySimpleAdapter adapter = new MySimpleAdapter(
				this.getApplicationContext(), itemList,
				R.layout.customer_order_sku_item,
				new String[] { "sno", "skuno", "skuName", "salUnit",
						"discountDisplay", "qty", "price", "amt", "oriPrice",
						"discount", "disAmt" }, new int[] { R.id.sno,
						R.id.skuno, R.id.skuName, R.id.salUnit,
						R.id.discountDisplay, R.id.qty, R.id.price, R.id.amt,
						R.id.oriPrice, R.id.discount, R.id.disAmt });
		itemsListView.setAdapter(adapter);
		totalAmtView = (NumberEditText) findViewById(R.id.totalAmt);
		payRecAmtView = (NumberEditText) findViewById(R.id.payRecAmt);
		addPayFinButton = (Button) findViewById(R.id.addPayFinButton);
		expectAmtView = (NumberEditText) findViewById(R.id.expectAmt);
		payFinsListView = (ListView) findViewById(R.id.payFinListView);
		// Same key-to-id pairing for the payment rows, backed by payFinList.
		MySimpleAdapter adapter1 = new MySimpleAdapter(this, payFinList,
				R.layout.recpay_fins_item, new String[] { "accCode", "accName",
						"finAmt", "notes" }, new int[] { R.id.accCode,
						R.id.accName, R.id.finAmt, R.id.notes });
		payFinsListView.setAdapter(adapter1);
		finsInfoLayout = (LinearLayout) findViewById(R.id.finsInfo);
		copyAddButton = (Button) findViewById(R.id.copyAddButton);
		saveButton = (Button) findViewById(R.id.saveButton);
		saveValidButton = (Button) findViewById(R.id.saveValidButton);
		// 绑定积分相关信息
		balIntegralPayView = (NumberEditText) findViewById(R.id.balIntegralPay);
		balIntegralMoneyView = (TextView) findViewById(R.id.balIntegralMoney);
		balIntegralLastView = (TextView) findViewById(R.id.balIntegralLast);
		balIntegralAllView = (TextView) findViewById(R.id.balIntegralAll);
	}

	/**
	 * Header title applied by bindInfoAndListener.
	 */
	protected String getTitleName() {
		return "出库";
	}

	protected void bindInfoAndListener() {
		// 设置标题
		titleView.setText(getTitleName());

		// Points are converted first so that resetExpectAmt subtracts the new points money; then
		// the advance and received amounts are rebuilt.
		balIntegralPayView
				.setOnChangedListener(new NumberEditText.OnChangedListener() {

					public void onChanged(Number oldValue, Number newValue) {
						resetBalIntegral(newValue.intValue());
						resetExpectAmt(expectAmt);
					}

				});

		// A manual edit of the advance changes only the received amount, not the payments or
		// points.
		expectAmtView
				.setOnChangedListener(new NumberEditText.OnChangedListener() {

					public void onChanged(Number oldValue, Number newValue) {
						resetPayRecAmt();
					}

				});

		connoView.setChooseListener(new DynamicItemChoose.OnChooseListener() {

			public void onChoose(Map<Integer, Object> data) {
				// 应收日期
				Calendar cal = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
				cal.setTime(new Date());
				cal.add(Calendar.DAY_OF_YEAR,
						Double.valueOf(
								data.get(R.id.arrearDay).toString()).intValue());
				// A chosen contact that carries a point total resets both the displayed total and
				// the spendable maximum.
				if (data.get(R.id.balIntegralAll) != null) {
					balIntegralAllView.setText(ToolUtil.changeObject2String(data
							.get(R.id.balIntegralAll)));
					balIntegralPayView.setMaxValue(ToolUtil
							.changeObject2Double(balIntegralAllView.getText()));
				}
			}

		});

		addItem1Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Manual entry in add mode: no index and no item to edit.
				addItemDialog(false, 0, null);
			}

		});

		addItemButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Proceeds only with a customer and org chosen; the scanner answers through
				// onActivityResult with request code 1.
				if (!FastDoubleClickUtil.isFastDoubleClick()) {// 避免按钮离开时间内多次触发
					if (checkConno() && checkOrgCode()) {
						// 使用ZXING自定义的扫描页面
						Intent intent = new Intent();
						intent.setClass(CustomerOutWareHouseActivity.this,
								ZxingProductActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清空栈顶
						startActivityForResult(intent, 1);
					}
				}
			}

		});

		addSkuBatchButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				chooseBatchItem(0);
			}

		});

		((MySimpleAdapter) itemsListView.getAdapter())
				.setViewListener(new MySimpleAdapter.ViewListener() {
					// Bound per row; position indexes saleItems directly because itemList is built
					// in the same order.
					public void callBackViewListener(Map<String, ?> data,
							View view, ViewGroup parent, final int position) {
						view.findViewById(R.id.deleteSkuButton)
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										deleteItemDialog(position, 1);
									}
								});
						// 删减数量
						view.findViewById(R.id.numSubLayout)
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// A line whose qty reaches zero stays in the list, but
										// createSubmitInfo leaves it out.
										saleItems.get(position).subItemQty();
										resetItems();
									}
								});

						// 弹窗改数量
						view.findViewById(R.id.qty)
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// The dialog gets the line's price, qty and discount; its
										// result is capped at maxQty, so 8 entered with 6
										// remaining becomes 6.
										new CustomerChangeQtyDialog(
												CustomerOutWareHouseActivity.this,
												((CustomerSaleItemValueObjectForAndroid) saleItems
														.get(position))
														.getOriSalesPrice().doubleValue(),
												((CustomerSaleItemValueObjectForAndroid) saleItems
														.get(position)).getQty().doubleValue(),
												((CustomerSaleItemValueObjectForAndroid) saleItems
														.get(position))
														.getDiscount(),
												new CustomerChangeQtyDialog.OnResultListener() {

													public void onResult(
															double qty) {
														((CustomerSaleItemValueObjectForAndroid) saleItems
																.get(position))
																.setItemQty(Math
																		.min(qty,
																				((CustomerSaleItemValueObjectForAndroid) saleItems
																						.get(position))
																						.getMaxQty()));
														resetItems();
													}

												}).show();
									}
								});

						// 增加数量
						view.findViewById(R.id.numAddLayout)
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// Increments only while qty is below maxQty.
										if (((CustomerSaleItemValueObjectForAndroid) saleItems
												.get(position)).getQty() < ((CustomerSaleItemValueObjectForAndroid) saleItems
												.get(position)).getMaxQty()) {
											((CustomerSaleItemValueObjectForAndroid) saleItems
													.get(position)).addItemQty();
											resetItems();
										}
									}
								});
					}
				});

		addPayFinButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				addPayFinDialog(false, 0, null);
			}

		});

		payFinsListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// Long-press menu: choice 0 opens a new payment, 1 edits this one in
						// place, and 2 removes it at once, with no confirmation.
						Dialog dialog = new AlertDialog.Builder(
								parent.getContext())
								.setTitle("请操作")
								.setItems(
										new String[] { "新增", "编辑", "删除" },
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (0 == which) {
													dialog.dismiss();
													addPayFinDialog(false, 0,
															null);
												} else if (1 == which) {
													dialog.dismiss();
													addPayFinDialog(
															true,
															position,
															payFins.get(position));
												} else if (2 == which) {
													dialog.dismiss();
													payFins.remove(position);
													resetPayFins();
												}
											}
										}).create();
						dialog.show();
						return true;
					}
				});

		payFinsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A plain tap edits the tapped payment at its index.
						addPayFinDialog(true, position, payFins.get(position));
					}
				});

		((MySimpleAdapter) payFinsListView.getAdapter())
				.setViewListener(new MySimpleAdapter.ViewListener() {
					public void callBackViewListener(Map<String, ?> data,
							View view, ViewGroup parent, final int position) {
						view.findViewById(R.id.deleteSkuButton)
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// The row's delete button asks for confirmation before
										// removing from payFins, kind 2.
										deleteItemDialog(position, 2);
									}
								});
					}
				});

		((TextView) finsInfoLayout.findViewById(R.id.textView))
				.setText(R.string.fins_info_label_text);
		// Opens the fins dialog over the fins list.
		finsInfoLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new DocumentFinsBuilder(CustomerOutWareHouseActivity.this, fins)
						.show();
			}
		});

		((DynamicItemUser) busPsnView).setParamOfValid();
		// Seeds the warehouse chooser with the org code as it stands at bind time;
		// insertViewByLoaded sets it again after a load.
		whnoView.addBasicParam("orgcode", orgCodeView.getValue());

		copyAddButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {// 避免按钮离开时间内多次触发
					// Copy-add forces a fresh document code even when one is shown, so the current
					// lines are saved as another document.
					sendCustomerSale(true, false);
				}
			}

		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {// 避免按钮离开时间内多次触发
					// Plain save; saveValidButton below also validates after a passed check.
					sendCustomerSale(false, false);
				}
			}

		});

		saveValidButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {// 避免按钮离开时间内多次触发
					sendCustomerSale(false, true);
				}
			}

		});
	}

	/**
	 * Requests one location fix and stops updates in both outcomes before posting; a failed fix
	 * still posts an empty location object, and the reply is ignored.
	 */
	private void sendLocation() {
		MyLocationInstance.getInstance().requestLocation(this,
				new MyLocationInstance.MyLocationListener() {

					public void onReceiveLocation(double longitude,
							double latitude, BDLocation location) {
						MyLocationInstance.getInstance().stopLocation();
						SystemUserLocationValueObject param = new SystemUserLocationValueObject();
						param.setGis_lat(latitude);
						param.setGis_lng(longitude);
						sendLocationInfo(param);
					}

					public void onFaultReceiveLocation(BDLocation location) {
						MyLocationInstance.getInstance().stopLocation();
						sendLocationInfo(new SystemUserLocationValueObject());
					}

					private void sendLocationInfo(
							SystemUserLocationValueObject param) {
						RequestUtil.sendRequestInfo(getApplicationContext(),
								"systemUserLocationSave.action", param,
								new MyLoginResultCallback(
										getApplicationContext()) {

									@Override
									protected void onSuccessComplete(
											RequestInfo requestInfo,
											TransportResult result,
											Object resultObject) {
									}

								});
					}
				});
	}

	/**
	 * Builds the submit object and stops when validation fails. A blank code or copy-add first
	 * fetches a new code and then saves through the add operator via saveCustomerSaleHandler;
	 * otherwise the shown code is saved through the edit operator. The location report starts
	 * right after the save request is issued, without waiting for it.
	 */
	private void sendCustomerSale(boolean copyAdd, final boolean needValid) {
		final CustomerSaleValueObjectForAndroid params = createSubmitInfo();
		if (params != null) {
			if (params.getDocode() == null
					|| params.getDocode().trim().length() == 0 || copyAdd) {
				RequestUtil.sendRequestInfo(this,
						"customerSaleAdd!findNewDocode.action", null,
						new MyLoginResultCallback(this) {
							@Override
							protected void onSuccessComplete(
									RequestInfo requestInfo,
									TransportResult result, Object resultObject) {
								JsonObject jo = (JsonObject) resultObject;
								// The same params object receives the new code and reaches the
								// handler serialized in a Bundle.
								params.setDocode(jo.getString("newDocode"));
								Message message = Message
										.obtain(saveCustomerSaleHandler);
								Bundle bundle = new Bundle(2);
								bundle.putSerializable("customerSaleValueObject",
										params);
								bundle.putBoolean("needValid", needValid);
								message.setData(bundle);
								saveCustomerSaleHandler.sendMessage(message);
							}
						});
			} else {
				saveOrEditCustomerSale(
						params,
						ModuleFactory
								.getInstance()
								.getModuleOperator("customerSale",
										OperatorEnum.edit, CustomerSaleEdit.class)
								.getUrl(),
						needValid);
			}
			sendLocation();
		}
	}

	/**
	 * Reached only after a new code was fetched, so it always saves through the add operator.
	 */
	private Handler saveCustomerSaleHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			CustomerSaleValueObjectForAndroid params = (CustomerSaleValueObjectForAndroid) bundle
					.getSerializable("customerSaleValueObject");
			boolean needValid = bundle.getBoolean("needValid");
			saveOrEditCustomerSale(
					params,
					ModuleFactory
							.getInstance()
							.getModuleOperator("customerSale",
									OperatorEnum.add, CustomerSaleAdd.class)
							.getUrl(), needValid);
		}
	};

	/**
	 * Posts the document together with a list of sub-collection names and routes the reply: the
	 * saved code is shown, initChanged runs, then checkSuccess decides between validation, a
	 * success dialog or the check prompt.
	 */
	private void saveOrEditCustomerSale(
			final CustomerSaleValueObjectForAndroid params, String url,
			final boolean needValid) {
		RequestUtil.sendRequestInfo(
				this,
				url,
				params,
				Arrays.asList("items", "exts", "fees", "payFins", "fins",
						"operatorLogs"), new MyLoginResultCallback(this) {

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						// 执行成功后，发送消息至handler，用于在页面显示docode
						Message setDocodeMessage = Message
								.obtain(setDocodeViewValueHandler);
						Bundle setDocodeBundle = new Bundle(1);
						setDocodeBundle.putString("docode", params.getDocode());
						setDocodeMessage.setData(setDocodeBundle);
						// Once the code is shown, a later Save takes the edit path in
						// sendCustomerSale because docodeView is no longer blank.
						setDocodeViewValueHandler.sendMessage(setDocodeMessage);
						// 重置Changed状态
						initChanged();
						// A passed check goes straight on; a failed one carries needValid so the
						// prompt can resume the same path after a forced pass.
						if (jo.getBoolean("checkSuccess")) {
							if (needValid) {
								Message message = Message
										.obtain(validHandler);
								Bundle bundle = new Bundle(1);
								bundle.putString("docode", params.getDocode());
								message.setData(bundle);
								validHandler.sendMessage(message);
							} else {
								Message message = Message
										.obtain(showSuccessHandler);
								Bundle bundle = new Bundle(2);
								bundle.putString("successMessage",
										jo.getString("checkMessage"));
								bundle.putString("docode", params.getDocode());
								message.setData(bundle);
								showSuccessHandler.sendMessage(message);
							}
						} else {
							Message message = Message
									.obtain(sureCheckMessageHandler);
							Bundle bundle = new Bundle(3);
							bundle.putBoolean("needValid", needValid);
							bundle.putString("checkMessage",
									jo.getString("checkMessage"));
							bundle.putString("docode", params.getDocode());
							message.setData(bundle);
							sureCheckMessageHandler.sendMessage(message);
						}
					}

				}, true, null, null);
	}

	/**
	 * Writes the saved code into docodeView on the handler's thread.
	 */
	private Handler setDocodeViewValueHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			docodeView.setText(bundle.getString("docode"));
		};
	};

	/**
	 * Validates the saved code through the customerSale valid operator and then shows the reply's
	 * 'simple_success_information' text in the success dialog.
	 */
	private Handler validHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			final String docode = bundle.getString("docode");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("docode", docode);
			RequestUtil
					.sendRequestInfo(
							CustomerOutWareHouseActivity.this,
							ModuleFactory
									.getInstance()
									.getModuleOperator("customerSale",
											OperatorEnum.valid,
											CustomerSaleValid.class).getUrl(),
							params, new MyLoginResultCallback(
									CustomerOutWareHouseActivity.this) {

								@Override
								protected void onSuccessComplete(
										RequestInfo requestInfo,
										TransportResult result,
										Object resultObject) {

									JsonObject jo = (JsonObject) resultObject;

									Message message = Message
											.obtain(showSuccessHandler);
									Bundle bundle = new Bundle(2);
									bundle.putString("successMessage",
											jo.getString("simple_success_information"));
									bundle.putString("docode", docode);
									message.setData(bundle);
									showSuccessHandler.sendMessage(message);
								}

							});
		};
	};

	/**
	 * Shows the failed-check message. Confirming calls forcePass for the code and then continues
	 * as a passed save would, validating when needValid is set; declining or cancelling reloads
	 * the document through loadData.
	 */
	private Handler sureCheckMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			final boolean needValid = bundle.getBoolean("needValid");
			String checkMessage = I18nUtil.getInstance().analysisI18nString(bundle.getString("checkMessage"));
			final String docode = bundle.getString("docode");

			PromptCheckMessageBuilder builder = new PromptCheckMessageBuilder(
					CustomerOutWareHouseActivity.this, checkMessage);
			// 确认按钮
			builder.setOnPositiveListener(new PromptCheckMessageBuilder.OnPositiveListener() {

				public void next() {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("docode", docode);
					RequestUtil
							.sendRequestInfo(
									CustomerOutWareHouseActivity.this,
									"customerSaleAdd!forcePass.action",
									params,
									new MyLoginResultCallback(
											CustomerOutWareHouseActivity.this) {

										@Override
										protected void onSuccessComplete(
												RequestInfo requestInfo,
												TransportResult result,
												Object resultObject) {
											JsonObject jo = (JsonObject) resultObject;
											if (needValid) {
												Message message = Message
														.obtain(validHandler);
												Bundle bundle = new Bundle(1);
												bundle.putString("docode",
														docode);
												message.setData(bundle);
												validHandler.sendMessage(message);
											} else {
												Message message = Message
														.obtain(showSuccessHandler);
												Bundle bundle = new Bundle(2);
												bundle.putString("docode",
														docode);
												bundle.putString(
														"successMessage",
														jo.getString("simple_success_information"));
												message.setData(bundle);
												showSuccessHandler
														.sendMessage(message);
											}
										}

									});
				}

			});

			// 取消按钮
			builder.setOnNegativeListener(new PromptCheckMessageBuilder.OnNegativeListener() {
				// 重新加载单据
				public void next() {
					loadData(docode);
				}
			});

			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// 重新加载单据
					loadData(docode);
				}
			});
			builder.show();
		}
	};

	/**
	 * Closing or cancelling finishes the activity. Print looks up the module's print operator and
	 * finishes only when its handler is called back; with no operator, or on NotSupportException,
	 * a toast is shown and the activity stays open.
	 */
	protected Handler showSuccessHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String message = bundle.getString("successMessage");
			final String docode = bundle.getString("docode");
			ShowMessageBuilder builder = new ShowMessageBuilder(
					CustomerOutWareHouseActivity.this, message);
			// 关闭按钮
			builder.setOnNegativeListener(new ShowMessageBuilder.OnNegativeListener() {
				public void next() {
					finish();
				}
			});
			// 取消时，直接finish
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			builder.setNeutralButton(R.string.application_button_print,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							Map<String, Serializable> params = new HashMap<String, Serializable>();
							params.put("docode", docode);

							if (ModuleFactory.getInstance().hasModuleOperator(
									getModuleName(), OperatorEnum.print,
									PrintOperator.class)) {
								try {
									ModuleFactory
											.getInstance()
											.getModuleOperator(getModuleName(),
													OperatorEnum.print,
													PrintOperator.class)
											.print(CustomerOutWareHouseActivity.this,
													params, new Handler() {
														public void handleMessage(
																Message msg) {
															finish();
														};
													});
								} catch (NotSupportException e) {
									ToastRequestErrorInfoService
											.showErrorMessage(
													CustomerOutWareHouseActivity.this
															.getApplicationContext(),
													"暂不支持此功能");
								}
							} else {
								ToastRequestErrorInfoService.showErrorMessage(
										CustomerOutWareHouseActivity.this
												.getApplicationContext(),
										"暂不支持此功能");
							}

						}
					});
			builder.show();
		};
	};

	/**
	 * Shows a notice whose OK button does nothing beyond closing the dialog.
	 */
	private void showRetailAlertDialog() {
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("付款未完成，不能直接出库！！！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * 删除确认弹窗
	 * 
	 * @param position
	 *            删除对象索引
	 * @param x
	 *            : 删除的位置:1删除商品,2删除付款
	 */
	public void deleteItemDialog(final int position, final int x) {
		// Removal happens only on confirmation and is followed by the matching rebuild; any x
		// other than 1 or 2 does nothing.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (x) {
						case 1:
							saleItems.remove(position);
							resetItems();
							break;
						case 2:
							payFins.remove(position);
							resetPayFins();
							break;
						}
					}
				}).show();
	}

	protected CustomerSaleValueObjectForAndroid createSubmitInfo() {
		CustomerSaleValueObjectForAndroid result = null;

		// Checks run in order: customer chosen; when the login does not allow sales debt, total
		// must equal received amount exactly, so 300 against 299.99 is rejected; org code chosen;
		// at least one line. Each failure shows a toast and returns null.
		if (!checkConno()) {
			result = null;
		} else if (!LoginUserInfo.getInstance().isAllowSalesDebt()
				&& (totalAmtView.getValue().doubleValue() != payRecAmtView
						.getValue().doubleValue())) {
			ToastRequestErrorInfoService.showErrorMessage(
					getApplicationContext(), "付款金额与单据金额不符！！！");
			result = null;
		} else if (!checkOrgCode()) {
			result = null;
		} else {
			if (saleItems.size() >= 1) {
				result = new CustomerSaleValueObjectForAndroid();

				result.setDocode(docodeView.getText().toString());
				result.setDocDate(docDateView.getValue());
				result.setConno(connoView.getValue());
				result.setBusPsn(busPsnView.getValue());
				result.setOrgCode(orgCodeView.getValue());
				result.setForRecDate(forRecDateView.getValue());
				result.setNotes(notesView.getText().toString());
				result.setSummary(summaryView.getText().toString());
				result.setDisAmt(0.0);
				result.setOrderCode(orderCodeView.getValue());
				ArrayList<CustomerSaleItemValueObject> items = new ArrayList<CustomerSaleItemValueObject>();
				for (CustomerSaleItemValueObjectForAndroid item : saleItems) {
					// Zero-qty lines are left out; every kept line takes the current warehouse,
					// the order code and the document summary instead of its own stored values.
					if (item.getQty() > 0) {
						CustomerSaleItemValueObject value = new CustomerSaleItemValueObject();
						value.setSkuno(item.getSkuno());
						value.setSpec(item.getSpec());
						value.setSrcTuid(item.getSrcTuid());
						value.setOrderCode(orderCodeView.getValue());
						value.setBcd(item.getBcd());
						value.setDisAmt(item.getDisAmt());
						value.setDiscount(item.getDiscount());
						value.setNotes(item.getNotes());
						value.setOriSalesAmt(item.getOriSalesAmt());
						value.setOriSalesPrice(item.getOriSalesPrice());
						value.setOutTax(item.getOutTax());
						value.setPackageQty(item.getPackageQty());
						value.setQty(item.getQty());
						value.setSalesPrice(item.getSalesPrice());
						value.setGift(item.getGift());
						value.setShow(item.getShow());
						value.setSummary(result.getSummary());
						value.setUnitid(item.getUnitid());
						value.setUnitDesc(item.getUnitDesc());
						value.setWhno(whnoView.getValue());
						value.setWhName(whnoView.getDisplayValue());
						items.add(value);
					}
				}
				// 加载付款信息
				if (ToolUtil.changeObject2Integer(balIntegralAllView.getText()) < ToolUtil
						.changeObject2Integer(balIntegralPayView.getValue())) {
					// Entering more points than the member total, e.g. 500 against 300, aborts the
					// submit with this toast.
					ToastRequestErrorInfoService.showErrorMessage(
							getApplicationContext(), "积分不足！！！");
					return null;
				}
				result.setUseMemberPoint(ToolUtil
						.changeObject2Integer(balIntegralPayView.getValue()));
				// Works on a copy so that the extra advance line added below never enters payFins
				// or its rows.
				ArrayList<DocumentFinValueObject> submitPayFins = new ArrayList<DocumentFinValueObject>(payFins);
				if (expectAmtView.getValue() != null
						&& expectAmtView.getValue().doubleValue() > 0) {
					// A positive advance part is sent as one more payment line with a fixed
					// account code and name, so 180 drawn from the advance becomes a line of 180.
					DocumentFinValueObject payItem = new DocumentFinValueObject();
					payItem.setAccCode("0000200005");
					payItem.setAccName("预收账款");
					payItem.setFinAmt(expectAmtView.getValue().doubleValue());
					submitPayFins.add(payItem);
				}
				Map<String, List> subItems = new HashMap<String, List>();
				subItems.put("items", items);
				subItems.put("payFins", submitPayFins);
				// Lines and payments travel as one JSON string under the keys 'items' and
				// 'payFins'.
				result.setSubItems(ClientInstance.getInstance().getJsonBuilder()
						.toJson(subItems));
			} else {
				ToastRequestErrorInfoService.showErrorMessage(
						getApplicationContext(), this.getResources().getText(
								R.string.skuNullError2));
				result = null;
			}
		}
		return result;
	}

	/**
	 * Returns false, after a toast, when no customer is chosen.
	 */
	private boolean checkConno() {
		boolean result = true;

		if (connoView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(
					getApplicationContext(),
					this.getResources().getText(R.string.connoNullError));
			result = false;
		}

		return result;
	}

	/**
	 * Returns false, after a toast, when no org code is chosen.
	 */
	private boolean checkOrgCode() {
		boolean result = true;

		if (orgCodeView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(
					getApplicationContext(),
					this.getResources().getText(R.string.orgCodeNullError));
			result = false;
		}

		return result;
	}

	/**
	 * Returns false, after a toast, when the document date is empty.
	 */
	private boolean checkDocDate() {
		boolean result = true;

		if (docDateView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(
					getApplicationContext(),
					this.getResources().getText(R.string.docDateNullError));
			result = false;
		}

		return result;
	}

	/**
	 * 递归添加批量商品
	 * 
	 * @param infos
	 *            商品信息
	 * @param nowIndex
	 *            本次递归操作的目标索引
	 */
	private void addBatchItem(final ArrayList<DocSkuChooseInfo> infos,
			final int nowIndex) {
		// Adds selections one at a time: a price request for this index, then a handler message
		// starts the next index, so lines are appended in selection order. Only a successful
		// response continues the chain.
		final DocSkuChooseInfo nowInfo = infos.get(nowIndex);

		// 第一步，查询价目表
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgCode", orgCodeView.getValue());
		params.put("conno", connoView.getValue());
		params.put("skuno", nowInfo.getSkuno());
		params.put("whno", ToolUtil.changeObject2String(whnoView.getValue()));
		params.put("unitid", "");
		RequestUtil.sendRequestInfo(this,
				"getSkuPrice!findSalesPrice.action", params,
				new MyLoginResultCallback(this) {

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;

						HashMap resultMap = jo.toBean(HashMap.class);

						// A missing price becomes 0.
						Double price = resultMap.get("price") != null ? ((Number)resultMap.get("price")).doubleValue() : new Double(0);
						// The header discount applies unless it is exactly 100, in which case the
						// price list's discount is used, and that value must then be present:
						// header 95 gives 95, header 100 with list 88 gives 88.
						Double discount = Double.valueOf(discountView.getValue().doubleValue()).compareTo(Double.valueOf(100.0)) == 0 ? ((Number)resultMap.get("discount")).doubleValue() : discountView.getValue().doubleValue();
						// 封装商品信息条目
						CustomerSaleItemValueObjectForAndroid item = new CustomerSaleItemValueObjectForAndroid();
						item.setSkuno(nowInfo.getSkuno());
						item.setSkuName(nowInfo.getSkuName());
						item.setSpec(nowInfo.getSpec());
						item.setModel(nowInfo.getModel());
						item.setBcd(nowInfo.getBcd());
						item.setUnitid("");
						item.setSalUnit(nowInfo.getSalUnit());
						// Quantity comes from the selection and defaults to 1.
						item.setQty(nowInfo.getQty() != null ? nowInfo.getQty().doubleValue() : 1.0);// 销售数量
						item.setOriSalesPrice(price);
						item.setDiscount(discount);
						item.setGift(0);
						item.setShow(0);
						item.calAmt();
						item.setOutTax(nowInfo.getOutTax());// 销项税
						item.setNotes("");

						// 追加条目
						saleItems.add(item);
						// 递归添加商品
						Message message = Message.obtain(addBatchItemsHandler);
						Bundle addBatchItemsBundle = new Bundle(2);
						// The whole selection list travels in the Bundle together with the next
						// index.
						addBatchItemsBundle.putSerializable("infos", infos);
						addBatchItemsBundle.putInt("nowIndex", nowIndex + 1);
						message.setData(addBatchItemsBundle);
						addBatchItemsHandler.sendMessage(message);
					}
				});
	}

	private Handler addBatchItemsHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			@SuppressWarnings("unchecked")
			ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>) bundle
					.getSerializable("infos");
			int nowIndex = bundle.getInt("nowIndex");
			// Each step rebuilds rows and totals and calls dateChanged before the next index runs;
			// with three selections, indices 0, 1 and 2 are added, and the message carrying 3 ends
			// the chain.
			resetItems();
			dateChanged();
			if (nowIndex < infos.size()) {// 递归添加商品
				addBatchItem(infos, nowIndex);
			}
		}
	};

	/**
	 * 调用商品批量挑选界面
	 * 
	 * @param requestCode
	 *            请求码
	 */
	private void chooseBatchItem(int requestCode) {
		if (!FastDoubleClickUtil.isFastDoubleClick()) {// 避免按钮离开时间内多次触发
			if (checkConno() && checkOrgCode()) {
				// The picker receives the org code and answers through onActivityResult with the
				// given request code.
				Intent intent = new Intent(CustomerOutWareHouseActivity.this,
						DocSkuChooseActivity.class);

				intent.putExtra("orgCode", orgCodeView.getValue());

				startActivityForResult(intent, requestCode);
			}
		}
	}

	/**
	 * 商品对话框
	 * 
	 * @param editFlag
	 *            是否是编辑
	 * @param editIndex
	 *            编辑对象索引
	 * @param editItem
	 *            编辑对象
	 */
	private void addItemDialog(boolean editFlag, int editIndex,
			CustomerSaleItemValueObjectForAndroid editItem) {
		if (!FastDoubleClickUtil.isFastDoubleClick()) {// 避免按钮离开时间内多次触发
			if (checkConno() && checkOrgCode()) {

				// An empty warehouse chooser is passed on as empty code and name, and the header
				// discount is handed to the dialog.
				String orgCode = orgCodeView.getValue();
				String conno = connoView.getValue();
				String whno = whnoView.isEmpty() ? "" : whnoView.getValue();
				String whname = whnoView.isEmpty() ? "" : whnoView
						.getDisplayValue();
				Number discount = discountView.getValue();

				new CustomerSaleSkuDialog(this, clientChangeGift,
						clientChangePrice, editFlag, editIndex, editItem,
						orgCode, conno, whno, whname, discount,
						new CustomerSaleSkuDialog.OnSaveListener() {

							public void save(boolean editFlag,
									CustomerSaleItemValueObjectForAndroid item,
									int editIndex) {

								// 处理商品信息
								if (editFlag) {
									// Editing replaces at the same index, so row order and
									// positions stay stable.
									saleItems.remove(editIndex);
									saleItems.add(editIndex, item);
								} else {
									saleItems.add(item);
								}
								resetItems();
								dateChanged();
							}
						}).show();
			}
		}
	}

	/**
	 * 付款对话框
	 * 
	 * @param editFlag
	 *            是否是编辑
	 * @param editIndex
	 *            编辑对象索引
	 * @param editItem
	 *            编辑对象
	 */
	private void addPayFinDialog(boolean editFlag, int editIndex,
			DocumentFinValueObject editItem) {
		if (!FastDoubleClickUtil.isFastDoubleClick()) {// 避免按钮离开时间内多次触发
			// The suggested amount is what is still unpaid, floored at zero: total 300 with
			// received 250 gives 50, and received 320 gives 0.
			double initAmt = MathUtil.sub(totalAmtView.getValue()
					.doubleValue(), payRecAmtView.getValue().doubleValue());

			new RecPayFinsForAdvRecDialog(
					this,
					editFlag,
					editIndex,
					editItem,
					(initAmt < 0.0 ? 0.0 : initAmt),
					new AbstractRecPayFinsDialog.OnSaveListener() {

						public void save(boolean editFlag,
								DocumentFinValueObject item, int editIndex) {
							// 处理付款信息
							if (!editFlag) {
								// A new payment on an account code already present is merged into
								// that line, so 50 plus 30 on the same account gives one line of
								// 80; an edit replaces the line at its index without merging.
								boolean exist = false;
								for (DocumentFinValueObject fin : payFins) {
									if (fin.getAccCode().equals(
											item.getAccCode())) {// 存在同种收款类型、合并
										exist = true;
										fin.setFinAmt(MathUtil.add(
												fin.getFinAmt(),
												item.getFinAmt()));
										break;
									}
								}
								if (!exist) {// 不存在、追加至集合中
									payFins.add(item);
								}
							} else {
								payFins.remove(editIndex);
								payFins.add(editIndex, item);
							}
							// Rebuilds payment rows and the received amount, then calls
							// dateChanged.
							resetPayFins();
							dateChanged();
						}
					}).show();
		}
	}
}
