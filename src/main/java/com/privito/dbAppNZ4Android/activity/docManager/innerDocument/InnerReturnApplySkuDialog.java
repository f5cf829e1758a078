/*
 * Dialog for adding or editing one line item of an internal purchase return application. The
 * constructors only store the mode, organisation code, discount, edited item and listener.
 * onCreate inflates the layout, wires the listeners and fills the fields through resetDialog.
 * Choosing a SKU or unit sends a price request whose reply reaches the UI thread through a Handler
 * and then drives calAmt and calDis to recompute the amounts. Saving checks the SKU and unit,
 * copies the fields into an item for OnSaveListener, then dismisses in edit mode or resets for the
 * next entry in add mode.
 */
package com.privito.dbAppNZ4Android.activity.docManager.innerDocument;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.document.inner.InnerReturnApplyItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemSaleUnit;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemSkuMain;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 内部系统采购退货（退货申请） 新增或修改商品项时使用的对话框。
 * 
 *
 */
public class InnerReturnApplySkuDialog extends Dialog {
	private TextView titleView;
	private DynamicItemSkuMain skuView;
	private DynamicItemSaleUnit unitidView;
	private NumberEditText qtyView;
	private NumberEditText oriSalesPriceView;
	private NumberEditText oriSalesAmtView;
	private NumberEditText discountView;
	private NumberEditText salesPriceView;
	private NumberEditText salesAmtView;
	private NumberEditText disAmtView;
	private CheckBox giftView;
	private DatePickText matuDateView;
	private NumberEditText outTaxView;
	private MyEditText notesView;
	private Button saveButton;
	private Context activity;
	private String orgCode;
	private String conno;
	/**
	 * Discount percentage used only to seed discountView in add mode; calDis divides it by 100, so
	 * 100 means full price.
	 */
	private Number discount;
	/**
	 * Set only by initEdit; in add mode it stays 0 and is still passed to the listener, which
	 * should ignore it then.
	 */
	private int editIndex;
	/**
	 * Holds the real original price while the gift box is checked so unchecking can restore it;
	 * price replies that arrive while gift is checked are written here instead of to the view.
	 */
	private Number oldOriSalesPrice = Double.valueOf(0);
	
	private boolean editFlag = false;
	/**
	 * Replaced by the caller's object in edit mode, and saving writes the field values straight
	 * into that same object.
	 */
	private InnerReturnApplyItemValueObjectForAndroid editItem = new InnerReturnApplyItemValueObjectForAndroid();
	
	private OnSaveListener onSaveListener;

	/**
	 * 内部系统采购退货（退货申请） 构造新增商品项使用的对话框。
	 * @param context Context对象。
	 * @param orgCode 采购单位代码
	 * @param discount 折扣
	 * @param onSaveListener 保存商品项的监听器。
	 */
	public InnerReturnApplySkuDialog(Context context, String orgCode, String conno, Number discount, OnSaveListener onSaveListener) {
		super(context);
		initAdd(context, orgCode, discount, onSaveListener);
	}
	/**
	 * 内部系统采购退货（退货申请） 构造修改商品项使用的对话框。
	 * @param context Context对象。
	 * @param index 修改的索引号。
	 * @param item 修改的行对象。
	 * @param orgCode 采购单位代码
	 * @param onSaveListener 保存商品项的监听器。
	 */
	public InnerReturnApplySkuDialog(Context context, int index, InnerReturnApplyItemValueObjectForAndroid item, String orgCode, OnSaveListener onSaveListener) {
		super(context);
		initEdit(context, index, item, orgCode, onSaveListener);
	}
	/**
	 * 内部系统采购退货（退货申请） 构造新增或修改商品项使用的对话框。
	 * @param context Context对象。
	 * @param editFlag 编辑标志，true修改商品项；false新增商品项。
	 * @param index 修改的索引号。
	 * @param item 修改的行对象。
	 * @param orgCode 采购单位代码
	 * @param onSaveListener 保存商品项的监听器。
	 */
	public InnerReturnApplySkuDialog(Context context, boolean editFlag, int index, InnerReturnApplyItemValueObjectForAndroid item, String orgCode, OnSaveListener onSaveListener) {
		super(context);
		if(editFlag) {
			initEdit(context, index, item, orgCode, onSaveListener);
		} else {
			// Add mode through this constructor fixes the discount at 100, i.e. a factor of 1.0 in
			// calDis.
			initAdd(context, orgCode, 100, onSaveListener);
		}
	}
	
