/*
 * Lists the available reports and opens the one tapped. insertData fills list with one map per
 * report, holding a display name under reportName and the activity class under reportActivity. A
 * SimpleAdapter shows only reportName in each row, and a tap looks up the same list by position
 * and starts the stored class. A header button shows a fixed help message through
 * HelpDialogInstance.
 */
package com.privito.dbAppNZ4Android.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.widget.helpDialog.HelpDialogEnum;
import com.privito.dbAppNZ4Android.widget.helpDialog.HelpDialogInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportListActivity extends Activity {

	/**
	 * Backs both the adapter and the click handler, so a row's position is also its index here.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_list);
		// Fills list before the SimpleAdapter below is built from it.
		insertData();
		

		((TextView) this.findViewById(R.id.headerbar_title)).setText("报表中心");
		// The header's left button starts out of view in this layout use, so it is made visible
		// and turned into a help button.
		Button btn = (Button) this.findViewById(R.id.btn_left);
		btn.setVisibility(View.VISIBLE);
		btn.setText("帮助");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuffer info = new StringBuffer();
				info.append("呵呵,这个页面真不需要帮助!");
				// Builds the dialog around the fixed text and shows it at once on each tap.
				HelpDialogInstance.findDialog(ReportListActivity.this,
						HelpDialogEnum.str, info.toString()).show();
			}
		});
		
		ListView listView = (ListView)this.findViewById(R.id.listview);
		// The from and to arrays pair the key reportName with the view R.id.reportName; the
		// reportActivity value is never shown, only read on click.
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.report_list_item, new String[] { "reportName" },
			    new int[] { R.id.reportName });
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The stored value is typed Object, so it is cast back to Class<?>; every entry
				// added by insertData holds an activity class under this key.
				Intent intent = new Intent(getApplicationContext(),(Class<?>)list.get(position).get("reportActivity"));
				startActivity(intent);
			}
		});
	}

	/**
	 * Entries appear on screen in the order they are added; a new report needs a map with both
	 * keys, and its activity must be declared in the manifest for startActivity to succeed.
	 */
	private void insertData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("reportName", "经营状况统计(每月)报表");
		map.put("reportActivity", ReportOperatingOfMonthActivity.class);
		list.add(map);


		// A fresh HashMap each time: putting into the previous map would overwrite the entry
		// already stored in the list.
		map = new HashMap<String, Object>();
		map.put("reportName", "单位应收应付");
		map.put("reportActivity", ReportContactsContCountActivity.class);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("reportName", "业务销售对账表");
		map.put("reportActivity", ReportSalesReconciliationStatementActivity.class);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("reportName", "送货线路查询");
		map.put("reportActivity", ReportSendLinesActivity.class);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("reportName", "商品销售排行榜");
		map.put("reportActivity", ReportSalesSkuTopActivity.class);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("reportName", "客户销售排行榜");
		map.put("reportActivity", ReportSalesContTopActivity.class);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("reportName", "职员销售排行榜");
		map.put("reportActivity", ReportSalesUserTopActivity.class);
		list.add(map);	
		
		map = new HashMap<String, Object>();
		map.put("reportName", "库存状况报表");
		map.put("reportActivity", ReportStockSkucountActivity.class);
		list.add(map);
		
		
		map = new HashMap<String, Object>();
		map.put("reportName", "部门每日销售对账表");
		map.put("reportActivity", ReportSalesCheckOrgAccountsActivity.class);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("reportName", "费用明细报表");
		map.put("reportActivity", ReportFeeItemActivity.class);
		list.add(map);
	}

	

}
