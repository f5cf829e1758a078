/*
 * Edits a customer sale document made of header fields, product lines, payment entries, fees and
 * an optional member-point deduction, and can also reload a saved one by its code. Lines and
 * payments live in plain lists. resetItems and resetPayFins copy those lists into the adapter row
 * maps and fold them into the sales and received totals. Loading, pricing, saving, checking,
 * validating and printing are asynchronous server requests whose callbacks post Messages to
 * Handlers, and the Handlers update the views. Saving fetches a new document code when needed,
 * sends add or edit, and then validates, shows success, or asks the user about a failed check.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.huangwei.mathUtil.MathUtil;

import com.baidu.location.BDLocation;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocFeesActivity;
import com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity;
import com.privito.dbAppNZ4Android.activity.docManager.DocumentChangedActivity;
import com.privito.dbAppNZ4Android.activity.docManager.recPayFins.AbstractRecPayFinsDialog;
import com.privito.dbAppNZ4Android.activity.docManager.recPayFins.RecPayFinsForRecDialog;
import com.privito.dbAppNZ4Android.activity.member.order.MemberOutOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.zxing.ZxingProductActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleAdd;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleEdit;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleValid;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleView;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.PrintOperator;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.I18nUtil;
import com.privito.dbAppNZ4Android.util.MyLocationInstance;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangeDisAmtDialog;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangeDiscountDialog;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangePriceDialog;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangeQtyDialog;
import com.privito.dbAppNZ4Android.widget.dialog.DocumentFinsBuilder;
import com.privito.dbAppNZ4Android.widget.dialog.PromptCheckMessageBuilder;
import com.privito.dbAppNZ4Android.widget.dialog.ShowCheckMessageBuilder;
import com.privito.dbAppNZ4Android.widget.dialog.ShowMessageBuilder;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemUser;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.helpDialog.HelpDialogEnum;
import com.privito.dbAppNZ4Android.widget.helpDialog.HelpDialogInstance;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.AbstractDealingValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFeeValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerSaleValueObject.CustomerSaleItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerSaleValueObject.CustomerSaleValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.OrganizationContactDocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.userSystemValueObject.userValueObject.SystemUserLocationValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The screen's state is split between the views looked up in bindComponent and the lists below.
 * The lists are what getInfo serializes, and the row maps shown by the two list views are rebuilt
 * from them after every change.
 */
public class CustomerSaleActivity extends DocumentChangedActivity {

    private EditText summaryView;
    private EditText notesView;
    private DatePickText docDateView;
    private DynamicItemChoose connoView;
    private DynamicItemChoose busPsnView;
    private StaticItemChoose orgCodeView;
    private DatePickText forRecDateView;
    private ListView itemsListView;
    /**
     * Product lines in display order. Row positions from the product list view index straight into
     * this list, so it must stay in the same order as itemList.
     */
    private ArrayList<CustomerSaleItemValueObjectForAndroid> items =
            new ArrayList<>();
    /**
     * Row maps given to the product list adapter in bindComponent. resetItems clears and refills
     * this same object from items rather than assigning a new list, then notifies the adapter.
     */
    private List< Map<String, Object> > itemList
            = new ArrayList< Map<String, Object> >();
    private Button saveButton;
    private Button helpButton;
    private Button addItem1Button;
    /**
     * Its result comes back to onActivityResult under request code 3 and is priced line by line
     * like a batch choice.
     */
    private Button addItemButton;//这里的是扫描按钮
    private Button copyAddButton;
    private Button printButton;
    private TextView docodeView;
    private StaticItemChoose statusView;
    private StaticItemChoose redFlagView;
    private TextView titleView;
    private Button addSkuBatchButton;
    private Button addOrderItemButton;
    private NumberEditText salesAmtView;
    private NumberEditText disAmtView;
    private NumberEditText totalAmtView;
    private NumberEditText payRecAmtView;
    private Button addPayFinButton;
    private DynamicItemChoose whnoView;
    /**
     * Payment entries of the document. A new entry with an account code already present is merged
     * into that entry, and resetPayFins sums the amounts into the received amount.
     */
    private ArrayList<DocumentFinValueObject> payFins =
            new ArrayList<>();
    /**
     * Row maps for the payment list adapter, rebuilt from payFins by resetPayFins in the same
     * order, so a row position indexes payFins directly.
     */
    private List< Map<String, Object> > payFinList
            = new ArrayList< Map<String, Object> >();
    private ListView payFinsListView;
    private LinearLayout feesInfoLayout;
    private LinearLayout checkMessageInfoLayout;
    private LinearLayout finsInfoLayout;
    /**
     * Fees of the document, replaced wholesale by addFees both when a document is loaded and when
     * the fee screen returns.
     */
    private ArrayList<DocumentFeeValueObject> fees =
            new ArrayList<>();
    private Button saveValidButton;
    private NumberEditText discountView;
    /**
     * Finance entries read from a loaded document and shown by the finance info dialog. Unlike
     * items, payFins and fees, they are not put into the sub-items that getInfo sends.
     */
    private ArrayList<DocumentFinValueObject> fins =
            new ArrayList<DocumentFinValueObject>();
    private TextView yearPeriodView;
    private MyEditText orderCodeView;

    private LinearLayout balIntegralLayout;
    private NumberEditText balIntegralPayView;
    private TextView balIntegralMoneyView;
    private TextView balIntegralLastView;
    private TextView balIntegralAllView;
    /**
     * Money value of the member points currently applied. It is part of payRecAmtView, so
     * resetBalIntegral takes the old value out before adding the new one, and resetPayFins adds it
     * on top of the payment sum.
     */
    private double balIntegralMoney = 0;

    /**
     * Server configuration flags that stay false until loadclientChangeData's reply arrives.
     * clientChangePrice gates the price, discount and discount-amount row editors, and both flags
     * are passed to the line dialog.
     */
    private boolean clientChangeGift = false;
    private boolean clientChangePrice = false;

    /**
     * Read from the launching intent. When true, cancelling the screen opens the member order
     * query screen.
     */
    private boolean comeFlag = false;

