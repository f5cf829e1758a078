/*
 * Lists a member's CRM visit task records on top of the shared ReportQueryActivity report screen.
 * The overrides choose the layouts, the columns shown in each row, a search area with no left
 * menu, sorting by "docdate" descending and a permission code. The "memberno" extra read in
 * bindComponent is the only query filter. Tapping a row opens MemberCrmTaskRecodeViewActivity with
 * that row's document code and the same member number.
 */
package com.privito.dbAppNZ4Android.activity.member.crmTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件名称：MemberCrmTaskRecordQueryActivity
 */
public class MemberCrmTaskRecordQueryActivity extends ReportQueryActivity {
    // 会员编号
    private String memberNo;
    // 标题
    private TextView titleView;

    // 生命周期///////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first load after the base setup, by which point bindComponent has stored
        // memberNo for getQueryParams.
        this.queryData();
    }

    @Override
    public void bindComponent() {
        super.bindComponent();
        titleView = (TextView) findViewById(R.id.headerbar_title);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Read here so that getQueryParams and onListItemClick have the member number before any
        // query runs.
        memberNo = bundle.getString("memberno");
    }

    @Override
    public void bindInfoAndListener() {
        super.bindInfoAndListener();
        titleView.setText("会员回访记录");
    }

    @Override
    protected boolean isNeedSearchLayout() {
        return true;
    }

    @Override
    protected int getReportContentView() {
        return R.layout.member_crm_task_query_list;
    }

    @Override
    protected boolean isNeedLeftMenu() {
        return false;
    }

    @Override
    protected int getReportConditionMenuView() {
        return 0;
    }

    @Override
    protected void setReportConditionDefaultValue() {}

    @Override
    protected int getReportItemView() {
        return R.layout.member_crm_task_query_item;
    }

    @Override
    protected int[] getFromIndex() {
        // Entry i lines up with entry i of getToIds. Column 0 fills R.id.documentCode, column 4
        // fills R.id.taskType and column 2 fills R.id.taskStatus, so both arrays must keep seven
        // entries in the same order.
        return new int[] { 0, 1, 4, 8, 7, 3, 2 };
    }

    @Override
    protected int[] getToIds() {
        return new int[] { R.id.documentCode, R.id.documentDate, R.id.taskType, R.id.memberCheck, R.id.orderCheck, R.id.handlestatus, R.id.taskStatus };
    }

    @Override
    protected Map<String, Object> getQueryParams() {
        Map<String, Object> result = new HashMap<String, Object>();
        // The member number is the only filter, so only this member's records are listed.
        result.put("memberno", memberNo);
        return result;
    }

    @Override
    protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View view,
            int position) {
        Intent intent = new Intent(this, MemberCrmTaskRecodeViewActivity.class);
        Bundle bundle = new Bundle();
        // Row data is keyed by view id, so the document code comes from the column bound to
        // R.id.documentCode. The detail screen sends it to the server as "docode".
        bundle.putString("code", data.get(R.id.documentCode).toString());
        // The detail screen needs this to load the member for its plant screen.
        bundle.putString("memberno", memberNo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected String getOrderField() {
        return "docdate";
    }

    @Override
    protected String getOrderFlag() {
        return "desc";
    }

    @Override
    protected String getReportTitle() {
        return "回访任务查询";
    }

    @Override
    protected String getPermissionCode() {
        // Passed to the base report screen, which uses it to check access.
        return "dyndic_crmtaskhandlephone_info";
    }

    @Override
    protected boolean getDynamicItem() {
        return true;
    }
}
