/*
 * Dialog to add or edit one sales-return line. onCreate binds the views and wires the choosers and
 * number fields, then resetDialog fills the fields from editItem or from defaults. Choosing a
 * product or a unit calls findPrice, which posts the organization, customer, warehouse, product
 * and unit to the server and writes the returned price back on the UI thread through a Handler.
 * Any change to quantity, price or discount builds a throwaway item with createItem so that calAmt
 * can show the amount. Save checks product and unit, then fills editItem or a new item and hands
 * it to OnSaveListener.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerReturnItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 销售退货:录入一个商品(退货价由 getSkuPrice!findSalesReturnPrice 取得)
 */
public class CustomerReturnSkuDialog extends Dialog {
	/**
	 * Context used to send the price request and to build its callback.
	 */
	private Context activity;

	private DynamicItemChoose skuView; // 商品
	private TextView specView; // 规格
	private TextView modelView; // 型号
	private DynamicItemChoose whnoView; // 仓库
	private DynamicItemChoose unitidView; // 单位
	private NumberEditText qtyView; // 数量
	private NumberEditText oriSalesPriceView; // 原单价
	private NumberEditText discountView; // 折扣
	private TextView salesAmtView; // 金额
	private EditText notesView; // 备注

	private OnSaveListener onSaveListener;

	/**
	 * When true, the dialog edits editItem at editIndex and closes after saving. When false, each
	 * save adds a new line and the dialog stays open for the next one.
	 */
	private boolean editFlag;
	private int editIndex;
	private CustomerReturnItemValueObjectForAndroid editItem;
	private String orgCode;
	private String conno;
	private String whno;
	private String whName;
	/**
	 * Document-level discount. It is the default for new lines, and only when it equals 100 does a
	 * discount returned by findPrice replace the field.
	 */
	private Number discount;
	/**
	 * Not shown on screen. It comes from the chosen product's data or from editItem, and is copied
	 * into every built item together with shelfLife.
	 */
	private Double outTax;
	private Integer shelfLife;

	/**
	 * Receives the built line. editFlag and editIndex are passed back unchanged, so the caller can
	 * either replace the line at that index or append a new one.
	 */
	public interface OnSaveListener {
		void save(boolean editFlag, CustomerReturnItemValueObjectForAndroid item, int editIndex);
	}

	public CustomerReturnSkuDialog(Context context, boolean editFlag, int editIndex, CustomerReturnItemValueObjectForAndroid editItem,
			String orgCode, String conno, String whno, String whName, Number discount, OnSaveListener onSaveListener) {
		super(context);
		this.activity = context;
		this.editFlag = editFlag;
		this.editIndex = editIndex;
		this.editItem = editItem;
		this.orgCode = orgCode;
		this.conno = conno;
		this.whno = whno;
		this.whName = whName;
		this.discount = discount;
		this.onSaveListener = onSaveListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_return_sku_view);
		skuView = (DynamicItemChoose) findViewById(R.id.skuno);
		specView = (TextView) findViewById(R.id.spec);
		modelView = (TextView) findViewById(R.id.model);
		whnoView = (DynamicItemChoose) findViewById(R.id.whno);
		unitidView = (DynamicItemChoose) findViewById(R.id.unitid);
		qtyView = (NumberEditText) findViewById(R.id.qty);
		oriSalesPriceView = (NumberEditText) findViewById(R.id.oriSalesPrice);
		discountView = (NumberEditText) findViewById(R.id.discount);
		salesAmtView = (TextView) findViewById(R.id.salesAmt);
		notesView = (EditText) findViewById(R.id.notes);

		// The product and warehouse choosers both get the organization code as a basic query
		// parameter.
		skuView.addBasicParam("orgcode", orgCode);
		skuView.setChooseListener(new DynamicItemChoose.OnChooseListener() {
			@Override
			public void onChoose(Map<Integer, Object> info) {
				specView.setText(ToolUtil.changeObject2String(info.get(R.id.spec)));
				modelView.setText(ToolUtil.changeObject2String(info.get(R.id.model)));
				// The unit chooser is narrowed to the chosen product and preset to its sales unit,
				// so findPrice below already has a unit to price.
				unitidView.addBasicParam("skuno", info.get(R.id.skuno));
				unitidView.setValue(ToolUtil.changeObject2String(info.get(R.id.unitid)), ToolUtil.changeObject2String(info.get(R.id.salUnit)));
				outTax = ToolUtil.changeObject2Double(info.get(R.id.outTax));
				shelfLife = ToolUtil.changeObject2Integer(info.get(R.id.shelfLife));
				findPrice();
			}
		});
		whnoView.addBasicParam("orgcode", orgCode);
		unitidView.setChooseListener(new DynamicItemChoose.OnChooseListener() {
			@Override
			public void onChoose(Map<Integer, Object> info) {
				findPrice();
			}
		});
		// Shared by the three number fields. The amount comes from a fresh item built from the
		// current fields, so typing never writes into editItem before save.
		NumberEditText.OnChangedListener amtListener = new NumberEditText.OnChangedListener() {
			@Override
			public void onChanged(Number oldValue, Number newValue) {
				salesAmtView.setText(ToolUtil.changeObject2String(createItem(new CustomerReturnItemValueObjectForAndroid()).getSalesAmt()));
			}
		};
		qtyView.setOnChangedListener(amtListener);
		oriSalesPriceView.setOnChangedListener(amtListener);
		discountView.setOnChangedListener(amtListener);

