/*
 * Runs the mobile form for a customer sales-return document. The header holds customer, company,
 * warehouse, discount, red-flag marker and allowance; the form also holds returned SKU lines,
 * payment lines, fees and read-only financial entries. The base document activity drives loading
 * and submitting through the overridden hooks here, and a loaded document is copied into the local
 * lists and shown. Each change to the item or payment lists ends in resetItems or resetPayFins,
 * which rebuild the adapter-backed display maps and recompute the amounts. Batch adds fetch each
 * SKU price with one server request at a time, chained through a Handler so lines are appended in
 * selection order, and createSubmitInfo validates the form and packs the lists into one JSON
 * string.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.AbstractDocumentActivity;
import com.privito.dbAppNZ4Android.activity.docManager.DocFeesActivity;
import com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity;
import com.privito.dbAppNZ4Android.activity.docManager.recPayFins.AbstractRecPayFinsDialog;
import com.privito.dbAppNZ4Android.activity.docManager.recPayFins.RecPayFinsForRecDialog;
import com.privito.dbAppNZ4Android.activity.zxing.ZxingProductActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerReturnItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerReturnValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangeDisAmtDialog;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangeDiscountDialog;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangePriceDialog;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangeQtyDialog;
import com.privito.dbAppNZ4Android.widget.dialog.DocumentFinsBuilder;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFeeValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerReturnValueObject.CustomerReturnItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerReturnValueObject.CustomerReturnValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.OrganizationContactDocumentFinValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps two pairs of parallel lists: items and payFins hold the document objects, while itemList
 * and payFinList hold one display map per object in the same order. Because of this, a row
 * position from an adapter callback indexes straight into items or payFins, which holds only once
 * resetItems or resetPayFins has run after each change.
 */
public class CustomerReturnActivity extends AbstractDocumentActivity {
    //组件声明
    private DynamicItemChoose connoView; //客户

    private StaticItemChoose orgCodeView; //公司ID

    private DynamicItemChoose whnoView; //仓库

    /**
     * A value of exactly 100 lets batch-added lines take the discount returned by the server; any
     * other value is applied to them as is.
     */
    private NumberEditText discountView; //折扣

    private StaticItemChoose redFlagView; //红冲标记

    /**
     * Opens the manual line dialog in add mode through the layout button whose id is
     * addSkuBatch1Button.
     */
    private Button addItem1Button;

    /**
     * Starts the barcode scan screen with request code 3; the SKUs it returns go through the same
     * batch add as the chooser.
     */
    private Button addItemButton;

    /**
     * Opens the SKU chooser with request code 0.
     */
    private Button addSkuBatchButton;

    private ListView itemsListView;

    /**
     * Sum of every line's sales amount, written only by resetItems.
     */
    private NumberEditText retAmtView; //应退金额

    /**
     * Document-level allowance that is subtracted from the return amount; at submit it may not be
     * larger than that amount.
     */
    private NumberEditText disAmtView; //退货折让

    /**
     * Always set by calTotalAmt as the return amount minus the allowance.
     */
    private NumberEditText totalAmtView; //合计金额

    /**
     * Sum of the payment line amounts, written only by resetPayFins.
     */
    private NumberEditText payRecAmtView; //收款金额

    private Button addPayFinButton;

    private ListView payFinsListView;

    private LinearLayout feesInfoLayout;

    /**
     * Tapping it shows the financial entries that came with a loaded document; this screen never
     * edits them.
     */
    private LinearLayout finsInfoLayout;

    //客户退货明细
    private ArrayList<CustomerReturnItemValueObjectForAndroid> items = new ArrayList<>();

    //用于显示列表的集合
    private List<Map<String,Object>> itemList = new ArrayList<>();

    //收款明细
    private ArrayList<DocumentFinValueObject> payFins = new ArrayList<>();

    //用于显示列表的集合
    private List<Map<String, Object>> payFinList = new ArrayList<>();

    //费用明细
    private ArrayList<DocumentFeeValueObject> fees = new ArrayList<>();

    //财务科目
    private ArrayList<DocumentFinValueObject> fins = new ArrayList<>();



    @Override
    protected int getDocumentContentView() {
        return R.layout.customer_return_view;
    }

