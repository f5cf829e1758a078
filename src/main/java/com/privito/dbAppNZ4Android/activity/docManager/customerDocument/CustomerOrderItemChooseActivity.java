/*
 * Lists the item lines of one sales order and returns the picked lines to the caller as
 * CustomerSaleItemValueObjectForAndroid objects. onCreate reads orderCode from the intent, closing
 * with an error toast when it is missing or blank, then queries with it as docode. A single tap
 * returns that one row at once, while rows picked in multi-select mode arrive through
 * batchOperator. Both paths go through chooseFinish, which converts each row map field by field
 * and finishes with RESULT_OK, carrying the list under chooseDatas and the order code.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerOrderItemChooseActivity extends ReportQueryActivity {
    private String orderCode; // 订单编号
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 接收参数后查询数据
        receiveInfo();
        // receiveInfo must run first because getQueryParams reads orderCode.
        this.queryData();
    }
    
    /**
     * 接收对应的参数
     */
    private void receiveInfo() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        
        // 如果不为空
        if (bundle != null) {
            orderCode = bundle.getString("orderCode");
        }

        // 显示提示信息
        if (orderCode == null || orderCode.trim().length() == 0) {
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "参数错误!");
            finish();
        }
    }
    
    @Override
    protected void bindComponent() {
        super.bindComponent();
    }

    /**
     * Shows the title's right button, calls enableMultiStatus once during setup and again on each
     * tap of that button.
     */
    @Override
    protected void bindInfoAndListener() {
        super.bindInfoAndListener();
        
        // 显示右上角按钮
        getTitleRightButton().setVisibility(View.VISIBLE);
        getTitleRightButton().setText("单选");
        
        // 初始化操作
        enableMultiStatus();
        
        // 点击右上角按钮切换选择状态
        getTitleRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableMultiStatus();
            }
        });
    }
    
    @Override
    protected boolean isNeedSearchLayout() {
        return false;
    }

    /**
     * 获取报表标题
     */
    @Override
    protected String getReportTitle() {
        return "选择订单商品";
    }

    /**
     * 获取报表布局
     */
    @Override
    protected int getReportContentView() {
        return R.layout.customer_order_item_choose;
    }

    /**
     * 是否需要报表左侧菜单
     */
    @Override
    protected boolean isNeedLeftMenu() {
        return false;
    }

    /**
     * 指定查询条件菜单布局
     */
    @Override
    protected int getReportConditionMenuView() {
        return 0;
    }

    /**
     * 设置查询条件默认值
     */
    @Override
    protected void setReportConditionDefaultValue() {
    }

    @Override
    protected boolean getDynamicItem() {
        return true;
    }
    
    @Override
    protected String getPermissionCode() {
        return "dyndic_dj_salesorderintroduce";
    }

    /**
     * 指定显示布局
     */
    @Override
    protected int getReportItemView() {
        return R.layout.customer_order_item_choose_item;
    }

    /**
     * 指定属性映射索引
     */
    @Override
    protected int[] getFromIndex() {
        // Indices 0 to 22 map one to one onto the 23 view IDs of getToIds. toInfo later reads each
        // row by those same IDs, so a new column needs a matching view ID there and a setter in
        // toInfo.
        return new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22};
    }

    /**
     * 指定显示组件ID
     */
    @Override
    protected int[] getToIds() {
        return new int[]{R.id.skuno, R.id.skuName, R.id.bcd, R.id.unitdesc, R.id.spec, R.id.model, R.id.unitid, R.id.salUnit,
                         R.id.packageQty, R.id.qty, R.id.oriSalesPrice, R.id.oriSalesAmt, R.id.discount, R.id.salesPrice, R.id.salesAmt, R.id.disAmt, R.id.outTax, R.id.salesNoTaxAmt,
                         R.id.gift, R.id.show, R.id.orderCode, R.id.srcTuid, R.id.summary};
    }

    /**
     * orderCode and DESC are handed to the base query as the order field and direction.
     */
    @Override
    protected String getOrderField() {
        return "orderCode";
    }

    @Override
    protected String getOrderFlag() {
        return "DESC";
    }
    
    /**
     * 获取查询参数
     */
    @Override
    protected Map<String, Object> getQueryParams() {
        Map<String, Object> queryParams = new HashMap<String, Object>();
        // The order code goes to the query under the key docode.
        queryParams.put("docode", orderCode);
        return queryParams;
    }
    
    /**
     * 列表点击事件
     */
    @Override
    protected void onListItemClick(Map<Integer, Object> map, AdapterView<?> parent, View view, int id) {
        // A single tap wraps the tapped row in a one-element list so it takes the same return path
        // as a multi-row pick.
        ArrayList<Map<Integer, Object>> result = new ArrayList<Map<Integer, Object>>();
        result.add(map);
        chooseFinish(result);
    }

    @Override
    protected void batchOperator(List<Map<Integer, Object>> chooseDatas) {
        // Returns every row picked in multi-select mode through the same path as a single tap.
        chooseFinish((ArrayList<Map<Integer, Object>>) chooseDatas);
    }
    
    /**
     * The serializable list under chooseDatas plus orderCode go back in the result intent, which
     * CustomerOrderChooseActivity then forwards as it is to its own caller.
     */
    private void chooseFinish(ArrayList<Map<Integer, Object>> chooseDatas) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chooseDatas", toInfo(chooseDatas));
        bundle.putString("orderCode", orderCode);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    /**
     * Copies each row map into a new object, reading values by view ID. Text fields go through
     * changeObject2String, quantities, prices and amounts through changeObject2Double, and gift
     * and show through changeObject2Integer. The list keeps the order of chooseDatas, and an empty
     * input gives an empty list.
     */
    private ArrayList<CustomerSaleItemValueObjectForAndroid> toInfo(ArrayList<Map<Integer, Object>> chooseDatas) {
        ArrayList<CustomerSaleItemValueObjectForAndroid> result = new ArrayList<CustomerSaleItemValueObjectForAndroid>();
        
        for (Map<Integer, Object> chooseData : chooseDatas) {
            CustomerSaleItemValueObjectForAndroid item = new CustomerSaleItemValueObjectForAndroid();
            item.setSkuno(ToolUtil.changeObject2String(chooseData.get(R.id.skuno)));
            item.setSkuName(ToolUtil.changeObject2String(chooseData.get(R.id.skuName)));
            item.setBcd(ToolUtil.changeObject2String(chooseData.get(R.id.bcd)));
            item.setUnitDesc(ToolUtil.changeObject2String(chooseData.get(R.id.unitdesc)));
            item.setSpec(ToolUtil.changeObject2String(chooseData.get(R.id.spec)));
            item.setModel(ToolUtil.changeObject2String(chooseData.get(R.id.model)));
            item.setUnitid(ToolUtil.changeObject2String(chooseData.get(R.id.unitid)));
            item.setSalUnit(ToolUtil.changeObject2String(chooseData.get(R.id.salUnit)));
            item.setPackageQty(ToolUtil.changeObject2Double(chooseData.get(R.id.packageQty)));
            item.setQty(ToolUtil.changeObject2Double(chooseData.get(R.id.qty)));
            item.setOriSalesPrice(ToolUtil.changeObject2Double(chooseData.get(R.id.oriSalesPrice)));
            item.setOriSalesAmt(ToolUtil.changeObject2Double(chooseData.get(R.id.oriSalesAmt)));
            item.setDiscount(ToolUtil.changeObject2Double(chooseData.get(R.id.discount)));
            item.setSalesPrice(ToolUtil.changeObject2Double(chooseData.get(R.id.salesPrice)));
            item.setSalesAmt(ToolUtil.changeObject2Double(chooseData.get(R.id.salesAmt)));
            item.setDisAmt(ToolUtil.changeObject2Double(chooseData.get(R.id.disAmt)));
            item.setOutTax(ToolUtil.changeObject2Double(chooseData.get(R.id.outTax)));
            item.setSalesNoTaxAmt(ToolUtil.changeObject2Double(chooseData.get(R.id.salesNoTaxAmt)));
            item.setGift(ToolUtil.changeObject2Integer(chooseData.get(R.id.gift)));
            item.setShow(ToolUtil.changeObject2Integer(chooseData.get(R.id.show)));
            item.setOrderCode(ToolUtil.changeObject2String(chooseData.get(R.id.orderCode)));
            item.setSrcTuid(ToolUtil.changeObject2String(chooseData.get(R.id.srcTuid)));
            item.setSummary(ToolUtil.changeObject2String(chooseData.get(R.id.summary)));
            result.add(item);
        }
        
        return result;
    }
}
