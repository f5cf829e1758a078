/*
 * Runs a point-of-sale customer order screen on top of a shared document activity. Lines enter
 * `products` by barcode scan, from the product chooser, or through a chained batch price lookup,
 * and can then be edited for quantity, price, discount or gift status. After most changes the
 * whole list goes to a promotion calculation service, and its response replaces `products` and may
 * offer gift groups in a popup. resetItems rebuilds both list views and the numCount and amtCount
 * totals from `products`. Paying fills payFins before submission, createSubmitInfo serialises
 * lines, chosen gifts and payFins to JSON, and printing fetches the saved order and writes encoded
 * receipt chunks to the device printer.
 */
package com.privito.dbAppNZ4Android.activity.pos.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.huangwei.mathUtil.MathUtil;
import cn.com.huangwei.stringUtil.StringUtil;

import com.posin.device.Printer;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.pos.PosAbstractDocumentActivity;
import com.privito.dbAppNZ4Android.activity.pos.PosDisAmtDialog;
import com.privito.dbAppNZ4Android.activity.pos.ProductChoosePosDialog;
import com.privito.dbAppNZ4Android.activity.pos.ProductDiscountPosDialog;
import com.privito.dbAppNZ4Android.activity.pos.ProductQtyPosDialog;
import com.privito.dbAppNZ4Android.activity.pos.ProductUnitPricePosDialog;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerOrderItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerOrderValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.DiscountMotionCalRequestValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator.CustomerOrderView;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.util.CalendarUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderValueObject.CustomerOrderItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderValueObject.CustomerOrderValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalRequestSkuValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseSkuValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosCustomerOrderActivity extends PosAbstractDocumentActivity{
	/** 赠品list */
	private LinearLayout giftLayout;
	/**
	 * Stays null until a promotion response contains gift groups; the gift layout click handler
	 * only toggles it when it is non-null.
	 */
	private PosOrderGiftPopupWindow popupWindow = null;
	
	/**
	 * Current order lines behind list1. loadResultInfoHandler clears and refills this list from
	 * each promotion response, so values set locally by the edit dialogs are replaced by the
	 * server's figures once that response arrives.
	 */
	protected ArrayList<CustomerOrderItemValueObjectForAndroid> products = new ArrayList<CustomerOrderItemValueObjectForAndroid>();
	
	/** 赠品及促销品 */
	private ArrayList<CustomerOrderItemValueObjectForAndroid> giftItems = new ArrayList<CustomerOrderItemValueObjectForAndroid>();
	
	/**
	 * These three flags start false and only become true after the customer config response
	 * arrives, so price, discount and gift edits are refused until then.
	 */
	private boolean clientChangeGift = false;//允许修改商品为赠品
	private boolean clientChangePrice = false;//允许修改商品的价格
	private boolean allowSalesDebt = false;//允许零售客户形成欠款
	
	/**
	 * Fetches the customer configuration once, from onCreate, and overwrites the three permission
	 * flags on success; onFault only defers to the base callback, so a failed request leaves all
	 * three at false.
	 */
	private void loadclientChangeData(){
		RequestUtil.sendRequestInfo(this, "getSystemCustomerConfig.action", null,new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				clientChangeGift = jo.getBoolean("clientChangeGift");
				clientChangePrice = jo.getBoolean("clientChangePrice");
				allowSalesDebt = jo.getBoolean("allowSalesDebt");
			}
			@Override
			public void onFault(RequestInfo requestInfo, RuntimeException e) {
				super.onFault(requestInfo, e);
			}
		});
	} 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 loadclientChangeData();
	}
	
	@Override
	protected int getDocumentContentView() {
		return R.layout.pos_customer_order_activity;
	}
	@Override
	protected String getModuleName() {
		return "customerOrder";
	}
	@Override
	protected void clearData(){
		super.clearData();
		// Both lists are emptied before resetItems so the views and totals drop to zero, then
		// setDefaultFirstData reopens member selection for the next order.
		products.clear();
		payFins.clear();
		resetItems();
		setDefaultFirstData();
	}
	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();
		
		giftLayout = (LinearLayout) findViewById(R.id.giftLayout1);
		
		// Handles a completed barcode entry in the sku field; every editor action is consumed by
		// returning true, even ones that are not an Enter release.
		skunoView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only an Enter key-up event with a non-null KeyEvent is acted on, so the scan is
				// processed once rather than on both key down and key up.
				if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "本次扫描：" + ToolUtil.changeObject2String(skunoView.getValue()));
					//get sku item
					boolean flag = true;
					// Lines match on barcode, and only the first matching line gets one more unit;
					// the field is cleared on a match so the next scan starts empty.
					for(CustomerOrderItemValueObjectForAndroid item : products){
						if(item.getBcd().equals(ToolUtil.changeObject2String(skunoView.getValue()))){
							item.setItemQty(item.getQty() + 1); //===加一数量 
							skunoView.setValue("");
							flag = false;
							resetItems();
							break;
						}
					}
					// An unknown barcode is looked up with getProduct using the value still in the
					// field.
					if(flag)
						getProduct(ToolUtil.changeObject2String(skunoView.getValue()));
					
					skunoView.requestFocus();
					skunoView.findFocus();
					return true;
				}
				return true;
			}
		});
		
		giftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the gift area toggles the popup, showing it anchored to giftLayout or
				// dismissing it.
				if(popupWindow != null && !popupWindow.isShowing()){
					popupWindow.showPopupWindow(giftLayout);
				}else if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
		});
	}
	
	@Override
	protected void showProductChooseDialog(String value){
		// Chosen rows that match an existing line on both skuno and unit id (the map's tuid) add
		// one to that line's quantity and are removed from the result; after a match the inner
		// loop stops and the next existing line is checked.
		new ProductChoosePosDialog(this, value, new ProductChoosePosDialog.OnResultListener() {
			@Override
			public void onResult(ArrayList<Map<String, Object>> result) {
				//若商品已经存在，则商品qty +1
				if(result != null && !result.isEmpty()){
					boolean flag = true;
					for(CustomerOrderItemValueObjectForAndroid item : products){
						for(Map<String, Object> value : result){
							if(item.getSkuno().equals(ToolUtil.changeObject2String(value.get("skuno")))
									&& item.getUnitid().equals(ToolUtil.changeObject2String(value.get("tuid")))){
								item.setItemQty(item.getQty() + 1);
								result.remove(value);
								flag = false;
								break;
							}
						}
					}
					if(!flag)
						resetItems();
				}
				
				// When every chosen row was already on the order, nothing new needs to be fetched.
				if(result == null || result.isEmpty()){
					return;
				}
				
				// Remaining skunos are queued in skunoList and handed to queryProductHandler
				// starting at index 0; getNextProduceSkuno later walks the rest of this list.
				skunoList.clear();
				for(Map<String,Object> map : result){
					skunoList.add(ToolUtil.changeObject2String(map.get("skuno")));
				}
				Message msg = Message.obtain(queryProductHandler);
				Bundle bundle = new Bundle();
				bundle.putInt("index", 0);
				msg.setData(bundle);
				queryProductHandler.sendMessage(msg);
			}
		}).show();
	}

	@Override
	protected void productAllDiscountDialog(){
		// Applies one discount percentage, defaulting to 100, to every line, but only opens when
		// some row is selected. Example: original price 20 and discount 85 give salesPrice 17;
		// with qty 3, and getDiscount() returning the 85 just set, salesAmt is 20 * 3 * 85 / 100 =
		// 51.
		if(!clientChangePrice){
			ToastRequestErrorInfoService.showErrorMessage(this, "不能修改商品的打折率!!!");
			return;
		}
		if(choosePosition >= 0){
			new ProductDiscountPosDialog(this, "", 100.0, new ProductDiscountPosDialog.OnResultListener() {
				@Override
				public void onResult(double discount) {
					for(CustomerOrderItemValueObjectForAndroid skuItem : products){
						skuItem.setItemDiscount(discount);
						//设置商品的销售单价
						skuItem.setSalesPrice(skuItem.getOriSalesPrice() * discount / 100d);
						skuItem.setSalesAmt(skuItem.getOriSalesPrice() * skuItem.getQty() * skuItem.getDiscount() / 100d);
					}
					resetItems();
					requestSkuGiftValue();
				}
			}).show();
		}
	}
	@Override
	protected void deleteItemDialog() {
		// After removal the selection moves to the last remaining row (-1 when the list becomes
		// empty), and promotions are recalculated for the shorter list.
		if(choosePosition >= 0){
			new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定要删除吗？")
				.setNegativeButton("取消",null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						products.remove(choosePosition);
						resetItems();
						choosePosition = products.size()-1;
						requestSkuGiftValue();
					}
				})
				.show();
		}
	}
	@Override
	protected void showDisAmtDialog() {
		// Sets the whole-order discount amount; it is not bounded here, and showPayDialog refuses
		// to pay when it exceeds amtCount.
		if(products.size() > 0){
			new PosDisAmtDialog(this, "", disAmtView.getValue().doubleValue(),
					new PosDisAmtDialog.OnResultListener() {
				
				@Override
				public void onResult(double price) {
					disAmt = price;
					setAmtViewData();
				}
			}).show();
		}
	}
	@Override
	protected void productGiveDialog() {
		// A line whose gift value is 0 can be turned into a gift, which zeroes its discount,
		// original price and amount; a line whose value is 1 can only be deleted, and any other
		// value opens no dialog.
		if(!clientChangeGift){
			ToastRequestErrorInfoService.showErrorMessage(this, "不能设置商品为赠品!!!");
			return;
		}
		if(choosePosition >= 0 && clientChangeGift){
			CustomerOrderItemValueObjectForAndroid skuItem = products.get(choosePosition);
			if(skuItem.getGift().intValue() == 0){
				new AlertDialog.Builder(this).setTitle("提示").setMessage(
						"确定要将 " + products.get(choosePosition).getSkuName() + " 设为赠品吗？")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								//修改赠品的显示状态
								products.get(choosePosition).setGift(1);
								//设置商品的折扣率为0，同时行售价设置为零，行售额为0
								products.get(choosePosition).setDiscount(0.0);
								products.get(choosePosition).setOriSalesPrice(0.0);
								products.get(choosePosition).setSalesAmt(0.0);
								resetItems();
								requestSkuGiftValue();
								
							}
						}).show();
			}else if(skuItem.getGift().intValue() == 1){
				new AlertDialog.Builder(this).setTitle("提示").setMessage(
						products.get(choosePosition).getSkuName() + " 为赠品\n若想改为非赠品，需删除后再添加此商品\n\n是否删除？")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								products.remove(choosePosition);
								resetItems();
								choosePosition = products.size()-1;
								requestSkuGiftValue();
							}
						}).show();
			}
			
		}
	}
	@Override
	protected void unitPriceDialog() {
		// The dialog edits the original unit price. The line amount is recomputed as qty * price *
		// discount / 100, for example 2 * 10 * 90 / 100 = 18, and the displayed sales price is
		// rebuilt when the promotion response replaces the line.
		if(!clientChangePrice){
			ToastRequestErrorInfoService.showErrorMessage(this, "不能修改商品的价格!!!");
			return;
		}
		if(choosePosition >= 0){
			new ProductUnitPricePosDialog(this, products.get(choosePosition).getSkuName(), products.get(choosePosition).getOriSalesPrice(), new ProductUnitPricePosDialog.OnResultListener() {
				@Override
				public void onResult(double price) {
					CustomerOrderItemValueObjectForAndroid skuItem = products.get(choosePosition);
					skuItem.setItemOriPrice(price);					
					skuItem.setSalesAmt(skuItem.getQty() * price * skuItem.getDiscount() / 100d);
					resetItems();
					requestSkuGiftValue();
				}
			}).show();
		}
		
	}
	
	@Override
	protected void productQtyDialog() {
		// Quantity edits keep the original price and discount, for example price 12, discount 50
		// and qty 4 give salesAmt 24, then promotions are recalculated.
		if(choosePosition >= 0){
			new ProductQtyPosDialog(this, products.get(choosePosition).getSkuName(), products.get(choosePosition).getQty(), new ProductQtyPosDialog.OnResultListener() {
				@Override
				public void onResult(double qty) {
					CustomerOrderItemValueObjectForAndroid skuItem = products.get(choosePosition);
					skuItem.setItemQty(qty);					
					skuItem.setSalesAmt(skuItem.getOriSalesPrice() * qty * skuItem.getDiscount() / 100d);
					resetItems();
					requestSkuGiftValue();
				}
			}).show();
		}
	}
	@Override
	protected void productDiscountDialog() {
		// Same gate and arithmetic as the all-lines discount, applied only to the selected row.
		if(!clientChangePrice){
			ToastRequestErrorInfoService.showErrorMessage(this, "不能修改商品的打折率!!!");
			return;
		}
		if(choosePosition >= 0){
			new ProductDiscountPosDialog(this, products.get(choosePosition).getSkuName(), products.get(choosePosition).getDiscount(), new ProductDiscountPosDialog.OnResultListener() {
				@Override
				public void onResult(double discount) {
					CustomerOrderItemValueObjectForAndroid skuItem = products.get(choosePosition);
					skuItem.setItemDiscount(discount);
					//设置商品的销售单价
					skuItem.setSalesPrice(skuItem.getOriSalesPrice() * discount / 100d);
					skuItem.setSalesAmt(skuItem.getOriSalesPrice() * skuItem.getQty() * skuItem.getDiscount() / 100d);
					resetItems();
					requestSkuGiftValue();
				}
			}).show();
		}
	}
	/**
	 * Adds one chosen sku per call. After its price response, the next index is posted to
	 * addBatchItemsHandler, which calls back here, so lookups run one after another until infos is
	 * used up.
	 */
	@Override
	protected void addBatchItem(final ArrayList<DocSkuChooseInfo> infos, final int nowIndex) {

		final DocSkuChooseInfo nowInfo = infos.get(nowIndex);
		//查询价格
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("orgCode", orgCode);
		params.put("conno", memberInfo.getMemberno());
		params.put("whno", whnoView.getValue());
		params.put("skuno", nowInfo.getSkuno());
		// The price lookup is sent with an empty unit id, and the new line also gets an empty unit
		// id.
		params.put("unitid", "");
		
		RequestUtil.sendRequestInfo(this, "getSkuPrice!findSalesPrice.action", params, new MyLoginResultCallback(this) {
			@SuppressWarnings({ "unchecked" })
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				HashMap resultMap = jo.toBean(HashMap.class);
				// A missing price in the response becomes 0; discount starts at 100, meaning full
				// price.
				Double price = (resultMap.get("price") != null ? ((Number)resultMap.get("price")).doubleValue() : new Double(0.0).doubleValue());
				Double discount = 100.00;
				
				CustomerOrderItemValueObjectForAndroid item = new CustomerOrderItemValueObjectForAndroid();
				item.setSkuno(nowInfo.getSkuno());
				item.setSkuName(nowInfo.getSkuName());
				item.setSpec(nowInfo.getSpec());
				item.setModel(nowInfo.getModel());
				item.setBcd(nowInfo.getBcd());
				item.setUnitid("");
				item.setSalUnit(nowInfo.getSalUnit());
				
				// A chosen sku without a quantity counts as one unit.
				item.setQty((nowInfo.getQty() != null ? nowInfo.getQty().doubleValue() : 1));
				
				item.setOriSalesPrice(price);
				item.setDiscount(discount);
				item.setGift(0);
				item.setShow(0);
				item.calAmt();
				item.setOutTax(nowInfo.getOutTax());
				item.setNotes("");
				
				//判断该商品是否已存在 存在则修改 不存在则添加
				boolean flag = true;
				// Lines merge by skuno alone, unlike the chooser's skuno and unit match. The
				// existing line keeps its own price and discount, so existing qty 2 at price 5 and
				// discount 100 plus 3 new units gives qty 5 and salesAmt 25.
				for(CustomerOrderItemValueObjectForAndroid co : products){
					if(co.getSkuno().equals(item.getSkuno())){
						co.setQty(co.getQty() + item.getQty());
						co.setSalesAmt(co.getOriSalesPrice() * co.getQty() * co.getDiscount() / 100d);
						flag = false;
						break;
					}
				}
				if(flag)
					products.add(item);
				
				System.out.println("  item   ");
				Message message = Message.obtain(addBatchItemsHandler);
				Bundle addBatchItemsBundle = new Bundle(2);
				addBatchItemsBundle.putSerializable("infos", infos);
				addBatchItemsBundle.putInt("nowIndex", nowIndex + 1);
				message.setData(addBatchItemsBundle);
				addBatchItemsHandler.sendMessage(message);
			}
		});
	}
	/**
	 * Receives each batch step on the activity's message queue, refreshes the lists, then either
	 * continues the batch or moves on to the next queued skuno.
	 */
	protected Handler addBatchItemsHandler = new Handler(){
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			@SuppressWarnings("unchecked")
			ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>)bundle.getSerializable("infos");
			int nowIndex = bundle.getInt("nowIndex");
			
			// The selection follows the most recently added or merged position, the last row.
			choosePosition = products.size() - 1;
			
			resetItems();
			
			dateChanged();
			
			if(nowIndex < infos.size()){
				addBatchItem(infos, nowIndex);
			}else{ //当前批次已添加完，处理下一个条码
				getNextProduceSkuno();
			}
		};
	};
	@Override
	protected void getNextProduceSkuno(){
		skunoIndex++;
		if(skunoList.size() > skunoIndex){
			System.out.println("skunoIndex     " + skunoIndex); 
			getProduct(skunoList.get(skunoIndex));
		}else{
			//由于此时已经请求完，在此做请求赠品信息
			skunoList.clear();
			// Once the queue is empty it is cleared and the index is parked at -1, and a single
			// promotion request covers the whole batch instead of one per sku.
			skunoIndex = -1;
			requestSkuGiftValue();
		}
	};
	@Override
	protected void resetItems() {
		double amt = 0d;
		list1.clear();
		list2.clear();
		int sno = 1;
		numCount = 0d;
		amtCount = 0d;
		for(CustomerOrderItemValueObjectForAndroid skuItem : products){
			amt = MathUtil.add(amt, skuItem.getSalesAmt());
			
			Map<String,Object> item = new HashMap<String,Object>();
			// Row numbers start at 1; sno ends one past the last product row and seeds the filler
			// rows below.
			item.put("sno",sno++);
			item.put("bcd", skuItem.getBcd());
			item.put("skuName", skuItem.getSkuName());
			item.put("salUnit", skuItem.getSalUnit());
			item.put("skuQty", skuItem.getQty());
			item.put("spec", skuItem.getSpec());
			item.put("price", skuItem.getSalesPrice());
			item.put("oriPrice", skuItem.getOriSalesPrice());
			item.put("disAmt", skuItem.getDisAmt());
			// For example 1234.5 shows as "1,234.5" and 12 as "12.0"; the discount pattern shows
			// 85 as "85%".
			item.put("amt", new DecimalFormat("#,##0.0#").format(skuItem.getSalesAmt()));//金额格式化(保留一到两位小数)
			item.put("discount", new DecimalFormat("#,##0.##").format(skuItem.getDiscount())+"%");
			// Gift lines show the 赠 (gift) marker in the sales column, and all other lines show it
			// blank.
			item.put("salesCnt", (skuItem.getGift().intValue() == 0 ? "" : "赠"));
			list1.add(item);
			numCount += skuItem.getQty();
			amtCount += skuItem.getSalesAmt(); 
		}
		
		System.out.println("  setInfo");
		
		((MySimpleAdapter)listView1.getAdapter()).notifyDataSetChanged();
		ToolUtil.autoListHeight(listView1);
		
		// Pads list2 with numbered empty rows up to ten: with 3 products it gets rows 4 to 10, and
		// with ten or more it stays empty.
		for(int i=sno;i<=10;i++){
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("sno", i);
			list2.add(map);
		}
		
		((MySimpleAdapter)listView2.getAdapter()).notifyDataSetChanged();
		ToolUtil.autoListHeight(listView2);
		
		setAmtViewData();
	}
	@Override
	protected AbstractDocumentValueObject createSubmitInfo(){
		CustomerOrderValueObjectForAndroid result = null;
		if(checkConno() && checkOrgCode()){
			if(products.size() >= 1){
				//数量大于零的赠品加入商品明细
				ArrayList<CustomerOrderItemValueObjectForAndroid> submitItems = new ArrayList<CustomerOrderItemValueObjectForAndroid>(products);
				for(CustomerOrderItemValueObjectForAndroid item : giftItems){
					if(item.getQty() > 0)
						submitItems.add(item);
				}
				result = new CustomerOrderValueObjectForAndroid();
				result.setConno(memberInfo.getMemberno());
				result.setOrgCode(orgCode);
				Map<String,List> subItems = new HashMap<String,List>();
				subItems.put("items", submitItems);
				subItems.put("payFins", payFins);
				// Lines and payment entries travel as one JSON string under the keys items and
				// payFins.
				result.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
			}else{//没有商品记录
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
						(getResources().getText(R.string.skuNullError2)));
			}
		}
		return result;
	}
	
	
	@Override
	protected void setDefaultFirstData() {
		super.setDefaultFirstData();
		showMemberSelectDialog(false);
	}
	
	@Override
	protected void showPayDialog(){
		// The payable amount is amtCount minus disAmt; for example totals of 100 with a 20
		// discount pass 80 and 20 to the dialog. The discount check runs first, so an empty order
		// with a positive discount shows the discount message.
		if((amtCount - disAmt) >= 0){
			if(products.size() > 0){
				new PosOrderPayDialog(
						PosCustomerOrderActivity.this,
						memberInfo,
						amtCount - disAmt,
						disAmt,
						new PosOrderPayDialog.OnResultListener() {
							public void onResult(ArrayList<DocumentFinValueObject> result, boolean retail) {
								// The dialog's payment entries replace any earlier ones before the
								// order is sent with the retail choice from the dialog.
								payFins.clear();
								payFins.addAll(result);
								
								sendInfo(false,true,retail);
							}
						}).show();
			}else{
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "无商品，不能进行下单！！！");
			}
		}else{
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "真淘气，优惠额是不可以大于合计额的哟！！！");
		}
	}
	
	/** 打印机 */
	private Handler printHandler = new Handler(){
		// Prints the order fetched by getPrintValue. Readiness is checked before and after writing
		// the chunks. Whenever a printer instance was obtained, finally closes it and clears the
		// screen, even after a readiness failure or a write error.
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			CustomerOrderValueObject vo = (CustomerOrderValueObject)bundle.getSerializable("value");
			List<byte[]> bytes = getprintPage(vo);
			Printer prt = null;
			try {
				prt = Printer.newInstance();
				if (!prt.ready()) {
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "错误:打印机未准备就绪!！！！");
					return;
				} else {
					for (int i = 0; i < bytes.size(); i++) {
						prt.getOutputStream().write(bytes.get(i));
					}
					if (prt.ready()) {
						Toast.makeText(getApplicationContext(), "打印机完成", Toast.LENGTH_SHORT).show();
					} else {
						ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "错误:打印机未准备就绪!！！！");
						return;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "错误 : " + e.getMessage(), Toast.LENGTH_SHORT).show();
			} finally {
				if(prt != null){
					prt.close();
					clearData();
				}
			}
		};
	};
	
	/** 打印 */
	@Override
	protected void getPrintValue() {
		// Reloads the saved order by doCode through the module's view URL, so the receipt uses the
		// server's stored values, then posts it to printHandler.
		Map<String,Serializable> params = new HashMap<String,Serializable>();
		params.put("docode", doCode);
		RequestUtil.sendRequestInfo(this, ModuleFactory.getInstance().getModuleOperator("customerOrder", OperatorEnum.view, CustomerOrderView.class).getUrl(), params, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				CustomerOrderValueObject vo = jo.toBean(CustomerOrderValueObject.class);
				Message message = Message.obtain(printHandler);
				Bundle bundle = new Bundle(2);
				bundle.putSerializable("value", vo);
				message.setData(bundle);
				printHandler.sendMessage(message);
			}
		});
	}
	/**
	 * Builds the receipt as a list of byte chunks written in order. Text lines are encoded as
	 * gb2312, and fixed byte sequences are added at the start and end.
	 */
	private static List<byte[]> getprintPage(CustomerOrderValueObject vo) {
		List<byte[]> printList = new ArrayList<byte[]>();
		Date d = new Date();
		d.toLocaleString();
		
		printList.add(new byte[] { 0X11, 0X22 });
		try {
		printList.add("                     预售单\n".getBytes("gb2312"));
		printList.add(("部门:" + ToolUtil.formatStringLength(vo.getOrgName(), ' ', 10, 1) + "业务员:" + ToolUtil.formatStringLength(vo.getBusPsnName(), ' ', 6, 1) + "\n").getBytes("gb2312"));
		printList.add(("客户:" + ToolUtil.formatStringLength(vo.getConName(), ' ', 10, 1) + "\n").getBytes("gb2312"));
		// The points balance line is printed only when the order's contact is a MemberValueObject.
		if(vo.getContact() instanceof MemberValueObject){
			printList.add(("" + "积分:" + ToolUtil.formatStringLength(ToolUtil.changeObject2String(((MemberValueObject)vo.getContact()).getMemberBalance().getBalIntegral()), ' ', 6, 1) + "\n").getBytes("gb2312"));
		}
		// Only the first ten characters of the formatted document date are printed.
		printList.add(("日期:" + CalendarUtil.toDateString(vo.getDocDate()).substring(0, 10)+"  "+ "打印人:" + ToolUtil.formatStringLength(LoginUserInfo.getInstance().getUserInfo().getUserName() ,' ', 6, 1) + "\n" ).getBytes("gb2312"));
		printList.add(("单号:" + vo.getDocode()+ "\n").getBytes("gb2312"));
		printList.add("************************************************\n".getBytes("gb2312"));
		printList.add("商品名称       单价         数量         金额\n".getBytes("gb2312"));
		double sumQty = 0, sumAmt = 0;
		for (CustomerOrderItemValueObject item : vo.getItems()) {
			printList.add((ToolUtil.formatStringLength(item.getSkuName(), ' ', 15, 1) + " " + item.getBcd() + "\n").getBytes("gb2312"));
			// Each item prints a gift marker or a blank of the same padded width ahead of its
			// price, quantity and amount columns.
			if(item.getGift() == 1)
				printList.add((ToolUtil.formatStringLength("赠", ' ', 7, 1).getBytes("gb2312")));
			else
				printList.add((ToolUtil.formatStringLength("", ' ', 7, 1).getBytes("gb2312")));
			printList.add((ToolUtil.formatStringLength(StringUtil.format(
					item.getSalesPrice(), "#,##0.##", null), ' ', 12, 0)
					+ ToolUtil.formatStringLength(StringUtil.format(
							item.getQty(), "#,##0.##", null), ' ', 10, 0)
					+ item.getSalUnit()
					+ ToolUtil.formatStringLength(StringUtil.format(
							item.getSalesAmt(), "#,##0.##", null), ' ', 14, 0) + "\n")
					.getBytes("gb2312"));
			// Totals are summed with MathUtil.add from the printed items themselves, not read from
			// the order header.
			sumQty = MathUtil.add(sumQty, item.getQty());
			sumAmt = MathUtil.add(sumAmt, item.getSalesAmt());
		}
		printList.add(("商品合计              "
				+ ToolUtil.formatStringLength(StringUtil.format(sumQty, "#,##0.##", null), ' ', 8, 0)
				+ ToolUtil.formatStringLength(StringUtil.format(sumAmt, "#,##0.##", null), ' ', 15, 0) + "\n")
				.getBytes("gb2312"));
		printList.add("************************************************\n".getBytes("gb2312"));
		printList.add(("应收合计:" + ToolUtil.formatStringLength(
				StringUtil.format(vo.getTotalAmt(), "#,##0.##", null), ' ', 12, 0)
				+ "\n").getBytes("gb2312"));
		printList.add("************************************************\n".getBytes("gb2312"));
		printList.add("收款信息\n".getBytes("gb2312"));
		printList.add((ToolUtil.formatStringLength("科目", ' ', 26, 0)
					+ ToolUtil.formatStringLength("金额", ' ', 16, 0) + "\n").getBytes("gb2312"));
		// Receipts are summed from the order's payment entries; an amount due of 100 with 70
		// received prints a balance owed of 30, while full or over payment prints no balance line.
		double recAmt = 0;
		for(DocumentFinValueObject fin : vo.getPayFins()){
			printList.add((ToolUtil.formatStringLength(fin.getAccName().trim(),' ',25,0)
									+ ToolUtil.formatStringLength(StringUtil.format(
											fin.getFinAmt(), "#,##0.##", null), ' ',18, 0) + "\n").getBytes("gb2312"));
			recAmt = MathUtil.add(recAmt, fin.getFinAmt());
		}
		printList.add((ToolUtil.formatStringLength("收款合计:", ' ', 24, 0)
				+ ToolUtil.formatStringLength(StringUtil.format(recAmt, "#,##0.##", null), ' ', 18, 0) + "\n").getBytes("gb2312"));
		double q = vo.getTotalAmt() - recAmt;
		if(q > 0){
			printList.add((ToolUtil.formatStringLength("欠款合计:", ' ', 24, 0)
					+ ToolUtil.formatStringLength(StringUtil.format(q, "#,##0.##", null), ' ', 18, 0) + "\n").getBytes("gb2312"));
		}
		printList.add((CalendarUtil.toDateString(new Date()) + "\n").getBytes("gb2312"));
		// The footer text is read from the print.foot_info setting, with a built-in default when
		// it is not set.
		printList.add(SettingInfo.getInstance().getString("print.foot_info", "本技术支持由 \n示例软件开发商 提供\n公司网址:www.pos-vendor.example").getBytes("gb2312"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// These line feeds use the platform default charset rather than gb2312.
		printList.add("\n\n\n\n\n\n".getBytes());
		printList.add(new byte[] { 0X1d, 0x56, 0x01 });
		return printList;
	}
	
	/** 获取赠品信息 */
	private void requestSkuGiftValue(){
		// 请求
		RequestUtil.sendRequestInfo(
				PosCustomerOrderActivity.this, 
				"discountMotionCal.action",
				getDiscountRequestValue(),
				new MyLoginResultCallback(this) {
					// Every edit path ends with this request: the lines built by
					// getDiscountRequestValue go to discountMotionCal.action. The parsed response
					// is only posted to loadResultInfoHandler here, and `products` is untouched
					// until that handler runs.
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						
						DiscountMotionCalResponseValueObject resultValue = jo
								.toBean(DiscountMotionCalResponseValueObject.class);
						Message message = Message
								.obtain(loadResultInfoHandler);
						Bundle addBatchItemsBundle = new Bundle(2);
						addBatchItemsBundle.putSerializable("result", resultValue);
						
						message.setData(addBatchItemsBundle);
						loadResultInfoHandler.sendMessage(message);
					}
				});		
	}
	
	/**
	 * Rebuilds `products` entirely from the response's main skus, deriving each line's prices from
	 * amount and discount amount. Example: amt 50, qty 5 and disAmt 10 give original price 10,
	 * discount 80, salesAmt 40 and salesPrice 8.
	 */
	private Handler loadResultInfoHandler = new Handler(){
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			//赠品处理
			DiscountMotionCalResponseValueObject result = (DiscountMotionCalResponseValueObject) bundle.getSerializable("result");
			products.clear();//必须把商品及可用的折扣信息加入对象中
			for(DiscountMotionCalResponseSkuValueObject item : result.getMainSkus()){
				System.out.println("MainSkus  item    " + item);
				CustomerOrderItemValueObjectForAndroid value = new CustomerOrderItemValueObjectForAndroid();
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
				//价格为 原价
				value.setOriSalesPrice(item.getAmt() / item.getQty());
				//金额为0时打折率为0
				if(item.getAmt() == 0)
					value.setDiscount(0.0);
				else
				value.setDiscount( (item.getAmt() - item.getDisAmt()) / item.getAmt() * 100 );
				// A line amount of 0 forces a discount of 0 instead of dividing by zero.
				value.setDisAmt(item.getDisAmt());
				
				value.setGift(item.getGift());
				
				value.setShow(item.getShow());
				//行售额
				value.setSalesAmt(item.getAmt() - item.getDisAmt());
				//单价
				value.setSalesPrice((item.getAmt() - item.getDisAmt()) / item.getQty());
				
				products.add(value);
			}
			
			resetItems();
			
			// Each response with gift groups builds a new popup and shows it at once; gifts chosen
			// earlier are cleared, and the popup's listener replaces giftItems with the new
			// choice.
			if(result.getGiftGroups().size() > 0){
				giftLayout.setVisibility(View.VISIBLE);
				giftItems.clear();
				popupWindow = null;
				popupWindow = new PosOrderGiftPopupWindow(PosCustomerOrderActivity.this, result.getGiftGroups(), new PosOrderGiftPopupWindow.OnResultListener() {
					@Override
					public void onResult(ArrayList<CustomerOrderItemValueObjectForAndroid> value) {
						giftItems.clear();
						giftItems.addAll(value);
					}
				});
				
				popupWindow.showPopupWindow(giftLayout);
			}else{
				// With no gift groups the gift area is hidden and any earlier gift selection is
				// discarded, so it is not submitted.
				giftLayout.setVisibility(View.GONE);
				giftItems.clear();
			}
		};
	};
	
	/**
	 * Turns each line into a promotion request sku whose amt is the undiscounted original price
	 * times quantity, for example 10 * 5 = 50. That is why the response handler can recover the
	 * original price as amt / qty.
	 */
	private DiscountMotionCalRequestValueObjectForAndroid getDiscountRequestValue(){
		DiscountMotionCalRequestValueObjectForAndroid dmcrValue = new DiscountMotionCalRequestValueObjectForAndroid();
		dmcrValue.setOrgCode(orgCode);
		
		ArrayList<DiscountMotionCalRequestSkuValueObject> skus = new ArrayList<DiscountMotionCalRequestSkuValueObject>();
		for(CustomerOrderItemValueObjectForAndroid item : products){
			DiscountMotionCalRequestSkuValueObject value = new DiscountMotionCalRequestSkuValueObject();
			value.setSkuno(item.getSkuno());
			value.setSkuName(item.getSkuName());
			value.setUnitDesc(item.getUnitDesc());
			value.setSpec(item.getSpec());
			value.setModel(item.getModel());
			value.setUnitid(item.getUnitid());
			value.setSalUnit(item.getSalUnit());
			value.setBcd(item.getBcd());
			// packageQty is filled with the line quantity.
			value.setPackageQty(item.getQty());
			value.setQty(item.getQty());
			value.setAmt(item.getOriSalesPrice() * item.getQty());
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
	@Override
	protected ArrayList<AbstractDocumentItemValueObject> getProductList() {
		return null;
	}

	@Override
	protected int getProductListSize() {
		return 0;
	}

}
