/*
 * Dialog for adding or editing one product line of an inner supply document: product, sales unit,
 * quantity, prices, discount, gift flag, tax and notes. The constructors pick add or edit mode
 * before the dialog is shown, and onCreate wires the views so that choosing a product or unit
 * fetches its price and discount from the server. Changing the quantity, the gift flag or the
 * fetched price re-runs calAmt then calDis to refresh the amounts. Saving checks that a product
 * and a unit are chosen, copies the views into an item and hands it to OnSaveListener. In edit
 * mode the dialog then closes; in add mode it clears itself for the next line.
 */
package com.privito.dbAppNZ4Android.activity.docManager.innerDocument;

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
import com.privito.dbAppNZ4Android.model.document.inner.InnerSupplyItemValueObjectForAndroid;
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
 * Which mode applies is fixed by the constructor used, and resetDialog and the save handler both
 * branch on editFlag.
 */
public class InnerSupplySkuDialog extends Dialog {
  // 活动环境
  private Context activity;
  // 是否为编辑状态
  private boolean editFlag = false;
  /**
   * Passed back unchanged to the listener; in add mode it is never assigned and stays 0.
   */
  private int editIndex;
  /**
   * In edit mode this becomes the caller's item, and saving writes into that same object rather
   * than a copy.
   */
  private InnerSupplyItemValueObjectForAndroid editItem = new InnerSupplyItemValueObjectForAndroid();
  // 客户代码
  private String orgCode;
  // 客户合同代码
  private String conno;
  // 客户默认折扣率
  private Number discount;
  // 保存监听器
  private OnSaveListener onSaveListener;
  // 本商品的原价
  private Number oldOriSalesPrice = new Double(0);
  
  // 标题栏标题
  private TextView titleView;
  // 输入商品名称
  private DynamicItemSkuMain skuView;
  // 单位标识
  private DynamicItemSaleUnit unitidView;
  // 数量
  private NumberEditText qtyView;
  // 销售单价
  private NumberEditText oriSalesPriceView;
  // 原价金额
  private NumberEditText oriSalesAmtView;
  // 折扣率
  private NumberEditText discountView;
  // 合同单价
  private NumberEditText salesPriceView;
  // 合同金额
  private NumberEditText salesAmtView;
  // 优惠金额
  private NumberEditText disAmtView;
  // 赠品标志
  private CheckBox giftView;
  // 保质期
  private DatePickText matuDateView;
  // 销项税率
  private NumberEditText outTaxView;
  // 备注
  private MyEditText notesView;
  // 保存按钮
  private Button saveButton;
  
  /**
   * Edit mode: the form is filled from editItem, and the discount field is not used because the
   * item carries its own rate.
   */
  public InnerSupplySkuDialog(Context activity, int editIndex, 
      InnerSupplyItemValueObjectForAndroid editItem,
      String orgCode, OnSaveListener onSaveListener) {
    super(activity);
    this.initEdit(activity, editIndex, editItem, orgCode, onSaveListener);
  }
  
  /**
   * Add mode: discount becomes the rate shown each time the form is reset.
   */
  public InnerSupplySkuDialog(Context activity, String orgCode, 
      String conno, Number discount, OnSaveListener onSaveListener) {
    super(activity);
    this.initAdd(activity, orgCode, discount, onSaveListener);
  }
  
  public InnerSupplySkuDialog(Context activity, boolean editFlag, int editIndex, 
      InnerSupplyItemValueObjectForAndroid editItem, String orgCode, 
      OnSaveListener onSaveListener) {
    super(activity);
    if (editFlag) {
      this.initEdit(activity, editIndex, editItem, orgCode, onSaveListener);
    } else {
      // A rate of 100 means no discount, because calDis divides the rate by 100 (100/100 = 1, so
      // contract price equals original price).
      this.initAdd(activity, orgCode, 100, onSaveListener);
    }
  }
  
  private void initAdd(Context activity, String orgCode, Number discount, OnSaveListener onSaveListener) {
    this.editFlag = false;
    this.activity = activity;
    this.orgCode = orgCode;
    this.discount = discount;
    this.onSaveListener = onSaveListener;
  }
  
