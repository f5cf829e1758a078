/*
 * Edits a supply-request document. The user picks a source organisation, then builds a list of SKU
 * lines through a line dialog, a batch picker or a barcode scan. The class also supplies the load,
 * display and submit hooks of its document base class. The items list holds the real data.
 * itemList is a display copy that resetItems rebuilds from it, and resetItems also recomputes the
 * total. The button and menu add paths first require an organisation code, which is passed on to
 * the dialog, the picker and the price request.
 */
package com.privito.dbAppNZ4Android.activity.docManager.innerDocument;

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
import android.widget.ListView;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.AbstractDocumentActivity;
import com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity;
import com.privito.dbAppNZ4Android.activity.zxing.ZxingProductActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.model.document.inner.InnerSupplyItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.inner.InnerSupplyValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.dialog.DocumentChangeQtyDialog;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerSupplyValueObject.InnerSupplyItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerSupplyValueObject.InnerSupplyValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InnerSupplyActivity extends AbstractDocumentActivity {
	//调出单位组件
	private StaticItemChoose orgCodeView;
	//总销售额
	private NumberEditText salesAmtView;
	//单品信息列表
	private ListView itemsView;
	//添加单品按钮
	private Button addItem1Button;
	//扫码添加单品按钮
	private Button addItemButton;
	//添加商品批量添加组件
	private Button addSkuBatchButton;
	
	//单品信息列表
	private ArrayList<InnerSupplyItemValueObjectForAndroid> items 
			= new ArrayList<InnerSupplyItemValueObjectForAndroid>();
	/**
	 * Display rows for the adapter, one map per entry of items and in the same order, so a row
	 * position is also an index into items. Only resetItems fills it.
	 */
	private List<Map<String,Object>> itemList = new ArrayList<Map<String,Object>>();
	
	//进行批量添加商品
	private Handler addBatchItemsHandler = new Handler(){
		// Receives one message per priced batch SKU after addBatchItem has already appended it.
		// nowIndex is the index of the next SKU, so the chain stops once it reaches infos.size().
		// The handler was built without a looper argument, so it runs on the looper of the thread
		// that constructed the activity.
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>) bundle.getSerializable("infos");
			int nowIndex = bundle.getInt("nowIndex");
			//更新商品信息
			resetItems();
			//商品变化触发
			dateChanged();
			//添加下一商品
			if (nowIndex < infos.size()){
				addBatchItem(infos,nowIndex);
			}
		}
		
	};
	@Override
	protected int getDocumentContentView() {
		return R.layout.inner_supply_activity;
	}
	@Override
	protected String getModuleName() {
		return "innerSupply";
	}
	@Override
	protected void receiveOtherInfo(Bundle savedInstanceState) {
		//用于接收其他信息
	}
	
	@Override
	protected AbstractDocumentValueObject analysisLoadResult(JsonObject jo) {
		InnerSupplyValueObject vo = jo.toBean(InnerSupplyValueObject.class);
		// The bean conversion's item list is swapped for the Android item class, so that
		// insertViewByLoaded can cast each entry.
		vo.getItems().clear();
		vo.getItems().addAll(jo.getJsonArray("items").toArray(InnerSupplyItemValueObjectForAndroid.class));
		return vo;
	}
	@Override
	protected void insertViewByLoaded(AbstractDocumentValueObject vo) {
		InnerSupplyValueObject result = (InnerSupplyValueObject)vo;
		
		// Replaces rather than appends, so loading again does not duplicate lines. The cast relies
		// on analysisLoadResult having built the Android item type.
		items.clear();
		for(InnerSupplyItemValueObject item: result.getItems()){
			items.add((InnerSupplyItemValueObjectForAndroid)item); 
		}
		orgCodeView.setValue(result.getOrgCode());
		//更新单品信息
		resetItems();
	}

	@Override
	protected String getTitleName() {
		return "要货申请单";
	}
	@Override
	protected AbstractDocumentValueObject createSubmitInfo() {
		//提交数据预处理
		InnerSupplyValueObjectForAndroid result = null ;
		// Returns null when no organisation is chosen (checkOrgCode shows its own message) or when
		// there are no items. Only a document with at least one line produces an object.
		if (checkOrgCode()){
			//判断订单项必须在1个及以上
			if (items.size()<1){
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
						getResources().getText(R.string.skuNullError2));
			}else{
				result = new InnerSupplyValueObjectForAndroid();
				
				result.setOrgCode(orgCodeView.getValue());
				// The total is the value that resetItems last wrote, not a fresh sum.
				result.setTotalAmt(salesAmtView.getValue().doubleValue());
				// Lines are sent as a JSON string holding a map with the key items, not as a typed
				// list.
				Map<String,List>subItems = new HashMap<String,List>();
				subItems.put("items", items);
				result.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
			}
		}
		return result;
	}
	@Override
	protected void bindComponent() {
		super.bindComponent();
		//绑定组件
		orgCodeView = (StaticItemChoose)findViewById(R.id.orgCode);
		salesAmtView = (NumberEditText) findViewById(R.id.totalAmt);
		itemsView = (ListView)findViewById(R.id.skuListView);
		addItem1Button = (Button) findViewById(R.id.addSkuBatch1Button);
		addItemButton = (Button) findViewById(R.id.addSkuButton);
		addSkuBatchButton = (Button) findViewById(R.id.addSkuBatchButton);
	}
	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();
		//添加商品按钮
		addItem1Button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				addItemDialog(false, 0, null);
			}
		});
		
		//批量添加商品按钮
		addSkuBatchButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				chooseBatchItem(0);
			}
		});
		
		//扫码添加商品
		addItemButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The scanner result comes back with request code 1 and is handled the same way as
				// a batch pick in onActivityResult.
				if(!FastDoubleClickUtil.isFastDoubleClick()) {
					if (checkOrgCode()){
						Intent intent=new Intent();      
		                intent.setClass(InnerSupplyActivity.this, ZxingProductActivity.class);
		                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                startActivityForResult(intent,1);
					}
				}
			}
		});
		//创建列表适配器
		final int[] sources={
				R.id.sno
				,R.id.skuno,R.id.skuName
				,R.id.salUnit
				,R.id.discountDisplay
				, R.id.qty
				, R.id.price
				,R.id.amt
				,R.id.oriPrice
				,R.id.discount,R.id.disAmt
		};
		// fields and sources are parallel arrays of 11 entries each: the map key at each index
		// fills the view id at the same index, so both must change together.
		final String[] fields={
				"sno"
				,"skuno","skuName"
				,"salUnit"
				,"discountDisplay"
				,"qty"
				,"price"
				,"amt"
				,"oriPrice"
				,"discount","disAmt"
		};
		MySimpleAdapter adapter = new MySimpleAdapter(this
				,itemList, R.layout.inner_supply_sku_item
				,fields,sources
				,new MySimpleAdapter.ViewListener(){
					// Listeners are set on each bind with that row's position, which indexes items
					// because the rows mirror it. Each change edits items and then rebuilds the
					// rows through resetItems.
					@Override
					public void callBackViewListener(Map<String, ?> data, View view, ViewGroup parent, final int position) {
						//增加删除事件
						view.findViewById(R.id.deleteSkuButton).setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								deleteItemDialog(position,1);
							}
						});
						//减少数量事件
						view.findViewById(R.id.numSubLayout).setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								items.get(position).subItemQty();
								resetItems();
							}
						});
						//改变数量事件
						view.findViewById(R.id.qty).setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								// The dialog starts at the line's current quantity and writes the
								// entered value back through setItemQty.
								DocumentChangeQtyDialog dialog = new DocumentChangeQtyDialog(InnerSupplyActivity.this
										, items.get(position).getQty().doubleValue(), new DocumentChangeQtyDialog.OnResultListener() {
									
									public void onResult(double result) {
										items.get(position).setItemQty(result);
										resetItems();
									}
								});
								dialog.show();
							}
						});
						//增加数量事件
						view.findViewById(R.id.numAddLayout).setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								items.get(position).addItemQty();
								resetItems();
							}
						});
					}
				});
		itemsView.setAdapter(adapter);
		//长按某一条dialog
		itemsView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Dialog dialog = new AlertDialog.Builder(parent.getContext())
				.setTitle("请操作")
				.setItems(new String[]{"新增","编辑", "删除"}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Menu indexes follow the item array: 0 adds a line, 1 edits the pressed
						// line in place, 2 deletes it at once without the confirmation the row's
						// delete button asks for.
						if(which==0){ //新增
							dialog.dismiss();
							addItemDialog(false, 0, null);
						}else if(which==1){//编辑
							dialog.dismiss();
							addItemDialog(true, position, items.get(position));
						}else if(which==2){
							dialog.dismiss();
							items.remove(position);
							resetItems();
						}
					}
				})
				.create();
				dialog.show();
				// Returning true consumes the long press.
				return true;
			}
		});
	}
	
	/**
	  * 动态删除item
	  * @param position
	 */
	 public void deleteItemDialog(final int position,final int x){
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除吗？")
		 .setNegativeButton("取消", null)
		 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				// x selects the action. Only 1 removes the line at position; any other value
				// closes the dialog with no change.
				switch(x){
				case 1:{ //删除所指定的SKU
					items.remove(position);
					resetItems();
					break; 
				}
				default:{
					break;
				}
				}
			 }
		 }).show();
	}
	
	//重设商品数据
	private void resetItems() {
		// Rebuilds every display row from items and sums the line sales amounts into the total
		// shown at the end.
		double amt = 0d;
		itemList.clear();
		// Row numbers start at 1, so the first line shows 1 while it sits at index 0.
		int sno = 1;
		for(InnerSupplyItemValueObject skuItem : items) {
			amt = MathUtil.add(amt, skuItem.getSalesAmt());
			Map<String,Object> item =new HashMap<String,Object>();
			item.put("sno", sno);
			item.put("skuno", skuItem.getSkuno());
			item.put("skuName", skuItem.getSkuName());
			item.put("salUnit", skuItem.getSalUnit());
			
			item.put("qty", skuItem.getQty());
			// The gift mark takes precedence: gift 1 shows the gift label even when the discount
			// is below 100. Otherwise a discount below 100 shows the promotion label, and 100 or
			// above shows nothing.
			if (skuItem.getGift().intValue() == 1){
				item.put("discountDisplay","赠");
			}else if (skuItem.getDiscount()<100){
				item.put("discountDisplay","促");
			}else{
				item.put("discountDisplay","");
			}
			item.put("price", skuItem.getSalesPrice());
			item.put("oriPrice", skuItem.getOriSalesPrice());
			item.put("discount", skuItem.getDiscount());
			item.put("disAmt", skuItem.getDisAmt());
			// Amounts show thousands separators and one or two decimals: 1234.567 becomes 1,234.57
			// and 5 becomes 5.0.
			item.put("amt", new DecimalFormat("#,##0.0#").format(skuItem.getSalesAmt()));
			
			itemList.add(item);
			++sno;
		}
		((MySimpleAdapter)itemsView.getAdapter()).notifyDataSetChanged();
		autoListHeight(itemsView);
		//设置总金额
		salesAmtView.setValue(amt);
	}
	
	/**
	 * Opens the line dialog either for a new line or, when editFlag is set, for editItem at
	 * editIndex. The current organisation code is passed to the dialog.
	 */
	private void addItemDialog(boolean editFlag,int editIndex,InnerSupplyItemValueObjectForAndroid editItem) {
		if(!FastDoubleClickUtil.isFastDoubleClick()) {
			if (checkOrgCode()){
				new InnerSupplySkuDialog(InnerSupplyActivity.this
						,editFlag,editIndex,editItem, orgCodeView.getValue()
					,new InnerSupplySkuDialog.OnSaveListener() {

						
						public void save(boolean editFlag, InnerSupplyItemValueObjectForAndroid item, int editIndex) {
							// An edit replaces the line at the same index, so it keeps its row
							// number. A new line is appended at the end.
							if(editFlag){
								items.remove(editIndex);
								items.add(editIndex,item);
							}else{
								items.add(item);
							}
							//更新商品信息
							resetItems();
							//商品变化触发
							dateChanged();
						}
					}).show();
			}
		}
	}
	
	private void chooseBatchItem(int requestCode) {
		if(!FastDoubleClickUtil.isFastDoubleClick()) {
			if (checkOrgCode()){
				// The batch picker result comes back with request code 0. The organisation code
				// travels as the orgCode extra.
				Intent intent = new Intent(this, DocSkuChooseActivity.class);
				intent.putExtra("orgCode", orgCodeView.getValue());
				startActivityForResult(intent, requestCode);
			}
		}
	}
	
	//批量添加商品
	private void addBatchItem(final ArrayList<DocSkuChooseInfo> infos, final int nowIndex) {
		// Prices one SKU by sending a request. On success the line is appended and a message
		// carrying nowIndex + 1 is posted, so SKUs are requested one after another. The next
		// request starts only from the success callback.
		final DocSkuChooseInfo nowInfo = infos.get(nowIndex);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("orgCode", this.orgCodeView.getValue());
		params.put("skuno", nowInfo.getSkuno());
		params.put("unitid", "");
		//单品请求信息
		RequestUtil.sendRequestInfo(this
				, "getSkuPrice!findPosPrice.action", params
				,new MyLoginResultCallback(this) {
					
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						//得到结果
						HashMap resultMap = ((JsonObject)resultObject).toBean(HashMap.class);
						// A missing price falls back to 0 and a missing discount to 100. The
						// quantity falls back to 1 when the picker gave none.
						Double price = resultMap.get("price") != null? ((Number)resultMap.get("price")).doubleValue() : new Double(0d);
						Double discount = resultMap.get("discount") != null? ((Number)resultMap.get("discount")).doubleValue() : 100d;
						//生成获取商品信息
						InnerSupplyItemValueObjectForAndroid item = new InnerSupplyItemValueObjectForAndroid();
						item.setSkuno(nowInfo.getSkuno());
						item.setSkuName(nowInfo.getSkuName());
						item.setSpec(nowInfo.getSpec());
						item.setModel(nowInfo.getModel());
						item.setUnitid("");
						item.setSalUnit(nowInfo.getSalUnit());
						item.setQty(nowInfo.getQty() != null?nowInfo.getQty().doubleValue() : 1d);
						item.setGift(0);
						item.setDiscount(discount);
						item.setItemOriPrice(price);
						item.setOutTax(nowInfo.getOutTax());
						item.setNotes("");
						//子项商品添加
						items.add(item);
						
						//商品信息显示
						Message message = Message.obtain(addBatchItemsHandler);
						// items already holds the new line here; the handler refreshes the rows
						// and starts the next request.
						Bundle addBatchItemsBundle = new Bundle(2);
						//发送商品数据
						addBatchItemsBundle.putSerializable("infos", infos);
						//发送当前索引
						addBatchItemsBundle.putInt("nowIndex", nowIndex + 1);
						message.setData(addBatchItemsBundle);
						addBatchItemsHandler.sendMessage(message);
					}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes are handled alike, 0 from the batch picker and 1 from the scanner.
		// Each reads the chooseDatas list and starts pricing from its first entry; an empty list
		// adds nothing.
		if(requestCode == 0 &&  resultCode == RESULT_OK && data != null) {
			//得到商品列表,并且接着添加
			ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>)data.getExtras().getSerializable("chooseDatas");
			//添加下一商品
			if (infos.size() > 0){
				addBatchItem(infos, 0);
			}
		} else if(requestCode == 1 &&  resultCode == RESULT_OK && data != null) {
			//得到商品列表,并且接着添加
			ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>)data.getExtras().getSerializable("chooseDatas");
			//添加下一商品
			if (infos.size() > 0){
				addBatchItem(infos, 0);
			}
		}
	}
	
	//检查调出单位是否选择
	private boolean checkOrgCode(){
		// Shows the error itself, so callers only need to stop when it returns false.
		boolean valid=true;
		if(orgCodeView.isEmpty()){
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext() , "请选择调出单位！！！");
			valid=false;
		}
		return valid;
	}
}