    /**
     * Localized check text of the last loaded document, shown by the check-message panel. It stays
     * null until a document has been loaded.
     */
    private String checkMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindComponent must run first because every later step reads the view fields it fills.
        // initChanged comes last, after the default date and the intent values are in place.
        // loadData replies asynchronously, so its handler calls initChanged again once the loaded
        // values are set.
        bindComponent();
        bindInfoAndListener();
        receiveInfo();
        initChanged();

    }

    // 接受别的页面传送过来的信息
    private void receiveInfo() {
        // Every extra is optional: a contact to preselect, comeFlag, a contact object whose member
        // balance caps the points field, and a document code to load. Without extras none of these
        // apply, but the customer configuration request at the end still runs.
        Bundle myBundle = getIntent().getExtras();
        if (myBundle != null) {
            String conno = myBundle.getString("conno");
            String conName = myBundle.getString("conName");
            // A null, empty or whitespace-only contact code is ignored, so the contact field stays
            // empty.
            if (conno != null && conno.trim().length() != 0) {
                connoView.setValue(conno, conName);
            }

            comeFlag = myBundle.getBoolean("comeFlag", false);
            AbstractDealingValueObject contactValue = (AbstractDealingValueObject)myBundle.getSerializable("contactValue");
            // Only a member contact carries a point balance. For any other contact type, or none,
            // the points total and the points maximum are left as they were.
            if(contactValue != null && contactValue instanceof MemberValueObject) {
                balIntegralAllView.setText(ToolUtil.changeObject2String(((MemberValueObject) contactValue).getMemberBalance().getBalIntegral()));
                balIntegralPayView.setMaxValue(((MemberValueObject) contactValue).getMemberBalance().getBalIntegral());
            }

            String docode = myBundle.getString("docode");
            // A non-blank code starts an asynchronous load, and the views are filled later by
            // loadData's handler.
            if (docode != null && docode.trim().length() != 0) {
                loadData(docode);
            }
        }
        // Runs whether or not the screen was opened with extras, so the two client change flags
        // are always requested.
        loadclientChangeData();
    }

    @Override
    protected void cancelListener() {
        System.out.println("comeFlag == " + comeFlag);
        // When comeFlag is set, cancelling goes to the member order query screen. The Bundle
        // attached to the intent is empty, so that screen receives no extras from here.
        if (comeFlag) {
            Intent intent = new Intent(CustomerSaleActivity.this, MemberOutOrderQueryActivity.class);

            Bundle bundle = new Bundle();
            intent.putExtras(bundle);

            startActivity(intent);
        }
    }

    private void loadclientChangeData() {
        // Sent with no parameters. Until the reply sets the flags, both stay false, so the price,
        // discount and discount-amount editors on each row do nothing.
        RequestUtil.sendRequestInfo(this, "getSystemCustomerConfig.action", null, new MyLoginResultCallback(this) {

            @Override
            protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
                JsonObject jo = (JsonObject) resultObject;
                clientChangeGift = jo.getBoolean("clientChangeGift");
                clientChangePrice = jo.getBoolean("clientChangePrice");
            }

            @Override
            public void onFault(RequestInfo requestInfo, RuntimeException e) {
                // Leaves fault handling to the base callback, and the two flags keep their current
                // values.
                super.onFault(requestInfo, e);
            }

        });
    }

    // 查看功能获取后台的信息转到前台
    private void loadData(final String docode) {
        // The Handler is bound to the thread that calls loadData, which is the UI thread for every
        // caller shown here. handleMessage therefore fills the views on that thread rather than
        // inside the network callback.
        Handler handler = new Handler() {


            @Override
            public void handleMessage(Message msg) {
                CustomerSaleValueObject vo = (CustomerSaleValueObject) msg.getData().getSerializable("loadResult");
                // 获得会员积分
                if(vo.getContact() instanceof MemberValueObject) {
                    int bal = ((MemberValueObject) vo.getContact()).getMemberBalance().getBalIntegral();
                    balIntegralAllView.setText(ToolUtil.changeObject2String(bal));
                    balIntegralPayView.setMaxValue(bal);
                }

                docodeView.setText(vo.getDocode());
                docDateView.setValue(vo.getDocDate());
                connoView.setValue(vo.getConno(), vo.getConName());
                busPsnView.setValue(vo.getBusPsn(), vo.getBusPsnName());
                orgCodeView.setValue(vo.getOrgCode());
                // The points field is set before resetBalIntegral so the points money can be
                // derived from it. payRecAmtView is set again by resetPayFins further down, which
                // adds that points money to the loaded payment sum, so the final received amount
                // does not depend on its value before the load.
                balIntegralPayView.setValue(vo.getUseMemberPoint());
                resetBalIntegral(vo.getUseMemberPoint());
                // Filters the warehouse chooser by the loaded organization, so later warehouse
                // choices match the document's organization.
                whnoView.addBasicParam("orgcode", orgCodeView.getValue());
                forRecDateView.setValue(vo.getForRecDate());
                statusView.setValue(vo.getStatus());
                yearPeriodView.setText(vo.getYearPeriod());
                redFlagView.setValue(vo.getRedFlag());
                summaryView.setText(vo.getSummary());
                notesView.setText(vo.getNotes());
                orderCodeView.setText(vo.getOrderCode());
                // The header discount amount is set before resetItems. resetItems calls
                // calTotalAmt, which subtracts it from the recomputed sales amount and overwrites
                // the total set on the next line. For example, lines summing to 500 with a loaded
                // discount of 20 show 480.
                disAmtView.setValue(vo.getDisAmt());
                totalAmtView.setValue(vo.getTotalAmt());
                items.clear();

                // List -> ArrayList复制方式
                for(CustomerSaleItemValueObject item : vo.getItems()) {
                    // The cast holds because the success callback below replaced the items with
                    // CustomerSaleItemValueObjectForAndroid instances before posting the message.
                    items.add((CustomerSaleItemValueObjectForAndroid)item);
                }
                resetItems();

                payFins.clear();
                // The loaded payments replace the current ones, and resetPayFins then recomputes
                // the received amount as points money plus their sum.
                payFins.addAll(vo.getPayFins());
                resetPayFins();

                addFees(vo.getFees());

                fins.clear();
                fins.addAll(vo.getFins());

                // The raw check message from the server is converted to localized text once here
                // and kept for the check-message panel.
                checkMessage = I18nUtil.getInstance()
                        .analysisI18nString(vo.getCheckMessage().getCheckMessage());

                // The change baseline is reset after all loaded values are in. The print button is
                // shown because a loaded document has a code to print.
                initChanged();
                printButton.setVisibility(View.VISIBLE);
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        params.put("docode", docode);

        RequestUtil.sendRequestInfo(this, ModuleFactory.getInstance().getModuleOperator("customerSale", OperatorEnum.view, CustomerSaleView.class).getUrl(), params, new MyLoginResultCallback(this) {

            @Override
            protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {

                JsonObject jo = (JsonObject) resultObject;
                CustomerSaleValueObject vo = jo.toBean(CustomerSaleValueObject.class);
                // The bean conversion yields the generic item and fin types. The items and fins
                // are therefore rebuilt from the raw JSON arrays as
                // CustomerSaleItemValueObjectForAndroid and
                // OrganizationContactDocumentFinValueObject, which the handler relies on.
                vo.getItems().clear();
                vo.getItems().addAll(jo.getJsonArray("items").toArray(CustomerSaleItemValueObjectForAndroid.class));
                vo.getFins().clear();
                vo.getFins().addAll(jo.getJsonArray("fins").toArray(OrganizationContactDocumentFinValueObject.class));
                // The result is posted to the handler instead of touching views here, so the view
                // updates run on the handler's thread.
                Message message = Message.obtain(handler);
                Bundle bundle = new Bundle(1);
                bundle.putSerializable("loadResult", vo);
                message.setData(bundle);
                handler.sendMessage(message);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes used by this screen: 0 is the batch product choice, 1 is choosing from an
        // order, 2 is fee entry and 3 is the barcode scan. Codes 0 and 3 both return chosen
        // products, which addBatchItem prices one at a time starting at index 0.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            //批量购物
            ArrayList<DocSkuChooseInfo> infos =
                    (ArrayList<DocSkuChooseInfo>) data.getExtras().getSerializable("chooseDatas");
            // An empty choice adds nothing and sends no price request.
            if (infos.size() > 0) {
                addBatchItem(infos, 0);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            //订单选货
            Bundle bundle = data.getExtras();
            ArrayList<CustomerSaleItemValueObjectForAndroid> infos = (ArrayList<CustomerSaleItemValueObjectForAndroid>) bundle.getSerializable("chooseDatas");
            // The code of the order the lines came from is kept in the header and sent with the
            // document as its order code.
            orderCodeView.setText(bundle.getString("orderCode"));
            if (infos != null) {
                // Each returned order line gets the header warehouse code and display name,
                // replacing what it carried, and is then appended after the existing lines.
                // chooseOrderItem refuses to open the order screen without a warehouse, so these
                // values are set.
                for (CustomerSaleItemValueObjectForAndroid item : infos) {
                    item.setWhno(ToolUtil.changeObject2String(whnoView.getValue()));
                    item.setWhName(ToolUtil.changeObject2String(whnoView.getDisplayValue()));
                    items.add(item);
                }
                // All order lines are appended first and rows and totals are refreshed once,
                // unlike the batch path, which refreshes after each priced line.
                resetItems();
                dateChanged();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            //接受费用录入的结果
            addFees((ArrayList<DocumentFeeValueObject>) data.getExtras().getSerializable("saveFees"));
        } else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            //扫码购物的结果
            ArrayList<DocSkuChooseInfo> infos =
                    (ArrayList<DocSkuChooseInfo>) data.getExtras().getSerializable("chooseDatas");
            if (infos.size() > 0) {
                addBatchItem(infos, 0);
            }
        }

    }

    /**
     * Swaps the points part of the received amount. The old points money is taken out of
     * payRecAmtView, the new point count is divided by the member point rate, and the result is
     * added back. Example: 150 received of which 50 came from points, then 200 points entered at a
     * rate of 100, gives 150 − 50 = 100, then 200 / 100 = 2, so 102 is shown.
     */
    private void resetBalIntegral(int newValue) {
        balIntegralLastView.setText(ToolUtil.changeObject2String(newValue));
        // This must be read before balIntegralMoney is overwritten on the next line, otherwise the
        // old points money could not be taken out of the received amount.
        double lastMoney = payRecAmtView.getValue().doubleValue() - balIntegralMoney;
        balIntegralMoney = ToolUtil.changeObject2Double(newValue) / LoginUserInfo.getInstance().getMemberPointRate();
        balIntegralMoneyView.setText(ToolUtil.changeObject2String(balIntegralMoney));

        payRecAmtView.setValue(balIntegralMoney + lastMoney);
    }

    // 根据payFins列表 中的内容设置该listView中的内容
    private void resetPayFins() {
        // Sums the payment amounts with MathUtil.add while rebuilding the rows. The received
        // amount becomes points money plus that sum, so payments of 30 and 20 with 5 in points
        // money show 55. With no payments it shows only the points money.
        double amt = 0;
        // 通过一个list储存listView列表中的各个选项
        payFinList.clear(); // 先清除，使每次填入的都是一个空表

        for (DocumentFinValueObject payFin : payFins) {
            amt = MathUtil.add(amt, payFin.getFinAmt());
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("accCode", payFin.getAccCode());
            item.put("accName", payFin.getAccName());
            item.put("finAmt", payFin.getFinAmt());
            item.put("notes", payFin.getNotes());
            payFinList.add(item);
        }
        ((MySimpleAdapter) payFinsListView.getAdapter()).notifyDataSetChanged();
        autoListHeight(payFinsListView);
        payRecAmtView.setValue(balIntegralMoney + amt);
    }

    // 重置items列表中的选项
    private void resetItems() {
        // Rebuilds the row maps from items, numbering rows from 1, and sums each line's sales
        // amount into salesAmtView. calTotalAmt then derives the total, so every change to items
        // here ends with a call to this method to keep the totals in step.
        double amt = 0;
        // 通过一个list储存listView列表中的各个选项
        itemList.clear();

        int sno = 1;
        for (CustomerSaleItemValueObject skuItem : items) {
            amt = MathUtil.add(amt, skuItem.getSalesAmt());
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("sno", sno);
            item.put("skuno", skuItem.getSkuno());
            item.put("skuName", skuItem.getSkuName());
            item.put("whno", skuItem.getWhno());
            item.put("whName", skuItem.getWhName());
            item.put("salUnit", skuItem.getSalUnit());
            item.put("qty", skuItem.getQty());
            // A gift line gets the first marker even if it also has a discount. Other lines get
            // the second marker only when their discount is below 100. A line at 100 or above
            // shows no marker.
            if(skuItem.getGift() == 1) {
                item.put("discountDisplay", "赠");
            } else {
                if(skuItem.getDiscount() < 100) {
                    item.put("discountDisplay", "促");
                } else {
                    item.put("discountDisplay", "");
                }
            }
            item.put("price", skuItem.getSalesPrice());
            item.put("oriPrice", skuItem.getOriSalesPrice());
            item.put("discount", skuItem.getDiscount());
            item.put("disAmt", skuItem.getDisAmt());

            // Shows group separators and one or two decimals: 1234.5 becomes "1,234.5", 1234.567
            // becomes "1,234.57" and 1000 becomes "1,000.0". The sales amount itself is summed
            // unrounded.
            item.put("amt", new DecimalFormat("#,##0.0#").format(skuItem.getSalesAmt()));
            itemList.add(item);

            sno ++;
        }
        ((MySimpleAdapter) itemsListView.getAdapter()).notifyDataSetChanged();

        // 根据商品数量调整列表高度
        autoListHeight(itemsListView);

        salesAmtView.setValue(amt);
        calTotalAmt();
    }

    // 计算实际金额
    private void calTotalAmt() {
        // Total equals the sales amount minus the header discount amount, for example 500 − 20 =
        // 480. A discount larger than the sales amount shows a negative total here, and getInfo
        // then refuses to save it.
        totalAmtView.setValue(MathUtil.sub(salesAmtView.getValue().doubleValue(), disAmtView.getValue().doubleValue()));
    }

    /**
     * 调节ListView的大小
     */
    private void autoListHeight(ListView listView) {
        // Sizes the list view to its content. Each row view is built and measured without
        // constraints, the heights are added, and the divider height is added once for each gap
        // between rows. Three 60-pixel rows with a 2-pixel divider give 60 × 3 + 2 × 2 = 184.
        int totalHeight = 0;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Passing null as the convert view makes the adapter build a new row view for each
            // position, used here only for measuring.
            View listItem = listView.getAdapter().getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listView.getAdapter().getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void addFees(Collection<DocumentFeeValueObject> saveFees) {
        // Replaces fees with the given collection and writes a summary into the fees panel: the
        // first fee's contact name, the suffix " 等" when there is more than one fee, a colon, and
        // the summed amount. Fees of 10 and 5.5 give the name followed by " 等:15.5". An empty
        // collection clears the text.
        fees.clear();
        fees.addAll(saveFees);
        if (fees.size() != 0) {
            DocumentFeeValueObject firstFee = fees.get(0);
            double amt = 0;
            for (DocumentFeeValueObject fee : fees) {
                amt = MathUtil.add(amt, fee.getFeeAmt());
            }
            ((TextView) feesInfoLayout.findViewById(R.id.textView2)).setText(
                    new StringBuilder(String.valueOf(firstFee.getFeeConName()))
                            .append(fees.size() > 1 ? " 等" : "").append(":").append(amt).toString());
        } else {
            ((TextView) feesInfoLayout.findViewById(R.id.textView2)).setText("");
        }
    }

    private void bindComponent() {
        // Only inflates the layout, looks up views and builds the two adapters. No listeners are
        // set here, and every other method reads the fields it fills.
        setContentView(R.layout.customer_sale_view);
        titleView = (TextView) findViewById(R.id.headerbar_title);
        helpButton = (Button) findViewById(R.id.btn_left);
        printButton = (Button) findViewById(R.id.btn_right);

        docodeView = (TextView) findViewById(R.id.docode);
        docDateView = (DatePickText) findViewById(R.id.docDate);
        connoView = (DynamicItemChoose) findViewById(R.id.conno);
        busPsnView = (DynamicItemChoose) findViewById(R.id.busPsn);
        orgCodeView = (StaticItemChoose) findViewById(R.id.orgCode);
        whnoView =  (DynamicItemChoose) findViewById(R.id.whno);
        discountView = (NumberEditText) findViewById(R.id.discount);
        forRecDateView = (DatePickText) findViewById(R.id.forRecDate);
        yearPeriodView = (TextView) findViewById(R.id.yearPeriod);
        statusView = (StaticItemChoose) findViewById(R.id.status);
        redFlagView = (StaticItemChoose) findViewById(R.id.redFlag);
        summaryView = (EditText) findViewById(R.id.summary);
        notesView = (EditText) findViewById(R.id.notes);

        addItem1Button = (Button) findViewById(R.id.addSkuBatch1Button);
        addItemButton = (Button) findViewById(R.id.addSkuButton);
        addSkuBatchButton = (Button) findViewById(R.id.addSkuBatchButton);
        addOrderItemButton = (Button) findViewById(R.id.addOrderItemButton);
        orderCodeView = (MyEditText) findViewById(R.id.orderCode);

        itemsListView = (ListView) findViewById(R.id.skuListView);
        // Keys map to view ids by position (sno to R.id.sno, skuno to R.id.skuno and so on), so
        // both arrays must keep the same order and length. The whno key that resetItems stores is
        // not bound to any view.
        MySimpleAdapter adapter = new MySimpleAdapter(getApplicationContext(),
                itemList, R.layout.customer_sale_sku_item, new String[] {
                "sno", "skuno", "skuName", "whName", "salUnit",
                "discountDisplay", "qty", "price", "amt",
                "oriPrice", "discount", "disAmt"},
                new int[] { R.id.sno, R.id.skuno, R.id.skuName,
                        R.id.whName, R.id.salUnit, R.id.discountDisplay,
                        R.id.qty, R.id.price, R.id.amt,
                        R.id.oriPrice, R.id.discount, R.id.disAmt});
        itemsListView.setAdapter(adapter);

        salesAmtView = (NumberEditText) findViewById(R.id.salesAmt);
        disAmtView = (NumberEditText) findViewById(R.id.disAmt);
        totalAmtView = (NumberEditText) findViewById(R.id.totalAmt);
        payRecAmtView = (NumberEditText) findViewById(R.id.payRecAmt);

        addPayFinButton = (Button) findViewById(R.id.addPayFinButton);
        payFinsListView = (ListView) findViewById(R.id.payFinListView);
        // The payment adapter binds its four row keys the same way. The delete button in each row
        // is wired later through setViewListener.
        MySimpleAdapter adapter1 = new MySimpleAdapter(this,
                payFinList, R.layout.recpay_fins_item,
                new String[] { "accCode", "accName", "finAmt", "notes" },
                new int[] { R.id.accCode, R.id.accName, R.id.finAmt, R.id.notes });
        payFinsListView.setAdapter(adapter1);
        feesInfoLayout = (LinearLayout) findViewById(R.id.feesInfo);
        checkMessageInfoLayout = (LinearLayout) findViewById(R.id.checkMessageInfo);
        finsInfoLayout = (LinearLayout) findViewById(R.id.finsInfo);

        copyAddButton = (Button) findViewById(R.id.copyAddButton);
        saveButton = (Button) findViewById(R.id.saveButton);
        saveValidButton = (Button) findViewById(R.id.saveValidButton);

        balIntegralLayout = (LinearLayout) findViewById(R.id.balIntegralLayout);
        balIntegralPayView = (NumberEditText) findViewById(R.id.balIntegralPay);
        balIntegralMoneyView = (TextView) findViewById(R.id.balIntegralMoney);
        balIntegralLastView = (TextView) findViewById(R.id.balIntegralLast);
        balIntegralAllView = (TextView) findViewById(R.id.balIntegralAll);
    }

    // 获取页面的基本信息
    private CustomerSaleValueObjectForAndroid getInfo() {
        // Returns null after a toast for the first check that fails, in this order: contact,
        // organization, document date, at least one product line, discount not above the sales
        // amount, and points not above the shown balance. sendCustomerSale treats null as nothing
        // to send.
        if (!checkConno())
            return null;

        if (!checkOrgCode())
            return null;

        if (!checkDocDate())
            return null;

        if (items.size() < 1) {
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
                    getResources().getText(R.string.skuNullError2));
            return null;
        }
        // For example, a discount of 600 on 500 of sales is rejected, while a discount exactly
        // equal to the sales amount passes and gives a total of 0.
        if (disAmtView.getValue().doubleValue() > salesAmtView.getValue().doubleValue()) {
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
                    getResources().getText(R.string.application_message_document_disamt_error));
            return null;
        }

        CustomerSaleValueObjectForAndroid result = new CustomerSaleValueObjectForAndroid();
        result.setDocode(docodeView.getText().toString());
        result.setDocDate(docDateView.getValue());
        result.setConno(connoView.getValue()); // 前面已经判断过了，所以这里一定不会为空
        result.setBusPsn(busPsnView.getValue());
        result.setOrgCode(orgCodeView.getValue());
        result.setForRecDate(forRecDateView.getValue());
        result.setSummary(summaryView.getText().toString());
        result.setNotes(notesView.getText().toString());
        result.setDisAmt(disAmtView.getValue().doubleValue());
        result.setOrderCode(orderCodeView.getValue());


        // Compares the integer forms of the displayed point balance and the entered points. With
        // 80 available and 100 entered, saving stops here even though the header fields were
        // already copied into result.
        if(ToolUtil.changeObject2Integer(balIntegralAllView.getText()) < ToolUtil.changeObject2Integer(balIntegralPayView.getValue())) {
            ToastRequestErrorInfoService.showErrorMessage(this.getApplicationContext(), "积分不足！！！");
            return null;
        }

        result.setUseMemberPoint(ToolUtil.changeObject2Integer(balIntegralPayView.getValue()));

        // The line, payment and fee lists travel as a single JSON string in the sub-items field.
        // fins are not part of it.
        Map<String, List> subItems = new HashMap<String, List>();
        subItems.put("items", items);
        subItems.put("payFins", payFins);
        subItems.put("fees", fees);
        result.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
        return result;
    }

    private void bindInfoAndListener() {

        titleView.setText("销售送货单管理");

        // 设置现在的时间
        docDateView.setValue(new Date());
        // 帮助按钮
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setText("帮助");
        // Shows a fixed placeholder text in the help dialog. No screen-specific help is built
        // here.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuffer info = new StringBuffer();
                info.append("正在写作当中:").append('\r').append('\n');
                HelpDialogInstance.findDialog(CustomerSaleActivity.this, HelpDialogEnum.str, info.toString()).show();
            }
        });
        // 打印按钮
        printButton.setText("打印");
        printButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A document with no code has never been saved, so printing is refused with a
                // toast.
                String docode = docodeView.getText().toString();
                if (docode == null || docode.trim().length() == 0) {
                    ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "单据还未保存");
                    return;
                }
                Map<String, Serializable> params = new HashMap<>();
                params.put("docode", docode);
                // Prints with a null handler, so unlike the print button in the success dialog
                // nothing is reloaded afterwards.
                ModuleFactory.getInstance().getModuleOperator("customerSale", OperatorEnum.print,
                        PrintOperator.class).print(CustomerSaleActivity.this, params, null);
            }
        });



        // 积分数量改变Listener
        balIntegralPayView.setOnChangedListener(new NumberEditText.OnChangedListener() {
            // Every change to the points field goes through resetBalIntegral, which replaces the
            // points money inside the received amount.
            @Override
            public void onChanged(Number oldValue, Number newValue) {
                resetBalIntegral(newValue.intValue());
            }
        });

        // When a contact is picked and the chooser returns a point balance, that balance becomes
        // the displayed total and the maximum of the points field. If no balance is returned, the
        // previous total and maximum stay.
        connoView.setChooseListener(new DynamicItemChoose.OnChooseListener() {

            @Override
            public void onChoose(Map<Integer, Object> datas) {
                Calendar cal = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
                cal.setTime(new Date());
                cal.add(Calendar.DAY_OF_YEAR, Double.valueOf(datas.get(R.id.arrearDay).toString()).intValue());

                // 设置积分显示和积分兑换金额显示
                if (datas.get(R.id.balIntegralAll) != null) {
                    balIntegralAllView.setText(ToolUtil.changeObject2String(datas.get(R.id.balIntegralAll)));
                    // 设置最大输入框
                    balIntegralPayView.setMaxValue(ToolUtil.changeObject2Double(balIntegralAllView.getText()));
                }
            }
        });

        // 人员跟仓库要跟着机构
        ((DynamicItemUser)busPsnView).setParamOfValid();
        // Runs once during setup with the organization value at that moment. loadData calls it
        // again with a loaded document's organization.
        whnoView.addBasicParam("orgcode", orgCodeView.getValue());

        // 添加指定商品 按钮
        addItem1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arguments false, 0 and null open the line dialog in add mode.
                addItemDialog(false, 0, null);
            }
        });

        // 添加
        addItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	 if (FastDoubleClickUtil.isFastDoubleClick()) { // 防止连续点击
                     return;
                 }

                 if (!checkConno()) { // 判断往来单位，机构是否未填写的时候
                     return;
                 }

                 if (!checkOrgCode()) {
                     return;
                 }

                // 扫码购物
                Intent intent1 = new Intent();
                // The scanner returns its choices to onActivityResult under request code 3.
                // FLAG_ACTIVITY_CLEAR_TOP reuses a scanner already in the task and closes the
                // activities above it.
                intent1.setClass(CustomerSaleActivity.this, ZxingProductActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent1, 3);

            }
        });



        // 批量添加商品
        addSkuBatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0 routes the chosen products to the batch pricing path in
                // onActivityResult.
                chooseBatchItem(0);
            }
        });

        // 从订单选货
        addOrderItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 routes the chosen order lines to the order branch in
                // onActivityResult.
                chooseOrderItem(1);
            }
        });

        // 长按商品
        itemsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> itemsListView, final View view, final int position, final long id) {
                Dialog dialog = new AlertDialog.Builder(itemsListView.getContext())
                        .setTitle("请操作")// 设置对话框的标题

                        // 设置按钮选项
                        .setItems(new String[] { "新增", "编辑", "删除" },
                                new DialogInterface.OnClickListener() {
                                    // 设置对话框选项的点击事件监听
                                    // which参数中存放的是对话框选项的编号
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Option indexes follow the item array: 0 adds a line, 1
                                        // edits the pressed line and 2 removes it. Removing from
                                        // here happens at once, without the confirmation that the
                                        // row delete button asks for.
                                        if (which == 0) {
                                            dialog.dismiss();
                                            addItemDialog(false, 0, null);
                                        } else if (which == 1)// 若选中了 编辑，则在对话框中先显示原内容
                                        {
                                            dialog.dismiss();
                                            addItemDialog(true, position, items.get(position));
                                        } else if (which == 2) {
                                            dialog.dismiss();
                                            items.remove(position);
                                            resetItems();
                                        }
                                    }
                                }).create();
                dialog.show();

                return true;// 消耗此长按，，如果return false，则在长按事件结束后还会执行点击事件，
                // 所以将false改成true，不将长按事件传递出去执行点击事件
            }
        });

        // 让在商品列表中的中的按钮与特定的 商品信息操作功能绑定
        ((MySimpleAdapter) itemsListView.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener() {
            @Override
            public void callBackViewListener(Map<String, ?> d, View v, ViewGroup p, final int position) {
                v.findViewById(R.id.deleteSkuButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View r) {
                        deleteItemDialog(position, 1);
                    }
                });

                // 减数量
                v.findViewById(R.id.numSubLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View r) {
                        // The line lowers its own quantity, and resetItems then refreshes the rows
                        // and the sales and total amounts.
                        items.get(position).subItemQty();
                        resetItems();
                    }
                });
                // 直接输入数量
                v.findViewById(R.id.qty).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View r) {
                        new CustomerChangeQtyDialog(
                                CustomerSaleActivity.this,
                                items.get(position).getOriSalesPrice().doubleValue(),
                                items.get(position).getQty().doubleValue(),
                                items.get(position).getDiscount(),
                                new CustomerChangeQtyDialog.OnResultListener() {
                                    public void onResult(double qty) {
                                        // A quantity of zero or less from the dialog is ignored,
                                        // leaving the line unchanged.
                                        if (qty > 0) {
                                            items.get(position).setItemQty(qty);
                                            resetItems();
                                        }
                                    }
                                }).show();
                    }
                });
                // 添加数量
                v.findViewById(R.id.numAddLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View r) {
                        items.get(position).addItemQty();

                        resetItems();
                    }
                });

                // 销售单价---显示原销售单价
                v.findViewById(R.id.oriPrice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View r) {
                        // The original price can be edited only on a non-gift line and only when
                        // the server allows price changes. Otherwise the tap does nothing.
                        if(items.get(position).getGift() != 1 && clientChangePrice) {
                            new CustomerChangePriceDialog(
                                    CustomerSaleActivity.this,
                                    items.get(position).getOriSalesPrice().doubleValue(),
                                    items.get(position).getQty().doubleValue(),
                                    items.get(position).getDiscount(),
                                    new com.privito.dbAppNZ4Android.widget.dialog.CustomerChangePriceDialog.OnResultListener() {
                                        public void onResult(double price) {
                                            items.get(position).setItemOriPrice(price);
                                            resetItems();
                                        }
                                    }).show();
                        }
                    }
                });

                // 折扣
                v.findViewById(R.id.discount).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View r) {
                        if(!clientChangePrice) {
                            return;
                        }

                        new CustomerChangeDiscountDialog(CustomerSaleActivity.this,
                                items.get(position).getOriSalesPrice(),
                                items.get(position).getQty(),
                                items.get(position).getDiscount(), new CustomerChangeDiscountDialog.OnResultListener() {
                            @Override
                            public void onResult(double discount) {
                                // The flag is checked again when the result arrives, so the
                                // discount is applied only if price changes are still allowed at
                                // that point.
                                if(!clientChangePrice) {
                                    return;
                                }
                                items.get(position).setItemDiscount(discount);
                                resetItems();
                            }
                        }).show();
                    }
                });

                // 优惠金额
                v.findViewById(R.id.disAmt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Like price editing, the discount amount can be changed only on non-gift
                        // lines when price changes are allowed. The dialog gets the line's current
                        // discount amount, original amount, price, quantity and discount.
                        if(items.get(position).getGift() != 1 && clientChangePrice) {
                            new CustomerChangeDisAmtDialog(
                                    CustomerSaleActivity.this,
                                    items.get(position).getDisAmt(),
                                    items.get(position).getOriSalesAmt(),
                                    items.get(position).getOriSalesPrice(),
                                    items.get(position).getQty(),
                                    items.get(position).getDiscount(),
                                    new CustomerChangeDisAmtDialog.OnResultListener() {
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

        disAmtView.setOnChangedListener(new NumberEditText.OnChangedListener() {

            @Override
            public void onChanged(Number oldValue, Number newValue) {
                // Editing the header discount amount recomputes only the total, because the sales
                // amount depends on the lines alone.
                calTotalAmt();
            }
        });

        // 添加---收付款
        addPayFinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPayFinDialog(false, 0, null);
            }
        });

        // 长按收付款
        payFinsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(
                    AdapterView<?> listView,
                    View view,
                    final int position, long id) {
                Dialog dialog = new AlertDialog.Builder(listView.getContext())
                        .setTitle("请操作")// 设置对话框的标题

                        // 设置按钮选项
                        .setItems(new String[] { "新增", "编辑", "删除" },
                                new DialogInterface.OnClickListener() {
                                    // 设置对话框选项的点击事件监听
                                    // which参数中存放的是对话框选项的编号
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The same option order as for product lines: 0 adds a
                                        // payment, 1 edits the pressed one and 2 removes it
                                        // without confirmation.
                                        if (which == 0) {
                                            dialog.dismiss();
                                            addPayFinDialog(false, 0, null);
                                        } else if (which == 1)// 若选中了 编辑，则在对话框中先显示原内容
                                        {
                                            dialog.dismiss();
                                            addPayFinDialog(true, position, payFins.get(position));
                                        } else if (which == 2) {
                                            dialog.dismiss();
                                            payFins.remove(position);
                                            resetPayFins();
                                        }
                                    }
                                }).create();
                dialog.show();

                return true;// 消耗此长按，，如果return false，则在长按事件结束后还会执行点击事件，
                // 所以将false改成true，不将长按事件传递出去执行点击事件
            }
        });

        payFinsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View view, final int position, long id) {
                // A plain tap edits the payment directly, while a long press offers add, edit or
                // delete.
                addPayFinDialog(true, position, payFins.get(position));
            }

        });

        // 在收付款列表项中加上 删除按钮，并为这个单独设置一个点击事件
        ((MySimpleAdapter) payFinsListView.getAdapter())
                .setViewListener(new MySimpleAdapter.ViewListener() {
                    @Override
                    public void callBackViewListener(Map<String, ?> d, View v,
                                                     ViewGroup p, final int position) {
                        v.findViewById(R.id.deleteSkuButton).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View r) {
                                        // Code 2 tells deleteItemDialog to remove from payFins
                                        // instead of items.
                                        deleteItemDialog(position, 2);
                                    }
                                });
                    }
                });

        //费用信息 对应的 LinearLayout
        ((TextView) feesInfoLayout.findViewById(R.id.textView)).setText(R.string.fees_info_label_text);
        // Opens the fee screen with the current fees. Its result comes back under request code 2
        // and replaces them through addFees.
        feesInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), DocFeesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("savedFees", fees);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        });

        // 检测信息对应的LinearLayout
        ((TextView) checkMessageInfoLayout.findViewById(R.id.textView)).setText(R.string.checkMessage_info_label_text);
        checkMessageInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Shows checkMessage, which is still null unless a document has been loaded.
            	ShowCheckMessageBuilder msb = new ShowCheckMessageBuilder(CustomerSaleActivity.this, checkMessage);
                msb.show();
            }
        });

        // 初始化收付款信息
        ((TextView) finsInfoLayout.findViewById(R.id.textView)).setText(R.string.fins_info_label_text);
        finsInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the finance entries from the last loaded document. This screen never
                // changes that list.
                DocumentFinsBuilder msb = new DocumentFinsBuilder(CustomerSaleActivity.this, fins);
                msb.show();
            }
        });

        // 复制新增 单据
        copyAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	//防止连续点击
            	if(FastDoubleClickUtil.isFastDoubleClick()) {
					return;
				}
                // Saving is refused with a toast when the contact code equals "999999". Otherwise
                // copy-add sends with copyAdd set to true, which fetches a new document code even
                // when a saved document is loaded.
                if(connoView.getValue().equals("999999")){
                    ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "送货单往来单位不可以是零售会员！");
                }else {
                    sendCustomerSale(true, false);
                }
            }
        });

        //保存单据
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				if(FastDoubleClickUtil.isFastDoubleClick()) {
					return;
				}
                if(connoView.getValue().equals("999999")){
                    ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "送货单往来单位不可以是零售会员！");
                }else {
                    // A plain save uses a new code only when the document has none yet, and skips
                    // validation.
                    sendCustomerSale(false, false);
                }
            }
        });

        //保存并审核
        saveValidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				if(FastDoubleClickUtil.isFastDoubleClick()) {
					return;
				}
                if (connoView.getValue().equals("999999")) {
                    ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "送货单往来单位不可以是零售会员！");
                } else {
                    // Same path as saving, with needValid set to true, so a successful save or
                    // forced pass goes on to validHandler.
                    sendCustomerSale(false, true);
                }
            }
        });
    }

    /**
     * Asks for confirmation, then removes the entry at position from items when x is 1 or from
     * payFins when x is 2 and refreshes that list and its totals. Any other x does nothing.
     */
    public void deleteItemDialog(final int position, final int x) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要删除吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (x) {
                                    case 1:
                                        items.remove(position);
                                        resetItems();
                                        break;
                                    case 2:
                                        payFins.remove(position);
                                        resetPayFins();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
    }


    // 对话框弹出收付款项
    private void addPayFinDialog(boolean editFlag, int editIndex,
                                 DocumentFinValueObject editItem) {
        if (FastDoubleClickUtil.isFastDoubleClick()) { // 防止重复点击
            return;
        }
        if (!checkConno()) { // 判断往来单位
            return;
        }
        // The dialog is prefilled with the amount still unpaid, total minus received, floored at
        // 0. A total of 480 with 500 received offers 0, and with 300 received it offers 180.
        double initAmt = MathUtil.sub(totalAmtView.getValue().doubleValue(), payRecAmtView.getValue().doubleValue());
        new RecPayFinsForRecDialog(this, editFlag, editIndex, editItem,
                initAmt < 0 ? 0 : initAmt, connoView.getValue(),
                new AbstractRecPayFinsDialog.OnSaveListener() {
                    public void save(boolean editFlag, DocumentFinValueObject item, int editIndex) {
                        System.out.println(item.getAccCode() + "   " + item.getAccName());
                        if (!editFlag) {  //判断这个收付款项是否已经存在
                            boolean exist = false;
                            // A new entry whose account code matches an existing entry is merged
                            // by adding its amount instead of adding a second row. Adding 20 to an
                            // existing 30 on the same account leaves a single entry of 50.
                            for (DocumentFinValueObject fin : payFins) {
                                if (fin.getAccCode().equals(item.getAccCode())) {
                                    exist = true;
                                    fin.setFinAmt(MathUtil.add(fin.getFinAmt()
                                            , item.getFinAmt()));
                                    break;
                                }
                            }
                            if (!exist) {
                                payFins.add(item);
                            }
                        } else {
                            // Editing replaces the entry in place and keeps its position. An
                            // edited entry is not merged with other entries of the same account.
                            payFins.remove(editIndex);
                            payFins.add(editIndex, item);
                        }
                        resetPayFins();
                        dateChanged();
                    }
                }).show();

    }

    // 批量添加商品
    private void addBatchItem(final ArrayList<DocSkuChooseInfo> infos, final int nowIndex) {
        // Prices one chosen product per call. It asks the server for the sales price using the
        // header organization, contact and warehouse, builds a line, appends it, and posts the
        // next index to addBatchItemsHandler, which calls back here. Requests therefore run one
        // after another, and lines are appended in the order the products were chosen.
        final DocSkuChooseInfo nowInfo = infos.get(nowIndex);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orgCode", orgCodeView.getValue());
        params.put("conno", connoView.getValue());
        params.put("whno", ToolUtil.changeObject2String(whnoView.getValue()));
        params.put("skuno", nowInfo.getSkuno());
        params.put("unitid", "");

        RequestUtil.sendRequestInfo(this, "getSkuPrice!findSalesPrice.action", params, new MyLoginResultCallback(this) {
            @Override
            protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
                Map resultMap = ((JsonObject) resultObject).toBean(HashMap.class);
                // A reply without a price gives the line an original price of 0.
                Double price = resultMap.get("price") != null ? ((Number) resultMap.get("price")).doubleValue() : new Double(0);
                // When the header discount is exactly 100, the server's discount is used. Any
                // other header value overrides it, so with a header of 90 the line gets 90
                // whatever the server returns.
                Double discount = discountView.getValue().doubleValue() == 100 ? ((Number) resultMap.get("discount")).doubleValue() : discountView.getValue().doubleValue();
                CustomerSaleItemValueObjectForAndroid item = new CustomerSaleItemValueObjectForAndroid();
                item.setSkuno(nowInfo.getSkuno());
                item.setSkuName(nowInfo.getSkuName());
                item.setSpec(nowInfo.getSpec());
                item.setModel(nowInfo.getModel());
                item.setWhno(ToolUtil.changeObject2String(whnoView.getValue()));
                item.setWhName(ToolUtil.changeObject2String(whnoView.getDisplayValue()));
                item.setUnitid("");//商品的基本单位id
                item.setSalUnit(nowInfo.getSalUnit());
                // A chosen product with no quantity becomes a line of quantity 1.
                item.setQty(nowInfo.getQty() != null ? nowInfo.getQty().doubleValue() : 1);
                item.setOriSalesPrice(price);
                item.setDiscount(discount);
                item.setGift(0);
                item.setShow(0);
                // calAmt is called only after the quantity, original price and discount are set on
                // the line.
                item.calAmt();
                item.setOutTax(nowInfo.getOutTax());
                item.setNotes("");

                item.setMatuDate(null);
                items.add(item);

                Message message = Message.obtain(addBatchItemsHandler);
                Bundle addBatchItemsBundle = new Bundle(2);
                addBatchItemsBundle.putSerializable("infos", infos);
                addBatchItemsBundle.putInt("nowIndex", nowIndex + 1);
                message.setData(addBatchItemsBundle);
                addBatchItemsHandler.sendMessage(message);
            }
        });
    }

    /**
     * Refreshes rows and totals after each priced line, then starts the next request while
     * nowIndex is below the number of chosen products. For three products the messages carry 1, 2
     * and 3, and the one carrying 3 ends the chain.
     */
    private Handler addBatchItemsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            ArrayList<DocSkuChooseInfo> infos =
                    (ArrayList<DocSkuChooseInfo>) bundle.getSerializable("infos");
            int nowIndex = bundle.getInt("nowIndex");
            resetItems();
            dateChanged();
            if (nowIndex < infos.size()) {
                addBatchItem(infos, nowIndex);
            }
        }
    };

    private void chooseOrderItem(int requestCode) {
        if (FastDoubleClickUtil.isFastDoubleClick()) { // 防止重复点击
            return;
        }
        if (!checkConno()) { // 判断往来单位
            return;
        }

        if (!checkOrgCode()) {
            return;
        }
        // Without a warehouse this returns silently, with no toast, because returned order lines
        // are given the header warehouse.
        if (whnoView.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, CustomerOrderChooseActivity.class);
        intent.putExtra("conno", connoView.getValue());
        startActivityForResult(intent, requestCode);
    }

    private void chooseBatchItem(int requestCode) {
        if (FastDoubleClickUtil.isFastDoubleClick()) { // 防止重复点击
            return;
        }
        if (!checkConno()) { // 判断往来单位
            return;
        }
        if (!checkOrgCode()) {
            return;
        }
        Intent intent = new Intent(this, DocSkuChooseActivity.class);
        intent.putExtra("orgCode", orgCodeView.getValue());
        // The warehouse is optional here. An empty one is passed as an empty string so the chooser
        // is not limited by it.
        intent.putExtra("whno", whnoView.isEmpty() ? "" : whnoView.getValue());
        startActivityForResult(intent, requestCode);
    }

    // 对话框弹出商品的货单
    private void addItemDialog(boolean editFlag, int editIndex,
                               CustomerSaleItemValueObjectForAndroid editItem) {
        if (FastDoubleClickUtil.isFastDoubleClick()) { // 防止连续点击
            return;
        }
        if (!checkConno()) { // 判断往来单位
            return;
        }
        if (!checkOrgCode()) {
            return;
        }
        // The header organization, contact, warehouse (an empty string when none is chosen) and
        // discount go to the line dialog together with the two server flags. The dialog's save
        // callback puts the line into items.
        String orgCode = orgCodeView.getValue();
        String conno = connoView.getValue();
        String whno = (whnoView.isEmpty() ? "" : whnoView.getValue());
        String whName = (whnoView.isEmpty() ? "" : whnoView.getDisplayValue());
        Number discount = discountView.getValue();
        new CustomerSaleSkuDialog(this, clientChangeGift, clientChangePrice, editFlag, editIndex
                ,editItem,orgCode, conno, whno, whName, discount,
                new CustomerSaleSkuDialog.OnSaveListener() {
                    public void save(boolean editFlag,
                                     CustomerSaleItemValueObjectForAndroid item, int editIndex) {
                        if (editFlag) {
                            // 编辑时先删除原条目，再在原位置插入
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

    private void sendLocation() {
        // Requests one location fix and stops updates on the first result or on failure. The
        // coordinates, or an empty location object on failure, are posted to the server, and the
        // reply is ignored.
        MyLocationInstance.getInstance().requestLocation(this, new MyLocationInstance.MyLocationListener() {
            @Override
            public void onReceiveLocation(double longitude, double latitude, BDLocation bdLocation) {
                MyLocationInstance.getInstance().stopLocation();
                SystemUserLocationValueObject param = new SystemUserLocationValueObject();
                param.setGis_lat(latitude);
                param.setGis_lng(longitude);
                sendLocationInfo(param);
            }

            @Override
            public void onFaultReceiveLocation(BDLocation bdLocation) {
                MyLocationInstance.getInstance().stopLocation();
                sendLocationInfo(new SystemUserLocationValueObject());
            }

            private void sendLocationInfo(SystemUserLocationValueObject param) {
                RequestUtil.sendRequestInfo(CustomerSaleActivity.this.getApplicationContext(),
                        "systemUserLocationSave.action", param, new MyLoginResultCallback(CustomerSaleActivity.this.getApplicationContext()) {

                            @Override
                            protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
                            }
                        });
            }
        });
    }

    // 提交单据
    private void sendCustomerSale(boolean copyAdd, final boolean needValid) {
        // getInfo returns null when a check fails, and then nothing is sent, not even the
        // location.
        final CustomerSaleValueObjectForAndroid params = getInfo();
        if (params != null) {
            // A blank code means the document was never saved, and copyAdd forces the same path
            // for a loaded one: a fresh code is fetched, and the add operation follows through
            // saveCustomerSaleHandler. Otherwise the edit operation is sent at once with the
            // current code.
            if (params.getDocode() == null || params.getDocode().trim().length() == 0 || copyAdd) {
                // 获取新单号后新增
                RequestUtil.sendRequestInfo(this, "customerSaleAdd!findNewDocode.action",
                        null, new MyLoginResultCallback(this) {

                            @Override
                            protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
                                JsonObject jo = (JsonObject) resultObject;
                                params.setDocode(jo.getString("newDocode"));

                                Message message = Message.obtain(saveCustomerSaleHandler);
                                Bundle bundle = new Bundle(2);
                                bundle.putSerializable("customerSaleValueObject", params);
                                bundle.putBoolean("needValid", needValid);
                                message.setData(bundle);
                                saveCustomerSaleHandler.sendMessage(message);
                            }
                        });
            } else {// 修改
                saveOrEditCustomerSale(params, ModuleFactory.getInstance().getModuleOperator(
                        "customerSale", OperatorEnum.edit, CustomerSaleEdit.class).getUrl(), needValid);
            }
            // Sent as soon as the save request is dispatched, without waiting for its outcome.
            sendLocation();
        }
    }

    /**
     * Receives the value object with its newly fetched code and sends it through the add
     * operation. Going through the handler moves this step out of the code request callback onto
     * the activity's thread.
     */
    private Handler saveCustomerSaleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            CustomerSaleValueObjectForAndroid params =
                    (CustomerSaleValueObjectForAndroid) bundle.getSerializable("customerSaleValueObject");
            boolean needValid = bundle.getBoolean("needValid");
            saveOrEditCustomerSale(params,
                    ModuleFactory.getInstance().getModuleOperator("customerSale",
                            OperatorEnum.add, CustomerSaleAdd.class).getUrl(), needValid);
        }
    };

    //services 服务  这里用于保存单据
    private void saveOrEditCustomerSale(final CustomerSaleValueObjectForAndroid params,
                                        String url, final boolean needValid) {
        // Sends the document to the add or edit url it is given. On success the displayed code is
        // updated first, then the reply's checkSuccess chooses the next step: validate, show the
        // success dialog, or ask about the failed check.
        RequestUtil.sendRequestInfo(this, url, params,
                Arrays.asList("items", "exts", "fees", "payFins", "fins", "operatorLogs"),
                new MyLoginResultCallback(this) {

                    @Override
                    protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
                        JsonObject jo = (JsonObject) resultObject;

                        // The code view is updated through a handler because this runs inside the
                        // network callback. For a new document, this is where the fetched code
                        // first appears on screen.
                        Message setDocodeMessage = Message.obtain(setDocodeViewValueHandler);
                        Bundle setDocodeBundle = new Bundle(1);
                        setDocodeBundle.putString("docode", params.getDocode());
                        setDocodeMessage.setData(setDocodeBundle);
                        setDocodeViewValueHandler.sendMessage(setDocodeMessage);

                        CustomerSaleActivity.this.initChanged();//告诉系统不用提示修改了

                        // When checkSuccess is false the document is already stored, and
                        // sureCheckMessageHandler lets the user force it through or reload it.
                        if (jo.getBoolean("checkSuccess")) {
                            if (needValid) {
                                Message message = Message.obtain(validHandler);
                                Bundle bundle = new Bundle(1);
                                bundle.putString("docode", params.getDocode());
                                message.setData(bundle);
                                validHandler.sendMessage(message);
                            } else {
                                Message message = Message.obtain(showSuccessHandler);
                                Bundle bundle = new Bundle(2);
                                bundle.putString("successMessage", jo.getString("checkMessage"));
                                bundle.putString("docode", params.getDocode());
                                message.setData(bundle);
                                showSuccessHandler.sendMessage(message);
                            }
                        } else {
                            Message message = Message.obtain(sureCheckMessageHandler);
                            Bundle bundle = new Bundle(3);
                            bundle.putBoolean("needValid", needValid);
                            bundle.putString("checkMessage", jo.getString("checkMessage"));
                            bundle.putString("docode", params.getDocode());
                            message.setData(bundle);
                            sureCheckMessageHandler.sendMessage(message);
                        }
                    }
                }, true, null, null);
    }

    /**
     * Shows the saved code in the code view. The print button checks this value before printing.
     */
    private Handler setDocodeViewValueHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            docodeView.setText(bundle.getString("docode"));
        }
    };

    /**
     * Shows the success text. Dismissing it with the negative action or by cancelling reloads the
     * document by code, so the screen shows what the server stored. The neutral print button
     * prints and reloads once printing reports back through its handler.
     */
    private Handler showSuccessHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String message = bundle.getString("successMessage");
            final String docode = bundle.getString("docode");
            ShowMessageBuilder builder = new ShowMessageBuilder(CustomerSaleActivity.this, message);
            builder.setOnNegativeListener(new ShowMessageBuilder.OnNegativeListener() {
                @Override
                public void next() {
                    loadData(docode);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    loadData(docode);
                }
            });
            builder.setNeutralButton(R.string.application_button_print,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Map<String, Serializable> params = new HashMap<>();
                    params.put("docode", docode);
                    ModuleFactory.getInstance().getModuleOperator("customerSale", OperatorEnum.print,
                            PrintOperator.class).print(CustomerSaleActivity.this, params, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            loadData(docode);
                        }
                    });
                }
            });
            builder.show();

        }
    };

    /**
     * Sends the validate operation for the saved code and, on success, passes the server's
     * simple_success_information text to the success dialog, which reloads the document when
     * closed.
     */
    private Handler validHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final String docode = msg.getData().getString("docode");
            Map<String, Object> params = new HashMap<>();
            params.put("docode", docode);
            RequestUtil.sendRequestInfo(CustomerSaleActivity.this,
                    ModuleFactory.getInstance().getModuleOperator("customerSale",
                            OperatorEnum.valid, CustomerSaleValid.class).getUrl(),
                    params, new MyLoginResultCallback(CustomerSaleActivity.this) {

                        @Override
                        protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
                            JsonObject jo = (JsonObject) resultObject;

                            Message message = Message.obtain(showSuccessHandler);
                            Bundle bundle = new Bundle(2);
                            bundle.putString("successMessage", jo.getString("simple_success_information"));
                            bundle.putString("docode", docode);
                            message.setData(bundle);
                            showSuccessHandler.sendMessage(message);
                        }
                    });
        }
    };

    /**
     * Shows the localized check message for a stored document whose check failed. Accepting sends
     * the force-pass request and then validates or shows success, depending on needValid.
     * Declining or cancelling reloads the stored document.
     */
    private Handler sureCheckMessageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            final boolean needValid = bundle.getBoolean("needValid");
            String str = bundle.getString("checkMessage");
            String checkMessage = I18nUtil.getInstance().analysisI18nString(str);
            final String docode = bundle.getString("docode");
            PromptCheckMessageBuilder builder = new PromptCheckMessageBuilder(CustomerSaleActivity.this, checkMessage);
            builder.setOnPositiveListener(new PromptCheckMessageBuilder.OnPositiveListener() {

                @Override
                public void next() {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("docode", docode);
                    RequestUtil.sendRequestInfo(CustomerSaleActivity.this, "customerSaleAdd!forcePass.action", params, new MyLoginResultCallback(CustomerSaleActivity.this) {
                        @Override
                        protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
                            JsonObject jo = (JsonObject) resultObject;
                            if (needValid) {
                                Message message = Message.obtain(validHandler);
                                Bundle bundle = new Bundle(1);
                                bundle.putString("docode", docode);
                                message.setData(bundle);
                                validHandler.sendMessage(message);
                            } else {
                                Message message = Message.obtain(showSuccessHandler);
                                Bundle bundle = new Bundle(2);
                                bundle.putString("docode", docode);
                                bundle.putString("successMessage", jo.getString("simple_success_information"));
                                message.setData(bundle);
                                showSuccessHandler.sendMessage(message);
                            }
                        }
                    });
                }
            });
            builder.setOnNegativeListener(new PromptCheckMessageBuilder.OnNegativeListener() {

                @Override
                public void next() {
                    loadData(docode);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    loadData(docode);
                }
            });
            builder.show();
        }
    };

    /**
     * Shared precondition for adding lines or payments and for saving: shows an error toast and
     * returns false when no contact is chosen.
     */
    private boolean checkConno() {
        if (connoView.isEmpty()) {
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
                    getResources().getText(R.string.connoNullError));
            return false;
        }
        return true;
    }

    /**
     * Required before products can be chosen or added and before saving, since pricing and product
     * choice use the organization.
     */
    private boolean checkOrgCode() {
        if (orgCodeView.isEmpty()) {
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
                    getResources().getText(R.string.orgCodeNullError));
            return false;
        }
        return true;
    }

    /**
     * Checked only by getInfo, because only saving needs the document date.
     */
    private boolean checkDocDate() {
        if (docDateView.isEmpty()) {
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
                    getResources().getText(R.string.docDateNullError));
            return false;
        }
        return true;
    }

}