    @Override
    protected void receiveOtherInfo(Bundle savedInstance){
        // A customer is preset only when conno is non-blank, so an empty or whitespace-only code
        // leaves the picker untouched.
        String conno = savedInstance.getString("conno");

        String conName = savedInstance.getString("conName");

        if (conno != null && conno.trim().length() != 0){
            connoView.setValue(conno,conName);
        }
    }

    @Override
    protected String getModuleName() {
        return "customerReturn";
    }

    @Override
    protected AbstractDocumentValueObject analysisLoadResult(JsonObject loadResult) {
        // The bean's items and fins lists are cleared and refilled with the concrete classes read
        // from the JSON arrays; insertViewByLoaded later casts every item to the Android item
        // class, so this step is what lets that cast succeed.
        CustomerReturnValueObject customerReturnAbstractDocumentValueObject = loadResult.toBean(CustomerReturnValueObject.class);
        customerReturnAbstractDocumentValueObject.getItems().clear();
        customerReturnAbstractDocumentValueObject.getItems().addAll(loadResult.getJsonArray("items").toArray(CustomerReturnItemValueObjectForAndroid.class));

        customerReturnAbstractDocumentValueObject.getFins().clear();
        customerReturnAbstractDocumentValueObject.getFins().addAll(loadResult.getJsonArray("fins").toArray(OrganizationContactDocumentFinValueObject.class));

        return customerReturnAbstractDocumentValueObject;
    }

    @Override
    protected void insertViewByLoaded(AbstractDocumentValueObject infoValueObject) {
        CustomerReturnValueObject customerReturnValueObject = (CustomerReturnValueObject)infoValueObject;
        connoView.setValue(customerReturnValueObject.getConno(),customerReturnValueObject.getConName());

        orgCodeView.setValue(customerReturnValueObject.getOrgCode());

        // The warehouse picker filters by company, so its orgcode parameter is refreshed once the
        // loaded company is set.
        whnoView.addBasicParam("orgcode", orgCodeView.getValue());

        redFlagView.setValue(customerReturnValueObject.getRedFlag());

        disAmtView.setValue(customerReturnValueObject.getDisAmt());

        totalAmtView.setValue(customerReturnValueObject.getTotalAmt());

        // Cleared before the refill so that reloading does not duplicate lines; resetItems then
        // rebuilds the rows and amounts from them.
        items.clear();
        for (CustomerReturnItemValueObject customerReturnItemValueObject : customerReturnValueObject.getItems())
            items.add((CustomerReturnItemValueObjectForAndroid)customerReturnItemValueObject);
        resetItems();

        payFins.clear();
        payFins.addAll(customerReturnValueObject.getPayFins());
        resetPayFins();

        // addFees clears the fee list itself before copying, then refreshes the summary label.
        addFees(customerReturnValueObject.getFees());

        // Financial entries are kept only for display and are not put into the submitted
        // sub-items.
        fins.clear();
        fins.addAll(customerReturnValueObject.getFins());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode,resultCode,intent);

