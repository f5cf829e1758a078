/*
 * Runs the point-of-sale screen for customer return documents, keeping the return lines in
 * `products` and rebuilding the on-screen tables and totals from that list after every change.
 * Lines come from barcode scans, the product chooser or a batch add that fetches one price per
 * item and chains through `addBatchItemsHandler`. Per-line dialogs edit quantity, unit price,
 * discount or gift state, with `choosePosition` naming the selected row. Paying collects refund
 * lines into `payFins` and submits through `sendInfo`, which uses `createSubmitInfo`. Printing
 * fetches the saved document by `doCode`, writes the receipt bytes to the device printer, then
 * resets the screen for the next return.
 */
package com.privito.dbAppNZ4Android.activity.pos.returns;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.privito.dbAppNZ4Android.model.document.customer.CustomerReturnItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerReturnValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator.CustomerReturnView;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.util.CalendarUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerReturnValueObject.CustomerReturnItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerReturnValueObject.CustomerReturnValueObject;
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

public class PosCustomerReturnActivity extends PosAbstractDocumentActivity{
	/**
	 * Return lines in display order; `choosePosition` indexes into this list, and `resetItems`
	 * rebuilds every table row and total from it.
	 */
	protected ArrayList<CustomerReturnItemValueObjectForAndroid> products=new ArrayList<CustomerReturnItemValueObjectForAndroid>();
	
