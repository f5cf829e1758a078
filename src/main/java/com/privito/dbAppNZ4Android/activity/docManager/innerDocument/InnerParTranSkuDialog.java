/*
 * A dialog for adding or editing one item line of an inner transfer document: a SKU, its out and
 * in warehouses, a unit, the quantity, a maturity date, notes and a gift flag. The constructors
 * only record the mode, the listener and the org codes. onCreate binds the views, wires the
 * SKU-choose and save handlers, then calls resetDialog to fill or clear the fields. Save checks
 * four required fields, copies every field into an item value object and passes it to
 * OnSaveListener. Edit mode then closes the dialog, while add mode clears the form for the next
 * entry.
 */
package com.privito.dbAppNZ4Android.activity.docManager.innerDocument;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemSaleUnit;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemSkuMain;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemWarehouse;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerParTranValueObject.InnerParTranItemValueObject;

import java.util.Map;

public class InnerParTranSkuDialog extends Dialog {

	/**
	 * Called from the save button only after every required-field check passes; editFlag tells the
	 * receiver whether the item is new or the one it passed in.
	 */
	public interface OnSaveListener{
		public void save(boolean editFlag,InnerParTranItemValueObject editItem,int index);
	}

	private boolean editFlag = false;
	/**
	 * In edit mode this is replaced by the caller's item, and save writes into that same object
	 * rather than a copy.
	 */
	private InnerParTranItemValueObject editItem = new InnerParTranItemValueObject();
    private Context activity;
    private int editIndex;
	
    private TextView titleView;
    private DynamicItemSkuMain skuView;
    private DynamicItemWarehouse outWhnoView;
    private DynamicItemWarehouse inWhnoView;
    private DynamicItemSaleUnit unitidView;
    private MyEditText unitDescView;
    private NumberEditText qtyView;
    private DatePickText matuDateView;
    private MyEditText notesView;
    private CheckBox giftView;
    private Button saveButton;

    private String outOrgCode;
    private String inOrgCode;

    private OnSaveListener onSaveListener;
    
	/**
	 * Opens in add mode; only the context and listener are kept from these arguments.
	 */
	public InnerParTranSkuDialog(Context activity,
			String outWhno,String outWhName,String inWhno,String inWhName,
			OnSaveListener onSaveListener){
		super(activity);
		this.initAdd(activity,onSaveListener);
	}

	public InnerParTranSkuDialog(Context activity,InnerParTranItemValueObject item,OnSaveListener onSaveListener) {
		super(activity);
		this.initEdit(activity,item,onSaveListener);
	}

	/**
	 * The org codes are stored before initEdit or initAdd so that onCreate and resetDialog can
	 * pass them as orgcode filters to the warehouse and SKU lookups.
	 */
	public InnerParTranSkuDialog(Context activity,boolean isEdit,InnerParTranItemValueObject item,String outOrgCode,String inOrgCode,OnSaveListener onSaveListener){
		super(activity);
		this.outOrgCode = outOrgCode;
		this.inOrgCode = inOrgCode;
		if(isEdit){
			this.initEdit(activity,item, onSaveListener);
		}else{
			this.initAdd(activity,onSaveListener);
		}
	}

    private void initAdd(Context activity,OnSaveListener onSaveListener){
		this.editFlag = false;
		this.activity = activity;
		this.onSaveListener = onSaveListener;
    }

    private void initEdit(Context activity,InnerParTranItemValueObject item,OnSaveListener onSaveListener){
    	this.editFlag = true;
    	this.editItem = item;
    	this.activity = activity;
    	this.onSaveListener = onSaveListener;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.inner_par_tran_sku_dialog);
		// With cancelling turned off, neither the back key nor an outside touch closes the dialog;
		// only the cancel button, or a save in edit mode, does.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		
		findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		titleView = (TextView)findViewById(R.id.headerbar_title);
		skuView = (DynamicItemSkuMain)findViewById(R.id.skuno);
		outWhnoView = (DynamicItemWarehouse)findViewById(R.id.outWhno);
		inWhnoView = (DynamicItemWarehouse)findViewById(R.id.inWhno);
		unitidView = (DynamicItemSaleUnit)findViewById(R.id.unitid);
		qtyView = (NumberEditText)findViewById(R.id.qty);
		matuDateView = (DatePickText)findViewById(R.id.matuDate);
		notesView = (MyEditText)findViewById(R.id.notes);
		saveButton = (Button)findViewById(R.id.saveButton);
		unitDescView = (MyEditText)findViewById(R.id.unitdesc);
		giftView = (CheckBox)findViewById(R.id.gift);
		
