/*
 * Lists internal supply request documents in a paged report, filtered by a condition menu and a
 * search box, and lets the user open, add and act on them. ReportQueryActivity drives the list,
 * while this subclass supplies the layouts, the column-to-view mapping, the query parameters, the
 * sort order and the value formats. Tapping a row opens the view screen through ModuleFactory, and
 * a long press offers a six-entry menu whose actions go through singleRequest into batchRequest,
 * or into print. Each batch ends by leaving multi-select mode if it is active and re-running
 * queryData, so the list reflects the changes.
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

public class InnerSupplyQueryActivity extends ReportQueryActivity {
    private OperatorEnum multiOperator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs the query once at creation, so the list shows results for the default conditions
        // without the user pressing search.
        queryData();
    }
    @Override
    protected void bindInfoAndListener() {
        super.bindInfoAndListener();

        // Formatters are keyed by the same view ids as getToIds, so each one rewrites only the
        // value bound to that view.
        getAdapter().addFormat(R.id.docDate, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object value, int position, List data) {
                // Calls toString on the raw value before formatting, so this formatter expects a
                // non-null date value in that column.
                return CalendarUtil.formatStartDate(value.toString());
            }
        });

        getAdapter().addFormat(R.id.totalAmt, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object value, int position, List data) {
                // The pattern groups thousands and keeps at most two decimals, dropping trailing
                // zeros, so 1234.5 shows as "1,234.5", 1234.567 as "1,234.57" and 0 as "0".
                return new DecimalFormat("#,##0.##").format(value);
            }
        });
        getTitleRightButton().setVisibility(View.VISIBLE);
        getTitleRightButton().setText(getString(R.string.add_str));
        getTitleRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title button reaches the add screen through the module registry, whereas the
                // long-press "new" entry starts InnerSupplyActivity directly.
                ModuleFactory.getInstance()
                        .getModuleOperator("innerSupply",OperatorEnum.add,AddOperator.class)
                        .toActivity(getApplicationContext());
            }
        });
    }

    @Override
    protected boolean isNeedSearchLayout() {
        return true;
    }

    @Override
    protected String getReportTitle() {
        return "\u8981\u8d27\u7533\u8bf7\u5355";
    }

    @Override
    protected int getReportContentView() {
        return R.layout.inner_supply_query_order;
    }

    @Override
    protected int getReportConditionMenuView() {
        return R.layout.inner_supply_query_order_condition;
    }

    @Override
    protected void setReportConditionDefaultValue() {
        ((DatePickText) getMenuView().findViewById(R.id.bdate))
                .setValue(CalendarUtil.add(new Date(), Calendar.MONTH, -1));
        ((DatePickText) getMenuView().findViewById(R.id.edate))
                .setValue(new Date());
    }

    @Override
    protected String getPermissionCode() {
        return "query_dj_stksupply";
    }

    @Override
    protected int getReportItemView() {
        return R.layout.inner_supply_query_order_item;
    }

    @Override
    protected int[] getFromIndex() {
        // Entries pair by position with getToIds, so result column 0 fills docode, 2 docDate, 7
        // orgName, 9 totalAmt, 1 status and 10 summary. Both arrays must keep the same length and
        // order.
        return new int[]{0,2,7,9,1,10};
    }

    @Override
    protected int[] getToIds() {
        return new int[]{R.id.docode,R.id.docDate,R.id.orgName,R.id.totalAmt,R.id.status,R.id.summary};
    }

    @Override
    protected Map<String, Object> getQueryParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pdocode", ((EditText) getMenuView().findViewById(R.id.docode)).getText().toString());
        params.put("pstatus", ((StaticItemChoose) getMenuView().findViewById(R.id.status)).getValue());
        params.put("porgcode", ((LoginUserOrgsChoose) getMenuView().findViewById(R.id.orgCode)).getValue());
        Object buspsn = ((DynamicItemUser) getMenuView().findViewById(R.id.userCode)).getValue();
        // An empty or null salesperson choice falls back to the logged-in user's code. Leaving the
        // field blank therefore still filters to the current user rather than to all users.
        params.put("pbuspsn", buspsn == null || buspsn.toString().isEmpty() ? LoginUserInfo.getInstance().getUserInfo().getUserCode() : buspsn);
        params.put("bdate", ((DatePickText) getMenuView().findViewById(R.id.bdate)).getValueAsString());
        params.put("edate", ((DatePickText) getMenuView().findViewById(R.id.edate)).getValueAsString());
        // The summary filter comes from the title search box, not the condition menu, so it
        // applies even while the menu is closed.
        params.put("psummary", getSearchEdit().getText().toString());
        return params;
    }
    @Override
    protected void onListItemClick(Map<Integer, Object> item, AdapterView<?> parent, View view, int position) {
        Map<String, Serializable> param = new HashMap<>();
        // The document code is read from the row map under R.id.docode, which holds column 0
        // through the getFromIndex mapping.
        param.put("docode",item.get(R.id.docode).toString());
        ModuleFactory.getInstance()
                .getModuleOperator("innerSupply",OperatorEnum.view,ViewOperator.class)
                .toActivity(getApplicationContext(),param);
    }

    @Override
    protected boolean onListItemLongClick(final Map<Integer, Object> item, AdapterView<?> parent, View view, int position) {
        Dialog operateDialog = new AlertDialog.Builder(parent.getContext())
                .setTitle("请操作单据[" + item.get(R.id.docode) + "]")
                .setItems(new String[]{"新增单据","审核单据","复制单据", "删除单据","终止订单","打印单据"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Taps for which isFastDoubleClick reports true are ignored, so a quick
                        // double tap does not start the same operation twice.
                        if (!FastDoubleClickUtil.isFastDoubleClick()){
                            // The index of the selected entry matches the array order: 0 new, 1
                            // valid, 2 copy, 3 delete, 4 forceOver and 5 print.
                            if(which == 0){
                                dialog.dismiss();
                                startActivity(new Intent(InnerSupplyQueryActivity.this,InnerSupplyActivity.class));
                            }else if(which == 1){
                                dialog.dismiss();
                                singleRequest(item, OperatorEnum.valid);

                            }else if(which == 2){
                                dialog.dismiss();
                                singleRequest(item,OperatorEnum.copy);
                            }else if(which == 3){
                                dialog.dismiss();
                                singleRequest(item,OperatorEnum.delete);
                            }else if(which == 4){
                                dialog.dismiss();
                                singleRequest(item,OperatorEnum.forceOver);
                            }else if(which == 5){
                                dialog.dismiss();
                                print(item);
                            }
                        }

                    }
                })
                .create();
        operateDialog.show();
        return true;
    }

    /**
     * Wraps one row in a single-element list so that single and batch operations share one request
     * and refresh path.
     */
    public void singleRequest(final Map<Integer, Object> item,OperatorEnum operator){
        final List<Map<Integer, Object>> multiParam = new ArrayList<Map<Integer, Object>>();
        multiParam.add(item);
        batchRequest(multiParam,operator);

    }

    public void batchRequest(final List<Map<Integer, Object>> multiParam,OperatorEnum operator){
        final List<BatchRequestRecord> params = new ArrayList<BatchRequestRecord>();

        for(final Map<Integer,Object> paramRecord:multiParam) {
            BatchRequestRecord param = new BatchRequestRecord();
            param.addParam("docode",paramRecord.get(R.id.docode).toString());
            // A record whose operator has no registered URL is kept in the batch but disabled and
            // given a failed result. The user therefore sees that it was not run instead of it
            // silently vanishing.
            if(ModuleFactory.getInstance().hasModuleOperator("innerSupply",operator,UrlOperator.class)){
                param.setUrl(ModuleFactory.getInstance().getModuleOperator("innerSupply",operator,UrlOperator.class).getUrl());
            }else{
                param.setRequestEnable(false);
                param.setResult(new BatchRequestResult(false,"暂不支持此功能"));
            }

            params.add(param);
        }

        // When the batch utility posts to this handler, multi-select mode is cleared if active and
        // the list is re-queried, for both successful and failed batches.
        BatchRequestUtil.build(this,params,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if(getViewBinder().isMulti()){
                            disableMultiStatus();
                        }
                        queryData();
                    }
                }).batchRequest();
    }

    public void print(Map<Integer, Object> item){
        String docode = item.get(R.id.docode).toString();
        // Both a missing print operator and a NotSupportException from print end in the same error
        // toast.
        if(ModuleFactory.getInstance().hasModuleOperator("innerSupply",OperatorEnum.print,PrintOperator.class)){
            try {
                Map<String, Serializable> param = new HashMap<>();
                param.put("docode",docode);
                ModuleFactory.getInstance().getModuleOperator("innerSupply",OperatorEnum.print,PrintOperator.class).print(this,param,null);
            } catch (NotSupportException e) {
                ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "暂不支持此功能");
            }
        }else{
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "暂不支持此功能");
        }
    }

    @Override
    protected String getOrderField() {
        // Together with getOrderFlag, this sorts the list by docode in descending order.
        return "docode";
    }

    @Override
    protected String getOrderFlag() {
        return "DESC";
    }

}
