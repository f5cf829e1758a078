/*
 * Tests the member analysis screen and its goods-detail screen. The analysis screen takes a member
 * number and shows figures from that member's sales, visits and crops; the detail screen opens
 * from the header's right button. Sales rows a test seeds into customerSale are removed again at
 * the end of that test, since other tests read the same table. The detail list loads 20 rows at a
 * time and fetches more when scrolled to its last loaded row.
 */
package com.privito.dbAppNZ4Android.activity.member;

import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.member.analysis.MemberAnalysisActivity;
import com.privito.dbAppNZ4Android.activity.member.analysis.MemberAnalysisSkuActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import erpstub.Host;

import static org.junit.Assert.assertEquals;

/**
 * Member analysis and its goods detail, a query screen that pages.
 */
public class MemberAnalysisTest extends MemberTestCase {

	/**
	 * Starts analysis for the member and waits until its name is shown, so the right button is
	 * tapped only after the member's data has arrived.
	 */
	private MemberAnalysisSkuActivity openDetail(String memberno) {
		startAndLogin();
		android.os.Bundle extras = new android.os.Bundle();
		extras.putString("memberno", memberno);
		MemberAnalysisActivity analysis = start(MemberAnalysisActivity.class, extras);
		Host.idleUntil(() -> text(analysis, R.id.memberName).length() > 0);
		Host.tap(analysis.findViewById(R.id.btn_right));
		return Host.nextActivity(MemberAnalysisSkuActivity.class);
	}

	@Test
	public void analysisShowsTheMemberAndItsGoods() {
		MemberAnalysisSkuActivity detail = openDetail("M0001");
		ListView list = (ListView) detail.findViewById(R.id.listview);
		Host.idleUntil(() -> list.getAdapter().getCount() == 2);
		// 按购买日期倒序
		assertEquals("吡虫啉", text(list.getAdapter().getView(0, null, list), R.id.skuName));
		assertEquals("会员商品明细", text(detail, R.id.headerbar_title));
	}

	@Test
	public void analysisFollowsTheMembersSalesVisitsAndCrops() {
		// 李春花:番茄3亩,一次回访;一张部分收款的销售单
		Map<String, Object> sale = new LinkedHashMap<String, Object>(server.store.find("customerSale", "docode", "XS20261120002"));
		sale.putAll(Map.of("docode", "XS20261201001", "docDate", "2026-12-01", "conno", "M0002", "conName", "李春花", "totalAmt", 1350.0,
				"payaccAmt", 350.0, "recaccAmt", 1000.0));
		server.store.table("customerSale").add(sale);
		startAndLogin();
		android.os.Bundle extras = new android.os.Bundle();
		extras.putString("memberno", "M0002");
		MemberAnalysisActivity analysis = start(MemberAnalysisActivity.class, extras);
		Host.idleUntil(() -> text(analysis, R.id.memberName).length() > 0);
		StringBuilder figures = new StringBuilder();
		for (int id : new int[] { R.id.cropArea, R.id.cropName, R.id.buyCnt, R.id.salesAmt, R.id.recAmt, R.id.recRate, R.id.oweAmt,
				R.id.oneBuyDate, R.id.svrCnt })
			figures.append(text(analysis, id)).append(' ');
		// recRate is received over total: 350.0 / 1350.0 = 0.25926, shown as 25.93. oweAmt is
		// 1350.0 - 350.0 = 1000.0.
		assertEquals("3.0 番茄 1 1350.0 350.0 25.93 1000.0 2026-12-01 1 ", figures.toString());
		Host.tap(analysis.findViewById(R.id.btn_right));
		ListView list = (ListView) Host.nextActivity(MemberAnalysisSkuActivity.class).findViewById(R.id.listview);
		Host.idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("郑单958玉米种", text(list.getAdapter().getView(0, null, list), R.id.skuName));
		assertEquals("8.0", text(list.getAdapter().getView(0, null, list), R.id.salesQty));
		// Removes the copy, so the table is back to its seeded rows for other tests.
		server.store.table("customerSale").remove(sale);
	}

	@Test
	public void detailPagesByTwentyWhenScrolledToTheEnd() {
		List<Map<String, Object>> sales = new ArrayList<Map<String, Object>>();
		// 23 one-item sales for M0001, dated 2025-01-01 to 2025-01-23, added on top of the
		// member's existing rows.
		for (int i = 1; i <= 23; i++) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("conno", "M0001");
			row.put("docDate", String.format("2025-01-%02d", i));
			row.put("status", 2);
			row.put("items", List.of(Map.of("skuName", "商品" + i)));
			server.store.table("customerSale").add(row);
			sales.add(row);
		}
		MemberAnalysisSkuActivity detail = openDetail("M0001");
		ListView list = (ListView) detail.findViewById(R.id.listview);
		// The first page holds 20 rows.
		Host.idleUntil(() -> list.getAdapter().getCount() == 20);
		// Selecting row 19, the last one loaded, must fetch the next page. 25 rows in all means
		// these 23 plus 2 rows the member already had.
		list.setSelection(19);
		Host.idleUntil(() -> list.getAdapter().getCount() == 25);
		// In newest-first order, the 2025-01-01 sale's 商品1 ends up last, at index 24.
		assertEquals("商品1", text(list.getAdapter().getView(24, null, list), R.id.skuName));
		server.store.table("customerSale").removeAll(sales);
	}

	private static String text(android.view.View view, int id) {
		return ((android.widget.TextView) view.findViewById(id)).getText().toString();
	}
}