	/**
	 * 内部系统采购退货（退货申请） 初始化新增对话框。
	 * @param context Context对象
	 * @param orgCode 采购单位代码
	 * @param discount 折扣
	 * @param onSaveListener OnSaveListener对象。
	 */
	private void initAdd(Context context, String orgCode, Number discount, OnSaveListener onSaveListener) {
		// Runs before onCreate, so no views exist yet; values are only stored and applied later by
		// resetDialog.
		this.editFlag = false;
		this.activity = context;
		this.orgCode = orgCode;
		this.discount = discount;
		this.onSaveListener = onSaveListener;
	}
	/**
	 * 内部系统采购退货（退货申请） 初始化修改对话框。
	 * @param context Context对象
	 * @param index 修改的索引号。
	 * @param item 修改的行对象。
	 * @param orgCode orgCode 采购单位代码
	 * @param onSaveListener OnSaveListener对象。
	 */
	private void initEdit(Context context, int index, InnerReturnApplyItemValueObjectForAndroid item, String orgCode, OnSaveListener onSaveListener) {
		this.editFlag = true;
		this.editIndex = index;
		this.editItem = item;
		this.activity = context; 
		this.orgCode = orgCode;
		this.onSaveListener = onSaveListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the title bar would already be created.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.inner_return_apply_sku_view);
		// Back key and outside touches do not close the dialog; only the cancel button or a save
		// in edit mode dismisses it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InnerReturnApplySkuDialog.this.dismiss();
			}
		});
		
		// 获取组件对象
		this.titleView = (TextView) findViewById(R.id.headerbar_title);
		this.skuView = (DynamicItemSkuMain) findViewById(R.id.skuno);
		this.unitidView = (DynamicItemSaleUnit) findViewById(R.id.unitid);
		this.qtyView = (NumberEditText) findViewById(R.id.qty);
		this.oriSalesPriceView = (NumberEditText) findViewById(R.id.oriSalesPrice);
		this.oriSalesAmtView = (NumberEditText) findViewById(R.id.oriSalesAmt);
		this.discountView = (NumberEditText) findViewById(R.id.discount);
		this.salesPriceView = (NumberEditText) findViewById(R.id.salesPrice);
		this.salesAmtView = (NumberEditText) findViewById(R.id.salesAmt);
		this.disAmtView = (NumberEditText) findViewById(R.id.disAmt);
		this.giftView = (CheckBox) findViewById(R.id.gift);
		this.matuDateView = (DatePickText) findViewById(R.id.matuDate);
		this.outTaxView = (NumberEditText) findViewById(R.id.outTax);
		this.notesView = (MyEditText) findViewById(R.id.notes);
		
		this.saveButton = (Button) findViewById(R.id.saveButton);
		
		// 组件属性设置
		this.skuView.addBasicParam("orgcode", this.orgCode);
		// A new SKU clears the unit, scopes unit lookups to that SKU, shows the SKU's sales unit
		// with an empty id, copies its output tax and clears the gift box before asking the server
		// for a price.
		this.skuView.setChooseListener(new DynamicItemChoose.OnChooseListener() {
			@SuppressWarnings("unchecked")
			public void onChoose(Map<Integer, Object> data) {
				// Clearing first makes sure a unit chosen for the previous SKU is never kept.
				InnerReturnApplySkuDialog.this.unitidView.clearValue();
				InnerReturnApplySkuDialog.this.unitidView.addBasicParam("skuno", data.get(R.id.skuno));
				InnerReturnApplySkuDialog.this.unitidView.setValue("", ToolUtil.changeObject2String(data.get(R.id.salUnit)));
				InnerReturnApplySkuDialog.this.outTaxView.setValue((Number)data.get(R.id.outTax));
				// If gift was checked this fires the gift listener, which restores
				// oldOriSalesPrice and recomputes before the new price arrives.
				InnerReturnApplySkuDialog.this.giftView.setChecked(false);
				InnerReturnApplySkuDialog.this.findPriceAndDiscount();
			}});
		// A different unit can have a different price, so the lookup is repeated with the new unit
		// id.
		this.unitidView.setChooseListener(new DynamicItemChoose.OnChooseListener() {
			public void onChoose(Map<Integer, Object> data) {
				InnerReturnApplySkuDialog.this.findPriceAndDiscount();
			}
		});
		// Amounts follow quantity at once; e.g. quantity 3 to 5 at price 10 moves the original
		// amount from 30 to 50.
		this.qtyView.setOnChangedListener(new NumberEditText.OnChangedListener() {
			public void onChanged(Number oldValue, Number newValue) {
				InnerReturnApplySkuDialog.this.calAmt();
			}
		});
		this.giftView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Example: price 12.5 checked as gift becomes 0 and all amounts drop to 0;
				// unchecking restores 12.5 and recomputes.
				if(isChecked) {
					InnerReturnApplySkuDialog.this.oldOriSalesPrice = InnerReturnApplySkuDialog.this.oriSalesPriceView.getValue();
					InnerReturnApplySkuDialog.this.oriSalesPriceView.setValue(0);
					InnerReturnApplySkuDialog.this.calAmt();
				} else {
					InnerReturnApplySkuDialog.this.oriSalesPriceView.setValue(InnerReturnApplySkuDialog.this.oldOriSalesPrice);
					InnerReturnApplySkuDialog.this.calAmt();
				}
			}
			
		});
		this.saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// && stops at the first failure, so an empty SKU shows only the SKU error and the
				// unit is not checked.
				if(InnerReturnApplySkuDialog.this.checkSku() && InnerReturnApplySkuDialog.this.checkUnit()) {
					InnerReturnApplyItemValueObjectForAndroid item;
					// Edit mode updates the existing object in place; add mode builds a fresh
					// object each time so earlier saved items are not overwritten.
					if(InnerReturnApplySkuDialog.this.editFlag) {
						item = InnerReturnApplySkuDialog.this.editItem;
					} else {
						item = new InnerReturnApplyItemValueObjectForAndroid();
					}
					item.setSkuno(InnerReturnApplySkuDialog.this.skuView.getValue());
					item.setSkuName(InnerReturnApplySkuDialog.this.skuView.getDisplayValue());
					item.setUnitid(InnerReturnApplySkuDialog.this.unitidView.getValue());
					item.setSalUnit(InnerReturnApplySkuDialog.this.unitidView.getDisplayValue());
					item.setQty(InnerReturnApplySkuDialog.this.qtyView.getValue().doubleValue());
					item.setOriSalesPrice(InnerReturnApplySkuDialog.this.oriSalesPriceView.getValue().doubleValue());
					item.setOriSalesAmt(InnerReturnApplySkuDialog.this.oriSalesAmtView.getValue().doubleValue());
					item.setDiscount(InnerReturnApplySkuDialog.this.discountView.getValue().doubleValue());
					item.setDisAmt(InnerReturnApplySkuDialog.this.disAmtView.getValue().doubleValue());
					item.setSalesPrice(InnerReturnApplySkuDialog.this.salesPriceView.getValue().doubleValue());
					item.setSalesAmt(InnerReturnApplySkuDialog.this.salesAmtView.getValue().doubleValue());
					// Gift is stored as 1 or 0; resetDialog treats only 1 as checked.
					item.setGift(InnerReturnApplySkuDialog.this.giftView.isChecked() ? 1 : 0);
					item.setOutTax(InnerReturnApplySkuDialog.this.outTaxView.getValue().doubleValue());
					// A null text becomes an empty string so notes are never null.
					item.setNotes(InnerReturnApplySkuDialog.this.notesView.getText() != null ? InnerReturnApplySkuDialog.this.notesView.getText().toString() : "");
					// The listener runs before dismiss or reset, so it receives the values still
					// shown in the fields.
					if(InnerReturnApplySkuDialog.this.onSaveListener != null) {
						InnerReturnApplySkuDialog.this.onSaveListener.save(InnerReturnApplySkuDialog.this.editFlag, item, InnerReturnApplySkuDialog.this.editIndex);
					}
					// Add mode keeps the dialog open and clears it, letting several items be
					// entered in a row.
					if(InnerReturnApplySkuDialog.this.editFlag) {
						InnerReturnApplySkuDialog.this.dismiss();
					} else {
						InnerReturnApplySkuDialog.this.resetDialog();
					}
				}
				
			}
		});
		
		// 初始化值
		resetDialog();
		
		// 设置标题
		if(editFlag) {
			// Set after resetDialog, which does not touch the title.
			titleView.setText("修改商品");
		} else {
			titleView.setText("新增商品");
		}
	}
	/**
	 * 内部系统采购退货（退货申请） 重置对话框、设置初始化值。
	 */
	private void resetDialog() {
		// Edit mode copies every stored value into the fields; add mode puts defaults in place,
		// and this branch also runs after each save in add mode.
		if(editFlag) {
			//设置为编辑状态
			this.skuView.setValue(editItem.getSkuno(), editItem.getSkuName());
			// Without this the unit chooser would not be scoped to the edited SKU.
			this.unitidView.addBasicParam("skuno", editItem.getSkuno());
			this.unitidView.setValue(editItem.getUnitid(), editItem.getSalUnit());
			this.qtyView.setValue(editItem.getQty());
			this.oriSalesPriceView.setValue(editItem.getOriSalesPrice());
			this.oriSalesAmtView.setValue(editItem.getOriSalesAmt());
			this.discountView.setValue(editItem.getDiscount());
			this.disAmtView.setValue(editItem.getDisAmt());
			// The discount amount cannot exceed the original amount; calAmt keeps this limit in
			// step later.
			this.disAmtView.setMaxValue(editItem.getOriSalesAmt());
			this.salesPriceView.setValue(editItem.getSalesPrice());
			this.salesAmtView.setValue(editItem.getSalesAmt());
			if(editItem.getGift().equals(Integer.valueOf(1))) {
				this.giftView.setChecked(true);
			} else {
				this.giftView.setChecked(false);
			}
			this.outTaxView.setValue(editItem.getOutTax());
			this.notesView.setText(editItem.getNotes());
		} else {
			//设置为新增状态
			this.skuView.clearValue();
			this.unitidView.clearValue();
			// Defaults for a new line: quantity 1, zero prices and amounts, and the discount given
			// at construction.
			this.qtyView.setValue(1);
			this.oriSalesPriceView.setValue(0);
			this.oriSalesAmtView.setValue(0);
			this.discountView.setValue(discount);
			this.disAmtView.setValue(0);
			// Zero until calAmt sets a real original amount.
			this.disAmtView.setMaxValue(0);
			this.salesPriceView.setValue(0);
			this.salesAmtView.setValue(0);
			this.giftView.setChecked(false);
			this.matuDateView.clear();
			this.outTaxView.setValue(0);
			this.notesView.setText("");
		}
	}
	
	/**
	 * 内部系统采购退货（退货申请） 根据sku信息获取基础价格和折扣信息。
	 */
	private void findPriceAndDiscount() {
		// Created on the thread that runs the choose listeners, so handleMessage updates the views
		// on that thread, whichever thread the request callback uses.
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> result = (HashMap<String, Object>) msg.getData().getSerializable("priceResult");
				// A missing price forces the original price to 0; a price that arrives while gift
				// is checked is saved for later and 0 stays shown.
				if(result.get("price") != null) {
					if(InnerReturnApplySkuDialog.this.giftView.isChecked()) {
						InnerReturnApplySkuDialog.this.oldOriSalesPrice = (Number)result.get("price");
					} else {
						InnerReturnApplySkuDialog.this.oriSalesPriceView.setValue((Number)result.get("price"));
					}
				} else {
					//如果服务器返回的价格为null，则清空价格组件的值为0
					InnerReturnApplySkuDialog.this.oriSalesPriceView.setValue(0);
				}
				// The server discount replaces the current one only when it is exactly 100; e.g.
				// 100 with server 95 becomes 95, but a value the user set to 90 stays 90.
				if(result.get("discount") != null && Double.valueOf(InnerReturnApplySkuDialog.this.discountView.getValue().doubleValue()).compareTo(Double.valueOf(100)) == 0) {
					InnerReturnApplySkuDialog.this.discountView.setValue(((Number)result.get("discount")).doubleValue());
				}
				InnerReturnApplySkuDialog.this.calAmt();
			}
		};
		
		// The lookup is keyed by organisation, SKU and unit id; after a SKU choice the unit id is
		// the empty value set by the SKU listener.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgCode", orgCode);
		params.put("skuno", this.skuView.getValue());
		params.put("unitid", this.unitidView.getValue());
		RequestUtil.sendRequestInfo(this.activity, "getSkuPrice!findPosPrice.action", params, new MyLoginResultCallback(this.activity) {
			@Override
			protected void onSuccessComplete(
					RequestInfo requestInfo,
					TransportResult result,
					Object resultObject) {
				
				// The JSON reply becomes a HashMap, which is Serializable and can go in the Bundle
				// read by handleMessage.
				HashMap<?, ?> resultMap = ((JsonObject)resultObject).toBean(HashMap.class);
				Message message = Message.obtain(handler);
				Bundle bundle = new Bundle(1);
				bundle.putSerializable("priceResult", resultMap);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * 内部系统采购退货（退货申请） 计算各个商品标准金额。
	 * 
	 */
	private void calAmt() {
		// Original amount = original price × quantity, e.g. 12.5 × 4 = 50, which also becomes the
		// upper limit for the discount amount.
		this.oriSalesAmtView.setValue(MathUtil.mul(this.oriSalesPriceView.getValue().doubleValue(), this.qtyView.getValue().doubleValue()));
		this.disAmtView.setMaxValue(this.oriSalesAmtView.getValue());
		calDis();
	}
	
	/**
	 * 内部系统采购退货（退货申请） 计算折扣相关金额。
	 * 
	 */
	private void calDis() {
		// Sales price = original price × discount / 100; e.g. 12.5 at discount 80 gives 10, so
		// with quantity 4 the sales amount is 40 and the discount amount is 50 − 40 = 10.
		Double salesPrice = MathUtil.mul(this.oriSalesPriceView.getValue().doubleValue(), MathUtil.div(this.discountView.getValue().doubleValue(), 100, 12));
		this.salesPriceView.setValue(salesPrice);
		this.salesAmtView.setValue(MathUtil.mul(salesPrice, this.qtyView.getValue().doubleValue()));
		// Reads oriSalesAmtView, so calDis needs calAmt to have refreshed it first, as calAmt does
		// before calling it.
		this.disAmtView.setValue(MathUtil.sub(this.oriSalesAmtView.getValue().doubleValue(), this.salesAmtView.getValue().doubleValue()));
	}
	
	/**
	 * 内部系统采购退货（退货申请） 校验商品。
	 * 
	 */
	private boolean checkSku() {
		// Shows the SKU-missing message and returns false when no SKU is chosen; the save handler
		// calls it first.
		boolean pass = true;
		if(skuView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(this.getContext(), this.getContext().getResources().getText(R.string.skuNullError));
			pass = false;
		}
		return pass;
	}
	
	/**
	 * 内部系统采购退货（退货申请） 校验计量单位。
	 * 
	 */
	private boolean checkUnit() {
		// Same rule for the unit: an empty unit field shows the unit message and blocks the save.
		boolean pass = true;
		if(unitidView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(this.getContext(), this.getContext().getResources().getText(R.string.unitNullError));
			pass = false;
		}
		return pass;
	}
	
	/**
	 * Called once per successful save; editIndex means something only when editFlag is true.
	 */
	public interface OnSaveListener {
		/**
		 * 内部系统采购退货（退货申请） 商品保存监听器。
		 * 
		 * @param editFlag 编辑标志，true修改商品项；false新增商品项。
		 * @param item InnerReturnApplyItemValueObjectForAndroid对象。
		 * @param editIndex 编辑的商品项索引号，如果新增此参数无效。
		 */
		public void save(boolean editFlag, InnerReturnApplyItemValueObjectForAndroid item, int editIndex);
	}
}
