/*
 * Tests the My area screen. openMyDomain taps its tile on the main screen after login and waits
 * until the user name has loaded. figures joins the screen's figure fields in a fixed order with
 * single spaces, so one string comparison covers them all. The first test checks the figures, adds
 * a sale and a visit to the stub store, refreshes and waits for the new string, then opens each
 * analysis and checks its first row. The second test walks the date filters of the area analysis,
 * and rows added to the store are removed once their effect has been checked.
 */
package com.privito.dbAppNZ4Android.activity.myDomain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.privito.dbAppNZ4Android.ListScreenTestCase;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.main.mainItem.MyDomainItemAdapter;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import erpstub.Host;

/**
 * My area (My Centre's 我的地盘, here on the main screen): the salesman's figures from the members and
 * approved documents, and the five analyses over today, this month, all and a date range.
 */
public class MyDomainTest extends ListScreenTestCase {

	private MyDomainMainActivity openMyDomain() {
		MyDomainMainActivity domain = openTile(startAndLogin(), new MyDomainItemAdapter(), MyDomainMainActivity.class);
		Host.idleUntil(() -> text(domain, R.id.userName).equals("管理员"));
		return domain;
	}

	private static String figures(Activity domain) {
		StringBuilder figures = new StringBuilder();
		for (int id : new int[] { R.id.userCode, R.id.userName, R.id.memberCnt, R.id.salesMemberCnt, R.id.twoSalesMemberCnt,
				R.id.twoSalesMemberRate, R.id.cropName, R.id.cropArea, R.id.orderAmt, R.id.salesAmt, R.id.endRate, R.id.recAmt,
				R.id.recRate, R.id.oweAmt, R.id.myIncome, R.id.svrCnt, R.id.noSvrMembeCnt, R.id.avgSvrMemberCnt, R.id.conRate })
			figures.append(text(domain, id)).append(' ');
		// The id array fixes the order of values in the string, and trim drops the trailing space.
		return figures.toString().trim();
	}

	@Test
	public void myAreaShowsTheFiguresRefreshesAndOpensTheAnalyses() {
		MyDomainMainActivity domain = openMyDomain();
		assertEquals("admin 管理员 1 1 1 100.0 小麦 30.0 0.0 2200.0 0.0 1700.0 77.27 500.0 1700.0 1 0 1.0 100.0", figures(domain));

		// a sale partly paid and a visit made count after 刷新
		Map<String, Object> sale = new LinkedHashMap<String, Object>(server.store.find("customerSale", "docode", "XS20261120001"));
		sale.put("docode", "XS20261121001");
		sale.put("payaccAmt", 200.0);
		sale.put("recaccAmt", 500.0);
		server.store.table("customerSale").add(sale);
		Map<String, Object> visit = Map.of("docode", "HF20261121001", "docDate", "2026-11-21", "memberno", "M0001", "busPsn", "admin");
		server.store.table("crmTasks").add(visit);
		Host.tap(domain.findViewById(R.id.btn_right));
		// btn_right refreshes the screen, and the wait holds until the figures reflect the added
		// rows.
		Host.idleUntil(() -> figures(domain).equals("admin 管理员 1 1 1 100.0 小麦 30.0 0.0 2900.0 0.0 1900.0 65.52 1000.0 1900.0 2 0 2.0 100.0"));
		// remove matches the same maps that were added, which undoes the additions before the
		// analyses are opened.
		server.store.table("customerSale").remove(sale);
		server.store.table("crmTasks").remove(visit);

		int[] layouts = { R.id.analysisSkuLayout, R.id.analysisCropLayout, R.id.analysisIncomeLayout, R.id.analysisMemberLayout,
				R.id.analysisAreaLayout };
		Class<?>[] screens = { AnalysisSkuQueryActivity.class, AnalysisCropQueryActivity.class, AnalysisIncomeQueryActivity.class,
				AnalysisMemberQueryActivity.class, AnalysisAreaQueryActivity.class };
		String[] firstRows = { "0101001 复合肥45% 0.0 10.0 -10.0 0.0 1500.0 0.0 1 1", "C01 小麦 20.0 1700.0", "1 100.0 1 30.0 0.0 2200.0 1700.0 500.0 1700.0",
				"M0001 王大山 2 1 0.0 2200.0 1700.0 500.0", "河南省郑州市中牟县城关镇东风村 1 30.0 1 2 1 30.0 0.0 2200.0 1700.0 500.0" };
		for (int i = 0; i < layouts.length; i++) {
			Host.tap(domain.findViewById(layouts[i]));
			Activity analysis = Host.nextActivity(screens[i].asSubclass(Activity.class));
			// The layouts, screens and expected first rows line up by index; the first two
			// analyses are expected to show two rows and the others one.
			assertEquals(firstRows[i], rowText(awaitRows(analysis, i < 2 ? 2 : 1), 0));
		}
	}

	@Test
	public void anAnalysisCountsTheDocumentsOfTodayOfAllOrOfTheChosenDates() {
		Host.tap(openMyDomain().findViewById(R.id.analysisAreaLayout));
		AnalysisAreaQueryActivity area = Host.nextActivity(AnalysisAreaQueryActivity.class);
		String village = "河南省郑州市中牟县城关镇东风村 1 30.0 ";
		Host.idleUntil(() -> rowText(awaitRows(area, 1), 0).equals(village + "1 2 1 30.0 0.0 2200.0 1700.0 500.0"));// 累计
		Host.tap(area.findViewById(R.id.today));
		// With today chosen, the same area row shows zero counts and amounts.
		Host.idleUntil(() -> rowText(awaitRows(area, 1), 0).equals(village + "0 0 0 0.0 0.0 0.0 0.0 0.0"));

		Host.tap(area.findViewById(R.id.dateButton));
		// The date button opens a popup with begin and end pickers; saving it queries the chosen
		// range.
		View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((DatePickText) dates.findViewById(R.id.bdate)).setValue("2026-11-01");
		((DatePickText) dates.findViewById(R.id.edate)).setValue("2026-11-30");
		Host.tap(dates.findViewById(R.id.saveButton));
		Host.idleUntil(() -> rowText(awaitRows(area, 1), 0).equals(village + "1 1 0 0.0 0.0 700.0 700.0 0.0"));

		// 今日 after the range: up to today again
		Map<String, Object> sale = new LinkedHashMap<String, Object>(server.store.find("customerSale", "docode", "XS20261120001"));
		sale.put("docode", "XS20261121001");
		sale.put("docDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		server.store.table("customerSale").add(sale);
		Host.tap(area.findViewById(R.id.today));
		// A copy of the sale dated today is added, and choosing today again after the range is
		// expected to give the row shown; the copy is then removed.
		Host.idleUntil(() -> rowText(awaitRows(area, 1), 0).equals(village + "1 1 0 0.0 0.0 700.0 700.0 0.0"));
		server.store.table("customerSale").remove(sale);
	}
}
