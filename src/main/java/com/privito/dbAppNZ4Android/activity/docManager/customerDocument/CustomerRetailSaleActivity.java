/*
 * Builds and saves a retail sale document: header fields, sale lines, gift choices, receipt lines,
 * fees and a member-point deduction, with an option to open and print an existing document. Server
 * replies come back through Handlers, so view updates run on the main thread. A loaded document
 * fills the views. Picked SKUs are priced one at a time. Each change to the lines goes to a
 * promotion calculation whose reply replaces the line list and rebuilds the gift groups. The
 * items, giftItems and payFins lists hold the document state, and resetItems and resetPayFins
 * rebuild the adapter rows and totals from them after each change. Saving asks for a new document
 * code first, then posts the whole document, then offers close or print.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import com.privito.dbAppNZ4Android.activity.docManager.DocFeesActivity;
import com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity;
import com.privito.dbAppNZ4Android.activity.docManager.DocumentChangedActivity;
import com.privito.dbAppNZ4Android.activity.docManager.recPayFins.AbstractRecPayFinsDialog;
import com.privito.dbAppNZ4Android.activity.docManager.recPayFins.RecPayFinsForRecDialog;
import com.privito.dbAppNZ4Android.activity.member.order.MemberRetailOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.zxing.ZxingProductActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.DiscountMotionCalRequestValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleView;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.PrintOperator;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.I18nUtil;
import com.privito.dbAppNZ4Android.util.MyLocationInstance;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangeDisAmtDialog;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangeDiscountDialog;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangePriceDialog;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangeQtyDialog;
import com.privito.dbAppNZ4Android.widget.dialog.DocumentFinsBuilder;
import com.privito.dbAppNZ4Android.widget.dialog.ShowCheckMessageBuilder;
import com.privito.dbAppNZ4Android.widget.dialog.ShowMessageBuilder;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemUser;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.helpDialog.HelpDialogEnum;
import com.privito.dbAppNZ4Android.widget.helpDialog.HelpDialogInstance;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.AbstractDealingValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFeeValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerSaleValueObject.CustomerSaleItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerSaleValueObject.CustomerSaleValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.OrganizationContactDocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalRequestSkuValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseGiftGroupValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseGiftValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseSkuValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseValueObject;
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
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *  零售单
 */
public class CustomerRetailSaleActivity extends DocumentChangedActivity {
	/**
	 * Header bar: title text, a help button on the left and a print button on the right; print
	 * only works once docodeView holds a code.
	 */
	private TextView   titleView;
	private Button     helpButton;
	private Button     printButton;
	
	/**
	 * Empty until a document is loaded or saved; the print button and the success dialog both read
	 * the code from here.
	 */
	private TextView   docodeView;
	/**
	 * giftLayout1 is shown only while the promotion reply has gift groups; giftLayout2 holds one
	 * inflated view per group.
	 */
	private LinearLayout   giftLayout1;
	private LinearLayout   giftLayout2;
	private DatePickText   docDateView;
	private DynamicItemChoose connoView;
	private DynamicItemChoose busPsnView;
	private StaticItemChoose   orgCodeView;
	private DynamicItemChoose whnoView;
	/**
	 * Default discount percent for newly priced SKUs; when it is exactly 100, addBatchItem uses
	 * the discount returned by the server instead.
	 */
	private NumberEditText     discountView;
	private DatePickText   forRecDateView;
	private StaticItemChoose   statusView;
	private TextView           yearPeriodView;
	private StaticItemChoose   redFlagView;
	private EditText           summaryView;
	private EditText           notesView;
	
	private Button addItem1Button;
	private Button addItemButton;
	private Button addSkuBatchButton;
	private Button addOrderItemButton;
	private ListView itemsListView;
	/**
	 * Main sale lines and the source for itemList. The promotion reply in loadResultInfoHandler
	 * clears and refills this list wholesale.
	 */
	private ArrayList<CustomerSaleItemValueObjectForAndroid> items = new ArrayList<CustomerSaleItemValueObjectForAndroid>();
	/**
	 * One entry per gift across all gift groups, in group order. A group's rows reach their
	 * entries at index groupOffset + position. Only entries with quantity above zero are saved.
	 */
	private ArrayList<CustomerSaleItemValueObjectForAndroid> giftItems = new ArrayList<CustomerSaleItemValueObjectForAndroid>();
	/**
	 * Display rows bound to the items adapter in bindComponent; it is cleared and refilled rather
	 * than reassigned, so the adapter keeps seeing the same list.
	 */
	private List<Map<String,Object>>  itemList = new ArrayList<Map<String,Object>>();
	
	private NumberEditText salesAmtView;
	private NumberEditText disAmtView;
	private NumberEditText totalAmtView;
	/**
	 * Received amount: the money value of the points used plus the sum of the receipt lines, kept
	 * up to date by resetPayFins and resetBalIntegral.
	 */
	private NumberEditText payRecAmtView;
	
	private Button addPayFinButton;
	private ListView payFinsListView;
	/**
	 * Receipt (payment) lines of this document; payFinList mirrors it for display and is rebuilt
	 * by resetPayFins.
	 */
	private ArrayList<DocumentFinValueObject> payFins = new ArrayList<DocumentFinValueObject>();
	private List<Map<String,Object>> payFinList = new ArrayList<Map<String,Object>>();

	private MyEditText orderCodeView;
	
	private LinearLayout feesInfoLayout;
	private LinearLayout checkMessageInfoLayout;
	private LinearLayout finsInfoLayout;
	private Button retailButton;
	
	// 费用、审核信息与收付款数据
	private ArrayList<DocumentFeeValueObject> fees = new ArrayList<DocumentFeeValueObject>();
	/**
	 * Review message of a loaded document, already passed through the i18n analyser; stays null
	 * for a new document.
	 */
	private String                  checkMessage;
	/**
	 * Settlement lines shown read-only by DocumentFinsBuilder; filled only when an existing
	 * document is loaded.
	 */
	private ArrayList<DocumentFinValueObject> fins = new ArrayList<DocumentFinValueObject>();
	
	// 积分部分
	private LinearLayout balIntegralLayout;
	private NumberEditText    balIntegralPayView;
	private TextView        balIntegralMoneyView;	// 积分抵扣金额
	private TextView        balIntegralLastView;	// 本单剩余积分
	private TextView        balIntegralAllView;		// 总积分
	/**
	 * Money value of the points currently used. resetBalIntegral subtracts the old value before
	 * adding the new one, so repeated edits do not stack.
	 */
	private double balIntegralMoney = 0;
	
	private  boolean clientChangeGift = false;  // 不允许修改标志 false不允许  true允许  默认false
	/**
	 * Gates the price, discount and discount-amount dialogs on sale lines; like clientChangeGift
	 * it stays false until the config request returns.
	 */
	private  boolean clientChangePrice = false;
	
	/**
	 * Set from the launching extras; when true, closing after a save opens the member retail order
	 * query screen.
	 */
	private boolean comeFlag = false;
	
	/**
	 * Views must be bound before listeners are attached, and both must happen before receiveInfo
	 * writes extras into the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_retail_sale_view);
		bindComponent();
		bindInfoAndListener();
		receiveInfo();
		
		initChanged();
	}
	
	/**
	 * Applies launch extras: preset contact, comeFlag, the member point balance as the cap for
	 * points used, and a docode that triggers a full load. The config request runs whether or not
	 * extras exist.
	 */
	private void receiveInfo() {
		Bundle b = getIntent().getExtras();
		if ( b != null ) {
			final String conno = b.getString("conno");
			final String conName = b.getString("conName");
			if ( conno != null && conno.trim().length() != 0 ) {
				connoView.setValue(conno, conName);
			}
			comeFlag = b.getBoolean("comeFlag", false);
			
			// Only a MemberValueObject carries a point balance; other contacts leave the point
			// views as they are.
			final AbstractDealingValueObject contactValue = (AbstractDealingValueObject) b.getSerializable("contactValue");
			if ( contactValue != null && contactValue instanceof MemberValueObject ) {
				balIntegralAllView.setText(ToolUtil.changeObject2String(((MemberValueObject) contactValue).getMemberBalance().getBalIntegral()));
				balIntegralPayView.setMaxValue(((MemberValueObject) contactValue).getMemberBalance().getBalIntegral());
			}
			
			final String docode = b.getString("docode");
			if ( docode != null && docode.trim().length() != 0 ) {
				loadData(docode);
			}
		}
		// Runs even without extras, so the edit-permission flags are always requested.
		loadclientChangeData();
	}
	
