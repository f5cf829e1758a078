/*
 * Shows a member's balance summary handed over in the launching Intent, with overall totals at the
 * top and one list row per year. onCreate sets the layout, finds the title and list views, sets
 * the title and then calls loadValue. loadValue reads the "memberBalance" Serializable extra and
 * closes the screen with an error toast when the extras or that object are missing. Otherwise
 * dataSet fills the total fields and calls getBalanceList, which turns getYearBalances into the
 * row maps in list; dataSet then binds those maps with MySimpleAdapter. Nothing is fetched from
 * the network here; all data comes from the extra.
 */
package com.privito.dbAppNZ4Android.activity.member.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberBalanceValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.dateBalanceValueObject.MemberYearBalanceValueObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberBalanceActivity extends Activity {
    /**
     * 会员余额
     */
    private MemberBalanceValueObject memberBalance;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 余额列表(按年)
     */
    private ListView listView;
    /**
     * 列表数据源
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    // 生命周期//////////////////
    // 创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before bindComponent runs, because findViewById only finds
        // views of the content view that is already set.
        this.setContentView(R.layout.member_balance_view);

        this.bindComponent();
        this.bindInfoAndListener();
        // Runs last because dataSet writes to listView, which bindComponent assigns.
        loadValue();
    }

    // 加载数据
    private void loadValue() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Yields null when the key is absent, which leads to the same error path as missing
            // extras.
            memberBalance = (MemberBalanceValueObject) bundle.getSerializable("memberBalance");
            if (memberBalance != null) {
                dataSet();
            } else {
                ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");
                // Closes the screen after the toast so that a page with no values is not left
                // open.
                finish();
            }
        } else {
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");
            finish();
        }
    }

    // 赋值////////////////////
    private void dataSet() {
        ((TextView) this.findViewById(R.id.balAmt)).setText(ToolUtil.changeObject2String(memberBalance.getBalAmt()));
        ((TextView) this.findViewById(R.id.toInAmt)).setText(ToolUtil.changeObject2String(memberBalance.getTotInAmt()));
        ((TextView) this.findViewById(R.id.toGiftInAmt)).setText(ToolUtil.changeObject2String(memberBalance.getTotGiftInAmt()));
        ((TextView) this.findViewById(R.id.toSaleAmt)).setText(ToolUtil.changeObject2String(memberBalance.getTotSaleAmt()));
        ((TextView) this.findViewById(R.id.toRetAmt)).setText(ToolUtil.changeObject2String(memberBalance.getTotRetAmt()));
        ((TextView) this.findViewById(R.id.balIntegral)).setText(ToolUtil.changeObject2String(memberBalance.getBalIntegral()));
        ((TextView) this.findViewById(R.id.toInIntegral)).setText(ToolUtil.changeObject2String(memberBalance.getTotInIntegral()));
        ((TextView) this.findViewById(R.id.toUserIntegral)).setText(ToolUtil.changeObject2String(memberBalance.getTotUseIntegral()));
        ((TextView) this.findViewById(R.id.toSaleCnt)).setText(ToolUtil.changeObject2String(memberBalance.getTotSaleCnt()));

        // 列表赋值
        getBalanceList();
        // getBalanceList must run first so list holds the year rows. The key array and the view id
        // array pair up by position, e.g. "year" goes to R.id.yearPeriod and "toUserIntegral" to
        // R.id.toUserIntegral, so a key added to the row maps needs a matching entry in both
        // arrays.
        MySimpleAdapter adapter = new MySimpleAdapter(
                getApplicationContext(),
                list,
                R.layout.member_balance_list_item,
                new String[] {
                        "year", "toInAmt", "toGiftInAmt", "toSaleAmt", "toRetAmt",
                        "toInIntegral", "toUserIntegral", "toSaleCnt" },
                new int[] { R.id.yearPeriod, R.id.toInAmt, R.id.toGiftInAmt,
                        R.id.toSaleAmt, R.id.toRetAmt, R.id.toInIntegral,
                        R.id.toUserIntegral, R.id.toSaleCnt });
        listView.setAdapter(adapter);
        // Called after setAdapter, so it works with the rows just bound.
        ToolUtil.autoListHeight(listView);
    }

    // 获取数据源
    private void getBalanceList() {
        // Cleared first so the list holds only the years of the current memberBalance if dataSet
        // runs more than once.
        list.clear();
        for (MemberYearBalanceValueObject y : memberBalance.getYearBalances()) {
            // Each map's keys must match the key array in dataSet. The key "toUserIntegral" is
            // filled from getTotUseIntegral.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("year", y.getYear());
            map.put("toInAmt", y.getTotInAmt());
            map.put("toGiftInAmt", y.getTotGiftInAmt());
            map.put("toSaleAmt", y.getTotSaleAmt());
            map.put("toRetAmt", y.getTotRetAmt());
            map.put("toInIntegral", y.getTotInIntegral());
            map.put("toUserIntegral", y.getTotUseIntegral());
            map.put("toSaleCnt", y.getTotSaleCnt());
            list.add(map);
        }
    }

    // 绑定////////////////////
    private void bindInfoAndListener() {
        // Set here, after bindComponent has assigned titleView, which would still be null before
        // that.
        titleView.setText("余额查询");
    }

    private void bindComponent() {
        // Both ids are looked up in member_balance_view, which onCreate sets before this call.
        this.titleView = (TextView) findViewById(R.id.headerbar_title);
        this.listView = (ListView) findViewById(R.id.listview);
    }
}
