/*
 * Builds, loads and submits a same-price transfer document between an outgoing and an incoming
 * organisation, as a document screen driven by its base activity. Item rows live in `items`, and
 * `resetItems` mirrors them into `itemList`, which feeds the list adapter, so every change to
 * `items` is followed by `resetItems`. On bind, a system config request sets
 * `innerDocOrgPermissionControl`, and that flag picks which pair of organisation pickers is shown,
 * validated and submitted. Rows come from a per-item dialog, a batch chooser activity or a scan
 * activity, and can be edited, re-quantified or removed from the list. `createSubmitInfo` checks
 * the organisations and that rows exist, then sends the rows as JSON.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.AbstractDocumentActivity;
import com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity;
import com.privito.dbAppNZ4Android.activity.zxing.ZxingProductActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.model.document.inner.InnerParTranValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.dialog.DocumentChangeQtyDialog;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemWarehouse;
import com.privito.dbAppNZ4Android.widget.staticItem.AllLoginUserOrgsChoose;
import com.privito.dbAppNZ4Android.widget.staticItem.LoginUserOrgsChoose;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerParTranValueObject.InnerParTranItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerParTranValueObject.InnerParTranValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同价调拨
 *
 */
public class InnerParTranActivity extends AbstractDocumentActivity {
    //调出单位
    private AllLoginUserOrgsChoose outOrgCodeView;
    //调出单位
    private StaticItemChoose outOrgView;
    //调入单位
    private AllLoginUserOrgsChoose inOrgCodeView;
    //调入单位
    private StaticItemChoose inOrgView;
    //调出仓库
    private DynamicItemWarehouse outWhnoView;
    // 调入仓库
    private DynamicItemWarehouse inWhnoView;

    private DatePickText deliveryDateView;
    // 商品列表
    private ListView itemsView;
    // 单笔添加单个商品
    private Button addItem1Button;
    // 单方式添加单个商品
    private Button addItemButton;
    // 批量方式添加多个商品
    private Button addSkuBatchButton;
    protected StaticItemChoose orderTypeView;
    // 红单
    private StaticItemChoose redFlagView;
    // 财务信息
    private LinearLayout finsInfoLayout;
    // 商品列表
    private ArrayList<InnerParTranItemValueObject> items = new ArrayList<InnerParTranItemValueObject>();
    // 列表适配器数据集合
    private List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();

    /**
     * Stays false until the config response arrives; while false, the AllLoginUserOrgsChoose pair
     * is the one checked, passed to dialogs and submitted.
     */
    private boolean innerDocOrgPermissionControl = false;

    @Override
    protected int getDocumentContentView() {
        return R.layout.inner_par_tran_activity;
    }

    @Override
    protected void receiveOtherInfo(Bundle info) {

    }

    @Override
    protected String getModuleName() {
        return "innerParTran";
    }

    @Override
    protected AbstractDocumentValueObject analysisLoadResult(JsonObject jo) {
        // `toBean` fills the header fields; the items list is then emptied and refilled from the
        // raw "items" array, converted element by element, so it holds only
        // InnerParTranItemValueObject entries with no leftovers.
        InnerParTranValueObject vo = jo.toBean(InnerParTranValueObject.class);
        vo.getItems().clear();
        vo.getItems().addAll(jo.getJsonArray("items").toArray(InnerParTranItemValueObject.class));
        return vo;
    }

    @Override
    protected void insertViewByLoaded(AbstractDocumentValueObject vo) {
        InnerParTranValueObject result = (InnerParTranValueObject) vo;
        // Copies the loaded rows into `items` rather than keeping the loaded list object itself.
        items.clear();
        for (InnerParTranItemValueObject item : result.getItems()) {
            items.add(item);
        }
        // Both picker pairs are filled, so whichever pair the config flag shows already holds the
        // loaded organisations.
        outOrgCodeView.setValue(result.getOutOrgCode(), result.getOutOrgName());
        outOrgView.setValue(result.getOutOrgCode());
        inOrgCodeView.setValue(result.getInOrgCode(), result.getInOrgName());
        inOrgView.setValue(result.getInOrgCode());
        // The header warehouse pickers are filled from the first row's outgoing and incoming
        // warehouses.
        outWhnoView.setValue(items.get(0).getOutWhno(), items.get(0).getOutWhName());
        inWhnoView.setValue(items.get(0).getInWhno(), items.get(0).getInWhName());
        redFlagView.setValue(result.getRedFlag());
        resetItems();
    }

