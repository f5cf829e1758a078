/*
 * Drives a dialog for adding or editing one line of a customer order. The constructors pick add or
 * edit mode and store the order context. onCreate binds the views, wires the listeners and fills
 * the fields through resetDialog. Choosing a product or unit asks the server for a price and
 * discount, and the reply is posted back through a Handler into the amount formulas. The price,
 * amount, discount and discount-amount fields recompute one another through calAmt, calPrice,
 * calDis and calDiscount, all reading and writing the same views. Saving copies the fields into an
 * item for OnSaveListener, then closes the dialog in edit mode or clears it for the next entry in
 * add mode.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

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
import android.widget.EditText;
import android.widget.TextView;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerOrderItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemSaleUnit;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemSkuMain;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderValueObject.CustomerOrderItemValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Map;

// 新增修改订单列表各字段的弹出对话框
public class CustomerOrderSkuDialog extends Dialog {

	/**
	 * Set by initAdd or initEdit and read by onCreate, resetDialog and the save button, so it
	 * fixes the mode for the dialog's whole life.
	 */
	private boolean editFlag;
	private int editIndex;
	/**
	 * Only assigned in edit mode. The save button casts it to
	 * CustomerOrderItemValueObjectForAndroid and writes the fields back into this same object, so
	 * an edit item must be of that subtype.
	 */
	private CustomerOrderItemValueObject editItem;

	private Context activity;
	private OnSaveListener onSaveListener;
	private String orgCode;
	private String conno; // 合同编号
	/**
	 * Only stored by initAdd. resetDialog uses it as the starting discount of each new line, while
	 * edit mode shows the item's own discount.
	 */
	private Number discount; // 折扣
	/**
	 * Holds the non-gift original unit price while the gift box is ticked, so that unticking it
	 * can restore that price instead of the 0 shown for a gift.
	 */
	private Number oldOriSalesPrice = Double.valueOf(0.0);

	private TextView titleView;
	private DynamicItemSkuMain skuView; // 商品分布式组件单选
	private TextView specView; // 规格
	private TextView modelView; // 型号
	private NumberEditText packageQtyView; // 包装量
	private DynamicItemSaleUnit unitidView; // 单位
	private NumberEditText qtyView; // 数量
	private NumberEditText oriSalesPriceView; // 原销售单价
	private NumberEditText oriSalesAmtView; // 原销售金额
	private NumberEditText discountView; // 折扣
	private NumberEditText salesPriceView; // 销售单价
	private NumberEditText salesAmtView; // 销售金额
	private NumberEditText disAmtView; // 折让金额
	private CheckBox giftView; // 是否赠品
	private CheckBox showView; // 是否展示
	private NumberEditText outTaxView; // 外部税率
	private EditText notesView; // 备注
	private Button saveButton; // 保存按钮

	/**
	 * Both flags stay false unless a constructor taking them is used. In that case onCreate locks
	 * the price fields and, in add mode, hides the gift box.
	 */
	private boolean clientChangeGift = false; // 是否允许客户端手动更改是否为赠品
	private boolean clientChangePrice = false; // 是否允许客户端手动更改价格

	/**
	 * Sent as salesType in the price request. Only the eleven-argument constructor sets it; the
	 * others leave it at 0.
	 */
	private int salesType = 0; // 订单销售类型

	/**
	 * 
	 * @param context
	 * @param editFlag 为true表示修改,为false表示新增 
	 * @param index 修改时的列表索引
	 * @param item 修改时的列表项值对象
	 * @param orgCode 所属组织号
	 * @param conno 所属合同编号
	 * @param discount
	 * @param onSaveListener
	 */
	public CustomerOrderSkuDialog(Context context, boolean editFlag, int index,
			CustomerOrderItemValueObject item, String orgCode, String conno,
			Number discount, OnSaveListener onSaveListener) {
		// Edit mode ignores the discount argument, since initEdit does not take one.
		super(context);
		if (editFlag) { // 修改
			initEdit(context, index, item, orgCode, conno, onSaveListener);
		} else { // 新增
			initAdd(context, orgCode, conno, discount, onSaveListener);
		}
	}

	/**
	 * Also takes the client rights for gift and price changes and the salesType sent with each
	 * price lookup.
	 */
	public CustomerOrderSkuDialog(Context context,
			boolean clientChangeGift, boolean clientChangePrice,
			boolean editFlag, int index, CustomerOrderItemValueObject item,
			String orgCode, String conno, Number discount, int salesType,
			OnSaveListener onSaveListener) {
		super(context);
		this.clientChangeGift = clientChangeGift;
		this.clientChangePrice = clientChangePrice;
		this.salesType = salesType;

		if (editFlag) { // 修改
			initEdit(context, index, item, orgCode, conno, onSaveListener);
		} else { // 新增
			initAdd(context, orgCode, conno, discount, onSaveListener);
		}
	}
	
	/**
	 * Same as the eleven-argument constructor, but salesType stays at 0.
	 */
	public CustomerOrderSkuDialog(Context context,
			boolean clientChangeGift, boolean clientChangePrice,
			boolean editFlag, int index, CustomerOrderItemValueObject item,
			String orgCode, String conno, Number discount, 
			OnSaveListener onSaveListener) {
		super(context);
		this.clientChangeGift = clientChangeGift;
		this.clientChangePrice = clientChangePrice;

		if (editFlag) { // 修改
			initEdit(context, index, item, orgCode, conno, onSaveListener);
		} else { // 新增
			initAdd(context, orgCode, conno, discount, onSaveListener);
		}
	}

	/**
	 * @param context
	 * @param orgCode
	 * @param conno
	 * @param discount
	 * @param onSaveListener
	 */
	private void initAdd(Context context,
			String orgCode, String conno, Number discount,
			OnSaveListener onSaveListener) {
		// editIndex is not touched here, so in add mode the listener receives the field's default
		// of 0.
		editFlag = false;
		activity = context;
		this.orgCode = orgCode;
		this.conno = conno;
		this.discount = discount;
		this.onSaveListener = onSaveListener;
	}

	/**
	 * @param context
	 * @param index
	 * @param item
	 * @param orgCode
	 * @param conno
	 * @param onSaveListener
	 */
	private void initEdit(Context context, 
			int index, CustomerOrderItemValueObject item, 
			String orgCode, String conno, 
			OnSaveListener onSaveListener) {
		editFlag = true;
		editIndex = index;
		editItem = item;

		activity = context;
		this.orgCode = orgCode;
		this.conno = conno;
		this.onSaveListener = onSaveListener;
	}

	/**
	 * 回调函数
	 */
	public static interface OnSaveListener {
		/**
		 * editFlag tells the receiver whether skuData replaces the row at index or is a new row.
		 * In edit mode skuData is the same object that was passed in as item.
		 */
		public void save(boolean editFlag, 
				CustomerOrderItemValueObjectForAndroid skuData, int index);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customer_order_sku_view);
		// Back presses and outside taps cannot close the dialog, so the cancel button and a saved
		// edit are the only ways out.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		// ----- 组件和变量绑定 -----
		// 取消新增商品按钮事件
		findViewById(R.id.cancelButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss(); // 关闭弹出框
					}
				});
		titleView = (TextView) findViewById(R.id.headerbar_title);
		skuView = (DynamicItemSkuMain) findViewById(R.id.skuno); // 商品名称
		specView = (TextView) findViewById(R.id.spec); // 规格
		modelView = (TextView) findViewById(R.id.model); // 型号
		packageQtyView = (NumberEditText)
				findViewById(R.id.packageQty); // 包装量
		unitidView = (DynamicItemSaleUnit) 
				findViewById(R.id.unitid); // 单位
		qtyView = (NumberEditText) findViewById(R.id.qty); // 数量
		oriSalesPriceView = (NumberEditText)
				findViewById(R.id.oriSalesPrice); // 原销售单价
		oriSalesAmtView = (NumberEditText)
				findViewById(R.id.oriSalesAmt); // 原销售金额
		discountView = (NumberEditText)
				findViewById(R.id.discount); // 折扣
		salesPriceView = (NumberEditText)
				findViewById(R.id.salesPrice); // 销售单价
		salesAmtView = (NumberEditText)
				findViewById(R.id.salesAmt); // 销售金额
		disAmtView = (NumberEditText)
				findViewById(R.id.disAmt); // 折让金额
		giftView = (CheckBox) findViewById(R.id.gift); // 是否赠品
		showView = (CheckBox) findViewById(R.id.show); // 是否展示
		outTaxView = (NumberEditText)
				findViewById(R.id.outTax); // 外部税率
		notesView = (EditText) findViewById(R.id.notes); // 备注
		saveButton = (Button) findViewById(R.id.saveButton); // 保存按钮

		// ----- 监听处理事件 -----
		// 商品分布式组件设置选择商品传递参数
		skuView.addBasicParam("orgcode", orgCode);

		skuView.setChooseListener(
			new DynamicItemChoose.OnChooseListener(){
				@Override
				public void onChoose(Map<Integer, Object> map) {
					specView.setText(ToolUtil.changeObject2String(
							map.get(R.id.spec)));
					modelView.setText(ToolUtil.changeObject2String(
							map.get(R.id.model)));
					// A new product makes the old unit invalid, so the unit is cleared and the
					// unit chooser gets the product's skuno as a query parameter. Its display is
					// then set to the product's sales unit with an empty id.
					unitidView.clearValue();
					unitidView.addBasicParam("skuno", map.get(R.id.skuno));
					unitidView.setValue("", 
							ToolUtil.changeObject2String(map.get(R.id.salUnit)));
					// Package quantity, tax rate, gift and show flags are reset to the new
					// product's defaults before the price lookup fills in price and discount.
					packageQtyView.setValue(1);
					outTaxView.setValue((Number)map.get(R.id.outTax));
					giftView.setChecked(false);
					showView.setVisibility(View.GONE);
					showView.setChecked(false);
					findPriceAndDiscount();
				}
			});

		// 选择单位后重新设置销售单价
		unitidView.setChooseListener(
			new DynamicItemChoose.OnChooseListener(){
				@Override
				public void onChoose(Map<Integer, Object> map) {
					// The price lookup includes the unit, so choosing a unit takes its package
					// quantity and looks the price up again.
					packageQtyView.setValue((Number)map.get(R.id.packageQty));
					findPriceAndDiscount();
				}
			});

		// 修改销售数量后重新计算各个价格
		qtyView.setOnChangedListener(
			new NumberEditText.OnChangedListener() {
				@Override
				public void onChanged(Number oldValue, Number newValue) {
					calAmt();
				}
			});
		
		
		System.out.println("clientChangePrice   " + clientChangePrice);
		System.out.println("clientChangePrice   " + clientChangeGift);
		
		// 是否允许客户端修改价格
		// 不允许修改
		if(!clientChangePrice) {
			oriSalesAmtView.setReadOnly(true);
			oriSalesPriceView.setReadOnly(true);
			discountView.setReadOnly(true);
			disAmtView.setReadOnly(true);
		}

		// 是否允许客户端修改赠品
		// 不允许修改		
		if(!editFlag && !clientChangeGift) {
			giftView.setVisibility(View.GONE);
		}
				
		// 修改原销售单价重新计算金额
		oriSalesPriceView.setOnChangedListener(
			new NumberEditText.OnChangedListener() {
				@Override
				public void onChanged(Number oldValue, Number newValue) {
					calAmt();
				}
			});

		// 修改原销售金额重新计算折扣
		oriSalesAmtView.setOnChangedListener(
			new NumberEditText.OnChangedListener() {
				@Override
				public void onChanged(Number oldValue, Number newValue) {
					calPrice();
				}
			});

		// 修改折扣重新计算金额信息
		discountView.setOnChangedListener(
			new NumberEditText.OnChangedListener() {
				@Override
				public void onChanged(Number oldValue, Number newValue) {
					calDis();
				}
			});

		// 修改折让金额重新计算折扣
		disAmtView.setOnChangedListener(
			new NumberEditText.OnChangedListener() {
				@Override
				public void onChanged(Number oldValue, Number newValue) {
					calDiscount();
				}
			});

		// 勾选是否赠品联动显示是否展示
		// 有权限修改是否为赠品
		// 1.勾选或者取消勾选是否赠品后根据选择显示是否展示
		// 2.根据不同状态重新计算各个金额
		giftView.setOnCheckedChangeListener(
			new CheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, 
						boolean isChecked) {
					if(clientChangeGift) {
						if (isChecked) {
							// Ticking gift saves the current price, zeroes it, recomputes and
							// locks the price fields. For example, price 20 with qty 3 becomes an
							// original amount of 0.
							oldOriSalesPrice = oriSalesPriceView.getValue();
							oriSalesPriceView.setValue(0);
							calAmt();
							oriSalesPriceView.setReadOnly(true);
							oriSalesAmtView.setReadOnly(true);
							disAmtView.setReadOnly(true);
							showView.setVisibility(View.VISIBLE);
						} else {
							// Unticking restores the saved price and recomputes, so the 20 x 3
							// line returns to an original amount of 60.
							oriSalesPriceView.setValue(oldOriSalesPrice);
							calAmt();
							oriSalesPriceView.setReadOnly(false);
							oriSalesAmtView.setReadOnly(false);
							disAmtView.setReadOnly(false);
							showView.setVisibility(View.GONE);
						}						
					} else {
						// Without rights the change is undone at once and an error toast is shown.
						giftView.setChecked(!isChecked);
						ToastRequestErrorInfoService
							.showErrorMessage(activity, "不能修改此商品是否为赠品!!!");
					}
				}
			});

		// 新增、修改后保存
		saveButton.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 检查商品信息和单位信息
					if (checkSku() && checkUnit()) {
						// Sku and unit must both be chosen; otherwise checkSku or checkUnit shows
						// a toast and nothing is saved.
						CustomerOrderItemValueObjectForAndroid item;
						if (editFlag) { // 修改
							item = (CustomerOrderItemValueObjectForAndroid)editItem;
						} else { // 新增
							// A fresh object is made for each save, because in add mode the dialog
							// stays open and the previous item must not be overwritten.
							item = new CustomerOrderItemValueObjectForAndroid();
						}
						item.setSkuno(skuView.getValue());
						item.setSkuName(skuView.getDisplayValue());
						item.setSpec(specView.getText() != null ? 
								specView.getText().toString() : "");
						item.setModel(modelView.getText() != null ?
								modelView.getText().toString() : "");
						item.setUnitid(unitidView.getValue());
						item.setSalUnit(unitidView.getDisplayValue());
						item.setQty(qtyView.getValue().doubleValue());
						item.setOriSalesPrice(
								oriSalesPriceView.getValue().doubleValue());
						item.setOriSalesAmt(
								oriSalesAmtView.getValue().doubleValue());
						item.setDiscount(
								discountView.getValue().doubleValue());
						item.setDisAmt(disAmtView.getValue().doubleValue());
						item.setSalesPrice(
								salesPriceView.getValue().doubleValue());
						item.setSalesAmt(
								salesAmtView.getValue().doubleValue());
						// Gift and show flags are stored as 1 or 0.
						item.setGift(giftView.isChecked() ? 1 : 0);
						item.setShow(showView.isChecked() ? 1 : 0);
						item.setOutTax(outTaxView.getValue().doubleValue());
						item.setNotes(notesView.getText() != null ? 
								notesView.getText().toString() : "");

						if (null != onSaveListener) { // 回调保存信息
							onSaveListener.save(editFlag, item, editIndex);
						}
						// An edit closes after one save, while add clears the fields so several
						// lines can be entered in a row.
						if (editFlag) { // 修改
							dismiss(); // 关闭弹出框
						} else { // 增加：清空各个输入框信息
							resetDialog();
						}
					}
				}
			});

		// Fills the fields only after every view is bound, since resetDialog writes to all of
		// them.
		resetDialog(); // 初始化参数
		if (editFlag) {
			titleView.setText("修改商品");
		} else {
			titleView.setText("新增商品");
		}
	}

	// 初始化用户界面
	// 修改时给各个参数赋值
	// 新增时清空各个组件并给一些参数赋值
	private void resetDialog() {
		if (editFlag) { // 修改
			skuView.setValue(editItem.getSkuno(), editItem.getSkuName());
			specView.setText(editItem.getSpec());
			modelView.setText(editItem.getModel());
			unitidView.addBasicParam("skuno", editItem.getSkuno());
			unitidView.setValue(editItem.getUnitid(),
								editItem.getSalUnit());
			qtyView.setValue(editItem.getQty());
			oriSalesPriceView.setValue(editItem.getOriSalesPrice());
			oriSalesAmtView.setValue(editItem.getOriSalesAmt());
			discountView.setValue(editItem.getDiscount());
			disAmtView.setValue(editItem.getDisAmt());
			disAmtView.setMaxValue(editItem.getOriSalesAmt());
			salesPriceView.setValue(editItem.getSalesPrice());
			salesAmtView.setValue(editItem.getSalesAmt());
			
			// A gift item shows the show box with its saved flag, and a null show flag counts as
			// unticked. Any other item hides the box and clears it.
			if (editItem.getGift().equals(1)) {
				giftView.setChecked(true);
				showView.setVisibility(View.VISIBLE);
				if(editItem.getShow() != null) {
					showView.setChecked(editItem.getShow().equals(Integer.valueOf(1)));
				} else {
					showView.setChecked(false);
				}
			} else {
				giftView.setChecked(false);
				showView.setVisibility(View.GONE);
				showView.setChecked(false);
			}
			outTaxView.setValue(editItem.getOutTax());
			notesView.setText(editItem.getNotes());
		} else { // 新增
			skuView.clearValue();
			specView.setText("");
			modelView.setText("");
			unitidView.clearValue();
			qtyView.setValue(1);
			oriSalesPriceView.setValue(0);
			oriSalesAmtView.setValue(0);
			// Each new line starts with the order-level discount passed to the constructor.
			discountView.setValue(discount);
			disAmtView.setValue(0);
			// The discount amount's maximum tracks the original amount. It is 0 here until a price
			// is known, and calAmt raises it.
			disAmtView.setMaxValue(0);
			salesPriceView.setValue(0);
			salesAmtView.setValue(0);
			giftView.setChecked(false);
			showView.setVisibility(View.GONE);
			showView.setChecked(false);
			outTaxView.setValue(0);
			notesView.setText("");
		}
	}

	// 从服务器查询该商品的原始销售价和折扣
	// 并给原销售单价和折扣赋值
	private void findPriceAndDiscount() {
		// The Handler is bound to the thread that calls this method, so the reply sent from the
		// request callback is handled there before it touches the views.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> result = (HashMap<String, Object>) msg
						.getData().getSerializable("priceResult");
				if (result.get("price") != null) {
					// While gift is ticked, the shown price stays 0 and the looked-up price only
					// replaces the saved one for when gift is unticked. A missing price sets the
					// shown price to 0.
					if (giftView.isChecked()) {
						oldOriSalesPrice = (Number) result.get("price");
					} else {
						oriSalesPriceView.setValue((Number) result.get("price"));
					}
				} else {
					oriSalesPriceView.setValue(0);
				}
				// 折扣为100时才使用查询到的折扣
				if (Double.valueOf(discountView.getValue().doubleValue())
						.compareTo(Double.valueOf(100.0)) == 0) {
					// For example, an order discount of 95 is kept, while a line still at 100
					// takes the discount returned with the price. calAmt then recomputes all
					// amounts.
					discountView.setValue(((Number) result.get("discount"))
							.doubleValue());
				}
				calAmt();
			}
		};

		// 给服务器请求参数赋值
		Map<String, Object> params = new HashMap<String, Object>();
		// These five values form the price lookup: organisation, contract, product, unit and sales
		// type.
		params.put("orgCode", orgCode);
		params.put("conno", conno);
		params.put("skuno", skuView.getValue());
		params.put("unitid", unitidView.getValue());
		params.put("salesType", salesType);

		// 请求访问信息
		RequestUtil.sendRequestInfo(activity, "getSkuPrice!findSalesPrice.action", params,
				new MyLoginResultCallback(activity) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult transportResult,
							Object resultObject) {
						@SuppressWarnings("unchecked")
						HashMap<String, Object> resultMap = ((JsonObject) resultObject)
								.toBean(HashMap.class);
						// Copies the result map into a Bundle and sends it to the Handler under
						// the key that handleMessage reads.
						Message message = Message.obtain(handler);
						Bundle bundle = new Bundle(1);
						bundle.putSerializable("priceResult", resultMap);
						message.setData(bundle);
						handler.sendMessage(message);
					}
				});
	}

	// 计算原销售单价
	// 原销售金额改变导致原销售单价改变
	// 此时保持数量不变，重新计算原销售单价
	private void calPrice() {
		// Keeps quantity fixed and derives the unit price: an original amount of 60 with qty 3
		// gives a price of 20. With qty 0 the quantity is set to 1 and the price equals the
		// amount.
		if (!qtyView.getValue().equals(Double.valueOf(0D))) {
			oriSalesPriceView
					.setValue(MathUtil.div(oriSalesAmtView.getValue()
							.doubleValue(), qtyView.getValue().doubleValue()));
		} else {
			qtyView.setValue(Double.valueOf(1D));
			oriSalesPriceView.setValue(oriSalesAmtView.getValue());
		}
		calDis(); // 原销售单价改变导致销售金额和销售单价改变
	}

	// 计算原销售金额
	// 原销售单价或者数量改变导致原销售金额改变
	private void calAmt() {
		// Original amount is price times quantity, for example 20 x 3 = 60. The discount amount's
		// maximum follows it before calDis derives the rest.
		oriSalesAmtView.setValue(MathUtil.mul(
				oriSalesPriceView.getValue()
						.doubleValue(), qtyView
						.getValue().doubleValue()));
		disAmtView.setMaxValue(oriSalesAmtView.getValue());
		calDis(); // 原销售金额改变导致销售金额、销售单价以及折让金额改变
	}

	// 计算销售单价和折让金额
	// 原销售单价和折扣改变导致销售单价和折让金额改变
	// 同时销售单价改变也会导致销售金额改变
	// 最后改变折让金额
	private void calDis() {
		// Discount is a percentage: price 20 at discount 90 gives sales price 20 x 0.9 = 18, sales
		// amount 18 x 3 = 54 and discount amount 60 - 54 = 6.
		Double salesPrice = MathUtil.mul(oriSalesPriceView.getValue()
				.doubleValue(), MathUtil.div(discountView.getValue()
				.doubleValue(), 100D, 12));
		salesPriceView.setValue(salesPrice);
		salesAmtView.setValue(MathUtil.mul(salesPrice, qtyView.getValue()
				.doubleValue()));
		disAmtView.setValue(MathUtil.sub(oriSalesAmtView.getValue()
				.doubleValue(), salesAmtView.getValue().doubleValue()));
	}

	// 计算销售金额、销售单价和折扣
	// 折让金额改变导致销售金额改变
	// 此时让原来金额和数量不变导致销售单价改变
	// 最后折让金额改变导致折扣改变
	private void calDiscount() {
		// Works back from the discount amount with original amount and quantity fixed: 60 - 6 = 54
		// sales amount, 54 / 3 = 18 sales price, and 54 x 100 / 60 = 90 discount.
		salesAmtView.setValue(MathUtil.sub(oriSalesAmtView.getValue()
				.doubleValue(), disAmtView.getValue().doubleValue()));
		if (!(qtyView.getValue().doubleValue() == 0.0D)) {
			salesPriceView.setValue(MathUtil.div(salesAmtView.getValue()
					.doubleValue(), qtyView.getValue().doubleValue(), 6));
		} else {
			// With qty 0 the sales price falls back to the original price instead of dividing by
			// zero.
			salesPriceView.setValue(oriSalesPriceView.getValue());
		}
		// With an original amount of 0 the discount is left as it was, since no ratio can be
		// formed.
		if (!(oriSalesAmtView.getValue().doubleValue() == 0.0D)) {
			discountView.setValue(MathUtil.div(MathUtil.mul(salesAmtView
					.getValue().doubleValue(), 100.0D), oriSalesAmtView
					.getValue().doubleValue(), 10));
		}
	}

	// 检查商品信息填写是否合法
	private boolean checkSku() {
		// Only checks that a product was chosen; checkUnit does the same for the unit, and both
		// return false after a toast.
		if (skuView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(getContext(),
					getContext().getResources().getText(R.string.skuNullError));
			return false;
		} else {
			return true;
		}
	}

	// 检查单位信息填写是否合法
	private boolean checkUnit() {
		if (unitidView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(getContext(),
					getContext().getResources().getText(R.string.unitNullError));
			return false;
		} else {
			return true;
		}
	}

}