        // Request code 0 is the SKU chooser and 3 the barcode scanner; both return a "chooseDatas"
        // list that is batch-added from its first entry, and an empty list adds nothing. Code 2 is
        // the fee screen, whose "saveFees" list replaces the current fees. Cancelled results and a
        // missing intent are ignored.
        if(requestCode == 0 && resultCode == RESULT_OK && intent != null){
            Bundle e = intent.getExtras();
            ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>) e.getSerializable("chooseDatas");
            if (infos.size() > 0) {
                addBatchItem(infos,0);
            }
        }else if(requestCode == 2 && resultCode == RESULT_OK && intent != null){
            Bundle e = intent.getExtras();
            addFees((ArrayList<DocumentFeeValueObject>) e.getSerializable("saveFees"));
        }else if(requestCode == 3 && resultCode == RESULT_OK && intent != null){
            Bundle e = intent.getExtras();
            ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>) e.getSerializable("chooseDatas");
            if (infos.size() > 0) {
                addBatchItem(infos,0);
            }
        }
    }

    /**
     * @解释: 重设明细
     */
    private void resetItems(){
        // The amount is accumulated through MathUtil.add over each line's sales amount, starting
        // from zero, so an empty list gives a return amount of 0.
        double amt = 0d;
        itemList.clear();
        // Row numbers start at 1 and follow list order, so they are renumbered after every add or
        // delete.
        int sno = 1;
        for (CustomerReturnItemValueObjectForAndroid skuItem : items) {
            amt = MathUtil.add(amt,skuItem.getSalesAmt());

            Map<String,Object> item = new HashMap<>();
            item.put("sno", sno);
            item.put("skuno", skuItem.getSkuno());
            item.put("skuName", skuItem.getSkuName());
            item.put("whno", skuItem.getWhno());
            item.put("whName", skuItem.getWhName());
            item.put("salUnit", skuItem.getSalUnit());
            item.put("qty", skuItem.getQty());

            // A gift line gets the gift marker even when discounted; otherwise any discount below
            // 100 shows the promotion marker, so a non-gift line at 85 shows it and one at 100
            // shows nothing.
            if(skuItem.getGift() == 1){
                item.put("discountDisplay", "赠");
            }else if(skuItem.getDiscount() < 100){
                item.put("discountDisplay", "促");
            }else{
                item.put("discountDisplay", "");
            }

            item.put("price", skuItem.getSalesPrice());
            item.put("oriPrice", skuItem.getOriSalesPrice());
            item.put("discount", skuItem.getDiscount());
            item.put("disAmt", skuItem.getDisAmt());
            // Amount text uses grouping and one or two decimals: 1234 shows as "1,234.0" and
            // 1234.567 as "1,234.57".
            item.put("amt", new DecimalFormat("#,##0.0#").format(skuItem.getSalesAmt()));

            itemList.add(item);
            sno++;
        }
        ((MySimpleAdapter)itemsListView.getAdapter()).notifyDataSetChanged();
        autoListHeight(itemsListView);
        // Order matters because calTotalAmt reads this field: lines of 10.5 and 20 give a return
        // amount of 30.5, and with an allowance of 5 the total becomes 25.5.
        retAmtView.setValue(amt);
        calTotalAmt();
    }

    /**
     * @解释: 合计金额
     */
    private void calTotalAmt(){
        // Reads both fields afresh each time, which is why it can be called both after line
        // changes and whenever the allowance field changes.
        totalAmtView.setValue(MathUtil.sub(retAmtView.getValue().doubleValue(),disAmtView.getValue().doubleValue()));
    }

    /**
     * @param collection
     * @解释: 添加费用
     */
    private void addFees(Collection<DocumentFeeValueObject> collection){
        // The fee list is replaced by the new collection, not merged with it; an empty collection
        // clears the summary text.
        fees.clear();
        fees.addAll(collection);
        if(fees.size() != 0){
            DocumentFeeValueObject fee0 = fees.get(0);
            double amt = 0d;
            for (DocumentFeeValueObject fee : fees) {
                amt = MathUtil.add(amt,fee.getFeeAmt());
            }
            ((TextView)feesInfoLayout.findViewById(R.id.textView2)).setText(new StringBuilder(String.valueOf(fee0.getFeeConName())).append(fees.size() > 1 ? " 等":"").append(":").append(amt).toString());
        }else{
            ((TextView)feesInfoLayout.findViewById(R.id.textView2)).setText("");
        }
    }

    /**
     * @解释: 重设收款明细
     */
    private void resetPayFins(){
        // Unlike the item reset, this updates only the received amount and leaves the total alone.
        double amt = 0d;
        payFinList.clear();
        for (DocumentFinValueObject payFin : payFins) {
            amt = MathUtil.add(amt,payFin.getFinAmt());

            Map<String,Object> item = new HashMap<>();
            item.put("accCode", payFin.getAccCode());
            item.put("accName", payFin.getAccName());
            item.put("finAmt", payFin.getFinAmt());
            item.put("notes", payFin.getNotes());

            payFinList.add(item);
        }
        ((MySimpleAdapter)payFinsListView.getAdapter()).notifyDataSetChanged();
        autoListHeight(payFinsListView);
        payRecAmtView.setValue(amt);
    }

    @Override
    protected void bindComponent() {
        super.bindComponent();
        // The view references must be found here before bindInfoAndListener uses them;
        // super.bindComponent runs first for the base views.
        connoView = (DynamicItemChoose)findViewById(R.id.conno);

        orgCodeView = (StaticItemChoose)findViewById(R.id.orgCode);

        whnoView = (DynamicItemChoose)findViewById(R.id.whno);

        discountView = (NumberEditText)findViewById(R.id.discount);

        redFlagView = (StaticItemChoose)findViewById(R.id.redFlag);

        addItem1Button = (Button)findViewById(R.id.addSkuBatch1Button);

        addItemButton = (Button)findViewById(R.id.addSkuButton);

        addSkuBatchButton = (Button)findViewById(R.id.addSkuBatchButton);

        itemsListView = (ListView)findViewById(R.id.skuListView);

        // The key array and the id array pair by position: each map key fills the view whose id
        // sits at the same index, so a new column needs an entry in both arrays at the same place.
        MySimpleAdapter imsimpleAdapter = new MySimpleAdapter(
                getApplicationContext(),
                itemList,//数据源
                R.layout.customer_return_sku_item,//ListItem的XML实现
                new String[] {"sno", "skuno", "skuName", "whName", "salUnit", "discountDisplay", "qty", "price", "amt", "oriPrice", "discount", "disAmt"},
                new int[] {R.id.sno, R.id.skuno, R.id.skuName, R.id.whName, R.id.salUnit, R.id.discountDisplay, R.id.qty, R.id.price, R.id.amt, R.id.oriPrice, R.id.discount, R.id.disAmt}
        );
        //添加并且显示
        itemsListView.setAdapter(imsimpleAdapter);

        retAmtView = (NumberEditText)findViewById(R.id.retAmt);

        disAmtView = (NumberEditText)findViewById(R.id.disAmt);

        totalAmtView = (NumberEditText)findViewById(R.id.totalAmt);

        payRecAmtView = (NumberEditText)findViewById(R.id.payRecAmt);

        addPayFinButton = (Button)findViewById(R.id.addPayFinButton);

        payFinsListView = (ListView)findViewById(R.id.payFinListView);

        // Payment rows are bound to payFinList in the same way, with four keys paired to four view
        // ids.
        MySimpleAdapter simpleAdapter2 = new MySimpleAdapter(
                CustomerReturnActivity.this,
                payFinList,
                R.layout.recpay_fins_item,
                new String[] {"accCode", "accName", "finAmt", "notes"},
                new int[] {R.id.accCode, R.id.accName, R.id.finAmt, R.id.notes});
        payFinsListView.setAdapter(simpleAdapter2);

        feesInfoLayout = (LinearLayout)findViewById(R.id.feesInfo);

        finsInfoLayout = (LinearLayout)findViewById(R.id.finsInfo);
    }

    @Override
    protected String getTitleName() {
        return "销售退货单管理";
    }

    @Override
    protected void bindInfoAndListener() {
        super.bindInfoAndListener();

        // Sets the company filter on the warehouse picker for a new document, as
        // insertViewByLoaded does for a loaded one.
        whnoView.addBasicParam("orgcode", orgCodeView.getValue());

        addItem1Button.setOnClickListener(new AdapterView.OnClickListener(){
            @Override
            public void onClick(View v) {
                addItemDialog(false, 0, null);
            }
        });

        addItemButton.setOnClickListener(new AdapterView.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (!FastDoubleClickUtil.isFastDoubleClick()) {
                    if (checkConno() && checkOrgCode()) {
                        Intent intent = new Intent();
                        intent.setClass(CustomerReturnActivity.this, ZxingProductActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent,3);
                    }
                }
            }
        });

        addSkuBatchButton.setOnClickListener(new AdapterView.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBatchItem(0);
            }
        });

        // A long press offers add, edit and delete as menu indexes 0, 1 and 2. Delete here removes
        // the line at once, without the confirm dialog used by the row's delete button.
        itemsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog dialog = new AlertDialog
                        .Builder(parent.getContext())
                        .setTitle("请操作")
                        .setItems(new String[]{"新增", "编辑","删除"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(which == 0){
                                    dialog.dismiss();
                                    addItemDialog(false, 0, null);
                                }else if(which == 1){
                                    dialog.dismiss();
                                    addItemDialog(true,position,items.get(position));
                                }else if(which == 2){
                                    dialog.dismiss();
                                    items.remove(position);
                                    resetItems();
                                }
                            }
                        })
                        .create();
                dialog.show();
                return true;
            }
        });

        ((MySimpleAdapter)itemsListView.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener() {
            @Override
            public void callBackViewListener(Map<String,?> map, final View view, ViewGroup parent, final int position) {
                //删除
                view.findViewById(R.id.deleteSkuButton).setOnClickListener(new AdapterView.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteItemDialog(position, 1);
                    }
                });

                //减数量
                view.findViewById(R.id.numSubLayout).setOnClickListener(new AdapterView.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The line object changes its own quantity; resetItems then reads its
                        // amount again.
                        items.get(position).subItemQty();
                        resetItems();
                    }
                });

                //设置数量
                view.findViewById(R.id.qty).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CustomerChangeQtyDialog(CustomerReturnActivity.this, items.get(position).getOriSalesPrice(), items.get(position).getQty(), items.get(position).getDiscount(), new CustomerChangeQtyDialog.OnResultListener() {
                            @Override
                            public void onResult(double qty) {
                                // Only a positive quantity is applied; a zero or negative result
                                // from the dialog leaves the line as it was.
                                if(qty > 0){
                                    items.get(position).setItemQty(qty);
                                    resetItems();
                                }
                            }
                        }).show();
                    }
                });

                //加数量
                view.findViewById(R.id.numAddLayout).setOnClickListener(new AdapterView.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        items.get(position).addItemQty();
                        resetItems();
                    }
                });

                //修改价格
                view.findViewById(R.id.oriPrice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Price changes are ignored for gift lines (gift flag 1), whereas the
                        // discount dialog below has no such check.
                        if(items.get(position).getGift() != 1){
                            new CustomerChangePriceDialog(CustomerReturnActivity.this,items.get(position).getOriSalesPrice(),items.get(position).getQty(),items.get(position).getDiscount(), new CustomerChangePriceDialog.OnResultListener() {
                                @Override
                                public void onResult(double price) {
                                    items.get(position).setItemOriPrice(price);
                                    resetItems();
                                }
                            }).show();
                        }
                    }
                });

                //修改折扣
                view.findViewById(R.id.discount).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CustomerChangeDiscountDialog(CustomerReturnActivity.this, items.get(position).getOriSalesPrice(), items.get(position).getQty(), items.get(position).getDiscount(), new CustomerChangeDiscountDialog.OnResultListener() {
                            @Override
                            public void onResult(double discount) {
                                items.get(position).setItemDiscount(discount);
                                resetItems();
                            }
                        }).show();
                    }
                });

                //修改折让
                view.findViewById(R.id.disAmt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Allowance changes on a line are skipped for gift lines as well.
                        if(items.get(position).getGift() != 1){
                            new CustomerChangeDisAmtDialog(CustomerReturnActivity.this, items.get(position).getDisAmt(), items.get(position).getOriSalesAmt(), items.get(position).getOriSalesPrice(), items.get(position).getQty(), items.get(position).getDiscount(), new CustomerChangeDisAmtDialog.OnResultListener() {
                                @Override
                                public void onResult(double disAmt) {
                                    items.get(position).setItemDisAmt(disAmt);
                                    resetItems();
                                }
                            }).show();
                        }
                    }
                });
            }
        });

        // Keeps the total in step when the allowance is typed by hand.
        disAmtView.setOnChangedListener(new NumberEditText.OnChangedListener() {
            @Override
            public void onChanged(Number old_value, Number new_value) {
                calTotalAmt();
            }
        });

        addPayFinButton.setOnClickListener(new AdapterView.OnClickListener(){
            @Override
            public void onClick(View v) {
                addPayFinDialog(false, 0, null);
            }
        });

        payFinsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog dialog = new AlertDialog
                        .Builder(parent.getContext())
                        .setTitle("请操作")
                        .setItems(new String[]{"新增", "编辑","删除"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(which == 0){
                                    dialog.dismiss();
                                    addPayFinDialog(false, 0, null);
                                }else if(which == 1){
                                    dialog.dismiss();
                                    addPayFinDialog(true,position,payFins.get(position));
                                }else if(which == 2){
                                    dialog.dismiss();
                                    payFins.remove(position);
                                    resetPayFins();
                                }
                            }
                        })
                        .create();
                dialog.show();
                return true;
            }
        });

        // A plain tap edits a payment line directly, the same as choosing edit in the long-press
        // menu.
        payFinsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addPayFinDialog(true, position,payFins.get(position));
            }
        });

        ((MySimpleAdapter)payFinsListView.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener() {
            @Override
            public void callBackViewListener(Map<String,?> map, View view, ViewGroup parent, final int position) {
                // Passes type 2 so the confirm dialog removes the line from payFins rather than
                // from items.
                view.findViewById(R.id.deleteSkuButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteItemDialog(position, 2);
                    }
                });
            }
        });

        ((TextView)feesInfoLayout.findViewById(R.id.textView)).setText(R.string.fees_info_label_text);

        // The fee screen receives the current fees under "savedFees" and returns the edited list
        // under "saveFees" with request code 2.
        feesInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),DocFeesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("savedFees", fees);
                intent.putExtras(bundle);
                startActivityForResult(intent,2);
            }
        });

        ((TextView)finsInfoLayout.findViewById(R.id.textView)).setText(R.string.fins_info_label_text);

        finsInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DocumentFinsBuilder(CustomerReturnActivity.this, fins).show();
            }
        });
    }

    /**
     * @param position
     * @解释: 删除明细
     */
    public void deleteItemDialog(final int position,final int x){
        // x selects the list: 1 removes the line from items and redraws them, 2 removes the
        // payment line and redraws the payments, and any other value closes the dialog without a
        // change. Nothing is removed if the user cancels.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要删除吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (x){
                            case 1:items.remove(position);resetItems();break;
                            case 2:payFins.remove(position);resetPayFins();break;
                            default:break;
                        }
                    }
                }).show();
    }

    @Override
    protected AbstractDocumentValueObject createSubmitInfo() {
        AbstractDocumentValueObject infoValueObject = null;

        // Both amounts are parsed back from the text form of the fields' values.
        Double totalAmt = Double.valueOf(totalAmtView.getValue().toString().trim());

        Double payRecAmt = Double.valueOf(payRecAmtView.getValue().toString().trim());

        // Checked first: when the customer value contains "999999", the total and the received
        // amount must match exactly, so a total of 100 with 80 received leaves 20 and is rejected.
        // Every failed check only shows a toast and returns null.
        if(connoView.getValue().trim().contains("999999") && MathUtil.sub(totalAmt,payRecAmt) != 0){
            ToastRequestErrorInfoService.showErrorMessage(
                    getApplicationContext(),
                    "零售会员不允许欠款(销售金额和收款必须一致)");
        }else if(checkConno() && checkOrgCode()) {
            // At least one line is required, and the allowance may not exceed the return amount:
            // an allowance of 40 on a return of 30 is rejected, while 30 on 30 passes.
            if(items.size() < 1){
                ToastRequestErrorInfoService.showErrorMessage(
                        getApplicationContext(),
                        getResources().getText(R.string.skuNullError2));
            }else if(disAmtView.getValue().doubleValue() > retAmtView.getValue().doubleValue()){
                ToastRequestErrorInfoService.showErrorMessage(
                        getApplicationContext(),
                        getResources().getText(R.string.application_message_document_disamt_error));
            }else{
                CustomerReturnValueObjectForAndroid customerAbstractDocumentValueObjectForAndroid = new CustomerReturnValueObjectForAndroid();

                customerAbstractDocumentValueObjectForAndroid.setConno(connoView.getValue());

                customerAbstractDocumentValueObjectForAndroid.setOrgCode(orgCodeView.getValue());

                customerAbstractDocumentValueObjectForAndroid.setDisAmt(disAmtView.getValue().doubleValue());

                // The three lists go into one map, which becomes a single JSON string under the
                // keys items, payFins and fees.
                Map<String,List> subItems = new HashMap<>();
                subItems.put("items", items);
                subItems.put("payFins", payFins);
                subItems.put("fees", fees);

                customerAbstractDocumentValueObjectForAndroid.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));

                infoValueObject = customerAbstractDocumentValueObjectForAndroid;
            }
        }
        return infoValueObject;
    }

    /**
     * @解释: 检测客户信息是否填写
     */
    private boolean checkConno() {
        // Shows the error toast and returns false when no customer is chosen. Callers join the
        // checks with &&, so a missing customer stops before the company check and only one toast
        // appears.
        if (connoView.isEmpty()) {
            ToastRequestErrorInfoService.showErrorMessage(
                    getApplicationContext(),
                    getResources().getText(R.string.connoNullError));
            return false;
        }
        return true;
    }

    /**
     * @解释: 检测公司信息
     */
    private boolean checkOrgCode() {
        // Shows the company error toast and returns false when the company picker is empty.
        if (orgCodeView.isEmpty()) {
            ToastRequestErrorInfoService.showErrorMessage(
                    getApplicationContext(),
                    getResources().getText(R.string.orgCodeNullError));
            return false;
        }
        return true;
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the activity. Each message carries the whole selection and the index of the
     * next SKU. The handler redraws the lines, calls dateChanged, and starts the next request
     * while that index is in range: with three SKUs, requests run for indexes 0, 1 and 2, and the
     * chain stops when a message carries 3.
     */
    private Handler addBatchItemsHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle= msg.getData();
            final ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>)bundle.getSerializable("infos");
            //当前的位置
            final int nowIndex = bundle.getInt("nowIndex");

            resetItems();
            dateChanged();

            if (nowIndex < infos.size()) {
                addBatchItem(infos ,nowIndex);
            }
        }
    };

    /**
     * @解释: 批量新增
     */
    private void addBatchItem(final ArrayList<DocSkuChooseInfo> infos,final int nowIndex){
        // Handles one SKU per call; the next one is requested only from the handler after this
        // response arrives, so lines are added in selection order and requests never overlap.
        final DocSkuChooseInfo nowInfo = infos.get(nowIndex);

        Map<String,Object> params = new HashMap<>();
        params.put("orgCode", orgCodeView.getValue());
        params.put("conno", connoView.getValue());
        params.put("whno", ToolUtil.changeObject2String(whnoView.getValue()));
        params.put("skuno", nowInfo.getSkuno());
        params.put("unitid", "");

        RequestUtil.sendRequestInfo(CustomerReturnActivity.this, "getSkuPrice!findSalesReturnPrice.action", params, new MyLoginResultCallback(CustomerReturnActivity.this) {
            @Override
            protected void onSuccessComplete(RequestInfo requestInfo, TransportResult transportResult, Object resultObject) {
                HashMap priceMaps = ((JsonObject) resultObject).toBean(HashMap.class);

                // A missing price falls back to 0.
                Double price = (priceMaps.get("price") != null ? ((Number) priceMaps.get("price")).doubleValue() : new Double(0.00).doubleValue());

                Double discount = 0d;
                if (Double.valueOf(discountView.getValue().doubleValue()).compareTo(Double.valueOf(100)) == 0) {
                    discount = ((Number) priceMaps.get("discount")).doubleValue();
                } else {
                    discount = discountView.getValue().doubleValue();
                }

                CustomerReturnItemValueObjectForAndroid item = new CustomerReturnItemValueObjectForAndroid();
                item.setSkuno(nowInfo.getSkuno());
                item.setSkuName(nowInfo.getSkuName());
                item.setSpec(nowInfo.getSpec());
                item.setModel(nowInfo.getModel());
                item.setWhno(ToolUtil.changeObject2String(whnoView.getValue()));
                item.setWhName(ToolUtil.changeObject2String(whnoView.getDisplayValue()));
                item.setUnitid("");
                item.setSalUnit(nowInfo.getSalUnit());

                // Quantity defaults to 1 when the chooser supplied none, and shelf life below
                // defaults to 1000.
                item.setQty(nowInfo.getQty() != null ? nowInfo.getQty().doubleValue() : 1);

                item.setOriSalesPrice(price);
                item.setDiscount(discount);
                item.setGift(0);

                // calAmt is called after quantity, price and discount are set, so the line carries
                // its amounts before it joins the list.
                item.calAmt();

                item.setOutTax(nowInfo.getOutTax());
                item.setNotes("");
                item.setShelfLife(nowInfo.getShelfLife() != null ? nowInfo.getShelfLife() : 1000);
                item.setProdDate(null);
                item.setMatuDate(null);

                // Adding the line and posting the next step happen only in this success callback.
                items.add(item);

                //异步处理，保证顺序执行
                Message message = Message.obtain(addBatchItemsHandler);
                Bundle bundle = new Bundle(2);
                bundle.putSerializable("infos", infos);
                bundle.putInt("nowIndex", nowIndex + 1);
                message.setData(bundle);
                addBatchItemsHandler.sendMessage(message);
            }
        });
    }

    /**
     * @param resultFor
     * @解释: 打开商品选择界面
     */
    private void chooseBatchItem(int resultFor){
        // Fast double taps are dropped, and the chooser opens only after customer and company are
        // set; an empty warehouse is sent as an empty string.
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            if (checkConno() && checkOrgCode()) {
                Intent intent = new Intent(this, DocSkuChooseActivity.class);
                intent.putExtra("orgCode", orgCodeView.getValue());
                intent.putExtra("whno", whnoView.isEmpty() ? "" : whnoView.getValue());
                startActivityForResult(intent,resultFor);
            }
        }
    }

    /**
     * @param editFlag
     * @param editIndex
     * @param item
     * @解释: 添加明细dialog
     */
    private void addItemDialog(boolean editFlag, int editIndex, CustomerReturnItemValueObjectForAndroid item) {
        // The dialog receives the header context: company, customer, warehouse and header
        // discount. On save, an edit replaces the line at editIndex in place, while an add appends
        // it to the end; both then redraw and call dateChanged.
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            //验证
            if (checkConno() && checkOrgCode()) {
                String orgCode = orgCodeView.getValue();

                String conno = connoView.getValue();

                String whno = whnoView.isEmpty() ? "" : whnoView.getValue();

                String whName = whnoView.isEmpty() ? "" : whnoView.getDisplayValue();

                Number discount = discountView.getValue();

                new CustomerReturnSkuDialog(CustomerReturnActivity.this, editFlag, editIndex, item, orgCode, conno, whno, whName, discount, new CustomerReturnSkuDialog.OnSaveListener() {
                    @Override
                    public void save(boolean editFlag, CustomerReturnItemValueObjectForAndroid item, final int editIndex) {
                        if (editFlag) {
                            items.remove(editIndex);
                            items.add(editIndex, item);
                        } else {
                            items.add(item);
                        }

                        resetItems();
                        dateChanged();
                    }
                }).show();
            }
        }
    }

    private void addPayFinDialog(boolean editFlag, int editIndex, DocumentFinValueObject item) {
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            //验证
            if (checkConno()) {
                // The suggested amount is what remains unpaid, never below zero: a total of 100
                // with 30 received suggests 70, and with 120 received it suggests 0. Only a
                // customer is required here, not a company.
                double initAmt = MathUtil.sub(totalAmtView.getValue().doubleValue(),payRecAmtView.getValue().doubleValue());

                new RecPayFinsForRecDialog(CustomerReturnActivity.this, editFlag, editIndex, item, initAmt < 0d ? 0d : initAmt, connoView.getValue(), new AbstractRecPayFinsDialog.OnSaveListener() {
                    @Override
                    public void save(boolean editFlag, DocumentFinValueObject item, final int editIndex) {
                        // A new payment whose account code matches an existing line is added onto
                        // that line, so 50 added to an existing 20 on the same account gives one
                        // line of 70. An edit replaces the line at editIndex without merging.
                        if (!editFlag) {
                            boolean flag = false;
                            for (DocumentFinValueObject fin : payFins) {
                                if (fin.getAccCode().equals(item.getAccCode())) {
                                    flag = true;
                                    fin.setFinAmt(MathUtil.add(fin.getFinAmt(), item.getFinAmt()));
                                    break;
                                }
                            }
                            if (!flag) {
                                payFins.add(item);
                            }
                        } else {
                            payFins.remove(editIndex);
                            payFins.add(editIndex, item);
                        }
                        resetPayFins();
                        dateChanged();
                    }
                }).show();
            }
        }
    }
}
