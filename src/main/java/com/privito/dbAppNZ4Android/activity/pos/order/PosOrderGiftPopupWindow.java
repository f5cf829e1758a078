/*
 * Shows the gift groups from a discount calculation in a centred popup, with one block per group
 * and a grid of gift SKUs. The user changes how many suites each row claims with the minus and
 * plus buttons or a typed-quantity dialog. All groups share one flat giftItems list of order
 * items, built in group order with quantity zero and marked as gifts. Each row reaches its item
 * through the group's starting offset plus its grid position. Increases are capped so a group's
 * claimed suites never exceed its maxSuiteQty, and each item quantity is written as suites times
 * the gift's per-suite qty. Every change, and every dismiss, passes the whole list to the
 * OnResultListener.
 */
package com.privito.dbAppNZ4Android.activity.pos.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerOrderItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangeQtyDialog;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseGiftGroupValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseGiftValueObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosOrderGiftPopupWindow extends PopupWindow {
	private View contentView;
	private LinearLayout giftLayout;
	/**
	 * Flat list of gift order items for all groups; a group's items start at the size this list
	 * had when its block was built, so it must be cleared before rebuilding, as
	 * bindInfoAndListener does.
	 */
	private ArrayList<CustomerOrderItemValueObjectForAndroid> giftItems =new ArrayList<CustomerOrderItemValueObjectForAndroid>();
	private ArrayList<DiscountMotionCalResponseGiftGroupValueObject> giftGroups =new ArrayList<DiscountMotionCalResponseGiftGroupValueObject>();
	private Activity activity;
	
	/**
	 * The context is cast to Activity, so any other Context fails here with a ClassCastException;
	 * the groups are copied into this window's own list.
	 */
	public PosOrderGiftPopupWindow(Context context,Collection<DiscountMotionCalResponseGiftGroupValueObject> list,OnResultListener resultListener) {
		super();
		this.activity = (Activity) context;
		this.giftGroups.addAll(list);
		this.resultListener = resultListener;
		onCreate();

	}
	protected void onCreate() {
		LayoutInflater inflater = (LayoutInflater) activity
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pos_order_gift_popupwindow, null);
		setContentView(contentView);
		
		int window_W = activity.getWindowManager().getDefaultDisplay().getWidth();
		int window_H = activity.getWindowManager().getDefaultDisplay().getHeight();
		// Width is four fifths of the display width, with integer division first: a 1080-pixel
		// display gives 1080/5*4 = 864.
		setWidth(window_W/5*4);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		if(getHeight()>(window_H/3*2)){
			setHeight(window_H/3*2);
		}
		setFocusable(true);// 让视图获取焦点
		setOutsideTouchable(false);// 能否点击外面关掉
		update();
		ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(R.color.bg_color));
		setBackgroundDrawable(dw);
		setAnimationStyle(android.R.style.Animation_Dialog);
		// Views must be bound before bindInfoAndListener fills giftLayout.
		bindComponent();
		bindInfoAndListener();
	}

	private void bindComponent() {
		giftLayout = (LinearLayout) contentView.findViewById(R.id.giftLayout2);
	}

	private void bindInfoAndListener() {
		//礼品弹出框中移除所有的视图
		giftLayout.removeAllViews();
		// Cleared together with the views so that offsets taken from its size start again at zero.
		giftItems.clear();
		// i numbers the groups from 1 for their header text; giftItems.size() before each call is
		// that group's offset, so groups of 3 and 2 gifts get offsets 0 and 3.
		int i=1;
		for(DiscountMotionCalResponseGiftGroupValueObject value :giftGroups){
			giftLayout.addView(getGiftData(value,giftItems.size(),i));
			i++;
		}
	}
	/**
	 * length is the group's first index in giftItems and flag its 1-based number; each row's
	 * skuQty counts claimed suites and starts at 0.
	 */
	private View getGiftData(final DiscountMotionCalResponseGiftGroupValueObject value,final int length,int flag){
		View view = LayoutInflater.from(activity).inflate(R.layout.pos_order_gift_popupwindow_group, null);
		//本套礼品组
		TextView textView = (TextView) view.findViewById(R.id.giftGroupText);
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		final double maxSuiteQty =value.getMaxSuiteQty();
		textView.setText(flag+". 本组您可以领取赠品的总数量为："+maxSuiteQty);//最大可领总数
		final ArrayList<Map<String,Object>> lists = new ArrayList<Map<String,Object>>();
		Map<String, Object> map;
		int sno=1;
		for(DiscountMotionCalResponseGiftValueObject item:value.getGifts()){
			map = new HashMap<String,Object>();
			map.put("sno", sno);
			map.put("skuno", item.getSkuno());
			map.put("skuName",item.getSkuName());
			map.put("qty", item.getQty());
			map.put("salUnit", item.getSalUnit());
			map.put("skuQty", 0);//领的数量
			map.put("oriPrice", item.getSalesPrice());
			
			lists.add(map);
			sno++;
			CustomerOrderItemValueObjectForAndroid giftValue = new CustomerOrderItemValueObjectForAndroid();
			giftValue.setSkuno(item.getSkuno());
			giftValue.setSkuName(item.getSkuName());
			giftValue.setUnitDesc(item.getUnitDesc());
			giftValue.setSpec(item.getSpec());
			giftValue.setModel(item.getModel());
			giftValue.setUnitid(item.getUnitid());
			giftValue.setSalUnit(item.getSalUnit());
			giftValue.setBcd(item.getBcd());
			giftValue.setPackageQty(item.getPackageQty());
			// Starts unclaimed; the quantity changes only through setItemQty when the user edits
			// the row.
			giftValue.setQty(0.0);
			giftValue.setOriSalesPrice(item.getSalesPrice());
			giftValue.setDisAmt(0.0);
			giftValue.setGift(1);
			giftValue.setShow(0);
			giftValue.setDiscount(0.0);
			giftItems.add(giftValue);
		}
		MySimpleAdapter adapter = new MySimpleAdapter(activity, lists, R.layout.customer_order_gift_item, new String[] { "sno","skuno","skuName","qty","salUnit","skuQty"},
				new int[] { R.id.sno,R.id.skuno,R.id.skuName,R.id.qty,R.id.salUnit,R.id.skuQty }, new MySimpleAdapter.ViewListener() {

					@Override
					public void callBackViewListener(final Map<String, ?> data, final View view, ViewGroup parent,final int position) {
						final TextView qtyView = (TextView) view.findViewById(R.id.skuQty);
						view.findViewById(R.id.numSubLayout).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {//点击减号
								double mQty = ToolUtil.changeObject2Double(lists.get(position).get("skuQty"));
								// Decrements only from 1 up, so a row never drops below zero
								// suites; the item quantity is suites times the gift's per-suite
								// qty, so going from 3 to 2 with qty 4 gives 8.
								if(mQty>=1){
									double qty =(mQty-1)*value.getGifts().get(position).getQty();
									giftItems.get(length+position).setItemQty(qty);
									setResult();
									qtyView.setText(ToolUtil.changeObject2String(mQty-1));
									lists.get(position).put("skuQty",(mQty-1));
								}
							}
						});
						// The dialog's upper bound is the group's remaining suites plus this row's
						// own count: with maxSuiteQty 5, this row at 2 and another at 1, it allows
						// 5-3+2 = 4.
						qtyView.setOnClickListener(new View.OnClickListener() {//点击数量
							@Override
							public void onClick(View v) {
								//点击数量实际上就是输入，先key完再计算
								new CustomerChangeQtyDialog(activity, giftItems.get(length+position).getOriSalesPrice(), 
										maxSuiteQty-giftCanUseNum(lists)+ToolUtil.changeObject2Double(lists.get(position).get("skuQty")),//最多领多少 
										0D, //最少领多少
										new CustomerChangeQtyDialog.OnResultListener() {
											
											@Override
											public void onResult(double qty) {
												double mQty = ToolUtil.changeObject2Double(lists.get(position).get("skuQty"));
												// The bound is checked again on the result, and a
												// larger value is clamped to it rather than
												// rejected; the sums run before this row's map entry
												// changes, so they still include its old count.
												if(qty<=(maxSuiteQty-giftCanUseNum(lists)+mQty)){
													giftItems.get(length+position).setItemQty(qty*value.getGifts().get(position).getQty());
													setResult();
													qtyView.setText(ToolUtil.changeObject2String(qty));
													lists.get(position).put("skuQty",qty);
												}else{
													giftItems.get(length+position).setItemQty((maxSuiteQty-giftCanUseNum(lists)+mQty)*value.getGifts().get(position).getQty());
													setResult();
													qtyView.setText(ToolUtil.changeObject2String(maxSuiteQty-giftCanUseNum(lists)+mQty));
													lists.get(position).put("skuQty",(maxSuiteQty-giftCanUseNum(lists)+mQty));
												}
											}
										}).show();
							}
						});
						view.findViewById(R.id.numAddLayout).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {//点击加号
								double mQty = ToolUtil.changeObject2Double(lists.get(position).get("skuQty"));
								// Allows one more only if the group total after it stays within
								// maxSuiteQty: with max 5 and rows at 2 and 3, the tap does
								// nothing.
								if(maxSuiteQty>=giftCanUseNum(lists)+1){
									double qty =(mQty+1)*value.getGifts().get(position).getQty();
									giftItems.get(length+position).setItemQty(qty);
									setResult();
									qtyView.setText(ToolUtil.changeObject2String(mQty+1));
									lists.get(position).put("skuQty",(mQty+1));
								}
								
							}
						});
					}
				});
		gridView.setAdapter(adapter);
		ToolUtil.autoGridHeight(gridView, 2);
		return view;
	}
	/**
	 * Sums claimed suites over one group's rows only, so each group's cap is independent of the
	 * others.
	 */
	private double giftCanUseNum(List<Map<String,Object>> list){
		double num=0;
		for(Map<String,Object> map:list){
			num += ToolUtil.changeObject2Double(map.get("skuQty"));
		}
		return num;
	}

	/**
	 * Toggles the window: it shows centred over parent's window when hidden, and otherwise
	 * dismisses, which also reports the selection.
	 */
	public void showPopupWindow(View parent) {

		if (!this.isShowing()) {
			// 显示位置左中右上下
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
		}
	}

	public interface OnResultListener {
		void onResult(ArrayList<CustomerOrderItemValueObjectForAndroid> giftItems);
	}

	private OnResultListener resultListener;

	/**
	 * Hands over the same giftItems instance this window keeps updating, holding every group's
	 * items and not just the changed one.
	 */
	private void setResult() {
		resultListener.onResult(giftItems);

	}

	@Override
	public void dismiss() {
		super.dismiss();
		setResult();
	}


}
