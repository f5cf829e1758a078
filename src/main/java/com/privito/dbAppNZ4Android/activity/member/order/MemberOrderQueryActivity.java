/*
 * Lists one member's pre-sale orders as a searchable report, split into three status tabs, and
 * lets the user add, view, terminate or ship an order and open its delivery notes. onCreate reads
 * the member, sales-person and auto-add flag from the launching intent before applying the default
 * tab, so the first query already carries those values. Each tab, a return from any started
 * activity and each finished batch request call queryData again. getQueryParams builds the filter
 * from the search text, member number, current status and sales-person value. The row binder adds
 * an out-warehouse button on status 2 rows and an outcome label on status 3 rows.
 */
package com.privito.dbAppNZ4Android.activity.member.order;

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
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.PageQueryAdapter;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerOrderActivity;
import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerOutWareHouseActivity;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.UrlOperator;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.util.batchRequestUtil.BatchRequestRecord;
import com.privito.dbAppNZ4Android.util.batchRequestUtil.BatchRequestUtil;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberOrderQueryActivity extends ReportQueryActivity {

    private Button addButton;
    private String memberNo;
    private String memberName;
    /**
     * Passed on unchanged to the out-warehouse screen as "contactValue"; it may be null when the
     * intent has no extras.
     */
    private MemberValueObject memberInfo;
    /**
     * Taken from the launching intent and sent as the "pbuspsn" query parameter.
     */
    private String pbuspsn;
    /**
     * The three status tabs, styled as a segmented control by swicthStatus.
     */
    private TextView statusView1,statusView2,statusView3;
    // status value sent with the query; set by swicthStatus
    private int statusFlag = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before swicthStatus, whose query reads memberNo and pbuspsn.
        receiveValue();
        // Highlights the default tab and issues the first query.
        swicthStatus(statusFlag);
    }

    @Override
    protected void bindComponent() {
        super.bindComponent();
        addButton = (Button) findViewById(R.id.btn_right);
        statusView1 = (TextView) findViewById(R.id.orderStatus1);
        statusView2 = (TextView) findViewById(R.id.orderStatus2);
        statusView3 = (TextView) findViewById(R.id.orderStatus3);
    }

    @Override
    protected void bindInfoAndListener() {
        super.bindInfoAndListener();
        addButton.setVisibility(View.VISIBLE);
        addButton.setText("添加");
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CustomerOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("conno", memberNo);
                bundle.putString("conName", memberName);
                bundle.putInt("orderFlag", 0);
                intent.putExtras(bundle);
                // Request code 0; onActivityResult re-queries on any return, so a newly saved
                // order appears in the list.
                startActivityForResult(intent, 0);
            }
        });
        statusView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swicthStatus(1);
            }
        });

        statusView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swicthStatus(2);
            }
        });

        statusView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swicthStatus(3);
            }
        });
        // Row data is keyed by the view ids from getToIds, which is why values are read with R.id
        // keys here.
        getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
            @Override
            public void callBackViewListener(final Map<Integer, Object> data, View view,ViewGroup list, int position) {
                // The out-warehouse button appears only while the status-2 tab is selected; for
                // example, the third tab's rows never show it.
                if(statusFlag == 2) {
                    view.findViewById(R.id.outWareHouse).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.outWareHouse).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MemberOrderQueryActivity.this, CustomerOutWareHouseActivity.class);
                            Bundle bundle = new Bundle();
                            // Values come from the row's data map, converted to strings, rather
                            // than from the row's TextViews.
                            bundle.putString("docode",ToolUtil.changeObject2String(data.get(R.id.docode)));
                            bundle.putString("conno",ToolUtil.changeObject2String(data.get(R.id.conno)) );
                            bundle.putString("conName",ToolUtil.changeObject2String(data.get(R.id.conName)));
                            bundle.putSerializable("contactValue",memberInfo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                }else{
                    // Hidden explicitly, so a row view that showed the button under status 2 does
                    // not keep it after the tab changes.
                    view.findViewById(R.id.outWareHouse).setVisibility(View.GONE);
                }
                // On the third tab the status text is replaced by an outcome: remaining quantity 0
                // or below shows "已完结", e.g. 0 or -1; a positive value such as 2.5 shows "已终止".
                if(statusFlag ==3){
                    if(ToolUtil.changeObject2Double(data.get(R.id.diffqty)) <= 0) {
                        ((TextView) view.findViewById(R.id.docStatus)).setText("已完结");
                    }else{
                        ((TextView) view.findViewById(R.id.docStatus)).setText("已终止");
                    }
                }


            }
        });
    }

    private void receiveValue() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            memberNo = bundle.getString("memberno");
            memberName = bundle.getString("memberName");
            memberInfo =(MemberValueObject) bundle.getSerializable("memberInfo");
            pbuspsn = bundle.getString("pbuspsn");
            // With "flag" true the screen goes straight to a new order; the message is queued on
            // this thread's looper, so the order screen starts only after onCreate has returned.
            if(bundle.getBoolean("flag",false)){
                gotoHandler.sendEmptyMessage(0);
            }
        }
    }
    /**
     * Opens the same new-order screen with the same extras as the add button, so its result also
     * triggers a re-query.
     */
    private Handler gotoHandler = new Handler()
    {
        @Override
        public void handleMessage( final Message msg )
        {
            Intent intent = new Intent(getApplicationContext(), CustomerOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("conno", memberNo);
            bundle.putString("conName", memberName);
            bundle.putInt("orderFlag", 0);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes regardless of request or result code, so even a cancelled child screen causes
        // a re-query.
        queryData();
    }

    /**
     * Maps tabs to the status sent to the server: tab 1 sends 0, tab 2 sends 2, tab 3 sends 3. The
     * chosen tab turns slategray and the rest grey, then the list is re-queried. Any other input
     * changes nothing and issues no query.
     */
    private void swicthStatus(int inputFlag){
        switch (inputFlag){
            case 1:
                statusView1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.shape_rect_left_corner_slategray));
                statusView2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.darkgray));
                statusView3.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.shape_rect_right_corner_grey));
                // Tab 1 stores 0, not 1, so the row binder's checks for 2 and 3 never match on
                // this tab.
                statusFlag = 0;
                queryData();
                break;
            case 2:
                statusView1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.shape_rect_left_corner_grey));
                statusView2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.slategray));
                statusView3.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.shape_rect_right_corner_grey));
                statusFlag = 2;
                queryData();
                break;
            case 3:
                statusView1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.shape_rect_left_corner_grey));
                statusView2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.darkgray));
                statusView3.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.shape_rect_right_corner_slategray));
                statusFlag = 3;
                queryData();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isNeedSearchLayout() {
        return true;
    }

    @Override
    protected String getReportTitle() {
        return "预售订单";
    }

    @Override
    protected int getReportContentView() {
        return R.layout.member_order_query_list;
    }

    @Override
    protected int getReportConditionMenuView() {
        return 0;
    }

    @Override
    protected boolean isNeedLeftMenu() {
        return false;
    }

    @Override
    protected void setReportConditionDefaultValue() {
    }

    @Override
    protected String getPermissionCode() {
        return "dyndic_dj_salesorder";
    }

    @Override
    protected int getReportItemView() {
        return R.layout.member_order_query_list_item;
    }

    @Override
    protected int[] getFromIndex() {
        // Both arrays hold 14 entries and pair by position, so index 24 lands in R.id.diffqty, the
        // value the row binder tests on status 3.
        return new int[] { 0, 1, 12, 4, 5, 2,
                19, 23, 24, 25, 17, 10, 18, 22};
    }

    @Override
    protected int[] getToIds() {
        return new int[] { R.id.docode, R.id.docStatus, R.id.orderTotalAmt, R.id.memberNo,R.id.memberName,R.id.docDate,
                R.id.payaccAmt,R.id.returnAmt,R.id.diffqty,R.id.salesType,R.id.orderType,R.id.orgName,R.id.mobile,R.id.address};
    }

    @Override
    protected Map<String, Object> getQueryParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Free-text search box content, sent as "all".
        params.put("all", ToolUtil.changeObject2String(getSearchEdit().getText()));
        params.put("conno", memberNo);
        // Reflects the tab last chosen in swicthStatus.
        params.put("status", statusFlag);
        params.put("pbuspsn", pbuspsn);
        // A fixed start-date literal is parsed on every call; it matches the pattern, so the catch
        // branch is not reached, though if it were, "bdate" would be sent as null.
        String t = "2013-01-01";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(t);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        params.put("bdate", d);
        return params;
    }

    @Override
    protected String getOrderField() {
        // Together with getOrderFlag this sorts by docdate, newest first.
        return "docdate";
    }

    @Override
    protected String getOrderFlag() {
        return "DESC";
    }

    @Override
    protected void onListItemClick(final Map<Integer, Object> data, AdapterView<?> parent, final View view, int position) {
        // Three actions: view the order, terminate it, or list its delivery notes.
        Dialog dialog = new AlertDialog.Builder(parent.getContext())
                .setItems(new String[] {"查看","终止订单","查看送货单"}, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if(which == 0){
                            Intent intent = new Intent(getApplicationContext(), CustomerOrderActivity.class);
                            Bundle bundle = new Bundle();
                            // This branch reads the code and member from the row's bound TextViews
                            // rather than from the data map.
                            bundle.putString("docode", ToolUtil.changeObject2String(((TextView) view.findViewById(R.id.docode)).getText()));
                            bundle.putString("conno", ToolUtil.changeObject2String(((TextView) view.findViewById(R.id.memberNo)).getText()));
                            bundle.putString("conName", ToolUtil.changeObject2String(((TextView) view.findViewById(R.id.memberName)).getText()));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else if(which == 1){
                            // Termination is sent immediately after the tap, with no confirmation
                            // step.
                            dialog.dismiss();
                            // Sends the forceOver operation for this row only.
                            singleRequest(data,OperatorEnum.forceOver);
                        }else if(which == 2){
                            // Opens the delivery-note list filtered by this order's code, passed
                            // as "ordercode".
                            Intent intent = new Intent(getApplicationContext(), MemberOutOrderQueryActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("ordercode", ToolUtil.changeObject2String(((TextView) view.findViewById(R.id.docode)).getText()));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }).create();
        dialog.show();

    }
    /**
     * Wraps one row in a one-element list so single actions follow the same batch path and
     * refresh.
     */
    public void singleRequest(Map<Integer, Object> data,OperatorEnum forceOver) {
        List<Map<Integer, Object>> datas = new ArrayList<Map<Integer,Object>>();
        datas.add(data);
        batchRequest(datas, forceOver);
    }
    /**
     * Builds one request record per row and hands them all to BatchRequestUtil; the list refreshes
     * when its handler gets a message.
     */
    public void batchRequest(List<Map<Integer, Object>> datas,OperatorEnum operator) {
        // 构建批量操作的参数
        List<BatchRequestRecord> params = new ArrayList<BatchRequestRecord>();
        for (Map<Integer, Object> data : datas) {
            BatchRequestRecord param = new BatchRequestRecord();
            // Each record carries only the row's document code as its parameter.
            param.addParam("docode", data.get(R.id.docode).toString());
            // The URL is looked up from the "customerOrder" module for the given operator; every
            // record in one call gets the same URL.
            param.setUrl(ModuleFactory.getInstance()
                    .getModuleOperator("customerOrder", operator, UrlOperator.class).getUrl());
            params.add(param);
        }

        // 执行批量操作
        BatchRequestUtil.build(this, params, new Handler() {
            @Override
            public void handleMessage( final Message msg )
            {
                // Leaves multi-select mode first if it is active, then reloads the list.
                if (getViewBinder().isMulti()) {
                    disableMultiStatus();
                }
                queryData();
            }
        }).batchRequest();
    }
}