	// 批量添加时逐个处理下一个商品
	protected Handler addBatchItemsHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Gets the item list and the next index posted by `addBatchItem`'s callback. For three
			// items, the first response posts index 1 and triggers `addBatchItem(infos, 1)`, and
			// the third posts index 3, which ends the batch with `getNextProduceSkuno`. Because
			// this Handler is created during field initialisation, it runs on the activity's
			// thread, so list and view updates happen there.
			Bundle bundle = msg.getData();
			ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>)bundle.getSerializable("infos");
			int nowIndex = bundle.getInt("nowIndex");
			// Selects the newest row, or sets -1 when the list is empty, which every edit dialog
			// reads as no selection.
			choosePosition=products.size()-1;
			resetItems();
			dateChanged();
			if(nowIndex<infos.size())
				addBatchItem(infos, nowIndex);
			else
				getNextProduceSkuno();
		}
	};
	
	@Override
	protected int getDocumentContentView() {
		return R.layout.pos_customer_return_activity;
	}

	@Override
	protected String getModuleName() {
		return "customerReturn";
	}
	
	@Override
	protected void setDefaultFirstData(){
		super.setDefaultFirstData();
		// Opens the member chooser, because `memberInfo.getMemberno()` is read later by the price
		// lookup and by the submitted document.
		showMemberSelectDialog(true);
	}
	
	@Override
	protected void clearData(){
		// Order matters: the lines and refund entries are emptied first, `resetItems` then redraws
		// empty tables with zero totals, and the member chooser reopens last.
		super.clearData();
		products.clear();
		payFins.clear();
		resetItems();
		setDefaultFirstData();
	}

	/**
	 * 绑定事件
	 */
	@Override
	protected  void bindInfoAndListener(){
		super.bindInfoAndListener();
		skunoView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // 输入回车查商品
           @Override
           public boolean onEditorAction( TextView v , int actionId ,
                   KeyEvent event) {
               // Only the key-up of Enter acts. Other events, including IME actions that carry a
               // null event, are still consumed by returning true.
               if (event != null && event.getKeyCode()==KeyEvent. KEYCODE_ENTER                     && event. getAction()==KeyEvent.ACTION_UP){
                   
                   ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"本次扫描："+ToolUtil.changeObject2String(skunoView.getValue()));
                   boolean flag = true;
                   // A scan that matches an existing line's barcode adds 1 to that line's quantity
                   // and clears the input instead of adding a new line.
                   for (CustomerReturnItemValueObjectForAndroid  skuItem : products) {
                      if (skuItem.getBcd().equals(ToolUtil.changeObject2String(skunoView.getValue()))) {
                         skuItem.setItemQty(skuItem.getQty()+1);
                         skunoView.setValue("");
                         flag=false;
                         resetItems();
                         break;
                    }
                  }
                  // No line matched, so the scanned text is passed to the inherited product
                  // lookup, and the input keeps its value on this path.
                  if(flag)
                     getProduct(ToolUtil.changeObject2String(skunoView.getValue()));
                   // Focus goes back to the barcode field so the next scan can follow without a
                   // tap.
                   skunoView.requestFocus();
                   skunoView.findFocus();
                   return true;
               }else
                   return true;
           }
		});
	}
		
	@Override
	protected void showPayDialog() {
		// The net amount must not be negative. A total of 50 with a discount of 60 gives -10 and
		// shows the error toast instead of the dialog.
		if(amtCount-disAmt>=0){
			if (products.size()>0) {
				new PosReturnPayDialog(PosCustomerReturnActivity.this, memberInfo, amtCount-disAmt, disAmt, new PosReturnPayDialog.OnResultListener()  {
					
					@Override
					public void onResult(ArrayList<DocumentFinValueObject> result) {
						// The dialog's refund lines replace any earlier ones before the document
						// is submitted.
						payFins.clear();
						payFins.addAll(result);
						sendInfo(false,true);
					}
				}).show();
			}else {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"无商品，不能进行下单！！！");
			}
		}else{
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"真淘气，优惠额是不可以大于合计额的哟！！！");
		}
		
	}

	@Override
	protected void showProductChooseDialog(String value) {
		new ProductChoosePosDialog(this, value, new ProductChoosePosDialog.OnResultListener() {
			@Override
		      public void onResult(ArrayList<Map<String, Object>> result) {
				if (!(result==null)&&!result.isEmpty()) {
					boolean flag=true;
					// Each existing line can absorb at most one chooser result, matched on both
					// `skuno` and unit (`tuid` against `unitid`), which adds 1 to its quantity.
					// The matched map is removed from `result` so it is not looked up again. The
					// `break` right after the removal stops iterating the modified list, which
					// would otherwise throw `ConcurrentModificationException`.
					for(CustomerReturnItemValueObjectForAndroid item:products)      //已有该商品
						for(Map<String,Object> value:result)
							if(item.getSkuno().equals(ToolUtil.changeObject2String(value.get("skuno")))&&item.getUnitid().equals(ToolUtil.changeObject2String(value.get("tuid")))){
								item.setItemQty(item.getQty()+1);
								result.remove(value);
								flag=false;
								break;
							}
					if(!flag)
						resetItems();
				}
		        // The remaining unmatched results are queued as sku codes, and a message with
		        // index 0 starts the inherited sequential lookup in `queryProductHandler`.
		        if(! (result==null) && ! result.isEmpty()){
		        		skunoList.clear();																										//用于存储已查找的商品编码
		        		for(Map<String, Object> map :result)
		        			skunoList.add(ToolUtil.changeObject2String(map.get("skuno")));
		     		 Message msg=Message.obtain(queryProductHandler);
					 Bundle bundle=new Bundle();
					 bundle.putInt("index", 0);
					 msg.setData(bundle);
					 queryProductHandler.sendMessage(msg);
		      }
		}}).show();
	}
		
		
	@Override
	protected void productAllDiscountDialog() {
		// Needs a selected row, but applies the chosen percentage to every line. With an original
		// price of 20 and a discount of 90, the sales price becomes 18, and the amount is original
		// price × quantity × `getDiscount()` / 100.
		if(choosePosition>=0)
			new ProductDiscountPosDialog(PosCustomerReturnActivity.this, "", 100d, new ProductDiscountPosDialog.OnResultListener() {
			@Override
			public void onResult(double discount) {
				for(CustomerReturnItemValueObjectForAndroid skuItem : products){
					skuItem.setItemDiscount(discount);
					skuItem.setSalesPrice(skuItem.getOriSalesPrice()*discount/100);
					skuItem.setSalesAmt(skuItem.getOriSalesPrice()*skuItem.getQty()*skuItem.getDiscount()/100);
				}
				resetItems();
			}
		}).show();
	}
	
	@Override
	protected void deleteItemDialog(){
			// After the confirmed delete, the selection moves to the last remaining row, or to -1
			// when none are left.
			if(choosePosition>=0)
				new AlertDialog.Builder(PosCustomerReturnActivity.this).setTitle("提示").setMessage("确定要删除吗？")
				.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
						products.remove(choosePosition);
						resetItems();
						choosePosition=products.size()-1;
					}
				}).show();
		}

	@Override
	protected void showDisAmtDialog() {
        // Opens only when lines exist and is prefilled with the shown discount. The new value is
        // checked against the total only at payment time.
        if(products.size()>0)
			new PosDisAmtDialog(PosCustomerReturnActivity.this, "", disAmtView.getValue().doubleValue(), new PosDisAmtDialog.OnResultListener() {
				@Override
				public void onResult(double price) {
					disAmt = price;
					setAmtViewData();
		}}).show();
	}
	
	@Override
	protected void productGiveDialog(){
			// A line with gift 0 can be turned into a gift, which zeroes its discount, original
			// price and amount. A gift line cannot be turned back and can only be deleted. Both
			// confirm handlers read `choosePosition` when the user confirms, not when the dialog
			// opened.
			if(choosePosition>=0){
				CustomerReturnItemValueObjectForAndroid skuItem = products.get(choosePosition);
					if(skuItem.getGift()==0){
						new AlertDialog.Builder(PosCustomerReturnActivity.this).setTitle("提示").setMessage("确定要将 "+products.get(choosePosition).getSkuName()+" 设为赠品吗？")
								.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										products.get(choosePosition).setGift(1);
										products.get(choosePosition).setItemDiscount(0);
										products.get(choosePosition).setItemOriPrice(0);
										products.get(choosePosition).setSalesAmt(0);
										resetItems();
									}
								}).show();
					}else if(skuItem.getGift()==1){
						new AlertDialog.Builder(PosCustomerReturnActivity.this).setTitle("提示").setMessage(products.get(choosePosition).getSkuName()+" 为赠品\n若想改为非赠品，需删除后再添加此商品\n\n是否删除？")
								.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										products.remove(choosePosition);
										resetItems();
										choosePosition=products.size()-1;
									}
								}).show();
					}
				}
			
		}

	@Override
	protected void unitPriceDialog() {
	
		// The new price replaces the line's original price, and the amount is quantity × price ×
		// discount / 100. For example, 2 × 15 × 80 / 100 gives 24.
		if(choosePosition >= 0){
			new ProductUnitPricePosDialog(PosCustomerReturnActivity.this, products.get(choosePosition).getSkuName(), products.get(choosePosition).getOriSalesPrice(), new ProductUnitPricePosDialog.OnResultListener() {
			@Override
		     public void onResult(double price) {
					CustomerReturnItemValueObjectForAndroid skuItem = products.get(choosePosition);
					skuItem.setItemOriPrice(price);
					skuItem.setSalesAmt(skuItem.getQty()*price*skuItem.getDiscount()/100);
					resetItems();
				}
		}).show();
		}
	}	
	
	@Override
	protected void productQtyDialog() {
		// The amount is recomputed from the original price, so 3 units at 10 with a discount of
		// 100 give 30.
		if (choosePosition >= 0)
			new ProductQtyPosDialog(PosCustomerReturnActivity.this, products .get(choosePosition).getSkuName(),
					products.get(choosePosition).getQty(), new ProductQtyPosDialog.OnResultListener() {
						public void onResult(double qty) {
							CustomerReturnItemValueObjectForAndroid skuItem = products.get(choosePosition);
							skuItem.setItemQty(qty);								
								skuItem.setSalesAmt(skuItem.getOriSalesPrice()*qty*skuItem.getDiscount()/100);
							resetItems();
						}
					}).show();
	}
	
	@Override
	protected void productDiscountDialog() {
		// Uses the same price and amount formulas as the whole-document discount, but only for the
		// selected line.
		if(choosePosition>=0)
			new ProductDiscountPosDialog(PosCustomerReturnActivity.this, products.get(choosePosition).getSkuName(),
					products.get(choosePosition).getDiscount(), new ProductDiscountPosDialog.OnResultListener() {
				@Override
				public void onResult(double discount) {
					CustomerReturnItemValueObjectForAndroid skuItem = products.get(choosePosition);
					skuItem.setItemDiscount(discount);					
						skuItem.setSalesPrice(skuItem.getOriSalesPrice()*discount/100);
						skuItem.setSalesAmt(skuItem.getOriSalesPrice()*skuItem.getQty()*skuItem.getDiscount()/100);					
					resetItems();
				}
			}).show();
	}
	
	/**
	 * 批量添加商品
	 * 
	 * @param infos
	 * @param nowIndex
	 */
	@Override
	protected void addBatchItem(final ArrayList<DocSkuChooseInfo> infos,
			final int nowIndex) {
		// Handles a single item of the batch. The price request carries the member number, the
		// current warehouse and an empty unit id, and the next item starts only after this
		// response arrives.
		final DocSkuChooseInfo nowInfo = infos.get(nowIndex);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgCode", orgCode);
		params.put("conno", memberInfo.getMemberno());
		params.put("whno", whnoView.getValue());
		params.put("skuno", nowInfo.getSkuno());
		params.put("unitid", "");
		RequestUtil.sendRequestInfo(this,"getSkuPrice!findSalesPrice.action" ,params ,new MyLoginResultCallback(this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						HashMap resultMap = ((JsonObject)resultObject).toBean(HashMap.class);
						// A missing price becomes 0, and every batch line starts at a discount of
						// 100.
						Double price =resultMap.get("price")!=null?((Number)resultMap.get("price")).doubleValue():new Double(0);
						Double discount=100d;
						CustomerReturnItemValueObjectForAndroid item = new CustomerReturnItemValueObjectForAndroid();
						item.setSkuno(nowInfo.getSkuno());
						item.setSkuName(nowInfo.getSkuName());
						item.setSpec(nowInfo.getSpec());
						item.setModel(nowInfo.getModel());
						item.setWhno(whnoView.getValue());
						item.setBcd(nowInfo.getBcd());
						item.setWhName(ToolUtil.changeObject2String(whnoView.getDisplayValue()));
						item.setUnitid("");
						item.setSalUnit(nowInfo.getSalUnit());
						// A missing quantity defaults to 1. `calAmt` runs after quantity, price
						// and discount are set.
						item.setQty(nowInfo.getQty()!=null?nowInfo.getQty().doubleValue():1);
						item.setOriSalesPrice(price);
						item.setDiscount(discount);
						item.setGift(0);
						item.calAmt();
						item.setOutTax(nowInfo.getOutTax());
						item.setNotes("");
						item.setMatuDate(null);

						// Merges on `skuno` alone, unlike the chooser, which also compares units.
						// The existing line gains the new quantity and its amount is recomputed.
						boolean flag = true;
						for (CustomerReturnItemValueObjectForAndroid co : products)
							if (co.getSkuno().equals(item.getSkuno())) {
								co.setItemQty(co.getQty() + item.getQty());
								co.setSalesAmt(co.getOriSalesPrice() * co.getQty() * co.getDiscount() / 100);
								flag = false;
								break;
							}

						if (flag)
							products.add(item);

						System.out.println("  item   ");
						// Posting index + 1 to the handler moves the loop onto the handler's
						// thread and keeps only one price request in flight at a time.
						Message message = Message.obtain(addBatchItemsHandler);
						Bundle addBatchItemsBundle = new Bundle(2);
						addBatchItemsBundle.putSerializable("infos", infos);
						addBatchItemsBundle.putInt("nowIndex", nowIndex + 1);
						message.setData(addBatchItemsBundle);
						addBatchItemsHandler.sendMessage(message);
					}
				});
	}

	@Override
	protected void resetItems(){
		// Rebuilds `list1` with row numbers starting at 1 and recomputes `numCount` and `amtCount`
		// from scratch, so repeated calls never double-count.
		double amt=0;
		 list1.clear();
		 list2.clear();
		 int sno=1;
		 numCount=0;
		 amtCount=0;
		 for(CustomerReturnItemValueObjectForAndroid skuItem:products){
			 amt=MathUtil.add(amt, skuItem.getSalesAmt());			 
			 Map<String, Object> item = new HashMap<String, Object>();
			 item.put("sno", sno);
			 item.put("bcd", skuItem.getBcd());
			 item.put("skuName", skuItem.getSkuName());
			 item.put("salUnit", skuItem.getSalUnit());
			 item.put("skuQty", skuItem.getQty());
			 item.put("spec", skuItem.getSpec());
			 item.put("price",skuItem.getSalesPrice());
			 item.put("oriPrice", skuItem.getOriSalesPrice());
			 item.put("disAmt", skuItem.getDisAmt());
			 // The pattern keeps at least one decimal place, so 1234.5 shows as "1,234.5" and 3 as
			 // "3.0".
			 item.put("amt", new DecimalFormat( "#,##0.0#").format(skuItem.getSalesAmt()));
			 // Concatenating a double shows a discount of 90 as "90.0%".
			 item.put("discount", skuItem.getDiscount() + "%");
			 item.put("salesCnt", skuItem.getGift() == 0 ? "" : "赠");
			 list1.add(item);
			 numCount=numCount+skuItem.getQty();
			 amtCount=amtCount+skuItem.getSalesAmt();
			 sno++;
		 }
		 System.out.println("  setInfo");
		 ((MySimpleAdapter)listView1.getAdapter()).notifyDataSetChanged();
		 ToolUtil.autoListHeight(listView1);
		 
		 // Pads the second table with empty numbered rows up to 10. Three lines leave `sno` at 4,
		 // giving 7 blank rows numbered 4 to 10, while ten or more lines add none.
		 for(int i=sno;i<=10;i++){
			 Map<String,Object> map = new HashMap<String, Object>();
			 map.put("sno", i);
			 list2.add(map);
		 }
		 ((MySimpleAdapter)listView2.getAdapter()).notifyDataSetChanged();
		 ToolUtil.autoListHeight(listView2);

		 // Runs after the totals are recomputed so the amount area shows the new values.
		 setAmtViewData();
	}

	@Override
	protected  AbstractDocumentValueObject createSubmitInfo(){
		// Returns null when the customer or organisation check fails, or when there are no lines.
		// In that last case an error toast is shown.
		CustomerReturnValueObjectForAndroid result = null;
		if (checkConno()&&checkOrgCode()){
			if (products.size()<1) {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getResources().getText(R.string.skuNullError2));
			}else{
				result = new CustomerReturnValueObjectForAndroid();
				result.setConno(memberInfo.getMemberno());
				result.setOrgCode(orgCode);
				result.setDisAmt(disAmt);
				// The lines and refund entries travel as one JSON string under the keys "items"
				// and "payFins", rather than as fields of the document.
				Map<String,List> subItems=new HashMap<String, List>();
				subItems.put("items", products);
				subItems.put("payFins", payFins);
				result.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
			}
		}
		return result;
	}
	
	@Override
	protected void getPrintValue(){
		// Re-reads the saved document by its code through the view operator's URL for
		// "customerReturn", so the receipt shows server-side values such as `totalAmt` and
		// `docode`.
		Map<String,Serializable> params = new HashMap<String, Serializable>();
		params.put("docode", doCode);
		RequestUtil.sendRequestInfo(this,ModuleFactory.getInstance().getModuleOperator("customerReturn",OperatorEnum.view,CustomerReturnView.class).getUrl(), params, new MyLoginResultCallback(this){
			
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,
					TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject)resultObject;
				CustomerReturnValueObject vo = jo.toBean(CustomerReturnValueObject.class);
				Message message = Message.obtain(printHandler);
				Bundle bundle = new Bundle(2);
				bundle.putSerializable("value", vo);
				message.setData(bundle);
				printHandler.sendMessage(message);
			}
			
		});
	}
	
	private Handler printHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Writes each chunk in list order while the printer reports ready. The second
			// `ready()` check after writing decides between the success toast and the error toast.
			Bundle bundle = msg.getData();
			CustomerReturnValueObject vo = (CustomerReturnValueObject)bundle.getSerializable("value");
			List<byte[]> bytes = getprintPage(vo);
			Printer prt=null;
			try {
				prt = Printer.newInstance();
				if(prt.ready()){
					for(int i=0;i<bytes.size();i++){
						prt.getOutputStream().write(bytes.get(i));					
					}
					if(prt.ready()){
						Toast.makeText(getApplicationContext(), "打印机完成", Toast.LENGTH_SHORT).show();
					}else{
						ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "错误:打印机未准备就绪!！！！");
					} 
				}else{
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "错误:打印机未准备就绪!！！！");
				}				
			} catch (Throwable e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "错误 : "+e.getMessage(), Toast.LENGTH_SHORT).show();
			} finally {
				// Closing and clearing run only when a printer instance was obtained. If
				// `newInstance` throws, the document stays on screen.
				if(prt != null) {
					prt.close();
					clearData();
				}
			}
		}		
	};
	
	// 打印格式
	@SuppressWarnings("deprecation")
	private static List<byte[]> getprintPage(CustomerReturnValueObject vo){
		List<byte[]> printList = new ArrayList<byte[]>();
		Date d = new Date();
		String dateStr = d.toLocaleString();
		
		// Puts a fixed two-byte sequence at the head of the list, before any text.
		byte[] init = {0x11,0x22};
		printList.add(init);
		// If gb2312 is unsupported, the remaining text is skipped, but the paper feed and cut
		// commands after the catch are still appended.
		try {
			printList.add("                     退货单\n".getBytes("gb2312"));
			printList.add(("部门:" + ToolUtil.formatStringLength(vo.getOrgName(), ' ', 10, 1)+ "业务员:" + ToolUtil.formatStringLength(vo.getBusPsnName(), ' ', 6, 1)+ "\n").getBytes("gb2312"));
			printList.add(("客户:" + ToolUtil.formatStringLength(vo.getConName(), ' ', 10, 1) + "\n").getBytes("gb2312"));	
			// The points line appears only when the document's contact is a member.
			if (vo.getContact() instanceof MemberValueObject){
				printList.add((new StringBuilder("积分:").append(ToolUtil.formatStringLength(ToolUtil.changeObject2String(((MemberValueObject)vo.getContact()).getMemberBalance().getBalIntegral()), ' ', 6, 1)).append("\n").toString()).getBytes("gb2312"));
			}
			// Keeps the first 10 characters of the formatted document date.
			printList.add(("日期:" + CalendarUtil.toDateString(vo.getDocDate()).substring(0, 10) + "  打印人:" +
						   ToolUtil.formatStringLength(LoginUserInfo.getInstance().getUserInfo().getUserName(), ' ', 6, 1) + "\n").getBytes("gb2312"));
			printList.add(("单号:" + vo.getDocode() + "\n").getBytes("gb2312"));//单号
			printList.add("************************************************\n".getBytes("gb2312"));
			printList.add("商品名称       单价         数量         金额\n".getBytes("gb2312"));
			double sumQty=0,
				   sumAmt=0;
			// Each item prints its name padded to 15 characters followed by its barcode, then an
			// optional expiry line. A 7-wide gift column follows, then price in 12, quantity in
			// 10, the unit, and amount in 14.
			for (CustomerReturnItemValueObject item : vo.getItems()) {
				printList.add((ToolUtil.formatStringLength(item.getSkuName(), ' ', 15, 1) + " "  + item.getBcd() + "\n").getBytes("gb2312"));
				if(item.getMatuDate() != null)
					printList.add(("到期日期:" + CalendarUtil.toDateString(item.getMatuDate()).substring(0, 10) + "\n").getBytes("gb2312"));
				if(item.getGift() == 1)
					printList.add(ToolUtil.formatStringLength("赠", ' ', 7, 1).getBytes("gb2312"));
				else
					printList.add(ToolUtil.formatStringLength("", ' ', 7, 1).getBytes("gb2312"));
				printList.add((ToolUtil.formatStringLength(StringUtil.format(item.getSalesPrice(),"#,##0.##",null), ' ', 12, 0)
						+ ToolUtil.formatStringLength(StringUtil.format(item.getQty(),"#,##0.##",null), ' ', 10, 0)
						+ item.getSalUnit() 
						+ ToolUtil.formatStringLength(StringUtil.format(item.getSalesAmt(),"#,##0.##",null), ' ', 14, 0) + "\n")
						.getBytes("gb2312"));
				sumQty=MathUtil.add(sumQty, item.getQty());
				sumAmt=MathUtil.add(sumAmt, item.getSalesAmt());
			}
			
			printList.add(("商品合计              " + 
					   ToolUtil.formatStringLength(StringUtil.format(sumQty, "#,##0.##",null), ' ', 8, 0)
					   + ToolUtil.formatStringLength(StringUtil.format(sumAmt, "#,##0.##",null), ' ', 15, 0) + "\n").getBytes("gb2312"));				   
			
			printList.add("************************************************\n".getBytes("gb2312"));
			printList.add(("优惠:  " + ToolUtil.formatStringLength(StringUtil.format(vo.getDisAmt(), "#,##0.##",null), ' ', 12, 1) +
						   "应收合计:" + ToolUtil.formatStringLength(StringUtil.format(vo.getTotalAmt(), "#,##0.##",null), ' ', 12, 0)	+ "\n").getBytes("gb2312"));//金额合计
			printList.add("************************************************\n".getBytes("gb2312"));
			printList.add("退款信息\n".getBytes("gb2312"));// 退款信息
			printList.add((ToolUtil.formatStringLength("科目", ' ', 26, 0)
					+ ToolUtil.formatStringLength("金额", ' ', 16, 0) + "\n").getBytes("gb2312"));
			// `recAmt` sums the refund lines, and `q` is what remains unrefunded. With a total of
			// 100 and 80 refunded, an arrears line of 20 prints, while 100 refunded prints none.
			double recAmt=0,q;
			for(DocumentFinValueObject fin:vo.getPayFins()){
				printList.add((ToolUtil.formatStringLength(fin.getAccName().trim(), ' ', 25, 0)
						+ ToolUtil.formatStringLength(StringUtil.format(fin.getFinAmt(), "#,##0.##",null), ' ', 18, 0) + "\n").getBytes("gb2312"));
				recAmt=MathUtil.add(recAmt, fin.getFinAmt());
			}
			printList.add((ToolUtil.formatStringLength("退款合计:", ' ', 24, 0)
					+ ToolUtil.formatStringLength(StringUtil.format(recAmt, "#,##0.##", null), ' ', 18, 0) + "\n").getBytes("gb2312"));
			q=vo.getTotalAmt()-recAmt;
			if(q>0)
				printList.add((ToolUtil.formatStringLength("欠款合计:", ' ', 24, 0)
					+ ToolUtil.formatStringLength(StringUtil.format(q, "#,##0.##", null), ' ', 18, 0) + "\n").getBytes("gb2312"));
			
			printList.add((CalendarUtil.toDateString( new Date()) + "\n").getBytes("gb2312"));
			// The footer text comes from the "print.foot_info" setting, and the built-in text is
			// used when the setting is absent.
			printList.add(SettingInfo.getInstance().getString("print.foot_info", "本技术支持由 \n示例软件有限公司 提供\n公司网址:www.vendor.example").getBytes("gb2312"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
			
		// These feed lines are encoded with the platform default charset, outside the try block.
		printList.add("\n\n\n\n\n\n".getBytes());// 走纸
		byte[] cuts = {0x1d,0x56,0x01};// 切纸命令   
		printList.add(cuts);
		return printList;
	}
	@Override
	protected ArrayList<AbstractDocumentItemValueObject> getProductList(){
		// Copies the lines into a new list of the base item type for the inherited document code.
		ArrayList<AbstractDocumentItemValueObject> result = new ArrayList<AbstractDocumentItemValueObject>();
		for(CustomerReturnItemValueObjectForAndroid item:products){
			result.add(item);
		}
		return result;
	}
	@Override
	protected int getProductListSize(){
		return products.size();
	}
}