	/**
	 * Called from the success dialog's close and print paths just before finish(); it only
	 * navigates when comeFlag is set, and passes an empty bundle.
	 */
	@Override
	protected void cancelListener() {
		System.out.println("comeFlag == " + comeFlag);
		if (comeFlag){
			Intent intent = new Intent(this, MemberRetailOrderQueryActivity.class);
			Bundle b = new Bundle();
			intent.putExtras(b);
			startActivity(intent);
		}
	}
	
	/**
	 * Fetches the customer config flags that gate gift and price edits. Until the reply arrives
	 * both flags keep their false default, so those edits stay blocked.
	 */
	private void loadclientChangeData () {
		final String backUrl = "getSystemCustomerConfig.action";
		RequestUtil.sendRequestInfo(CustomerRetailSaleActivity.this, 
				backUrl, null,
				new MyLoginResultCallback(CustomerRetailSaleActivity.this) {
			
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject)resultObject;
				
				clientChangeGift = jo.getBoolean("clientChangeGift");
				clientChangePrice = jo.getBoolean("clientChangePrice");
			}
			
			public void onFault(RequestInfo requestInfo, RuntimeException e) {
				super.onFault(requestInfo, e);
			}
		});
	}
	
	/**
	 * Loads an existing document by code. The network callback turns the JSON into a value object
	 * and hands it to a Handler created here, which fills every view on the thread that called
	 * loadData.
	 */
	private void loadData(String docode) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				CustomerSaleValueObject vo = (CustomerSaleValueObject) msg.getData().getSerializable("loadResult");
				
				// When the loaded contact is a member, the member's point balance becomes both the
				// shown total and the maximum of the points input.
				if ( vo.getContact() instanceof MemberValueObject ) {
					int bal = ((MemberValueObject)vo.getContact()).getMemberBalance().getBalIntegral();
					balIntegralAllView.setText(ToolUtil.changeObject2String(bal));
	                balIntegralPayView.setMaxValue(bal);
				}
				
				docodeView.setText(vo.getDocode());
				docDateView.setValue(vo.getDocDate());
				connoView.setValue(vo.getConno(), vo.getConName());
				busPsnView.setValue(vo.getBusPsn(), vo.getBusPsnName());
				orgCodeView.setValue(vo.getOrgCode());
				// Setting the points first and then calling resetBalIntegral recomputes the point
				// money and adds it into the received amount.
				balIntegralPayView.setValue(vo.getUseMemberPoint());
				resetBalIntegral(vo.getUseMemberPoint());
				
				// Restricts warehouse choices to the loaded organisation.
				whnoView.addBasicParam("orgcode", orgCodeView.getValue());
				forRecDateView.setValue(vo.getForRecDate());
				statusView.setValue(vo.getStatus());
				yearPeriodView.setText(vo.getYearPeriod());
				redFlagView.setValue(vo.getRedFlag());
				summaryView.setText(vo.getSummary());
				notesView.setText(vo.getNotes());
				orderCodeView.setText(vo.getOrderCode());
				
				disAmtView.setValue(vo.getDisAmt());
				// resetItems below calls calTotalAmt, which overwrites this value with salesAmt
				// minus disAmt.
				totalAmtView.setValue(vo.getTotalAmt());
				
				items.clear();
				for( CustomerSaleItemValueObject item : vo.getItems() ){
					// The cast holds because onSuccessComplete refilled vo.getItems() with
					// CustomerSaleItemValueObjectForAndroid instances.
					items.add((CustomerSaleItemValueObjectForAndroid) item);
				}
				resetItems();
				
				payFins.clear();
				payFins.addAll(vo.getPayFins());
				// Rebuilds the receipt rows and sets payRecAmt to point money plus the receipt
				// sum.
				resetPayFins();
				
				addFees(vo.getFees());
				fins.clear();
				fins.addAll(vo.getFins());
				
				checkMessage = I18nUtil.getInstance().analysisI18nString(vo.getCheckMessage().getCheckMessage());
				
				// Runs after every view is filled, so the loaded values are what initChanged sees.
				initChanged();
				
				// A loaded document already has a code, so print is offered; the gift area is
				// cleared and hidden.
				printButton.setVisibility(View.VISIBLE);
				giftLayout2.removeAllViews();
				giftLayout1.setVisibility(View.GONE);
			}
		};
		
		final String backUrl = ModuleFactory.getInstance().
				getModuleOperator("customerSale", OperatorEnum.view, CustomerSaleView.class).getUrl();
		
		Map<String,String> params = new HashMap<String,String>();
		params.put("docode", docode);
		RequestUtil.sendRequestInfo(CustomerRetailSaleActivity.this,
				backUrl, params, 
				new MyLoginResultCallback(CustomerRetailSaleActivity.this) {

							@Override
							protected void onSuccessComplete(
									RequestInfo requestInfo,
									TransportResult result,
									Object resultObject) {
								
								JsonObject jo = (JsonObject)resultObject;
								
								// The bean conversion alone does not give the Android item
								// subclass, so items and fins are replaced with arrays converted
								// to the exact classes needed.
								final CustomerSaleValueObject vo = jo.toBean(CustomerSaleValueObject.class);
								vo.getItems().clear();
								vo.getItems().addAll(jo.getJsonArray("items").toArray(CustomerSaleItemValueObjectForAndroid.class));
								vo.getFins().clear();
								vo.getFins().addAll(jo.getJsonArray("fins").toArray(OrganizationContactDocumentFinValueObject.class));

								// View updates must not run on the callback; the value object
								// travels in a Bundle to the handler.
								Message message = Message.obtain(handler);
								Bundle bundle = new Bundle(1);
								bundle.putSerializable("loadResult",vo);
								message.setData(bundle);
								handler.sendMessage(message);
							}
		});
	}
	
	/**
	 * Routes chooser results by request code. Codes 0 (batch SKU picker) and 3 (scanner) both
	 * return DocSkuChooseInfo lists that are priced one by one; 1 (order picker) returns ready
	 * lines; 2 returns edited fees.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ( requestCode == 0 && resultCode == RESULT_OK && data != null ){
			final ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>) 
					data.getExtras().getSerializable("chooseDatas");
			if ( infos.size() > 0 ) {
				// Starts the pricing chain at index 0; addBatchItemsHandler carries it on to later
				// indexes.
				addBatchItem(infos,0);
			}
		} else if ( requestCode == 1 && resultCode == RESULT_OK && data != null ) {
			final Bundle bundle = data.getExtras();
			final ArrayList<CustomerSaleItemValueObjectForAndroid> infos = (ArrayList<CustomerSaleItemValueObjectForAndroid>) 
					bundle.getSerializable("chooseDatas");
			// The order code from the picker is kept on the document even when no lines come back.
			orderCodeView.setText(bundle.getString("orderCode"));
			if ( infos != null ){
				for( CustomerSaleItemValueObjectForAndroid item : infos ) {
					// Order lines are stamped with the header warehouse, whatever warehouse they
					// came with.
					item.setWhno(ToolUtil.changeObject2String(whnoView.getValue()));
					item.setWhName(ToolUtil.changeObject2String(whnoView.getDisplayValue()));
					items.add(item);
				}
				// Order lines are appended as returned; no promotion request is sent from this
				// branch.
				resetItems();
				dateChanged();
			}
		} else if ( requestCode == 2 && resultCode == RESULT_OK && data != null ) {
			addFees((ArrayList<DocumentFeeValueObject>) data.getExtras().getSerializable("saveFees"));
		} else if ( requestCode == 3 && resultCode == RESULT_OK && data != null ) {
			final ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>) 
					data.getExtras().getSerializable("chooseDatas");
			if ( infos.size() > 0 ) {
				addBatchItem(infos,0);
			}
		}
	}
	
	/**
	 * Replaces the old point deduction with the new one in payRecAmt. Example: payRecAmt 100 with
	 * old money 5 gives lastMoney 95; 300 points at a rate of 100 points per unit gives money 3,
	 * so payRecAmt becomes 98.
	 */
	private void resetBalIntegral(int newValue) {
		balIntegralLastView.setText(ToolUtil.changeObject2String(newValue));
		
		double lastMoney = MathUtil.sub(payRecAmtView.getValue().doubleValue(), balIntegralMoney);
		// Point money is points divided by the logged-in user's member point rate.
		balIntegralMoney = (double)ToolUtil.changeObject2Double(newValue) / LoginUserInfo.getInstance().getMemberPointRate();
		balIntegralMoneyView.setText(ToolUtil.changeObject2String(balIntegralMoney));
		
		payRecAmtView.setValue(MathUtil.add(balIntegralMoney, lastMoney));
	}
	
	/**
	 * Sums the receipt amounts and rebuilds one display row per receipt line, in list order.
	 */
	private void resetPayFins() {
		double amt = 0.0;
		payFinList.clear();
		for( DocumentFinValueObject payFin : payFins ) {
			amt = MathUtil.add(amt, payFin.getFinAmt());
			
			final Map<String,Object> item = new HashMap<String,Object>();
			item.put("accCode", payFin.getAccCode());
			item.put("accName", payFin.getAccName());
			item.put("finAmt", payFin.getFinAmt());
			item.put("notes", payFin.getNotes());
			payFinList.add(item);
		}
		
		((MySimpleAdapter)payFinsListView.getAdapter()).notifyDataSetChanged();
		// The ListView sits inside a scrolling layout, so its height is set to fit every row.
		autoListHeight(payFinsListView);
		
		// Point money is added back because it counts as part of the received amount.
		payRecAmtView.setValue(balIntegralMoney + amt);
	}
	
	/**
	 * Rebuilds the display rows from items, numbering them from 1, sums the line sales amounts
	 * into salesAmt, then refreshes the total.
	 */
	private void resetItems() {
		double amt = 0.0;
		itemList.clear();
		int sno = 1;
		for( CustomerSaleItemValueObject skuItem : items ) {
			amt = MathUtil.add(amt, skuItem.getSalesAmt());
			
			final Map<String,Object> item = new HashMap<String,Object>();
			item.put("sno", sno);
			item.put("skuno", skuItem.getSkuno());
			item.put("skuName", skuItem.getSkuName());
			item.put("whno", skuItem.getWhno());
			item.put("whName", skuItem.getWhName());
			item.put("salUnit", skuItem.getSalUnit());
			item.put("qty", skuItem.getQty());
			// A gift line gets the gift mark, a non-gift line with discount below 100 gets the
			// promotion mark, and a full-price line gets none; discount 90 shows the promotion
			// mark.
			if(skuItem.getGift().intValue() == 1){
				item.put("discountDisplay", "赠");
			} else {
				if(skuItem.getDiscount()<100){
					item.put("discountDisplay", "促");
				} else {
					item.put("discountDisplay", "");
				}
			}
			// Formats with grouping and up to two decimals: 1234.5 shows as 1,234.5 and 12 as 12.
			item.put("price", new DecimalFormat("#,##0.##").format(skuItem.getSalesPrice()));
			item.put("oriPrice", new DecimalFormat("#,##0.##").format(skuItem.getOriSalesPrice()));
			item.put("discount",new DecimalFormat("#,##0.##").format(skuItem.getDiscount()));
			item.put("disAmt", new DecimalFormat("#,##0.##").format(skuItem.getDisAmt()));
			// The amount keeps at least one decimal: 12 shows as 12.0 and 12.345 as 12.35.
			item.put("amt", new DecimalFormat("#,##0.0#").format(skuItem.getSalesAmt()));
			
			itemList.add(item);
			sno++;
		}
		
		((MySimpleAdapter)itemsListView.getAdapter()).notifyDataSetChanged();
		autoListHeight(itemsListView);
		
		salesAmtView.setValue(amt);
		
		calTotalAmt();
	}
	
	/**
	 * Total equals sales amount minus discount amount, e.g. 200 − 15 = 185; runs when disAmt
	 * changes and after every line rebuild.
	 */
	private void calTotalAmt() {
		totalAmtView.setValue(MathUtil.sub(salesAmtView.getValue().doubleValue(), disAmtView.getValue().doubleValue()));
	}
	
	/**
	 * Measures each row with an unspecified size, adds the dividers between rows and sets that as
	 * the fixed height. Example: 3 rows of 40 px with a 1 px divider give 122.
	 */
	@SuppressWarnings("deprecation")
	private void autoListHeight( ListView listView ) {
		int totalHeight = 0;
	    for (int i = 0; i < listView.getAdapter().getCount(); i++) {
	        View listItem = listView.getAdapter().getView(i, null, listView);
	        listItem.measure(0, 0);
	        totalHeight += (listItem.getMeasuredHeight());
	    }
	    
	    final ViewGroup.LayoutParams params = listView.getLayoutParams();
	    totalHeight += (listView.getDividerHeight() * (listView.getAdapter().getCount() - 1));
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
	
	// 填充费用数据，多条时显示首条名称加“等”
	private void addFees(Collection<DocumentFeeValueObject> saveFees) {
		fees.clear();
		fees.addAll(saveFees);
		if ( fees.size() != 0 ) {
			final DocumentFeeValueObject firstFee = fees.get(0);
			// Example: fees of 10 and 5.5 show as the first fee's name followed by " 等:15.5"; a
			// single fee of 10 shows as the name followed by ":10.0".
			double amt = 0;
			for ( DocumentFeeValueObject fee : fees ) {
				amt = MathUtil.add(amt, fee.getFeeAmt());
			}
			((TextView)feesInfoLayout.findViewById(R.id.textView2)).setText(
					new StringBuilder().append(firstFee.getFeeConName())
					                   .append(fees.size() > 1 ? " 等" : "")
					                   .append(":").append(amt).toString());
		} else {
			((TextView)feesInfoLayout.findViewById(R.id.textView2)).setText("");
		}
	}
	
	/**
	 * Looks up every view once. The two adapters are built on itemList and payFinList, so later
	 * code only refreshes them.
	 */
	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		helpButton = (Button) findViewById(R.id.btn_left);
		printButton = (Button) findViewById(R.id.btn_right);
		
		docodeView = (TextView) findViewById(R.id.docode);
		giftLayout1 = (LinearLayout) findViewById(R.id.giftLayout1);
		giftLayout2 = (LinearLayout) findViewById(R.id.giftLayout2);
		docDateView = (DatePickText) findViewById(R.id.docDate);
		connoView = (DynamicItemChoose) findViewById(R.id.conno);
		busPsnView = (DynamicItemChoose) findViewById(R.id.busPsn);
		orgCodeView = (StaticItemChoose) findViewById(R.id.orgCode);
		whnoView = (DynamicItemChoose) findViewById(R.id.whno);
		discountView = (NumberEditText) findViewById(R.id.discount);
		forRecDateView = (DatePickText) findViewById(R.id.forRecDate);
		statusView = (StaticItemChoose) findViewById(R.id.status);
		yearPeriodView = (TextView) findViewById(R.id.yearPeriod);
		redFlagView = (StaticItemChoose) findViewById(R.id.redFlag);
		summaryView = (EditText) findViewById(R.id.summary);
		notesView = (EditText) findViewById(R.id.notes);
		
		addItem1Button = (Button) findViewById(R.id.addSkuBatch1Button);
		addItemButton = (Button) findViewById(R.id.addSkuButton);
		addSkuBatchButton = (Button) findViewById(R.id.addSkuBatchButton);
		addOrderItemButton = (Button) findViewById(R.id.addOrderItemButton);
		itemsListView = (ListView) findViewById(R.id.skuListView);
		// The key array and the view-id array pair up by position; adding a column means adding to
		// both at the same index.
		final MySimpleAdapter adapter = new MySimpleAdapter(getApplicationContext(),itemList,
				R.layout.customer_sale_sku_item,new String[]{"sno","skuno","skuName","whName","salUnit",  "discountDisplay",  "qty","price", "amt", "oriPrice", "discount", "disAmt"},
				new int[]{R.id.sno, R.id.skuno, R.id.skuName, R.id.whName,R.id.salUnit, R.id.discountDisplay, R.id.qty, R.id.price, R.id.amt, R.id.oriPrice, R.id.discount, R.id.disAmt});
		itemsListView.setAdapter(adapter);
		salesAmtView = (NumberEditText) findViewById(R.id.salesAmt);
		disAmtView = (NumberEditText) findViewById(R.id.disAmt);
		totalAmtView = (NumberEditText) findViewById(R.id.totalAmt);
		payRecAmtView = (NumberEditText) findViewById(R.id.payRecAmt);
		
		addPayFinButton = (Button) findViewById(R.id.addPayFinButton);
		payFinsListView = (ListView) findViewById(R.id.payFinListView);
		final MySimpleAdapter adapter1 = new MySimpleAdapter(this,payFinList,
				R.layout.recpay_fins_item,new String[]{"accCode","accName","finAmt","notes"},
				new int[]{R.id.accCode,R.id.accName,R.id.finAmt,R.id.notes});
		payFinsListView.setAdapter(adapter1);
		
		orderCodeView = (MyEditText) findViewById(R.id.orderCode);
		
		feesInfoLayout = (LinearLayout) findViewById(R.id.feesInfo);
		checkMessageInfoLayout = (LinearLayout) findViewById(R.id.checkMessageInfo);
		finsInfoLayout = (LinearLayout) findViewById(R.id.finsInfo);
		retailButton = (Button) findViewById(R.id.saveButton);
		
		// 积分部分
		balIntegralLayout = (LinearLayout) findViewById(R.id.balIntegralLayout);
		balIntegralPayView = (NumberEditText) findViewById(R.id.balIntegralPay);
		balIntegralMoneyView = (TextView) findViewById(R.id.balIntegralMoney);
		balIntegralLastView = (TextView) findViewById(R.id.balIntegralLast);
		balIntegralAllView = (TextView) findViewById(R.id.balIntegralAll);
	}
	
	/**
	 * Validates and builds the save payload, returning null on the first failure. The check
	 * methods show their own messages; later steps reject an empty line list, a discount larger
	 * than the sales amount, and points above the member's balance.
	 */
	private CustomerSaleValueObjectForAndroid getInfo(){
		CustomerSaleValueObjectForAndroid result = null;
		
		if ( !checkConno() ) {
			
		} else if ( !checkOrgCode() ) {
			
		} else if ( !checkDocDate() ) {
			
		} else if ( items.size() < 1 ) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),getResources().getText(R.string.skuNullError2));
		} else if ( disAmtView.getValue().doubleValue() > salesAmtView.getValue().doubleValue()) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
					getResources().getText(R.string.application_message_document_disamt_error));
		} else {
			result = new CustomerSaleValueObjectForAndroid();
			
			result.setDocode(docodeView.getText().toString());
			result.setDocDate(docDateView.getValue());
			result.setConno(connoView.getValue());
			result.setBusPsn(busPsnView.getValue());
			result.setOrgCode(orgCodeView.getValue());
			result.setForRecDate(forRecDateView.getValue());
			result.setSummary(summaryView.getText().toString());
			result.setNotes(notesView.getText().toString());
			result.setDisAmt(disAmtView.getValue().doubleValue());
			result.setOrderCode(orderCodeView.getValue());
			
			// The points used may not exceed the point total shown on screen; if they do, a
			// message is shown and nothing is saved.
			if (ToolUtil.changeObject2Integer(balIntegralAllView.getText()).intValue() >= ToolUtil.changeObject2Integer(balIntegralPayView.getValue()).intValue()) {
				result.setUseMemberPoint(ToolUtil.changeObject2Integer(balIntegralPayView.getValue()));
			} else {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "积分不足！！！");
				return null;
			}
			
			// 把数量大于0的赠品加入明细
			final ArrayList<CustomerSaleItemValueObjectForAndroid> saveItems = new ArrayList<CustomerSaleItemValueObjectForAndroid>(items);
    		for(CustomerSaleItemValueObjectForAndroid item : giftItems) {
				if (item.getQty() > 0) {
					saveItems.add(item);
				}
			}
			
			// Lines, receipts and fees travel as one JSON string in subItems, not as separate
			// fields.
			Map<String,List> subItems = new HashMap<String,List>();
			subItems.put("items", saveItems);
			subItems.put("payFins", payFins);
			subItems.put("fees", fees);
			result.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
		}
		return result;
	}
	
	/**
	 * Sets the defaults for a new document and wires every listener. Each line or receipt change
	 * goes through resetItems or resetPayFins so the totals stay in step.
	 */
	private void bindInfoAndListener(){
		titleView.setText("零售单");
		
		
		// Default contact for a new retail sale; sendCustomerSale requires full payment while this
		// code is selected.
		connoView.setValue("999999", "零售会员");
		docDateView.setValue(new Date());
		
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setText("帮助");
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final StringBuffer info = new StringBuffer();
				
				info.append("正在写作当中:").append('\r').append('\n');
				
				HelpDialogInstance.findDialog(CustomerRetailSaleActivity.this,
						HelpDialogEnum.str, info.toString()).show();
			}
		});
		printButton.setText("打印");
		// Printing needs a saved code; before the first save this shows a message instead.
		printButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String docode = docodeView.getText().toString(); 
				if ( docode != null && docode.trim().length() != 0 ){
					final Map<String,Serializable> params = new HashMap<String,Serializable>();
					params.put("docode", docode);
					
					final PrintOperator operator = ModuleFactory.getInstance().
							getModuleOperator("customerSale", OperatorEnum.print, PrintOperator.class);
					operator.print(CustomerRetailSaleActivity.this, params, null);
				} else {
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"单据还未保存");
				}
			}
		});
		
		// Every change to the points input moves the point money into or out of the received
		// amount.
		balIntegralPayView.setOnChangedListener(new NumberEditText.OnChangedListener() {
            @Override
            public void onChanged(Number oldValue, Number newValue) {
                    resetBalIntegral(newValue.intValue());
            }
        });
		connoView.setChooseListener(new DynamicItemChoose.OnChooseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onChoose(Map<Integer, Object> data) {
				Calendar cal = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
				cal.setTime(new Date());
				cal.add(Calendar.DAY_OF_YEAR,
						Double.valueOf(data.get(R.id.arrearDay).toString()).intValue());
				
				// If the chosen contact row carries a point balance, it becomes the shown total
				// and the cap of the points input.
				if ( data.get(R.id.balIntegralAll) != null ) {
					balIntegralAllView.setText(ToolUtil.changeObject2String(data.get(R.id.balIntegralAll)));
					balIntegralPayView.setMaxValue(ToolUtil.changeObject2Double(balIntegralAllView.getText()));
				}
			}
		});
		
		
		((DynamicItemUser) busPsnView).setParamOfValid();
		// Set once with the organisation value at bind time; loadData sets it again for a loaded
		// document.
		whnoView.addBasicParam("orgcode", orgCodeView.getValue());

		addItem1Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addItemDialog(false,0,null);
			}
		});

		addItemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The double-click guard stops two scanner screens from opening; scanner results
				// come back with request code 3.
				if(!FastDoubleClickUtil.isFastDoubleClick() ){
					if (checkConno() && checkOrgCode()) {
						Intent intent =new Intent();
						intent.setClass(CustomerRetailSaleActivity.this, ZxingProductActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent, 3);
					}
				}
			}
		});
		addSkuBatchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseBatchItem(0);
			}
		});
		addOrderItemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseOrderItem(1);
			}
		});
		// Long-press menu indexes: 0 adds, 1 edits the pressed line, 2 deletes it. This delete
		// rebuilds the rows without a promotion request, unlike the row delete button.
		itemsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final Dialog dialog = new AlertDialog.Builder(parent.getContext())  
		        .setTitle("请操作")  
		        .setItems(new String[]{"新增","编辑","删除"}, new DialogInterface.OnClickListener() {  
		            @Override  
		            public void onClick(DialogInterface dialog, int which) {  
		                if (which == 0) {  
		                    dialog.dismiss();  
		                    addItemDialog(false,0,null);
		                } else if (which == 1) {  
		                    dialog.dismiss();  
		                    addItemDialog(true,position,items.get(position));
		                } else if (which == 2) {  
		                    dialog.dismiss();  
		                    items.remove(position);
		                    resetItems();
		                }  
		            }  
		        }).create(); 
				dialog.show(); 
				return true;
			}
		});
		((MySimpleAdapter)itemsListView.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener() {
			@Override
			public void callBackViewListener(Map<String, ?> data, View view,
					ViewGroup parent, final int position) {
				view.findViewById(R.id.deleteSkuButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteItemDialog(position,1);
					}
				});

				view.findViewById(R.id.numSubLayout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// After each quantity change a promotion request is sent and the rows are
						// rebuilt at once; when the reply arrives, items is replaced and rebuilt
						// again.
						items.get(position).subItemQty();
						requestSkuGiftValue();
						resetItems();
					}
				});
				view.findViewById(R.id.qty).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new CustomerChangeQtyDialog(CustomerRetailSaleActivity.this, 
								items.get(position).getOriSalesPrice(), items.get(position).getQty(), 
								items.get(position).getDiscount(), new CustomerChangeQtyDialog.OnResultListener() {
									
									@Override
									public void onResult(double qty) {
										// Zero or negative quantities from the dialog are ignored
										// and the line stays unchanged.
										if ( qty > 0 ) {
											items.get(position).setItemQty(qty);
											requestSkuGiftValue();
											resetItems();
										}
									}
								}).show();

					}
				});
				view.findViewById(R.id.numAddLayout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						items.get(position).addItemQty();
						requestSkuGiftValue();
						resetItems();
					}
				});
				view.findViewById(R.id.oriPrice).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Gift lines keep their price, and non-gift prices change only when the
						// config allows price edits.
						if (!(items.get(position).getGift() == 1) && clientChangePrice){
							new CustomerChangePriceDialog(CustomerRetailSaleActivity.this, 
									items.get(position).getOriSalesPrice(), items.get(position).getQty(),
									items.get(position).getDiscount(), new CustomerChangePriceDialog.OnResultListener() {
										
										@Override
										public void onResult(double d) {
											items.get(position).setItemOriPrice(d);
											requestSkuGiftValue();
											resetItems();
										}
									}).show();
						}
					}
				});
				view.findViewById(R.id.discount).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The permission is checked before opening the dialog and again when the
						// result comes back.
						if (clientChangePrice){
							new CustomerChangeDiscountDialog(CustomerRetailSaleActivity.this, 
									items.get(position).getOriSalesPrice(), items.get(position).getQty(),
									items.get(position).getDiscount(), new CustomerChangeDiscountDialog.OnResultListener() {
										
										@Override
										public void onResult(double discount) {	
											if(clientChangePrice){
												items.get(position).setItemDiscount(discount);
												requestSkuGiftValue();
												resetItems();
											}
										}
									}).show();
						}
					}
				});
				
				view.findViewById(R.id.disAmt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Like the price dialog, discount amounts change only on non-gift lines
						// and only when price edits are allowed.
						if (!(items.get(position).getGift() == 1) && clientChangePrice){
							new CustomerChangeDisAmtDialog(CustomerRetailSaleActivity.this, 
									items.get(position).getDisAmt(), items.get(position).getOriSalesAmt(), items.get(position).getOriSalesPrice(),
									items.get(position).getQty(),items.get(position).getDiscount(), new CustomerChangeDisAmtDialog.OnResultListener() {
										@Override
										public void onResult(double disAmt) {
											items.get(position).setItemDisAmt(disAmt);
											requestSkuGiftValue();
											resetItems();
											
										}
									}).show();
						}
					}
				});
			}
		});
		// A hand-entered discount amount updates only the total; the line amounts stay as they
		// are.
		disAmtView.setOnChangedListener(new NumberEditText.OnChangedListener() {
			@Override
			public void onChanged(Number oldValue, Number newValue) {
				calTotalAmt();
			}
		});
		
		addPayFinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addPayFinDialog(false,0,null);
			}
		});
		// Same add, edit and delete menu as the sale lines, acting on payFins.
		payFinsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final Dialog dialog = new AlertDialog.Builder(parent.getContext())  
						.setTitle("请操作")  
						.setItems(new String[]{"新增","编辑","删除"}, new DialogInterface.OnClickListener() {  
							@Override  
							public void onClick(DialogInterface dialog, int which) {  
								if (which == 0) {  
									dialog.dismiss();  
									addPayFinDialog(false,0,null);
								} else if (which == 1) {  
									dialog.dismiss();  
									addPayFinDialog(true,position,payFins.get(position));
								} else if (which == 2) {  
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
		// A single tap opens the receipt line for editing at its position.
		payFinsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				addPayFinDialog(true,position,payFins.get(position));
			}
		});
		((MySimpleAdapter)payFinsListView.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener() {
			@Override
			public void callBackViewListener(Map<String, ?> data, View view,
					ViewGroup parent, final int position) {
				view.findViewById(R.id.deleteSkuButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteItemDialog(position,2);
					}
				});
			}
		});
		
		((TextView) feesInfoLayout.findViewById(R.id.textView)).setText(R.string.fees_info_label_text);
		// Opens the fee editor with the current fees; the edited list returns under request code
		// 2.
		feesInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),DocFeesActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("savedFees", fees);
				intent.putExtras(b);
				startActivityForResult(intent, 2);
			}
		});
		((TextView) checkMessageInfoLayout.findViewById(R.id.textView)).setText(R.string.checkMessage_info_label_text);
		checkMessageInfoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new ShowCheckMessageBuilder(CustomerRetailSaleActivity.this,
						checkMessage).show();
			}
		});
		((TextView) finsInfoLayout.findViewById(R.id.textView)).setText(R.string.fins_info_label_text);
		finsInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DocumentFinsBuilder(CustomerRetailSaleActivity.this, fins).show();
			}
		});
		
		// The double-click guard keeps one tap from starting two save chains.
		retailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					sendCustomerSale();
				}
			}
		});
	}
	
	// 删除确认：x 为 1 删除明细，为 2 删除收款
        public void deleteItemDialog(final int position , final int x ){
		// Asks before deleting. Deleting a sale line also sends a promotion request; deleting a
		// receipt line only rebuilds the receipts.
		new AlertDialog.Builder(this).setTitle("提示")
		.setMessage("确定要删除吗？").setNegativeButton("取消", null)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface arg0, int arg1) {
	            	switch (x) {
					case 1:
						items.remove(position);
						requestSkuGiftValue();
						resetItems();
						
						break;
					case 2 :
						payFins.remove(position);
						resetPayFins();
						
						break;

					default:
						break;
					}
	            }
		}).show();
	}
	
	/**
	 * Opens the receipt dialog, prefilled with the unpaid amount. Example: total 185 with 150
	 * received gives 35; with 200 received the negative result is clamped to 0.
	 */
	private void addPayFinDialog(final boolean editFlag,final int editIndex,final DocumentFinValueObject editItem) {
		if ( !FastDoubleClickUtil.isFastDoubleClick() && checkConno() ) {
			final double initAmt = MathUtil.sub(totalAmtView.getValue().doubleValue(),payRecAmtView.getValue().doubleValue());
			new RecPayFinsForRecDialog(CustomerRetailSaleActivity.this,editFlag,editIndex,editItem,
					initAmt < 0 ? 0:initAmt,connoView.getValue(),new AbstractRecPayFinsDialog.OnSaveListener() {
				
				@Override
				public void save(boolean editFlag, DocumentFinValueObject item,int editIndex) {
					System.out.println(new StringBuilder().append(item.getAccCode()).append("   ").append(item.getAccName()).toString());
					// A new receipt with an account code already present is merged into it: an
					// existing 20 plus a new 15 gives one line of 35.
					if(!editFlag){
						boolean exist = false;
						for( DocumentFinValueObject fin : payFins ) {
							if ( fin.getAccCode().equals(item.getAccCode())) {
								exist = true;
								fin.setFinAmt(
										MathUtil.add(fin.getFinAmt(), item.getFinAmt()));
								break;
							}
						}
						
						if ( !exist ) {
							payFins.add(item);
						}
					}else{
						// An edit replaces the line at its index, so the receipt order does not
						// change.
						payFins.remove(editIndex);
						payFins.add(editIndex, item);
					}
					resetPayFins();
					dateChanged();
				}
			}).show();
		} 
	}
	
	/**
	 * Prices one picked SKU, appends it as a line, then posts the next index to
	 * addBatchItemsHandler. The requests run one after another, so lines are added in the order
	 * they were picked.
	 */
	private void addBatchItem(final ArrayList<DocSkuChooseInfo> infos, final int nowIndex) {
		final DocSkuChooseInfo nowInfo = infos.get(nowIndex);
		
		final String backUrl = "getSkuPrice!findSalesPrice.action";
		final Map<String,Object> params = new HashMap<String,Object>();
		params.put("orgCode", orgCodeView.getValue());
		params.put("conno", connoView.getValue());
		params.put("whno", ToolUtil.changeObject2String(whnoView.getValue()));
		params.put("skuno", nowInfo.getSkuno());
		params.put("unitid", "");
		RequestUtil.sendRequestInfo(CustomerRetailSaleActivity.this, backUrl, params, new MyLoginResultCallback(this){

			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,
					TransportResult result, Object resultObject) {
				
				final HashMap resultMap = ((JsonObject)resultObject).toBean(HashMap.class);
				// A missing price makes the line price 0.
				final Double price = resultMap.get("price")!=null ? 
						((Number)resultMap.get("price")).doubleValue() : new Double(0).doubleValue();
				// Example: with the discount field at 100 the server discount is used; with 95 the
				// line gets 95 whatever the server returned.
				final Double discount = Double.valueOf(discountView.getValue().doubleValue()).compareTo(Double.valueOf(100)) == 0
						 ? ((Number)resultMap.get("discount")).doubleValue() : discountView.getValue().doubleValue();
				
				// 存进明细中
				final CustomerSaleItemValueObjectForAndroid item = new CustomerSaleItemValueObjectForAndroid();
				item.setSkuno(nowInfo.getSkuno());
				item.setSkuName(nowInfo.getSkuName());
				item.setSpec(nowInfo.getSpec());
				item.setModel(nowInfo.getModel());
				item.setWhno(ToolUtil.changeObject2String(whnoView.getValue()));
				item.setWhName(ToolUtil.changeObject2String(whnoView.getDisplayValue()));
				item.setUnitid("");
				item.setSalUnit(nowInfo.getSalUnit());
				// A picked SKU without a quantity defaults to 1.
				item.setQty(nowInfo.getQty()!= null ? nowInfo.getQty().doubleValue() : 1);
				item.setOriSalesPrice(price);
				item.setDiscount(discount);
				item.setGift(0);
				item.setShow(0);
				item.calAmt();
				item.setOutTax(nowInfo.getOutTax());
				item.setNotes("");
				item.setMatuDate(null);
				items.add(item);
				
				Message message = Message.obtain(addBatchItemsHandler);
				Bundle addBatchItemsBundle = new Bundle(2);
				addBatchItemsBundle.putSerializable("infos", infos);
				addBatchItemsBundle.putInt("nowIndex", (nowIndex+1));
				message.setData(addBatchItemsBundle);
				addBatchItemsHandler.sendMessage(message);
			}
		});
	}
	
	/**
	 * Continues the pricing chain on the main thread: refreshes the rows, then either prices the
	 * next SKU or, after the last one, sends a single promotion request.
	 */
	private Handler addBatchItemsHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			final ArrayList<DocSkuChooseInfo> infos = 
					(ArrayList<DocSkuChooseInfo>) bundle.getSerializable("infos");
			final int nowIndex = bundle.getInt("nowIndex");
			
			resetItems();
			dateChanged();
			
			if ( nowIndex < infos.size() ) {
				addBatchItem(infos,nowIndex);
			} else {
				requestSkuGiftValue();
			}		
		}
	};
	
	/**
	 * Order lines need a warehouse, so this returns without opening the picker while none is
	 * chosen; results return under the given request code.
	 */
	private void chooseOrderItem(int requestCode) {
		if ( !FastDoubleClickUtil.isFastDoubleClick() && checkConno() && checkOrgCode() && !whnoView.isEmpty() ) {
			final Intent intent = new Intent(this, CustomerOrderChooseActivity.class);
			intent.putExtra("conno", connoView.getValue());
			startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * The warehouse is optional here; an empty selection is passed as an empty string.
	 */
	private void chooseBatchItem(int requestCode) {
		if ( !FastDoubleClickUtil.isFastDoubleClick() && checkConno() && checkOrgCode() ) {
			final Intent intent = new Intent(this, DocSkuChooseActivity.class);
			intent.putExtra("orgCode", orgCodeView.getValue());
			intent.putExtra("whno", whnoView.isEmpty() ? "" : whnoView.getValue());			
			startActivityForResult(intent, requestCode);
		}
	}
	
	// 新增明细
	private void addItemDialog(final boolean editFlag,final int editIndex,final CustomerSaleItemValueObjectForAndroid editItem) {
		if ( !FastDoubleClickUtil.isFastDoubleClick() && checkConno() && checkOrgCode() ) {
			final String orgCode = orgCodeView.getValue();
			final String conno = connoView.getValue();
			final String whno = whnoView.isEmpty() ? "" : whnoView.getValue();
			final String whName = whnoView.isEmpty() ? "" : whnoView.getDisplayValue();
			final Number discount = discountView.getValue();
			final CustomerSaleSkuDialog dialog = new CustomerSaleSkuDialog(CustomerRetailSaleActivity.this,
					clientChangeGift,clientChangePrice,editFlag,editIndex,editItem,orgCode,conno,whno,whName,discount,
					new CustomerSaleSkuDialog.OnSaveListener() {
						
						@Override
						public void save(boolean editFlag,
								CustomerSaleItemValueObjectForAndroid item,
								int editIndex) {
							if (editFlag) {
								items.remove(editIndex);
								items.add(editIndex,item);
							} else {
								items.add(item);
							}
							
							requestSkuGiftValue();
							resetItems();
							dateChanged();
						}
					});
			dialog.show();
		}
	}
	
	/**
	 * Requests one location fix and stops the listener on the first result or failure. A failure
	 * still sends an empty location object, and the reply to the save request is not used.
	 */
	private void sendLocation() {
		MyLocationInstance.getInstance().requestLocation(CustomerRetailSaleActivity.this,
				new MyLocationInstance.MyLocationListener() {
			
			@Override
			public void onReceiveLocation(double longitude, double latitude,
					BDLocation location) {
				MyLocationInstance.getInstance().stopLocation();
				
				SystemUserLocationValueObject param = new SystemUserLocationValueObject();
				param.setGis_lat(latitude);
				param.setGis_lng(longitude);
				
				sendLocationInfo(param);
			}
			
			@Override
			public void onFaultReceiveLocation(BDLocation location) {
				MyLocationInstance.getInstance().stopLocation();
				
				sendLocationInfo(new SystemUserLocationValueObject());
			}
			
			private void sendLocationInfo(SystemUserLocationValueObject param) {
				final String backUrl = "systemUserLocationSave.action";
				RequestUtil.sendRequestInfo(CustomerRetailSaleActivity.this.getApplicationContext(),
						backUrl, param, 
						new MyLoginResultCallback(CustomerRetailSaleActivity.this.getApplicationContext()){

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						
					}
				});
			}
		});
	}
	
	// 保存单据到后台
	private void sendCustomerSale() {
		// The default contact may not leave an unpaid balance: total 185 with 180 received is
		// rejected. The check compares the two doubles exactly.
		if ( connoView.getValue().equals("999999") &&
				(totalAmtView.getValue().doubleValue() != payRecAmtView.getValue().doubleValue()) ) {
			ToastRequestErrorInfoService.showErrorMessage(CustomerRetailSaleActivity.this,"零售会员不允许欠款！");
		} else {
			// A null result means getInfo rejected the input and has already shown its message.
			final CustomerSaleValueObjectForAndroid params = getInfo();
			if ( params != null ) {
				// The first request only gets a new document code; the save itself happens in
				// saveCustomerSale once the handler receives the payload with that code.
				final String backUrl = "customerSaleRetail!findNewDocode.action";
				RequestUtil.sendRequestInfo(CustomerRetailSaleActivity.this, backUrl, null, 
						new MyLoginResultCallback(CustomerRetailSaleActivity.this){

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result, Object resultObject) {
						
						JsonObject jo = (JsonObject)resultObject;
						
						params.setDocode(jo.getString("newDocode"));
						
						Message message = Message.obtain(saveCustomerSaleHandler);
						Bundle bundle = new Bundle(2);
						bundle.putSerializable("customerSaleValueObject", params);
						message.setData(bundle);
						saveCustomerSaleHandler.sendMessage(message);
					}
					
				});
				
				// Starts the location upload as soon as the code request is sent, without waiting
				// for the save.
				sendLocation();
			}
		}
	}
	
	/**
	 * Moves the payload from the code-request callback to saveCustomerSale via the main thread.
	 */
	private Handler saveCustomerSaleHandler = new Handler() {
		public void handleMessage(Message msg) {
			final CustomerSaleValueObjectForAndroid params = 
					(CustomerSaleValueObjectForAndroid) msg.getData().getSerializable("customerSaleValueObject");
			saveCustomerSale(params);
		}
	};
	
	/**
	 * Posts the full document. On success it sends two messages: one shows the new code in the
	 * header, the other opens the success dialog.
	 */
	private void saveCustomerSale(final CustomerSaleValueObjectForAndroid params) {
		final String backUrl = "customerSaleRetail.action";
		RequestUtil.sendRequestInfo(CustomerRetailSaleActivity.this, backUrl, params, 
				Arrays.asList("items","exts","fees","payFins","fins","operatorLogs"), 
				new MyLoginResultCallback(CustomerRetailSaleActivity.this){

			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result, Object resultObject) {
				
				JsonObject jo = (JsonObject)resultObject;
				
				Message setDocodeMessage = Message.obtain(setDocodeViewValueHandler);
				Bundle setDocodeBundle = new Bundle(1);
				setDocodeBundle.putString("docode", params.getDocode());
				setDocodeBundle.putString("successMessage", jo.getString("simple_success_information"));
				setDocodeMessage.setData(setDocodeBundle);
				setDocodeViewValueHandler.sendMessage(setDocodeMessage);
				initChanged();
				
				
				final Message message = Message.obtain(showSuccessHandler);
				final Bundle bundle = new Bundle(1);
				bundle.putString("docode", params.getDocode());
				bundle.putString("successMessage", jo.getString("simple_success_information"));
				message.setData(bundle);
				showSuccessHandler.sendMessage(message);
			}
			
		},true,null,null);
	}
	
	/**
	 * Shows the saved document's code, so a later print from the header uses it.
	 */
	private Handler setDocodeViewValueHandler = new Handler() {
		public void handleMessage(Message msg) {
			final Bundle bundle = msg.getData();
			final String docodeValue = bundle.getString("docode");
			docodeView.setText(docodeValue);
		}
	};
	
	/**
	 * The success dialog always leads to cancelListener and finish: right away on negative or
	 * cancel, or when the print operator's handler gets its message after printing.
	 */
	private Handler showSuccessHandler = new Handler(){
		public void handleMessage(Message msg) {
			final Bundle bundle = msg.getData();
			final String message = bundle.getString("successMessage");
			final String docode = bundle.getString("docode");
			
			final ShowMessageBuilder builder = new ShowMessageBuilder(CustomerRetailSaleActivity.this,message);
			
			builder.setOnNegativeListener(new ShowMessageBuilder.OnNegativeListener() {
				@Override
				public void next() {
					cancelListener();
					finish();
				}
			});
			
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelListener();
					finish();
				}
			});
			
			builder.setNeutralButton(R.string.application_button_print, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					final Map<String,Serializable> params = new HashMap<String,Serializable>();
					params.put("docode", docode);
					
					final PrintOperator printOperator = ModuleFactory.getInstance().
							getModuleOperator("customerSale", OperatorEnum.print, PrintOperator.class);
					printOperator.print(CustomerRetailSaleActivity.this, params, new Handler(){
						public void handleMessage(Message msg) {
							cancelListener();
							finish();
						}
					});
				}
			});
			
			builder.show();
		}
	};
	
	// 计算促销与赠品
	private void requestSkuGiftValue() {
		// The request holds the current main lines only; gift lines are not sent. The reply is
		// handled on loadResultInfoHandler.
		final String BackUrl = "discountMotionCal.action";
		RequestUtil.sendRequestInfo(CustomerRetailSaleActivity.this, BackUrl, getDiscountRequestValue(), 
				new MyLoginResultCallback(CustomerRetailSaleActivity.this){

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) 
					{
						final JsonObject jo = (JsonObject)resultObject;
						final DiscountMotionCalResponseValueObject resultValue = jo.toBean(DiscountMotionCalResponseValueObject.class);
						Message message = Message.obtain(loadResultInfoHandler);
						Bundle addBatchItemsBundle = new Bundle(2);
						addBatchItemsBundle.putSerializable("result", resultValue);
						message.setData(addBatchItemsBundle);
						loadResultInfoHandler.sendMessage(message);
					}
				});
	}
	
	/**
	 * Replaces items with the promoted main lines and rebuilds gift groups. Example line: amt 200,
	 * disAmt 20, qty 4 gives oriPrice 50, discount 90, salesAmt 180 and salesPrice 45.
	 */
	private Handler loadResultInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			final DiscountMotionCalResponseValueObject result 
				= (DiscountMotionCalResponseValueObject) msg.getData().getSerializable("result");
			
			items.clear();
			for( DiscountMotionCalResponseSkuValueObject item : result.getMainSkus() ) {
				CustomerSaleItemValueObjectForAndroid value = new CustomerSaleItemValueObjectForAndroid();
				value.setSkuno(item.getSkuno());
				value.setSkuName(item.getSkuName());
				value.setUnitDesc(item.getUnitDesc());
				value.setSpec(item.getSpec());
				value.setModel(item.getModel());
				value.setUnitid(item.getUnitid());
				value.setSalUnit(item.getSalUnit());
				value.setBcd(item.getBcd());
				value.setPackageQty(item.getPackageQty());
				value.setQty(item.getQty());
				value.setOriSalesPrice(MathUtil.div(item.getAmt().doubleValue(), item.getQty().doubleValue()));
				// Each promoted line takes the header warehouse, whatever warehouse it had before
				// the request.
				value.setWhName(whnoView.getDisplayValue());
				value.setWhno(whnoView.getValue());
				// A zero amount gives a discount of 0, which avoids dividing by zero.
				if(item.getAmt().doubleValue() == 0){
					value.setDiscount(0);
				} else {
					value.setDiscount(MathUtil.mul(100, MathUtil.div(MathUtil.sub(item.getAmt().doubleValue(), item.getDisAmt().doubleValue()), item.getAmt().doubleValue())));
				}
				value.setDisAmt(item.getDisAmt());
				value.setGift(item.getGift());
				value.setShow(item.getShow());
				value.setOriSalesAmt(item.getAmt());
				value.setSalesAmt(MathUtil.sub(item.getAmt(), item.getDisAmt()));
				value.setSalesPrice(MathUtil.div(MathUtil.sub(item.getAmt().doubleValue(), item.getDisAmt().doubleValue()), item.getQty().doubleValue()));
				items.add(value);
			}
			
			resetItems();
			
			
			// giftItems is cleared before the groups are built, so each group's offset starts at 0
			// and grows with the gifts of earlier groups. Any gift quantities chosen before are
			// lost.
			if(result.getGiftGroups().size() > 0){
				giftLayout1.setVisibility(View.VISIBLE);
				giftLayout2.removeAllViews();
				giftItems.clear();
				int flag = 1 ;
				for (DiscountMotionCalResponseGiftGroupValueObject item : result.getGiftGroups()) {
					// The offset passed is the count of gifts from earlier groups, read before
					// this group adds its own.
					giftLayout2.addView(getGiftData(item, giftItems.size(), flag));
					flag ++;
				}
			} else {
				giftLayout1.setVisibility(View.GONE);
				giftLayout2.removeAllViews();
				giftItems.clear();
			}
		}
	};
	
	/**
	 * Builds one gift group view. Each row's skuQty counts the suites chosen for that gift and
	 * starts at 0. The matching giftItems entry gets quantity = suites × per-suite gift quantity.
	 * All three controls keep the group's suite total at or below maxSuiteQty.
	 */
	private View getGiftData(final DiscountMotionCalResponseGiftGroupValueObject value, final int length, int flag) {
		final View view = LayoutInflater.from(CustomerRetailSaleActivity.this).inflate(R.layout.customer_order_gift_group, null);
		final TextView textView = (TextView) view.findViewById(R.id.giftGroupText);
		final ListView listView = (ListView) view.findViewById(R.id.listview);
		final double maxSuiteQty = value.getMaxSuiteQty();
		textView.setText(flag+ ". 本组您可以领取赠品的总数量为："+ maxSuiteQty);
		final ArrayList<Map<String,Object>> lists = new ArrayList<Map<String,Object>>();
		int sno =1;
		for (DiscountMotionCalResponseGiftValueObject item : value.getGifts()) {
			final Map<String,Object> map = new HashMap<String,Object>();
			map.put("sno", sno);
			map.put("skuno", item.getSkuno());
			map.put("skuName", item.getSkuName());
			map.put("qty", item.getQty());
			map.put("salUnit", item.getSalUnit());
			// skuQty counts suites chosen for this gift, while qty is the gift quantity per suite
			// from the server.
			map.put("skuQty", 0);
			map.put("oriPrice", item.getSalesPrice());
			lists.add(map);
			sno++;
			
			CustomerSaleItemValueObjectForAndroid giftValue = new CustomerSaleItemValueObjectForAndroid();
			giftValue.setSkuno(item.getSkuno());
			giftValue.setSkuName(item.getSkuName());
			giftValue.setUnitDesc(item.getUnitDesc());
			giftValue.setSpec(item.getSpec());
			giftValue.setModel(item.getModel());
			giftValue.setUnitid(item.getUnitid());
			giftValue.setSalUnit(item.getSalUnit());
			giftValue.setBcd(item.getBcd());
			giftValue.setPackageQty(item.getPackageQty());
			// Starts at zero, so getInfo skips the gift until suites are chosen.
			giftValue.setQty(0.0);
			giftValue.setOriSalesPrice(item.getSalesPrice());
			giftValue.setDisAmt(0);
			giftValue.setGift(1);
			giftValue.setShow(0);
			giftValue.setDiscount(0);
			giftItems.add(giftValue);
		}
		final MySimpleAdapter adapter = new MySimpleAdapter(
				CustomerRetailSaleActivity.this,lists,
				R.layout.customer_order_gift_item,
				new String[]{"sno","skuno","skuName","qty","salUnit", "skuQty"},
				new int[]{R.id.sno,R.id.skuno,R.id.skuName,R.id.qty, R.id.salUnit, R.id.skuQty},
				new MySimpleAdapter.ViewListener() {
					@Override
					public void callBackViewListener(Map<String, ?> data, View view,ViewGroup parent, final int position) {
						final TextView qtyView = (TextView) view.findViewById(R.id.skuQty);
						view.findViewById(R.id.numSubLayout).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Example: 2 suites chosen with 3 gifts per suite drops to 1 suite
								// and sets the gift line quantity to 3; nothing happens below 1
								// suite.
								final double mQty = ToolUtil.changeObject2Double(lists.get(position).get("skuQty"));
								if(mQty >= 1){
									final double qty = MathUtil.mul(MathUtil.sub(mQty, 1), value.getGifts().get(position).getQty());
									giftItems.get(length+position).setItemQty(qty);
									
									qtyView.setText(ToolUtil.changeObject2String(MathUtil.sub(mQty, 1)));
									lists.get(position).put("skuQty", MathUtil.sub(mQty, 1));
								}
							}
						});
						qtyView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The dialog gets this row's room: max minus the group's used
								// suites plus this row's own suites. Example: max 5, 4 used of
								// which 2 here, gives 3.
								new CustomerChangeQtyDialog(CustomerRetailSaleActivity.this, 
										giftItems.get(length+position).getOriSalesPrice(),  
										MathUtil.add( MathUtil.sub(maxSuiteQty, giftCanUseNum(lists)), ToolUtil.changeObject2Double(lists.get(position).get("skuQty"))), 0, new CustomerChangeQtyDialog.OnResultListener() {
									
									@Override
									public void onResult(double qty) {
										final double mQty = ToolUtil.changeObject2Double(lists.get(position).get("skuQty"));
										// A request above that room is clamped to it, so the group
										// total never exceeds maxSuiteQty.
										if (qty <= MathUtil.add( MathUtil.sub(maxSuiteQty, giftCanUseNum(lists)), mQty)) {
											giftItems.get(length+position).setItemQty(MathUtil.mul(qty, value.getGifts().get(position).getQty()));
											
											qtyView.setText(ToolUtil.changeObject2String(qty));
											lists.get(position).put("skuQty", qty);
										} else {
											giftItems.get(length+position).setItemQty(MathUtil.mul(
													MathUtil.add( MathUtil.sub(maxSuiteQty, giftCanUseNum(lists)), mQty), value.getGifts().get(position).getQty()));
											
											qtyView.setText(ToolUtil.changeObject2String(MathUtil.add(MathUtil.sub(maxSuiteQty, giftCanUseNum(lists)), mQty)));
											lists.get(position).put("skuQty", MathUtil.add(MathUtil.sub(maxSuiteQty, giftCanUseNum(lists)), mQty));
										}
									}
								}).show();
							}
						});
						view.findViewById(R.id.numAddLayout).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final double mQty = ToolUtil.changeObject2Double(lists.get(position).get("skuQty"));
								// Adds a suite only while the group total stays within the max:
								// with max 5 and 5 used, the tap does nothing.
								if ( maxSuiteQty >= giftCanUseNum(lists) + 1 ) {
									final double qty = MathUtil.mul(MathUtil.add(mQty, 1), value.getGifts().get(position).getQty());
									giftItems.get(length+position).setItemQty(qty);
									qtyView.setText(ToolUtil.changeObject2String(MathUtil.add(mQty, 1)));
									lists.get(position).put("skuQty", MathUtil.add(mQty, 1));
								}
							}
						});
					}
				});
		listView.setAdapter(adapter);
		ToolUtil.autoListHeight(listView);
		return view;
	}
	
	/**
	 * Sums the skuQty values of one group's rows, i.e. the suites already chosen in that group.
	 */
	private double giftCanUseNum(List<Map<String,Object>> list) {
		double num = 0;
		for (Map<String, Object> map : list) {
			num += ToolUtil.changeObject2Double(map.get("skuQty"));
		}
		return num;
	}
	
	// 策略request  
	private DiscountMotionCalRequestValueObjectForAndroid getDiscountRequestValue() {
		final DiscountMotionCalRequestValueObjectForAndroid dmcrValue = new DiscountMotionCalRequestValueObjectForAndroid();
		dmcrValue.setOrgCode(orgCodeView.getValue());
		
		ArrayList<DiscountMotionCalRequestSkuValueObject> skus = new ArrayList<DiscountMotionCalRequestSkuValueObject>();
		for( CustomerSaleItemValueObjectForAndroid item : items ) {
			DiscountMotionCalRequestSkuValueObject value = new DiscountMotionCalRequestSkuValueObject();
			value.setSkuno(item.getSkuno());
			value.setSkuName(item.getSkuName());
			value.setUnitDesc(item.getUnitDesc());
			value.setSpec(item.getSpec());
			value.setModel(item.getModel());
			value.setUnitid(item.getUnitid());
			value.setSalUnit(item.getSalUnit());
			value.setBcd(item.getBcd());
			value.setPackageQty(item.getQty());
			value.setQty(item.getQty());
			value.setAmt(item.getOriSalesPrice()*item.getQty());
			value.setDisAmt(item.getDisAmt());
			value.setGift(item.getGift());
			value.setShow(item.getShow());
			skus.add(value);
		}
		
		Map<String,List> subItems = new HashMap<String,List>();
		subItems.put("skus", skus);
		dmcrValue.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
		return dmcrValue;
	}
	
	/**
	 * Each check shows its own error message and returns false, so callers only need the result.
	 */
	private boolean checkConno() {
		boolean isOK = true;
		
		if ( connoView.isEmpty() ) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),getResources().getText(R.string.connoNullError));
			isOK = false;
		}
		
		return isOK;
	}

	private boolean checkOrgCode() {
		boolean isOK = true;
		
		if ( orgCodeView.isEmpty()  ) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),getResources().getText(R.string.orgCodeNullError));
			isOK = false;
		}
		
		return isOK;
	}

	private boolean checkDocDate() {
		boolean isOK = true;
		
		if ( docDateView.isEmpty() ) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),getResources().getText(R.string.docDateNullError));
			isOK = false;
		}
		
		return isOK;
	}
}
