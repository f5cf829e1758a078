/*
 * Lists the sales orders of one customer so the user can pick one and then pick items from it.
 * onCreate reads conno from the launching intent, closing with an error toast when it is missing
 * or blank, and then queries through ReportQueryActivity, which uses the overrides here for
 * layout, column mapping and query parameters. Tapping a row opens CustomerOrderItemChooseActivity
 * with that row's order code. Whatever data intent it returns is passed unchanged back to this
 * activity's caller with RESULT_OK.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class CustomerOrderChooseActivity extends ReportQueryActivity {
    private String conno; // 客户编码
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 接收参数后查询数据
        receiveInfo();
        // receiveInfo must run first because getQueryParams reads conno.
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
            conno = bundle.getString("conno");
        }

        // 显示提示信息
        if (conno == null || conno.trim().length() == 0) {
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "参数错误!");
            finish();
        }
    }

    @Override
    protected boolean isNeedSearchLayout() {
        return true;
    }
    
    /**
     * 获取报表标题
     */
    @Override
    protected String getReportTitle() {
        return "销售订单选择";
    }

    /**
     * 获取报表布局
     */
    @Override
    protected int getReportContentView() {
        return R.layout.customer_order_choose_list;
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
    protected String getPermissionCode() {
        return "dyndic_dj_salesorder";
    }

    /**
     * 指定显示布局
     */
    @Override
    protected int getReportItemView() {
        return R.layout.customer_order_choose_list_item;
    }

    /**
     * 指定属性映射索引
     */
    @Override
    protected int[] getFromIndex() {
        // Paired by position with getToIds: column 10 fills orgName, 2 fills docDate, and so on
        // until 15 fills summary, so both arrays must keep the same length and order.
        return new int[]{10, 2, 17, 0, 12, 19, 15};
    }

    /**
     * 指定显示组件ID
     */
    @Override
    protected int[] getToIds() {
        return new int[]{R.id.orgName, R.id.docDate, R.id.docTypeName, R.id.orderCode, R.id.totalAmt, R.id.accFinsAmt, R.id.summary};
    }

    /**
     * 获取查询参数
     */
    @Override
    protected Map<String, Object> getQueryParams() {
        Map<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("conno", conno);
        // status 2 is sent as a fixed filter alongside the customer code.
        queryParams.put("status", 2);
        return queryParams;
    }
    
    /**
     * 列表点击事件
     */
    @Override
    protected void onListItemClick(Map<Integer, Object> map, AdapterView<?> parent, View view, int id) {
        Intent intent = new Intent(this, CustomerOrderItemChooseActivity.class);
        // The order code is read from the row's displayed TextView, not from map.
        TextView orderCodeView = (TextView) view.findViewById(R.id.orderCode);
        String orderCode = ToolUtil.changeObject2String(orderCodeView.getText());
        intent.putExtra("orderCode", orderCode);
        // Request code 0 is the one onActivityResult checks.
        startActivityForResult(intent, 0);
    }
    
    /**
     * 返回事件处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the data intent is checked, not resultCode. A non-null intent is forwarded and this
        // screen closes, while a return with no data leaves the order list open.
        if (requestCode == 0 && intent != null) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
