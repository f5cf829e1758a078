/*
 * Defines the query screen for return application documents on top of the shared report query
 * activity: it fills filter defaults, builds query parameters, maps result columns to row views
 * and formats dates and amounts. Tapping a row opens the document's view page through the module
 * factory. Long-pressing a row offers add, audit, copy, delete, terminate and print actions.
 * Audit, copy, delete and terminate go through batchRequest, which sends one request record per
 * document code and re-runs queryData when the batch handler fires. Printing looks up a print
 * operator instead.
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
import android.widget.AdapterView;
import android.widget.EditText;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.PageQueryAdapter;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.exception.NotSupportException;
import com.privito.dbAppNZ4Android.service.moduleService.operator.AddOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.PrintOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.UrlOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;
import com.privito.dbAppNZ4Android.util.CalendarUtil;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.batchRequestUtil.BatchRequestRecord;
import com.privito.dbAppNZ4Android.util.batchRequestUtil.BatchRequestResult;
import com.privito.dbAppNZ4Android.util.batchRequestUtil.BatchRequestUtil;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemUser;
import com.privito.dbAppNZ4Android.widget.staticItem.LoginUserOrgsChoose;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InnerReturnApplyQueryActivity extends ReportQueryActivity {
    @Override
    protected String getReportTitle() {
        return "退货申请单";
    }

    @Override
    protected int getReportContentView() {
        return R.layout.inner_return_apply_query_order;
    }

    @Override
    protected int getReportConditionMenuView() {
        return R.layout.inner_return_apply_query_order_condition;
    }

    @Override
    protected boolean isNeedSearchLayout() {
        return true;
    }

    /**
     * The default filter covers the month up to today; for example, opened on 15 March, bdate
     * becomes 15 February and edate 15 March.
     */
    @Override
    protected void setReportConditionDefaultValue() {
        DatePickText begindate = (DatePickText) getMenuView().findViewById(R.id.bdate);
        DatePickText enddate = (DatePickText) getMenuView().findViewById(R.id.edate);
        Date date = new Date();
        begindate.setValue(CalendarUtil.add(date, Calendar.MONTH, -1));
        enddate.setValue(date);
    }

    @Override
    protected String getPermissionCode() {
        return "query_dj_stk_returnapply";
    }

    @Override
    protected int getReportItemView() {
        return R.layout.inner_return_apply_query_order_item;
    }

    /**
     * Entries pair by position with getToIds, so result column 0 fills R.id.docode, column 9 fills
     * R.id.totalAmt, and so on; both arrays must keep the same length and order.
     */
    @Override
    protected int[] getFromIndex() {
        return new int[]{
                0,//单据编号
                2,//单据日期
                7,//组织
                9,//总金额
                1,//状态
                10 //摘要
        };
    }

    @Override
    protected int[] getToIds() {
        return new int[]{
                R.id.docode,
                R.id.docDate,
                R.id.orgName,
                R.id.totalAmt,
                R.id.status,
                R.id.summary
        };
    }

    /**
     * The map sent as query parameters is built from the condition menu's current widget values
     * plus the search box text; empty fields are sent as whatever text or value the widgets
     * return.
     */
    @Override
    protected Map<String, Object> getQueryParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pdocode", ((EditText) getMenuView().findViewById(R.id.docode)).getText().toString());
        params.put("pstatus", ((StaticItemChoose) getMenuView().findViewById(R.id.status)).getValue());
        params.put("porgcode", ((LoginUserOrgsChoose) getMenuView().findViewById(R.id.orgCode)).getValue());
        // HashMap keeps only the last value per key, so the login user's code put just below
        // replaces this widget value.
        params.put("pbuspsn", ((DynamicItemUser) getMenuView().findViewById(R.id.userCode)).getValue());
        //业务人员固定为登录人，只查询登录人的单据
        params.put("pbuspsn",
                LoginUserInfo.getInstance().getUserInfo().getUserCode());
        params.put("bdate", ((DatePickText) getMenuView().findViewById(R.id.bdate)).getValueAsString());
        params.put("edate", ((DatePickText) getMenuView().findViewById(R.id.edate)).getValueAsString());
        // The free-text search box filters by summary rather than by document code.
        params.put("psummary", getSearchEdit().getText().toString());
        return params;
    }

    /**
     * Queries right after the base setup so the list loads with the condition values already in
     * place, without the user pressing search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryData();
    }

    @Override
    protected void bindInfoAndListener() {
        super.bindInfoAndListener();
        //单据日期格式化
        getAdapter().addFormat(R.id.docDate, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object value, int viewId, List data) {
                // The value must be non-null here, since toString is called on it directly.
                return CalendarUtil.formatStartDate(value.toString());
            }
        });
        //金额按千位分隔显示，最多保留两位小数
        getAdapter().addFormat(R.id.totalAmt, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object value, int viewId, List data) {
                // A separator is added every three digits, at most two decimals are kept, and
                // trailing zeros are dropped: 1234567.891 shows as 1,234,567.89, 5.0 as 5, and 0.5
                // as 0.5.
                DecimalFormat formater = new DecimalFormat("#,##0.##");
                return formater.format(value);
            }
        });
        getTitleRightButton().setVisibility(View.VISIBLE);
        //点击新增按钮之后，跳转到新增页面
        getTitleRightButton().setText(getString(R.string.add_str));
        getTitleRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add page is reached through the module operator registered for this module,
                // launched from the application context.
                ModuleFactory.getInstance().getModuleOperator("innerReturnApply", OperatorEnum.add, AddOperator.class).
                        toActivity(InnerReturnApplyQueryActivity.this.getApplicationContext());
            }
        });
    }

    /**
     * Only the row's docode is passed on, so the view page must load the rest of the document
     * itself.
     */
    @Override
    protected void onListItemClick(final Map<Integer, Object> dataMap, AdapterView<?> parent, View view, int position) {
        Map<String, Serializable> temp = new HashMap<String, Serializable>();
        temp.put("docode", dataMap.get(R.id.docode).toString());
        //跳转到查看页面
        ModuleFactory.getInstance().getModuleOperator("innerReturnApply", OperatorEnum.view, ViewOperator.class)
                .toActivity(getApplicationContext(), temp);
    }

    /**
     * Each dialog item's position selects its action, so reordering the items array also requires
     * changing the index checks below. Returning true marks the long press as handled.
     */
    @Override
    protected boolean onListItemLongClick(final Map<Integer, Object> dataMap, AdapterView<?> parent, View view, int position) {
        String[] items = new String[]{"新增单据", "审核单据", "复制单据", "删除单据", "终止订单", "打印单据"};
        Dialog dialog =
                new AlertDialog.Builder(parent.getContext()).setTitle("请操作单据[" + dataMap.get(R.id.docode) + "]").setItems(
                        items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Taps that come too fast after a previous one are ignored, and in
                                // that case the dialog is left open.
                                if (!FastDoubleClickUtil.isFastDoubleClick()) {
                                    if (i == 0) {//新增单据
                                        dialogInterface.dismiss();
                                        // Unlike the title button, this add path starts the add
                                        // activity class directly instead of going through the
                                        // module factory.
                                        startActivity(new Intent(InnerReturnApplyQueryActivity.this, InnerReturnApplyActivity.class));
                                    } else if (i == 1) {//审核单据
                                        dialogInterface.dismiss();
                                        singleRequest(dataMap, OperatorEnum.valid);
                                    } else if (i == 2) {//复制单据
                                        dialogInterface.dismiss();
                                        singleRequest(dataMap, OperatorEnum.copy);
                                    } else if (i == 3) {//删除单据
                                        dialogInterface.dismiss();
                                        singleRequest(dataMap, OperatorEnum.delete);
                                    } else if (i == 4) {//终止订单
                                        dialogInterface.dismiss();
                                        singleRequest(dataMap, OperatorEnum.forceOver);
                                    } else if (i == 5) {//打印单据
                                        dialogInterface.dismiss();
                                        print(dataMap);
                                    }
                                }
                            }
                        }).create();
        dialog.show();
        return true;
    }

    /**
     * 单个单据请求接口
     */
    public void singleRequest(Map<Integer, Object> data, OperatorEnum operator) {
        List<Map<Integer, Object>> rows = new ArrayList<Map<Integer, Object>>();
        rows.add(data);
        batchRequest(rows, operator);
    }

    /**
     * 批量单据请求接口
     */
    public void batchRequest(List<Map<Integer, Object>> rows, OperatorEnum operator) {
        List<BatchRequestRecord> batchRequestRecords = new ArrayList<BatchRequestRecord>();
        BatchRequestRecord batchRequestRecord;
        for (Map<Integer, Object> row : rows) {
            batchRequestRecord = new BatchRequestRecord();
            batchRequestRecord.addParam("docode", row.get(R.id.docode).toString());
            // 模块操作容器中未配置该操作
            if (!(ModuleFactory.getInstance().hasModuleOperator("innerReturnApply", operator, UrlOperator.class))) {
                batchRequestRecord.setRequestEnable(false);//记录不可请求
                batchRequestRecord.setResult(new BatchRequestResult(false, "暂不支持此功能"));//直接填充不支持此功能的结果
            } else {
                batchRequestRecord.setUrl(ModuleFactory.getInstance().getModuleOperator("innerReturnApply", operator, UrlOperator.class).getUrl());
            }
            batchRequestRecords.add(batchRequestRecord);
        }
        // The Handler is created on the calling thread, the UI thread when reached from the
        // dialog. When it is signalled, multi-select mode is left and the list is queried again so
        // statuses changed by the batch appear.
        BatchRequestUtil.build(InnerReturnApplyQueryActivity.this, batchRequestRecords, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (getViewBinder().isMulti()) {
                    disableMultiStatus();
                }
                queryData();
            }
        }).batchRequest();
    }

    /**
     * 打印单据
     */
    public void print(Map<Integer, Object> data) {
        String docode = data.get(R.id.docode).toString();
        if (ModuleFactory.getInstance().hasModuleOperator("innerReturnApply", OperatorEnum.print, PrintOperator.class)) {

            try {
                Map<String, Serializable> params = new HashMap<String, Serializable>();
                params.put("docode", docode);
                // Only docode is passed as a print parameter; the third argument is passed as
                // null.
                ModuleFactory.getInstance().getModuleOperator("innerReturnApply", OperatorEnum.print, PrintOperator.class).print(
                        InnerReturnApplyQueryActivity.this, params, null);
            } catch (NotSupportException ex) {
                ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "暂不支持此功能");
            }
        } else {
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "暂不支持此功能");
        }
    }

    /**
     * Together with getOrderFlag, results are sorted by document code in descending order.
     */
    @Override
    protected String getOrderField() {
        return "docode";
    }

    @Override
    protected String getOrderFlag() {
        return "DESC";
    }
}
