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
import java.util.List;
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
		return text(domain, R.id.memberCnt) + " " + text(domain, R.id.salesAmt) + " " + text(domain, R.id.recAmt) + " "
				+ text(domain, R.id.oweAmt) + " " + text(domain, R.id.svrCnt);
	}

	@Test
	public void myAreaShowsTheFiguresRefreshesAndOpensTheAnalyses() {
		MyDomainMainActivity domain = openMyDomain();
		assertEquals("1 2200.0 1700.0 500.0 3.0", figures(domain));

		// a new approved sale counts after 刷新
		Map<String, Object> sale = new LinkedHashMap<String, Object>(server.store.find("customerSale", "docode", "XS20261120001"));
		sale.put("docode", "XS20261121001");
		sale.put("payaccAmt", 0.0);
		sale.put("recaccAmt", 700.0);
		server.store.table("customerSale").add(sale);
		Host.tap(domain.findViewById(R.id.btn_right));
		Host.idleUntil(() -> figures(domain).equals("1 2900.0 1700.0 1200.0 3.0"));
		server.store.table("customerSale").remove(sale);

		int[] layouts = { R.id.analysisSkuLayout, R.id.analysisCropLayout, R.id.analysisIncomeLayout, R.id.analysisMemberLayout,
				R.id.analysisAreaLayout };
		Class<?>[] screens = { AnalysisSkuQueryActivity.class, AnalysisCropQueryActivity.class, AnalysisIncomeQueryActivity.class,
				AnalysisMemberQueryActivity.class, AnalysisAreaQueryActivity.class };
		String[] firstRows = { "0101001 复合肥45% 0.0 10.0 -10.0 0.0 1500.0", "小麦,玉米 小麦,玉米", "0.0 2200.0 1700.0 500.0",
				"M0001 王大山 2 0.0 2200.0 1700.0 500.0", "河南省郑州市中牟县城关镇东风村 1" };
		for (int i = 0; i < layouts.length; i++) {
			Host.tap(domain.findViewById(layouts[i]));
			Activity analysis = Host.nextActivity(screens[i].asSubclass(Activity.class));
			assertEquals(firstRows[i], rowText(awaitRows(analysis, i == 0 ? 2 : 1), 0));
		}
	}

	@Test
	public void anAnalysisCountsTheDocumentsOfTodayOfAllOrOfTheChosenDates() {
		Host.tap(openMyDomain().findViewById(R.id.analysisSkuLayout));
		AnalysisSkuQueryActivity sku = Host.nextActivity(AnalysisSkuQueryActivity.class);
		awaitRows(sku, 2);// 累计
		Host.tap(sku.findViewById(R.id.today));
		awaitRows(sku, 0);
		Host.tap(sku.findViewById(R.id.total));
		awaitRows(sku, 2);

		Host.tap(sku.findViewById(R.id.dateButton));
		View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((DatePickText) dates.findViewById(R.id.bdate)).setValue("2026-11-01");
		((DatePickText) dates.findViewById(R.id.edate)).setValue("2026-11-30");
		Host.tap(dates.findViewById(R.id.saveButton));
		assertEquals("0201001 吡虫啉 0.0 20.0 -20.0 0.0 700.0", rowText(awaitRows(sku, 1), 0));

		// 今日 after the range: up to today again
		Map<String, Object> sale = new LinkedHashMap<String, Object>(server.store.find("customerSale", "docode", "XS20261120001"));
		sale.put("docode", "XS20261121001");
		sale.put("docDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		server.store.table("customerSale").add(sale);
		Host.tap(sku.findViewById(R.id.today));
		assertEquals("0201001 吡虫啉 0.0 20.0 -20.0 0.0 700.0", rowText(awaitRows(sku, 1), 0));
		server.store.table("customerSale").remove(sale);
	}
}