		// Choosing a SKU invalidates the earlier unit. The unit lookup is filtered by the new
		// skuno and shows the SKU's sale unit with an empty id, and the unit description follows
		// the chosen SKU.
		this.skuView.setChooseListener(new DynamicItemChoose.OnChooseListener(){
			public void onChoose(Map<Integer, Object> data) {
				unitidView.clearValue();
				unitidView.addBasicParam("skuno",data.get(R.id.skuno));
				unitidView.setValue("", ToolUtil.changeObject2String(data.get(R.id.salUnit)));
				unitDescView.setValue(ToolUtil.changeObject2String(data.get(R.id.unitdesc)));
				giftView.setChecked(false);
			}
		});
		this.outWhnoView.addBasicParam("orgcode",this.outOrgCode);
		this.inWhnoView.addBasicParam("orgcode", this.inOrgCode);
		this.saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The checks short-circuit in the order SKU, in warehouse, out warehouse, unit, so
				// only the first empty field shows its message.
				if(!checkSku() || !checkInWhno() || !checkOutWhno() || !checkUnit()){
					return;
				}
				InnerParTranItemValueObject item;
				if(editFlag){
					item = editItem;
				}else{
					item = new InnerParTranItemValueObject();
				}
				item.setSkuno(skuView.getValue());
				item.setSkuName(skuView.getDisplayValue());
				item.setOutWhno(outWhnoView.getValue());
				item.setOutWhName(outWhnoView.getDisplayValue());
				item.setInWhno(inWhnoView.getValue());
				item.setInWhName(inWhnoView.getDisplayValue());
				item.setUnitDesc(unitDescView.getValue());
				item.setUnitid(unitidView.getValue());
				item.setSalUnit(unitidView.getDisplayValue());
				item.setQty(qtyView.getValue().doubleValue());
				// A null note is stored as an empty string.
				item.setNotes(notesView.getValue()!=null?notesView.getValue():"");
				item.setMatuDate(matuDateView.getValue());
				// The gift flag is stored as 1 or 0; resetDialog reads it back by comparing its
				// string form with "1".
				item.setGift(giftView.isChecked()?1:0);
				if(onSaveListener!=null){
					onSaveListener.save(editFlag,item,editIndex);
				}
				// After an edit the item is done, so the dialog closes. After an add the form is
				// reset so several items can be entered in one session.
				if(editFlag){
					dismiss();
				}else{
					resetDialog();
				}
			}
		});
		// Runs after the handlers are wired so the fields start either loaded from editItem or
		// cleared.
		this.resetDialog();
		if(this.editFlag){
			this.titleView.setText("修改商品");
		}else{
			this.titleView.setText("新增商品");
		}
	}
    
    /**
     * Fills the form from editItem in edit mode, or clears the per-item fields in add mode. In add
     * mode the warehouse selections are not cleared, so the next added item keeps them.
     */
    private void resetDialog(){
    	if(this.editFlag){
    		System.out.println("editItem1 "+this.editItem.getSkuName());
    		this.skuView.setValue(this.editItem.getSkuno(),this.editItem.getSkuName());
    		// The skuno filter is set before the unit value so that the unit lookup belongs to the
    		// loaded SKU, as the choose listener does for a new pick.
    		this.unitidView.addBasicParam("skuno",this.editItem.getSkuno());
    		this.unitidView.setValue(this.editItem.getUnitid(),this.editItem.getSalUnit());
    		this.outWhnoView.setValue(this.editItem.getOutWhno(),this.editItem.getOutWhName());
    		this.inWhnoView.setValue(this.editItem.getInWhno(),this.editItem.getInWhName());
    		this.qtyView.setValue(this.editItem.getQty());
    		this.unitDescView.setValue(this.editItem.getUnitDesc());
    		this.matuDateView.setValue(this.editItem.getMatuDate());
    		this.notesView.setText(this.editItem.getNotes());
    		this.giftView.setChecked("1".equals(ToolUtil.changeObject2String(this.editItem.getGift())));
		}else{
    		this.skuView.addBasicParam("orgcode",this.outOrgCode);
    		this.outWhnoView.addBasicParam("orgcode",this.outOrgCode);
    		// The SKU lookup is filtered by the out org and by the out warehouse selected at the
    		// moment of the reset.
    		this.skuView.addBasicParam("whno",this.outWhnoView.getValue());
    		this.skuView.clearValue();
    		this.inWhnoView.addBasicParam("orgcode", this.inOrgCode);
    		this.unitidView.clearValue();
    		// A new item starts with a quantity of 1.
    		this.qtyView.setValue(1);
    		this.matuDateView.clear();
    		this.notesView.setText("");
		}
    }
    

	/**
	 * Like the other checks, this shows an error toast and returns false when its field has no
	 * value.
	 */
	private boolean checkSku(){
		boolean result = true;
		if(skuView.isEmpty()){
			ToastRequestErrorInfoService.showErrorMessage(getContext(),getContext().getResources().getText(R.string.skuNullError));
			result = false;
		}
		return result;
	}
	
	private boolean checkInWhno(){
		boolean result = true;
		if(this.inWhnoView.isEmpty()){
			// The two warehouse checks show fixed text messages instead of string resources.
			ToastRequestErrorInfoService.showErrorMessage(activity,"请选择调入仓库！！！");
			result = false;
		}
		return result;
	}
	
	private boolean checkOutWhno(){
		boolean result = true;
		if(this.outWhnoView.isEmpty()){
			ToastRequestErrorInfoService.showErrorMessage(activity,"请选择调出仓库！！！");
			result = false;
		}
		return result;
	}
	
	private boolean checkUnit(){
		boolean result = true;
		if(unitidView.isEmpty()){
			ToastRequestErrorInfoService.showErrorMessage(getContext(),getContext().getResources().getText(R.string.unitNullError));
			result = false;
		}
		return result;
	}
	

}
