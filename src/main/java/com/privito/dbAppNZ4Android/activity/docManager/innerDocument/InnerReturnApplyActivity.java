/*
 * Edits a return application document made of an organisation code, a list of line items and a
 * total amount. Items are added through a single-item dialog, or through a batch chooser or scan
 * screen whose results come back in onActivityResult. Those results are then priced one at a time
 * by server requests, chained through a Handler. Every change to the items list is followed by
 * resetItems, which rebuilds the adapter rows and recomputes the total shown in the amount field.
 * Loading fills items from server JSON, and createSubmitInfo serializes them back for submission;
 * most adding actions first require an organisation code.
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
import android.widget.ListView;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.AbstractDocumentActivity;
import com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity;
import com.privito.dbAppNZ4Android.activity.zxing.ZxingProductActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.model.document.inner.InnerReturnApplyItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.inner.InnerReturnApplyValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.dialog.DocumentChangeQtyDialog;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerReturnApplyValueObject.InnerReturnApplyItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerReturnApplyValueObject.InnerReturnApplyValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InnerReturnApplyActivity extends AbstractDocumentActivity {

    private StaticItemChoose orgCodeView;
    private NumberEditText salesAmtView;
    private Button addItem1Button;
    private Button addItemButton;
    private Button addSkuBatchButton;
    private ListView itemsView;
    /**
     * Holds the document's line items. itemList is derived from it by resetItems in the same
     * order, so a list-view position is also an index into items.
     */
    private ArrayList<InnerReturnApplyItemValueObjectForAndroid> items = new ArrayList<>();
    /**
     * This instance is handed to the adapter in bindInfoAndListener. It is therefore cleared and
     * refilled in place, never replaced.
     */
    private List<Map<String, Object>> itemList = new ArrayList<>();

    @Override
    protected void receiveOtherInfo(Bundle bundle) {
    }

    @Override
    protected String getModuleName() {
        return "innerReturnApply";
    }

    @Override
    protected AbstractDocumentValueObject analysisLoadResult(JsonObject jo) {
        // toBean fills the header fields, then items is replaced by the JSON array read as the
        // Android item subclass. The casts in insertViewByLoaded depend on that subclass being
        // there.
        InnerReturnApplyValueObject vo = jo.toBean(InnerReturnApplyValueObject.class);
        vo.getItems().clear();
        vo.getItems().addAll(jo.getJsonArray("items").toArray(InnerReturnApplyItemValueObjectForAndroid.class));

        return vo;
    }

    @Override
    protected void insertViewByLoaded(AbstractDocumentValueObject vo) {
        InnerReturnApplyValueObject result = (InnerReturnApplyValueObject) vo;

        // Each loaded item is cast back to the Android subclass, which holds because
        // analysisLoadResult put that subclass into the list.
        this.items.clear();
        for (InnerReturnApplyItemValueObject item: result.getItems()) {
            this.items.add((InnerReturnApplyItemValueObjectForAndroid) item);
        }

        this.orgCodeView.setValue(result.getOrgCode());

        // Rebuilds the rows and recomputes the total from the loaded items rather than taking a
        // total from the loaded document.
        resetItems();
    }

    @Override
    protected int getDocumentContentView() {
        return R.layout.inner_return_apply_activity;
    }

    @Override
    protected String getTitleName() {
        return "退货申请单";
    }

    @Override
    protected AbstractDocumentValueObject createSubmitInfo() {
        // Stays null, and so submits nothing, when checkOrgCode fails (it shows its own toast) or
        // when items is empty (a toast is shown here).
        InnerReturnApplyValueObjectForAndroid result = null;

        if (checkOrgCode()) {

            if (this.items.size() < 1) {
                ToastRequestErrorInfoService.showErrorMessage(this.getApplicationContext(), getResources().getText(R.string.skuNullError2));
            } else {
                result = new InnerReturnApplyValueObjectForAndroid();
                result.setOrgCode(this.orgCodeView.getValue());
                // Takes the total from the amount field, which resetItems last set to the sum of
                // the items' sales amounts.
                result.setTotalAmt(this.salesAmtView.getValue().doubleValue());
                // The items are wrapped under the key "items" and JSON-encoded into one string,
                // giving a shape like {"items":[...]}.
                Map<String, List> subItems = new HashMap<String, List>();
                subItems.put("items", this.items);
                result.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
            }

        }
        return result;
    }

    @Override
    protected void bindComponent() {
        // The base class binds its own views first; this method then looks up this screen's views.
        super.bindComponent();

        this.orgCodeView = (StaticItemChoose) this.findViewById(R.id.orgCode);
        this.salesAmtView = (NumberEditText) this.findViewById(R.id.totalAmt);
        this.itemsView = (ListView) this.findViewById(R.id.skuListView);
        this.addItem1Button = (Button) this.findViewById(R.id.addSkuBatch1Button);
        this.addItemButton = (Button) this.findViewById(R.id.addSkuButton);
        this.addSkuBatchButton = (Button) this.findViewById(R.id.addSkuBatchButton);
    }

    @Override
    protected void bindInfoAndListener() {
        super.bindInfoAndListener();

        this.addItem1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the item dialog in add mode, so its save callback appends to items.
                addItemDialog(false, 0, null);
            }
        });

        this.addSkuBatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is the code onActivityResult checks for the batch chooser's
                // result.
                chooseBatchItem(0);
            }
        });

        this.addItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps, then requires an organisation code before opening
                // the scan screen.
                if(!FastDoubleClickUtil.isFastDoubleClick()){
                    if(checkOrgCode()){
                    Intent intent = new Intent();
                    intent.setClass(InnerReturnApplyActivity.this, ZxingProductActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 1; onActivityResult treats this result the same way as the
                    // batch chooser's.
                    startActivityForResult(intent, 1);
                    }
                }
            }
        });


        // The key array and the view id array are paired by position, for example "qty" to
        // R.id.qty; the values come from the maps built in resetItems.
        MySimpleAdapter adapter = new MySimpleAdapter(this, itemList, R.layout.inner_return_apply_sku_item,
                new String[]{"sno", "skuno", "skuName", "salUnit", "discountDisplay", "qty", "price", "amt", "oriPrice", "discount", "disAmt"},
                new int[]{R.id.sno, R.id.skuno, R.id.skuName, R.id.salUnit, R.id.discountDisplay, R.id.qty, R.id.price, R.id.amt, R.id.oriPrice, R.id.discount, R.id.disAmt},
                new MySimpleAdapter.ViewListener() {
                    @Override
                    public void callBackViewListener(final Map<String, ?> data, View view, final ViewGroup parent, final int position) {

                        view.findViewById(R.id.deleteSkuButton).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes 1, the only x value deleteItemDialog acts on.
                                deleteItemDialog(position, 1);

                            }
                        });
                        view.findViewById(R.id.numSubLayout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Lowers the item's quantity. resetItems must follow so the row
                                // and the total reflect the change.
                                items.get(position).subItemQty();
                                resetItems();
                            }
                        });

                        view.findViewById(R.id.qty).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens a quantity dialog seeded with the item's current quantity;
                                // the value chosen replaces it and the list is rebuilt.
                                new DocumentChangeQtyDialog(InnerReturnApplyActivity.this, items.get(position).getQty(), new DocumentChangeQtyDialog.OnResultListener() {
                                    @Override
                                    public void onResult(double qty) {
                                        items.get(position).setItemQty(qty);
                                        resetItems();
                                    }
                                }).show();
                            }
                        });

                        view.findViewById(R.id.numAddLayout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                items.get(position).addItemQty();
                                resetItems();
                            }
                        });
                    }
                }
        );

        this.itemsView.setAdapter(adapter);
        // Long-press menu whose choice is identified by index: 0 adds an item, 1 edits the pressed
        // item, 2 deletes it.
        this.itemsView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                Dialog dialog = new AlertDialog.Builder(parent.getContext()).setTitle("请操作")
                        .setItems(new String[]{"新增", "编辑", "删除"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            dialog.dismiss();
                                            addItemDialog(false, 0, null);
                                        } else if (which == 1) {
                                            dialog.dismiss();
                                            // Edit mode passes the position, so the save callback
                                            // replaces the item at that same index.
                                            addItemDialog(true, position, items.get(position));
                                        } else if (which == 2) {
                                            dialog.dismiss();
                                            // Later items shift down one index; resetItems then
                                            // renumbers the sno column.
                                            items.remove(position);
                                            resetItems();
                                        }
                                    }
                                }).create();
                dialog.show();
                return true;
            }
        });

    }


    /**
     * Asks for confirmation before deleting. x selects the action: only 1 removes the item at
     * position, and any other value closes without change.
     */
    public void deleteItemDialog(final int position, final int x) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除吗？")
                .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (x) {
                    case 1: {
                        items.remove(position);
                        resetItems();
                        break;
                    }
                }
            }
        }).show();
    }

    // 重载items明细
    private void resetItems() {
        double amt = 0.0;
        this.itemList.clear();
        // One-based row numbers; three items are shown as 1, 2, 3.
        int sno = 1;
        for (InnerReturnApplyItemValueObject skuItem : items) {
            // The total is the running sum of each item's sales amount, computed with
            // MathUtil.add.
            amt = MathUtil.add(amt, skuItem.getSalesAmt());

            Map<String, Object> item = new HashMap<String, Object>();
            item.put("sno", sno);
            item.put("skuno", skuItem.getSkuno());
            item.put("skuName", skuItem.getSkuName());
            item.put("salUnit", skuItem.getSalUnit());
            item.put("qty", skuItem.getQty());
            // The gift flag wins over the discount: a gift item with discount 80 still gets the
            // first marker. Otherwise a discount below 100 gets the second marker, and exactly 100
            // shows nothing, 100 being the default addBatchItem uses when no discount is returned.
            if (skuItem.getGift() == 1) {
                item.put("discountDisplay", "赠");
            } else if (skuItem.getDiscount() < 100) {
                item.put("discountDisplay", "促");
            } else {
                item.put("discountDisplay", "");
            }
            item.put("price", skuItem.getSalesPrice());
            item.put("oriPrice", skuItem.getOriSalesPrice());
            item.put("discount", skuItem.getDiscount());
            item.put("disAmt", skuItem.getDisAmt());
            // Groups thousands and keeps one or two decimals: 1234 becomes "1,234.0", 1234.5
            // becomes "1,234.5" and 1234.567 becomes "1,234.57".
            item.put("amt", (new DecimalFormat("#,##0.0#")).format(skuItem.getSalesAmt()));

            this.itemList.add(item);
            sno++;
        }

        ((MySimpleAdapter) this.itemsView.getAdapter()).notifyDataSetChanged();
        this.autoListHeight(this.itemsView);

        // The recomputed sum is written to the amount field, which createSubmitInfo later reads.
        this.salesAmtView.setValue(amt);
    }


    /**
     * With editFlag true the saved item replaces the entry at editIndex; otherwise it is appended.
     * Nothing opens on a fast double tap or without an organisation code.
     */
    private void addItemDialog(boolean editFlag, int editIndex, InnerReturnApplyItemValueObjectForAndroid editItem) {
        if(!FastDoubleClickUtil.isFastDoubleClick()){
           if(checkOrgCode()){

               InnerReturnApplySkuDialog skuDialog = new InnerReturnApplySkuDialog(this, editFlag, editIndex, editItem, this.orgCodeView.getValue(), new InnerReturnApplySkuDialog.OnSaveListener() {
                   @Override
                   public void save(boolean editFlag, InnerReturnApplyItemValueObjectForAndroid item, int editIndex) {
                       if (editFlag) {
                           // Removing and then inserting at the same index keeps the item's place
                           // in the list.
                           items.remove(editIndex);
                           items.add(editIndex, item);
                       } else {
                           items.add(item);
                       }

                       resetItems();
                       dateChanged();
                   }
               });

               skuDialog.show();

           }
        }
    }

    private void chooseBatchItem(int requestCode) {
        if (!FastDoubleClickUtil.isFastDoubleClick()) {

            if(checkOrgCode()){
                Intent intent = new Intent(this, DocSkuChooseActivity.class);
                intent.putExtra("orgCode", this.orgCodeView.getValue());
                startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Created together with the activity, so this Handler runs on the main thread. Each message
     * carries the chooser list and the next index to price. It rebuilds the rows for the item just
     * added, then starts the request for the next entry.
     */
    private Handler addBatchItemsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>) bundle.getSerializable("infos");

            int nowIndex = bundle.getInt("nowIndex");

            resetItems();
            dateChanged();

            // The chain ends when the index reaches the list size: with three entries, indexes 0,
            // 1 and 2 are requested, and the message carrying 3 only refreshes the view.
            if (nowIndex < infos.size()) {
                addBatchItem(infos, nowIndex);
            }
        }
    };

    /**
     * Prices one chosen entry with a server request and adds it as an item. The chain moves on
     * only from the success callback, so requests run one after another, items keep the chooser's
     * order, and later entries are not requested if an earlier one does not succeed.
     */
    private void addBatchItem(final ArrayList<DocSkuChooseInfo> infos, final int nowIndex) {
        final DocSkuChooseInfo nowInfo = infos.get(nowIndex);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orgCode", this.orgCodeView.getValue());
        params.put("skuno", nowInfo.getSkuno());
        // An empty unit id is sent, and the new item also gets an empty unit id.
        params.put("unitid", "");

        RequestUtil.sendRequestInfo(this, "getSkuPrice!findPosPrice.action", params, new MyLoginResultCallback(this) {
            @Override
            protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
                HashMap resultMap = (HashMap) ((JsonObject) resultObject).toBean(HashMap.class);
                // A missing price becomes 0 and a missing discount becomes 100, so an item with no
                // returned data is priced at 0 with no discount marker.
                Double price = resultMap.get("price") != null ? ((Number) resultMap.get("price")).doubleValue() : new Double(0).doubleValue();
                Double discount = resultMap.get("discount") != null ? ((Number) resultMap.get("discount")).doubleValue() : 100;

                InnerReturnApplyItemValueObjectForAndroid item = new InnerReturnApplyItemValueObjectForAndroid();
                item.setSkuno(nowInfo.getSkuno());
                item.setSkuName(nowInfo.getSkuName());
                item.setSpec(nowInfo.getSpec());
                item.setModel(nowInfo.getModel());
                item.setUnitid("");
                item.setSalUnit(nowInfo.getSalUnit());
                // Defaults the quantity to 1 when the chooser supplied none.
                item.setQty(nowInfo.getQty() != null ? nowInfo.getQty() : 1);
                item.setGift(0);
                item.setDiscount(discount);
                item.setItemOriPrice(price);
                item.setOutTax(nowInfo.getOutTax());
                item.setNotes("");

                items.add(item);

                // The next step is posted as a message to the handler instead of being called
                // directly; the handler refreshes the view and then continues with nowIndex + 1.
                Message message = Message.obtain(addBatchItemsHandler);
                Bundle addBatchItemsBundle = new Bundle(2);
                addBatchItemsBundle.putSerializable("infos", infos);
                addBatchItemsBundle.putInt("nowIndex", nowIndex + 1);
                message.setData(addBatchItemsBundle);
                addBatchItemsHandler.sendMessage(message);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 0 (batch chooser) and code 1 (scan screen) are handled alike: the "chooseDatas"
        // list is priced from its first entry. An empty list, a cancelled screen or missing data
        // adds nothing.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>) data.getExtras().getSerializable("chooseDatas");
            if (infos.size() > 0) {
                addBatchItem(infos, 0);
            }
        }else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>) data.getExtras().getSerializable("chooseDatas");
            if (infos.size() > 0) {
                addBatchItem(infos, 0);
            }
        }
    }

    /**
     * Returns false, after showing an error toast, when no organisation code is chosen; callers
     * then skip their action.
     */
    private boolean checkOrgCode(){
        boolean flag = true;
        if (this.orgCodeView.isEmpty()) {
            ToastRequestErrorInfoService.showErrorMessage(this.getApplicationContext(), "请选择退货单位！！！");
            flag = false;
        }
        return flag;
    }
}