  private void initEdit(Context activity, int editIndex, 
      InnerSupplyItemValueObjectForAndroid editItem,
      String orgCode, OnSaveListener onSaveListener) {
    this.editFlag = true;
    this.editIndex = editIndex;
    this.editItem = editItem;
    this.activity = activity;
    this.orgCode = orgCode;
    this.onSaveListener = onSaveListener;
  }
  
  /**
   * Runs once when the dialog is first shown; the edit or add state must already be set by a
   * constructor.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // requestWindowFeature must come before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.inner_supply_sku_view);
    
    // Back and outside taps are ignored, so only the cancel button, or a save in edit mode, closes
    // the dialog.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    
    findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        InnerSupplySkuDialog.this.dismiss();
      }
    });
    
    titleView = (TextView) findViewById(R.id.headerbar_title);
    
    skuView = (DynamicItemSkuMain) findViewById(R.id.skuno);
    unitidView = (DynamicItemSaleUnit) findViewById(R.id.unitid);
    qtyView = (NumberEditText) findViewById(R.id.qty);
    oriSalesPriceView = (NumberEditText) findViewById(R.id.oriSalesPrice);
    oriSalesAmtView = (NumberEditText) findViewById(R.id.oriSalesAmt);
    discountView = (NumberEditText) findViewById(R.id.discount);
    salesPriceView = (NumberEditText) findViewById(R.id.salesPrice);
    salesAmtView = (NumberEditText) findViewById(R.id.salesAmt);
    disAmtView = (NumberEditText) findViewById(R.id.disAmt);
    giftView = (CheckBox) findViewById(R.id.gift);
    matuDateView = (DatePickText) findViewById(R.id.matuDate);
    outTaxView = (NumberEditText) findViewById(R.id.outTax);
    notesView = (MyEditText) findViewById(R.id.notes);
    saveButton = (Button)findViewById(R.id.saveButton);
    
    // Limits product lookup to the current customer code.
    this.skuView.addBasicParam("orgcode", this.orgCode);
    this.skuView.setChooseListener(new DynamicItemChoose.OnChooseListener() {
      @Override
      public void onChoose(Map<Integer, Object> dataMap) {
        // A new product invalidates the old unit, so the unit is cleared and its lookup is limited
        // to this product. Only the product's sales unit name is shown; the unit id stays empty.
        unitidView.clearValue();
        unitidView.addBasicParam("skuno", dataMap.get(R.id.skuno));
        unitidView.setValue("", ToolUtil.changeObject2String(dataMap.get(R.id.salUnit)));
        outTaxView.setValue((Number) dataMap.get(R.id.outTax));
        // Unchecking gift here comes before the price request, so the reply lands in the price
        // field and not in oldOriSalesPrice.
        giftView.setChecked(false);
        findPriceAndDiscount();
      }});
    unitidView.setChooseListener(new DynamicItemChoose.OnChooseListener() {
      @Override
      public void onChoose(Map<Integer, Object> dataMap) {
        findPriceAndDiscount();
      }
    });
    qtyView.setOnChangedListener(new NumberEditText.OnChangedListener() {
      @Override
      public void onChanged(Number beforeValue, Number afterValue) {
        calAmt();
      }});
    this.giftView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking gift keeps the current price (e.g. 12.5) and zeroes it, so all amounts become
        // 0. Unchecking puts 12.5 back and recalculates.
        if (isChecked) {
          oldOriSalesPrice = oriSalesPriceView.getValue();
          oriSalesPriceView.setValue(0);
          calAmt();
        } else {
          oriSalesPriceView.setValue(oldOriSalesPrice);
          calAmt();
        }
      }});
    this.saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // checkUnit runs only if checkSku passes, so at most one error toast appears.
        if (checkSku() && checkUnit()) {
          InnerSupplyItemValueObjectForAndroid item = null;
          if (editFlag) {
            item = editItem;
          } else {
            item = new InnerSupplyItemValueObjectForAndroid();
          }
          item.setSkuno(skuView.getValue());
          item.setSkuName(skuView.getDisplayValue());
          item.setUnitid(unitidView.getValue());
          item.setSalUnit(unitidView.getDisplayValue());
          item.setQty(qtyView.getValue().doubleValue());
          item.setOriSalesPrice(oriSalesPriceView.getValue().doubleValue());
          item.setOriSalesAmt(oriSalesAmtView.getValue().doubleValue());
          item.setDiscount(discountView.getValue().doubleValue());
          item.setDisAmt(disAmtView.getValue().doubleValue());
          item.setSalesPrice(salesPriceView.getValue().doubleValue());
          item.setSalesAmt(salesAmtView.getValue().doubleValue());
          // The gift flag is stored as 1 or 0.
          item.setGift(giftView.isChecked() ? 1 : 0);
          item.setOutTax(outTaxView.getValue().doubleValue());
          item.setNotes(notesView.getText() != null ? notesView.getText().toString() : "");
          if (onSaveListener != null) {
            onSaveListener.save(editFlag, item, editIndex);
          }
          // Add mode keeps the dialog open with a blank form so several lines can be entered in a
          // row.
          if (editFlag) {
            dismiss();
          } else {
            resetDialog();
          }
        }
      }
    });
    
    // Fills the views after all listeners are attached, so value changes made during the reset can
    // fire them.
    resetDialog();
    
    if (this.editFlag) {
      this.titleView.setText("修改商品");
    } else {
      this.titleView.setText("新增商品");
    }
  }
  
  // 重置对话框
  private void resetDialog() {
    // Edit mode restores the stored values. The discount amount's maximum is set to the stored
    // original amount.
    if (editFlag) {
      skuView.setValue(editItem.getSkuno(), editItem.getSkuName());
      unitidView.addBasicParam("skuno", editItem.getSkuno());
      unitidView.setValue(editItem.getUnitid(), editItem.getSalUnit());
      qtyView.setValue(editItem.getQty());
      oriSalesPriceView.setValue(editItem.getOriSalesPrice());
      oriSalesAmtView.setValue(editItem.getOriSalesAmt());
      discountView.setValue(editItem.getDiscount());
      disAmtView.setValue(editItem.getDisAmt());
      disAmtView.setMaxValue(editItem.getOriSalesAmt());
      salesPriceView.setValue(editItem.getSalesPrice());
      salesAmtView.setValue(editItem.getSalesAmt());
      // The gift listener is already attached, so checking the box here saves the just-loaded
      // price into oldOriSalesPrice, zeroes the price and recalculates.
      if (editItem.getGift().equals(1)) {
        giftView.setChecked(true);
      } else {
        giftView.setChecked(false);
      }
      outTaxView.setValue(editItem.getOutTax());
      notesView.setText(editItem.getNotes());
    } else {
      skuView.clearValue();
      unitidView.clearValue();
      qtyView.setValue(1);
      oriSalesPriceView.setValue(0);
      oriSalesAmtView.setValue(0);
      // Starting rate from the constructor: the caller's discount in add mode, or 100 from the
      // flag constructor.
      discountView.setValue(discount);
      disAmtView.setValue(0);
      // The maximum stays 0 until calAmt raises it to the original amount.
      disAmtView.setMaxValue(0);
      salesPriceView.setValue(0);
      salesAmtView.setValue(0);
      giftView.setChecked(false);
      matuDateView.clear();
      outTaxView.setValue(0);
      notesView.setText("");
    }
  }
  
  // 查找商品单价和折扣率
  private void findPriceAndDiscount() {
    // A Handler built with no Looper argument delivers messages on the thread that created it. So
    // the view updates run on that thread, whatever thread the request callback uses.
    Handler handler = new Handler() {
      @SuppressWarnings("unchecked")
      @Override
      public void handleMessage(Message msg) {
        HashMap<String, Object> priceResult = (HashMap<String, Object>) msg.getData().getSerializable("priceResult");
        
        // While gift is checked the fetched price goes only to oldOriSalesPrice, so the field
        // stays 0 until gift is unchecked.
        if (priceResult.get("price") != null) {
          if (giftView.isChecked()) {
            oldOriSalesPrice = (Number) priceResult.get("price");
          } else {
            oriSalesPriceView.setValue((Number) priceResult.get("price"));
          }
        } else {
          // 没有原价数据时直接将原价置为0
          oriSalesPriceView.setValue(0);
        }
        // The server discount replaces the rate only if the rate is exactly 100. A server value of
        // 90 replaces 100, but a rate already at 95 is kept.
        if (priceResult.get("discount") != null && Double.valueOf(discountView.getValue().doubleValue()).compareTo(new Double(100)) == 0) {
          discountView.setValue(((Number) priceResult.get("discount")).doubleValue());
        }
        
        calAmt();
      }
    };
    
    Map<String, Object> paramMap = new HashMap<String, Object>();
    paramMap.put("orgCode", this.orgCode);
    paramMap.put("skuno", this.skuView.getValue());
    // Right after a product is chosen this is the empty unit id set in the product listener.
    paramMap.put("unitid", this.unitidView.getValue());
    RequestUtil.sendRequestInfo(activity, "getSkuPrice!findPosPrice.action", paramMap, new MyLoginResultCallback(activity) {
      @Override
      protected void onSuccessComplete(RequestInfo requestInfo, TransportResult transportResult, Object responseObject) {
        JsonObject jsonObject = (JsonObject) responseObject;
        // The JSON reply becomes a HashMap, which can go into the Bundle because HashMap is
        // Serializable.
        HashMap<String, Object> priceResult = jsonObject.toBean(HashMap.class);
        Message message = Message.obtain(handler);
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("priceResult", priceResult);
        message.setData(bundle);
        handler.sendMessage(message);
      }
    });
  }
  
  // 根据原单价以及数量计算原价金额
  private void calAmt() {
    // Original amount is price times quantity, e.g. 12.5 × 4 = 50. That amount then caps the
    // discount amount, and calDis is called.
    oriSalesAmtView.setValue(MathUtil.mul(oriSalesPriceView.getValue().doubleValue(), qtyView.getValue().doubleValue()));
    disAmtView.setMaxValue(oriSalesAmtView.getValue());
    calDis();
  }
  
  // 根据折扣率以及原单价计算合同单价以及优惠金额
  private void calDis() {
    // Contract price is the original price times rate/100, with the division kept to 12 decimals.
    // For example, 12.5 at rate 90 gives 11.25, qty 4 gives 45, and the discount amount is 50 − 45
    // = 5.
    Double salesPrice = MathUtil.mul(oriSalesPriceView.getValue().doubleValue(), MathUtil.div(discountView.getValue().doubleValue(), 100.0, 12));
    salesPriceView.setValue(salesPrice);
    salesAmtView.setValue(MathUtil.mul(salesPrice, qtyView.getValue().doubleValue()));
    
    disAmtView.setValue(MathUtil.sub(oriSalesAmtView.getValue().doubleValue(), salesAmtView.getValue().doubleValue()));
  }
  
  // 检查是否选择了商品
  private boolean checkSku() {
    boolean result = true;
    // An empty product shows a toast from the string resources and returns false.
    if (skuView.isEmpty()) {
      result = false;
      ToastRequestErrorInfoService.showErrorMessage(getContext(), getContext().getResources().getText(R.string.skuNullError));
    }
    return result;
  }
  
  // 检查是否选择了销售单位
  private boolean checkUnit() {
    boolean result = true;
    // Same pattern as checkSku, for the sales unit.
    if (unitidView.isEmpty()) {
      result = false;
      ToastRequestErrorInfoService.showErrorMessage(getContext(), getContext().getResources().getText(R.string.unitNullError));
    }
    return result;
  }
  
  /**
   * Receives the mode, the filled item and the edit index; in add mode the index is 0.
   */
  public interface OnSaveListener {
    public void save(boolean editFlag, InnerSupplyItemValueObjectForAndroid editItem, int editIndex);
  }
}