		((Button) findViewById(R.id.saveButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Product and unit are required; the warehouse is not checked.
				if (skuView.isEmpty()) {
					ToastRequestErrorInfoService.showErrorMessage(getContext(), getContext().getResources().getText(R.string.skuNullError));
				} else if (unitidView.isEmpty()) {
					ToastRequestErrorInfoService.showErrorMessage(getContext(), getContext().getResources().getText(R.string.unitNullError));
				} else {
					// In edit mode editItem itself is overwritten and handed back; in add mode a
					// new object is built.
					CustomerReturnItemValueObjectForAndroid item = createItem(editFlag ? editItem : new CustomerReturnItemValueObjectForAndroid());
					if (onSaveListener != null) {
						onSaveListener.save(editFlag, item, editIndex);
					}
					if (editFlag) {
						dismiss();
					} else {
						// Add mode clears the fields back to their defaults so several lines can
						// be entered in a row.
						resetDialog();
					}
				}
			}
		});

		resetDialog();
		setTitle(editFlag ? "修改商品" : "新增商品");
	}

	private CustomerReturnItemValueObjectForAndroid createItem(CustomerReturnItemValueObjectForAndroid item) {
		item.setSkuno(skuView.getValue());
		item.setSkuName(skuView.getDisplayValue());
		item.setSpec(specView.getText().toString());
		item.setModel(modelView.getText().toString());
		item.setWhno(whnoView.getValue());
		item.setWhName(whnoView.getDisplayValue());
		item.setUnitid(unitidView.getValue());
		item.setSalUnit(unitidView.getDisplayValue());
		item.setQty(qtyView.getValue().doubleValue());
		item.setOriSalesPrice(oriSalesPriceView.getValue().doubleValue());
		item.setDiscount(discountView.getValue().doubleValue());
		// Return lines are always saved as non-gifts.
		item.setGift(0);
		item.setOutTax(outTax);
		item.setShelfLife(shelfLife);
		item.setNotes(notesView.getText().toString().trim());
		// calAmt derives the line amount from the fields set above; the amount display relies on
		// this.
		item.calAmt();
		return item;
	}

	private void resetDialog() {
		// Edit mode restores every field from editItem. This includes scoping the unit chooser to
		// the product, which the product choice listener would otherwise do.
		if (editFlag) {
			skuView.setValue(editItem.getSkuno(), editItem.getSkuName());
			specView.setText(editItem.getSpec());
			modelView.setText(editItem.getModel());
			whnoView.setValue(editItem.getWhno(), editItem.getWhName());
			unitidView.addBasicParam("skuno", editItem.getSkuno());
			unitidView.setValue(editItem.getUnitid(), editItem.getSalUnit());
			qtyView.setValue(editItem.getQty());
			oriSalesPriceView.setValue(editItem.getOriSalesPrice());
			discountView.setValue(editItem.getDiscount());
			outTax = editItem.getOutTax();
			shelfLife = editItem.getShelfLife();
			notesView.setText(editItem.getNotes());
		} else {
			// Add mode: product and unit are empty, the warehouse is the document's, quantity is
			// 1, price is 0 and discount is the document's. outTax and shelfLife are not cleared
			// and keep their previous values until a product is chosen.
			skuView.clearValue();
			specView.setText("");
			modelView.setText("");
			whnoView.setValue(whno, whName);
			unitidView.clearValue();
			qtyView.setValue(1);
			oriSalesPriceView.setValue(0);
			discountView.setValue(discount);
			notesView.setText("");
		}
	}

	// 从服务器查询该商品的退货单价和折扣(单据折扣为100时才用查到的折扣)
	private void findPrice() {
		// The Handler is created on the thread that calls findPrice (the UI thread via the choose
		// listeners), so handleMessage updates the views there; the network callback only posts
		// the result.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> result = (HashMap<String, Object>) msg.getData().getSerializable("priceResult");
				// A missing price sets the field to 0. The discount is replaced only when the
				// document discount is exactly 100 and the server returned one. Example: document
				// discount 100 with a returned 90 sets 90; document discount 95 keeps the field as
				// it is.
				oriSalesPriceView.setValue(result.get("price") != null ? (Number) result.get("price") : 0);
				if (discount.doubleValue() == 100d && result.get("discount") != null) {
					discountView.setValue((Number) result.get("discount"));
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgCode", orgCode);
		params.put("conno", conno);
		// Warehouse, product and unit are read from the views at call time, so the request uses
		// whatever the choosers hold at that moment.
		params.put("whno", whnoView.getValue());
		params.put("skuno", skuView.getValue());
		params.put("unitid", unitidView.getValue());
		RequestUtil.sendRequestInfo(activity, "getSkuPrice!findSalesReturnPrice.action", params, new MyLoginResultCallback(activity) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult transportResult, Object resultObject) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> resultMap = ((JsonObject) resultObject).toBean(HashMap.class);
				Message message = Message.obtain(handler);
				Bundle bundle = new Bundle(1);
				bundle.putSerializable("priceResult", resultMap);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}
}
