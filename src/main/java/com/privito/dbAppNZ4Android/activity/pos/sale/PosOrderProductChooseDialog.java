/*
 * Shows the items that a PageQueryAdapter loads from "dyndic_dj_salesorderintroduce" for one order
 * code in a grid, and lets the user tick several of them. Each row's data is a map keyed by view
 * id. A checkbox listener, attached per row through the adapter's ViewListener, adds that map to
 * chooseDatas or removes it. A tap anywhere on a cell flips the checkbox, so it runs the same
 * listener. Confirm converts chooseDatas with toInfo, passes the list to the OnResultListener and
 * closes; the cancel views close without calling it.
 */
package com.privito.dbAppNZ4Android.activity.pos.sale;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.PageQueryAdapter;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PosOrderProductChooseDialog extends Dialog {

	private GridView gridView;
	private Button sureButton;
	private TextView cancelButton;
	private ImageView cancelView;
	private String orderCode;
	private Context context;// 上下文对象
	private OnResultListener resultListener;
	/**
	 * Row maps currently ticked, in the order they were ticked; removal matches by equals against
	 * the map captured for that row.
	 */
	private ArrayList<Map<Integer,Object>> chooseDatas = new ArrayList<Map<Integer,Object>>();
	
	public PosOrderProductChooseDialog(Context context,String orderCode,OnResultListener resultListener){
		super(context);
		this.context = context;
		this.resultListener = resultListener;
		this.orderCode = orderCode;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pos_order_product_choose_dialog);
		initDialogWindow();
		bindComponent();
		bindInfoAndListener();
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(true);
	}
	
	/**
	 * Slot i holds column i for every i from 1 to 22, and slot 0 keeps the default 0. Column i is
	 * therefore paired with the view at position i of getToIds, whose 23 ids run from skuno to
	 * summary.
	 */
	private int[] getFromIndex(){
		
		int[] fromIndex = new int[23];
		fromIndex[1] = 1;
		fromIndex[2] = 2;
		fromIndex[3] = 3;
		fromIndex[4] = 4;
		fromIndex[5] = 5;
		fromIndex[6] = 6;
		fromIndex[7] = 7;
		fromIndex[8] = 8;
		fromIndex[9] = 9;
		fromIndex[10] = 10;
		fromIndex[11] = 11;
		fromIndex[12] = 12;
		fromIndex[13] = 13;
		fromIndex[14] = 14;
		fromIndex[15] = 15;
		fromIndex[16] = 16;
		fromIndex[17] = 17;
		fromIndex[18] = 18;
		fromIndex[19] = 19;
		fromIndex[20] = 20;
		fromIndex[21] = 21;
		fromIndex[22] = 22;
		return fromIndex;
	}
	
	private int[] getToIds(){
		int[] toIds = new int[]{R.id.skuno,R.id.skuName,R.id.bcd,R.id.unitdesc,
				R.id.spec,R.id.model,R.id.unitid,
				R.id.salUnit,R.id.packageQty,R.id.qty,
				R.id.oriSalesPrice,R.id.oriSalesAmt,R.id.discount,
				R.id.salesPrice,R.id.salesAmt,R.id.disAmt,
				R.id.outTax,R.id.salesNoTaxAmt,R.id.gift,
				R.id.show,
				R.id.orderCode,R.id.srcTuid,R.id.summary};
		return toIds;
	}
	@SuppressWarnings({ "deprecation", "unchecked" })
	private void bindInfoAndListener() {
		// Starts each build of the dialog with no rows selected.
		chooseDatas.clear();
		//取消
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PosOrderProductChooseDialog.this.dismiss();
			}
		});
		
		//列表查询
		PageQueryAdapter adapter = new PageQueryAdapter(R.layout.customer_order_item_choose_item, getFromIndex(), getToIds(), "dyndic_dj_salesorderintroduce") {
			@Override
			protected Context getContext() {
				return PosOrderProductChooseDialog.this.context;
			}
		};
		gridView.setAdapter(adapter);
		// The adapter hands this callback a row's data map and view; the checkbox listener set
		// here captures that map, so a tick or untick always refers to that row's data.
		getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
			
			@Override
			public void callBackViewListener(final Map<Integer, Object> data, View view, ViewGroup parent, int position) {
				CheckBox check = (CheckBox)view.findViewById(R.id.checkStatus);
				check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							PosOrderProductChooseDialog.this.chooseDatas.add(data);
						}else{
							// Unticking removes only the first map equal to this row's data and
							// leaves the rest of the selection in place.
							PosOrderProductChooseDialog.this.chooseDatas.remove(data);
						}
					}
				});
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckBox check = (CheckBox)view.findViewById(R.id.checkStatus);
				// Setting the box from code fires onCheckedChanged, so a tap on the cell and a tap
				// on the box update chooseDatas the same way.
				check.setChecked(!check.isChecked());
			}
		});
		
		// 确定
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
//				保存返回值
				PosOrderProductChooseDialog.this.resultListener.onResult(toInfo(chooseDatas));
				PosOrderProductChooseDialog.this.dismiss();
			}
		});
		
		// 取消按钮事件绑定
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PosOrderProductChooseDialog.this.dismiss();
			}
		});
		
		// 取消按钮事件绑定
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PosOrderProductChooseDialog.this.dismiss();
			}
		});
		
		// A null or blank order code skips the query and leaves the grid empty.
		if(orderCode!=null && orderCode.trim().length() > 0){
			getAdapter().query(getQueryParams());
		}
	}

	protected PageQueryAdapter getAdapter(){
		return ((PageQueryAdapter)gridView.getAdapter());
	}
	
	protected Map<String, Object> getQueryParams() {
		Map<String,Object> map = new HashMap<String,Object>();
		// The filter key here is "docode", while the order dialog filters by "conno".
		map.put("docode", orderCode);
		return map;
	}
	private void bindComponent() {
		cancelView = (ImageView) findViewById(R.id.cancelButton);
		gridView = (GridView)findViewById(R.id.gridview);
		sureButton = (Button)findViewById(R.id.sure);
		cancelButton = (TextView)findViewById(R.id.cancel);
	}
	
	/** 设置dialog界面的窗口大小 **/
	private void initDialogWindow() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// For example, 720 pixels of screen width gives (int)(720 * 0.95) = 684 pixels.
		p.width = (int) (dm.widthPixels * 0.95); // 宽度为屏幕宽度的0.95
		getWindow().setAttributes(p);
	}
	
	/**
	 * Builds one value object per selected map, reading each field by the view id it was shown in.
	 * Text fields go through changeObject2String; quantities, prices, amounts, discount and tax go
	 * through changeObject2Double; gift and show go through changeObject2Integer. An empty
	 * selection yields an empty list, and the result keeps the order of chooseDatas.
	 */
	private ArrayList<CustomerSaleItemValueObjectForAndroid> toInfo(ArrayList<Map<Integer,Object>> chooseDatas){
		ArrayList<CustomerSaleItemValueObjectForAndroid> result = new ArrayList<CustomerSaleItemValueObjectForAndroid>();
		for(Map<Integer,Object> map : chooseDatas){
			CustomerSaleItemValueObjectForAndroid info = new CustomerSaleItemValueObjectForAndroid();
			info.setSkuno(ToolUtil.changeObject2String(map.get(R.id.skuno)));
			info.setSkuName(ToolUtil.changeObject2String(map.get(R.id.skuName)));
			info.setBcd(ToolUtil.changeObject2String(map.get(R.id.bcd)));
			info.setUnitDesc(ToolUtil.changeObject2String(map.get(R.id.unitdesc)));
			info.setSpec(ToolUtil.changeObject2String(map.get(R.id.spec)));
			info.setModel(ToolUtil.changeObject2String(map.get(R.id.model)));
			info.setUnitid(ToolUtil.changeObject2String(map.get(R.id.unitid)));
			info.setSalUnit(ToolUtil.changeObject2String(map.get(R.id.salUnit)));
			info.setPackageQty(ToolUtil.changeObject2Double(map.get(R.id.packageQty)));
			info.setQty(ToolUtil.changeObject2Double(map.get(R.id.qty)));
			info.setOriSalesPrice(ToolUtil.changeObject2Double(map.get(R.id.oriSalesPrice)));
			info.setOriSalesAmt(ToolUtil.changeObject2Double(map.get(R.id.oriSalesAmt)));
			info.setDiscount(ToolUtil.changeObject2Double(map.get(R.id.discount)));
			info.setSalesPrice(ToolUtil.changeObject2Double(map.get(R.id.salesPrice)));
			info.setSalesAmt(ToolUtil.changeObject2Double(map.get(R.id.salesAmt)));
			info.setDisAmt(ToolUtil.changeObject2Double(map.get(R.id.disAmt)));
			info.setOutTax(ToolUtil.changeObject2Double(map.get(R.id.outTax)));
			info.setSalesNoTaxAmt(ToolUtil.changeObject2Double(map.get(R.id.salesNoTaxAmt)));
			info.setGift(ToolUtil.changeObject2Integer(map.get(R.id.gift)));
			info.setShow(ToolUtil.changeObject2Integer(map.get(R.id.show)));
			info.setOrderCode(ToolUtil.changeObject2String(map.get(R.id.orderCode)));
			info.setSrcTuid(ToolUtil.changeObject2String(map.get(R.id.srcTuid)));
			info.setSummary(ToolUtil.changeObject2String(map.get(R.id.summary)));
			result.add(info);
		}
		return result;
	}
	
	public static interface OnResultListener{
		
		public void onResult(ArrayList<CustomerSaleItemValueObjectForAndroid> result);
	}
	
}