    @Override
    protected String getTitleName() {
        return "同价调拨单";
    }

    @Override
    protected AbstractDocumentValueObject createSubmitInfo() {
        InnerParTranValueObjectForAndroid result = null;
        // `&&` short-circuits, so a missing outgoing organisation stops the check before the
        // incoming one and the user sees only one error toast.
        boolean checkInfo = innerDocOrgPermissionControl ? (checkOutOrg() && checkInOrg()) : (checkOutOrgCode() && checkInOrgCode());
        AbstractDocumentValueObject submitInfo = null;
        if (checkInfo) {
            // With organisations set but no rows, an error toast is shown and null is returned.
            if (items.size() < 1) {
                ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getResources().getText(R.string.skuNullError2));
            } else {
                result = new InnerParTranValueObjectForAndroid();
                // Under permission control only the organisation codes are sent; names are set
                // only from the AllLoginUserOrgsChoose pair.
                if (innerDocOrgPermissionControl) {
                    result.setOutOrgCode(outOrgView.getValue());
                    result.setInOrgCode(inOrgView.getValue());
                } else {
                    result.setOutOrgCode(outOrgCodeView.getValue());
                    result.setOutOrgName(outOrgCodeView.getDisplayValue());
                    result.setInOrgCode(inOrgCodeView.getValue());
                    result.setInOrgName(inOrgCodeView.getDisplayValue());
                }

                result.setRedFlag(ToolUtil.changeObject2Integer(redFlagView.getValue()));

                // The rows are wrapped as {"items": [...]} and serialized to a JSON string by the
                // shared client's builder before being stored as sub-items.
                Map<String, List> subItems = new HashMap<String, List>();
                subItems.put("items", items);

                result.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
                submitInfo = result;
            }
        }
        // Null means validation failed; a non-null value is the ready submit object.
        return submitInfo;
    }

    /**
     * Fetches the customer system config; on success it reads the permission flag and posts an
     * empty message so `systemHandler` switches which picker pair is visible. On fault the flag
     * keeps its current value.
     */
    private void loadclientChangeData() {
        RequestUtil.sendRequestInfo(this, "getSystemCustomerConfig.action", null, new MyLoginResultCallback(this) {
            @Override
            protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
                JsonObject jo = (JsonObject) resultObject;
                innerDocOrgPermissionControl = jo.getBoolean("innerDocOrgPermissionControl");
                systemHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFault(RequestInfo requestInfo, RuntimeException e) {
                super.onFault(requestInfo, e);
            }
        });
    }

    @Override
    protected void bindComponent() {
        super.bindComponent();
        // The config request is sent before the views are looked up; its result reaches the views
        // only through `systemHandler`.
        loadclientChangeData();

        outOrgCodeView = (AllLoginUserOrgsChoose) findViewById(R.id.outOrgCode);
        inOrgCodeView = (AllLoginUserOrgsChoose) findViewById(R.id.inOrgCode);
        // The found views are cast to LoginUserOrgsChoose and stored in StaticItemChoose fields.
        outOrgView = (LoginUserOrgsChoose) findViewById(R.id.outOrg);
        inOrgView = (LoginUserOrgsChoose) findViewById(R.id.inOrg);
        outWhnoView = (DynamicItemWarehouse) findViewById(R.id.outWhno);
        inWhnoView = (DynamicItemWarehouse) findViewById(R.id.inWhno);
        itemsView = (ListView) findViewById(R.id.skuListView);
        redFlagView = (StaticItemChoose) findViewById(R.id.redFlag);
        addItem1Button = (Button) findViewById(R.id.addSkuBatch1Button);
        addItemButton = (Button) findViewById(R.id.addSkuButton);
        addSkuBatchButton = (Button) findViewById(R.id.addSkuBatchButton);
        finsInfoLayout = (LinearLayout) findViewById(R.id.finsInfo);
    }

    @Override
    protected void bindInfoAndListener() {
        super.bindInfoAndListener();
        /** ----- 商品列表 -------*/
        MySimpleAdapter adapter = new MySimpleAdapter(getApplicationContext(), itemList, R.layout.inner_sku_item, new String[]{"sno", "skuno", "skuName", "salUnit", "outWhno", "inWhno", "qty", "gift"}, new int[]{R.id.sno, R.id.skuno, R.id.skuName, R.id.salUnit, R.id.outWhno, R.id.inWhno, R.id.qty, R.id.gift});
        itemsView.setAdapter(adapter);
        outOrgCodeView.clearValue();
        outOrgCodeView.setChooseListener(new AllLoginUserOrgsChoose.OnChooseListener() {
            @Override
            public void onChoose(Map<String, Object> selectedItem) {
                // Passes the chosen outgoing organisation code to the outgoing warehouse picker as
                // its "orgcode" parameter.
                outWhnoView.addBasicParam("orgcode", ToolUtil.changeObject2String(outOrgCodeView.getValue()));
            }
        });
        outOrgView.clearValue();
        outOrgView.setChooseListener(new StaticItemChoose.OnChooseListener() {
            @Override
            public void onChoose(Map<String, Object> selectedItem) {
                // The permission-controlled outgoing picker sets the same "orgcode" parameter, so
                // either visible pair drives the outgoing warehouse picker.
                outWhnoView.addBasicParam("orgcode", ToolUtil.changeObject2String(outOrgView.getValue()));
            }
        });
        // Seeds the incoming warehouse picker with the AllLoginUserOrgsChoose value at bind time,
        // before any choice is made; later choices overwrite it.
        inWhnoView.addBasicParam("orgcode", inOrgCodeView.getValue());
        inOrgCodeView.setChooseListener(new AllLoginUserOrgsChoose.OnChooseListener() {
            @Override
            public void onChoose(Map<String, Object> selectedItem) {
                inWhnoView.addBasicParam("orgcode", ToolUtil.changeObject2String(inOrgCodeView.getValue()));
            }
        });
        inOrgView.setChooseListener(new StaticItemChoose.OnChooseListener() {
            @Override
            public void onChoose(Map<String, Object> selectedItem) {
                inWhnoView.addBasicParam("orgcode", ToolUtil.changeObject2String(inOrgView.getValue()));
            }
        });

        addItem1Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Arguments mean a new row: not editing, index 0, no row to edit.
                addItemDialog(false, 0, null);
            }
        });

        addSkuBatchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 0 makes the chooser's result land in the "商品选择" branch of
                // `onActivityResult`.
                chooseBatchItem(0);
            }
        });
        addItemButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FastDoubleClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Same organisation check as submit, so scanning cannot start until both
                // organisations are chosen.
                boolean checkInfo = innerDocOrgPermissionControl ? (checkOutOrg() && checkInOrg()) : (checkOutOrgCode() && checkInOrgCode());
                if (checkInfo) {
                    Intent intent = new Intent();
                    intent.setClass(InnerParTranActivity.this, ZxingProductActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //在已经打开的activity中，直接返回到该activity,不再创建一个新的
                    // Request code 1 routes the scan result to the second branch of
                    // `onActivityResult`.
                    startActivityForResult(intent, 1);
                }
            }
        });
        // 长按显示对话框，提供新增、编辑、删除三个操作
        itemsView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long itemId) {
                Dialog dialog = new AlertDialog.Builder(parent.getContext())
                        .setTitle("请操作")
                        .setItems(new String[]{"新增", "编辑", "删除"}, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // `which` is the index into the three labels: 0 adds a new row, 1
                                // edits the pressed row, 2 deletes it at once with no
                                // confirmation, unlike the row's delete button.
                                if (which == 0) {
                                    dialog.dismiss();
                                    addItemDialog(false, 0, null);
                                } else if (which == 1) {
                                    dialog.dismiss();
                                    addItemDialog(true, position, items.get(position));
                                } else if (which == 2) {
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

        ((MySimpleAdapter) itemsView.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener() {

            @Override
            public void callBackViewListener(Map<String, ?> data, View view, ViewGroup parent, final int position) {
                view.findViewById(R.id.deleteSkuButton).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Action code 1 is the only one `deleteItemDialog` acts on; it asks for
                        // confirmation before removing.
                        deleteItemDialog(position, 1);
                    }
                });

                // 减数量
                view.findViewById(R.id.numSubLayout).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        InnerParTranItemValueObject item = items.get(position);

                        // Quantity drops by one only while it is above 1: 3 becomes 2 and 1.5
                        // becomes 0.5, while 1 or 0.8 stays unchanged.
                        if (item.getQty() > 1) {
                            items.get(position).setQty(MathUtil.sub(items.get(position).getQty(), 1.0));
                        }
                        // The list is redrawn even when the quantity did not change.
                        resetItems();
                    }
                });
                view.findViewById(R.id.qty).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The dialog opens with the row's current quantity; its result is stored
                        // as given, with no range check here.
                        DocumentChangeQtyDialog qtyDialog = new DocumentChangeQtyDialog(InnerParTranActivity.this, items.get(position).getQty().doubleValue(),
                                new DocumentChangeQtyDialog.OnResultListener() {
                                    public void onResult(double newQty) {
                                        items.get(position).setQty(newQty);
                                        resetItems();
                                    }
                                });
                        qtyDialog.show();
                    }
                });
                // 加数量
                view.findViewById(R.id.numAddLayout).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Adds one with no upper limit, for example 2.5 becomes 3.5.
                        items.get(position).setQty(MathUtil.add(items.get(position).getQty(), 1.0));

                        resetItems();
                    }
                });
            }
        });
    }

    /**
     * Confirms before deleting; `x` picks the action, and only 1 removes the row at `position`,
     * while any other value makes confirming do nothing.
     */
    public void deleteItemDialog(final int position, final int x) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要删除吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (x) {
                            case 1:
                                items.remove(position);
                                resetItems();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * 重置商品列表
     */
    private void resetItems() {
        // Rebuilds every row map from `items` instead of patching, so serial numbers stay
        // continuous: with three rows numbered 1, 2, 3, deleting the second renumbers the old
        // third as 2.
        itemList.clear();
        int sno = 1;
        for (InnerParTranItemValueObject skuItem : items) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("sno", sno);
            item.put("skuno", skuItem.getSkuno());
            item.put("skuName", skuItem.getSkuName());
            // The "outWhno" and "inWhno" keys show warehouse names, not codes.
            item.put("outWhno", skuItem.getOutWhName());
            item.put("inWhno", skuItem.getInWhName());
            item.put("salUnit", skuItem.getSalUnit());
            item.put("qty", skuItem.getQty());
            // A gift value of 1 shows "赠"; any other value shows an empty string.
            item.put("gift", skuItem.getGift() == 1 ? "赠" : "");
            itemList.add(item);
            sno++;
        }
        ((MySimpleAdapter) itemsView.getAdapter()).notifyDataSetChanged();
        // Called after the adapter is notified so it works with the updated rows.
        autoListHeight(itemsView);
    }

    private void chooseBatchItem(int fromWhere) {
        // Ignores rapid repeat taps so the chooser is not opened twice.
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        boolean checkInfo = innerDocOrgPermissionControl ? (checkOutOrg() && checkInOrg()) : (checkOutOrgCode() && checkInOrgCode());
        if (checkInfo) {
            Intent intent = new Intent(this, DocSkuChooseActivity.class);
            // The chooser gets only the outgoing organisation code, taken from whichever picker
            // pair the config flag selects.
            intent.putExtra("orgCode", innerDocOrgPermissionControl ? outOrgView.getValue() : outOrgCodeView.getValue());
            // `fromWhere` doubles as the request code; the only call in this class passes 0.
            startActivityForResult(intent, fromWhere);
        }
    }

    // 添加商品Dialog
    private void addItemDialog(final boolean editFlag, final int editIndex, final InnerParTranItemValueObject editItem) {
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        boolean checkInfo = innerDocOrgPermissionControl ? (checkOutOrg() && checkInOrg()) : (checkOutOrgCode() && checkInOrgCode());
        if (checkInfo) {
            // The dialog receives both organisation codes from the active picker pair, plus the
            // row being edited when `editFlag` is true.
            InnerParTranSkuDialog addItemDialog = new InnerParTranSkuDialog(this, editFlag, editItem, innerDocOrgPermissionControl ? outOrgView.getValue() : outOrgCodeView.getValue(), innerDocOrgPermissionControl ? inOrgView.getValue() : inOrgCodeView.getValue(), new InnerParTranSkuDialog.OnSaveListener() {

                @Override
                public void save(boolean editFlag, InnerParTranItemValueObject item, int index) {
                    // Editing replaces the row at `editIndex`, the index captured when the dialog
                    // opened; the `index` argument of `save` is not used.
                    if (editFlag) {
                        items.remove(editIndex);
                        items.add(editIndex, item);
                    } else {
                        items.add(item);
                    }
                    resetItems();
                    // After redrawing, `dateChanged` is called.
                    dateChanged();
                }
            });

            addItemDialog.show();
        }
    }

    private void addBatchItem(ArrayList<DocSkuChooseInfo> skuChooseInfos) {
        // Each chosen SKU becomes a new row appended to the end, even if a row for the same SKU
        // already exists.
        InnerParTranItemValueObject item = null;
        for (DocSkuChooseInfo info : skuChooseInfos) {
            item = new InnerParTranItemValueObject();
            item.setSkuno(info.getSkuno());
            item.setSkuName(info.getSkuName());
            item.setUnitid("");
            item.setSalUnit(info.getSalUnit());
            item.setUnitDesc(info.getUnitDesc());
            // A chooser entry without a quantity defaults to 1.
            if (info.getQty() == null) {
                item.setQty(1.D);
            } else {
                item.setQty(info.getQty());
            }
            item.setBcd(info.getBcd());
            // Warehouses come from the header pickers as they stand when the result arrives, so
            // rows added at different times can carry different warehouses.
            item.setOutWhno(outWhnoView.getValue());
            item.setOutWhName(outWhnoView.getDisplayValue());
            item.setInWhno(inWhnoView.getValue());
            item.setInWhName(inWhnoView.getDisplayValue());
            // Batch rows are never gifts and get an empty unit id.
            item.setGift(0);
            this.items.add(item);
        }
        // The list is redrawn once after the loop rather than once per row.
        resetItems();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way: a cancelled result, a non-OK result or
        // missing data adds nothing, and an empty "chooseDatas" list is skipped.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {// 商品选择
            ArrayList<DocSkuChooseInfo> skuChooseInfos = (ArrayList<DocSkuChooseInfo>) data.getExtras().getSerializable("chooseDatas");
            if (skuChooseInfos.size() > 0) {
                addBatchItem(skuChooseInfos);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {// 商品扫描
            ArrayList<DocSkuChooseInfo> skuChooseInfos = (ArrayList<DocSkuChooseInfo>) data.getExtras().getSerializable("chooseDatas");
            if (skuChooseInfos.size() > 0) {
                addBatchItem(skuChooseInfos);
            }
        }
    }

    /**
     * Each of the four org checks shows an error toast and returns false when its picker is empty,
     * otherwise true; this one checks the incoming AllLoginUserOrgsChoose picker.
     */
    private boolean checkInOrgCode() {
        boolean checkInfo = true;
        if (inOrgCodeView.isEmpty()) {
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "请选择调入单位！！！");
            checkInfo = false;
        }
        return checkInfo;
    }

    /**
     * Checks the outgoing AllLoginUserOrgsChoose picker, used when permission control is off.
     */
    private boolean checkOutOrgCode() {
        boolean checkInfo = true;
        if (outOrgCodeView.isEmpty()) {
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "请选择调出单位！！！");
            checkInfo = false;
        }
        return checkInfo;
    }

    /**
     * Checks the permission-controlled incoming picker, used when the config flag is true.
     */
    private boolean checkInOrg() {
        boolean checkInfo = true;
        if (inOrgView.isEmpty()) {
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "请选择调入单位！！！");
            checkInfo = false;
        }
        return checkInfo;
    }

    /**
     * Checks the permission-controlled outgoing picker.
     */
    private boolean checkOutOrg() {
        boolean checkInfo = true;
        if (outOrgView.isEmpty()) {
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "请选择调出单位！！！");
            checkInfo = false;
        }
        return checkInfo;
    }


    /**
     * The message's content is ignored; each message re-reads the flag, shows the matching picker
     * pair and hides the other, so only one pair is ever visible after a message.
     */
    private Handler systemHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (innerDocOrgPermissionControl) {
                outOrgView.setVisibility(View.VISIBLE);
                inOrgView.setVisibility(View.VISIBLE);
                outOrgCodeView.setVisibility(View.GONE);
                inOrgCodeView.setVisibility(View.GONE);
            } else {
                outOrgView.setVisibility(View.GONE);
                inOrgView.setVisibility(View.GONE);
                outOrgCodeView.setVisibility(View.VISIBLE);
                inOrgCodeView.setVisibility(View.VISIBLE);
            }
        }
    };
}
