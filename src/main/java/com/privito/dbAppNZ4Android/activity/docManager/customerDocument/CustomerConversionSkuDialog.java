/*
 * Shows a dialog for entering or editing one item line of a customer conversion document: product,
 * warehouse, sale unit, quantity, maturity date and notes. The constructor only stores its
 * arguments, and views are looked up and filled in onCreate, so views can only be used once the
 * dialog has been created. In add mode, each successful save builds a new
 * CustomerConversionItemValueObject, hands it to OnSaveListener and resets the form for the next
 * entry. In edit mode, the passed item is overwritten in place, handed back with its row index,
 * and the dialog closes.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemSaleUnit;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemSkuMain;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemWarehouse;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerConversionValueObject.CustomerConversionItemValueObject;

import java.util.Map;

public class CustomerConversionSkuDialog extends Dialog {
    private Context activity;
    
    private DynamicItemSkuMain skuView;
    private TextView specView;
    private TextView modelView;
    private NumberEditText packageQtyView;
    private DynamicItemWarehouse whnoView;
    private DynamicItemSaleUnit unitidView;
    private NumberEditText qtyView;
    private DatePickText matuDateView;
    private EditText notesView;
    private Button saveButton;
    
    private OnSaveListener onSaveListener; // 保存监听器

    private boolean editFlag = false; // 编辑标志位
    private int editIndex; // 编辑行号
    private CustomerConversionItemValueObject editItem; // 编辑对象
    private String orgCode;
    private String conno;
    private String whno;
    private String whName;
    
    /**
     * Receives each saved item; index is editIndex, which stays 0 in add mode because initAdd
     * never sets it.
     */
    public interface OnSaveListener {
        void save(boolean editFlag, CustomerConversionItemValueObject item, int index);
    }
    
    /**
     * editFlag picks which init runs. In edit mode the whno and whName arguments are not stored,
     * so the warehouse shown comes from editItem. In add mode editIndex and editItem are ignored.
     */
    public CustomerConversionSkuDialog(Context context, boolean editFlag, int editIndex, CustomerConversionItemValueObject editItem, String orgCode, String conno, String whno, String whName, OnSaveListener onSaveListener) {
        super(context);
        if (editFlag) {
            initEdit(context, editIndex, editItem, orgCode, conno, onSaveListener);
        } else {
            initAdd(context, orgCode, conno, whno, whName, onSaveListener);
        }
    }
    
    private void initAdd(Context context, String orgCode, String conno, String whno, String whName, OnSaveListener onSaveListener) {
        this.editFlag = false;
        this.activity = context;
        this.orgCode = orgCode;
        this.conno = conno;
        this.whno = whno;
        this.whName = whName;
        this.onSaveListener = onSaveListener;
    }
    
    private void initEdit(Context context, int editIndex, CustomerConversionItemValueObject editItem, String orgCode, String conno, OnSaveListener onSaveListener) {
        this.editFlag = true;
        this.editIndex = editIndex;
        this.editItem = editItem;
        this.activity = context;
        this.orgCode = orgCode;
        this.conno = conno;
        this.onSaveListener = onSaveListener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_conversion_sku_view);
        
        this.skuView = (DynamicItemSkuMain) findViewById(R.id.skuno);
        this.specView = (TextView) findViewById(R.id.spec);
        this.modelView = (TextView) findViewById(R.id.model);
        this.packageQtyView = (NumberEditText) findViewById(R.id.packageQty);
        this.whnoView = (DynamicItemWarehouse) findViewById(R.id.whno);
        this.unitidView = (DynamicItemSaleUnit) findViewById(R.id.unitid);
        this.qtyView = (NumberEditText) findViewById(R.id.qty);
        this.matuDateView = (DatePickText) findViewById(R.id.matuDate);
        this.notesView = (EditText) findViewById(R.id.notes);
        this.saveButton = (Button) findViewById(R.id.saveButton);
        
        // 绑定商品输入框
        this.skuView.addBasicParam("orgcode", this.orgCode);
        // The product lookup is filtered by organisation and by the whno field, which initEdit
        // leaves unset.
        this.skuView.addBasicParam("whno", this.whno);
        // Choosing a product fills spec and model from the lookup row. It then clears the unit and
        // passes the chosen skuno to the unit lookup. The sale unit name is preset with an empty
        // id, package quantity goes back to 1 and the maturity date is cleared.
        this.skuView.setChooseListener(new DynamicItemChoose.OnChooseListener() {
            @Override
            public void onChoose(Map<Integer, Object> info) {
                specView.setText(ToolUtil.changeObject2String(info.get(R.id.spec)));
                modelView.setText(ToolUtil.changeObject2String(info.get(R.id.model)));
                unitidView.clearValue();
                unitidView.addBasicParam("skuno", info.get(R.id.skuno));
                unitidView.setValue("", ToolUtil.changeObject2String(info.get(R.id.salUnit)));
                packageQtyView.setValue(1);
                matuDateView.clear();
            }
        });
        // The warehouse lookup is filtered by organisation only.
        this.whnoView.addBasicParam("orgcode", this.orgCode);
        
        // 绑定保存按钮
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks short-circuit, so only the first empty field gets an error toast and
                // nothing is saved until all three pass; quantity, date and notes are not checked
                // here.
                if (checkSku() && checkWhno() && checkUnit()) {
                    // Edit mode writes into the editItem object passed to the constructor, so any
                    // other reference to it sees the new values before save is even called.
                    CustomerConversionItemValueObject item = editFlag ? editItem : new CustomerConversionItemValueObject();
                    item.setSkuno(skuView.getValue());
                    item.setSkuName(skuView.getDisplayValue());
                    item.setSpec(specView.getText() != null ? specView.getText().toString() : "");
                    item.setModel(modelView.getText() != null ? modelView.getText().toString() : "");
                    item.setWhno(whnoView.getValue());
                    item.setWhName(whnoView.getDisplayValue());
                    item.setUnitid(unitidView.getValue());
                    item.setSalUnit(unitidView.getDisplayValue());
                    item.setQty(qtyView.getValue().doubleValue());
                    item.setNotes(notesView.getText() != null ? notesView.getText().toString() : "");
                    item.setMatuDate(matuDateView.getValue());
                    
                    if (onSaveListener != null) {
                        onSaveListener.save(editFlag, item, editIndex);
                    }
                    // After an add the form is cleared but stays open for the next item; after an
                    // edit the dialog closes.
                    if (editFlag) {
                        dismiss();
                    } else {
                        resetDialog();
                    }
                }
            }
        });
        
        // 重置数据
        this.resetDialog();
        if (this.editFlag) {
            setTitle("修改商品");
        } else {
            setTitle("新增商品");
        }
    }
    
    /**
     * In edit mode, fills every field from editItem, giving the unit lookup the item's skuno
     * before setting the stored unit. In add mode, empties the fields, restores the default
     * warehouse passed to the constructor and sets quantity to 1.
     */
    private void resetDialog() {
        if (editFlag) {
            skuView.setValue(editItem.getSkuno(), editItem.getSkuName());
            specView.setText(editItem.getSpec());
            modelView.setText(editItem.getModel());
            whnoView.setValue(editItem.getWhno(), editItem.getWhName());
            unitidView.addBasicParam("skuno", editItem.getSkuno());
            unitidView.setValue(editItem.getUnitid(), editItem.getSalUnit());
            qtyView.setValue(editItem.getQty());
            matuDateView.setValue(editItem.getMatuDate());
            notesView.setText(editItem.getNotes());
        } else {
            skuView.clearValue();
            specView.setText("");
            modelView.setText("");
            whnoView.setValue(whno, whName);
            unitidView.clearValue();
            qtyView.setValue(1);
            matuDateView.clear();
            notesView.setText("");
        }
    }

    /**
     * Each check shows a toast with its own string resource and returns false when the view
     * reports empty; the save click uses these booleans to decide whether to build the item.
     */
    private boolean checkSku() {
        if (skuView.isEmpty()) {
            ToastRequestErrorInfoService.showErrorMessage(getContext(), getContext().getResources().getText(R.string.skuNullError));
            return false;
        }
        return true;
    }
    
    private boolean checkWhno() {
        if (whnoView.isEmpty()) {
            ToastRequestErrorInfoService.showErrorMessage(getContext(), getContext().getResources().getText(R.string.whnoNullError));
            return false;
        }
        return true;
    }
    
    private boolean checkUnit() {
        if (unitidView.isEmpty()) {
            ToastRequestErrorInfoService.showErrorMessage(getContext(), getContext().getResources().getText(R.string.unitNullError));
            return false;
        }
        return true;
    }
}
