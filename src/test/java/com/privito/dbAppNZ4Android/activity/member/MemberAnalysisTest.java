package com.privito.dbAppNZ4Android.activity.member;

import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.member.analysis.MemberAnalysisActivity;
import com.privito.dbAppNZ4Android.activity.member.analysis.MemberAnalysisSkuActivity;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import erpstub.Host;

import static org.junit.Assert.assertEquals;

/**
 * Member analysis and its goods detail, a query screen that pages.
 */
public class MemberAnalysisTest extends MemberTestCase {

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
	public void analysisFieldsComeFromTheMembersRow() {
		startAndLogin();
		android.os.Bundle extras = new android.os.Bundle();
		extras.putString("memberno", "M0001");
		MemberAnalysisActivity analysis = start(MemberAnalysisActivity.class, extras);
		Host.idleUntil(() -> text(analysis, R.id.memberName).length() > 0);
		assertEquals("王大山", text(analysis, R.id.memberName));
		assertEquals("小麦,玉米", text(analysis, R.id.cropName));
		assertEquals("2026-11-20", text(analysis, R.id.oneBuyDate));
		assertEquals("45", text(analysis, R.id.oweDay));
	}

	@Test
	public void detailPagesByTwentyWhenScrolledToTheEnd() {
		for (int i = 1; i <= 23; i++) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("memberno", "M0001");
			row.put("buyDate", String.format("2025-01-%02d", i));
			row.put("skuName", "商品" + i);
			server.store.table("memberSkuSales").add(row);
		}
		MemberAnalysisSkuActivity detail = openDetail("M0001");
		ListView list = (ListView) detail.findViewById(R.id.listview);
		Host.idleUntil(() -> list.getAdapter().getCount() == 20);
		list.setSelection(19);
		Host.idleUntil(() -> list.getAdapter().getCount() == 25);
		assertEquals("商品1", text(list.getAdapter().getView(24, null, list), R.id.skuName));
	}

	private static String text(android.view.View view, int id) {
		return ((android.widget.TextView) view.findViewById(id)).getText().toString();
	}
}
