/*
 * Checks the report centre and its reports against approved documents seeded in the server store.
 * Each test opens the list from the main screen through openTile and clicks a row, and the
 * position in REPORTS names the activity that starts. It then queries a date range through the
 * report's condition menu, or keeps the report's own default when no end date is given, and
 * compares row counts and the start of the first row. Some tests add documents to the store first,
 * and forgetOrders empties the customerOrder table after every test.
 */
package com.privito.dbAppNZ4Android.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.ListScreenTestCase;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.activity.main.mainItem.ReportListItemAdapter;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import erpstub.Host;

/**
 * The report centre (My Centre's 更多报表, here on the main screen) and its reports over the approved
 * documents seeded in the stand-in (October and November 2026).
 */
public class ReportTest extends ListScreenTestCase {
	/**
	 * The report activities in the order the list shows them; a position here is both the row
	 * clicked and the activity expected to start.
	 */
	private static final Class<?>[] REPORTS = { ReportOperatingOfMonthActivity.class, ReportContactsContCountActivity.class,
			ReportSalesReconciliationStatementActivity.class, ReportSendLinesActivity.class, ReportSalesSkuTopActivity.class,
			ReportSalesContTopActivity.class, ReportSalesUserTopActivity.class, ReportStockSkucountActivity.class,
			ReportSalesCheckOrgAccountsActivity.class, ReportFeeItemActivity.class };

	@After
	public void forgetOrders() {
		// Empties the whole customerOrder table, including the order the first test adds, so no
		// order carries into the next test.
		server.store.table("customerOrder").clear();
	}

	private ListView openReportList() {
		ReportListActivity reports = openTile(startAndLogin(), new ReportListItemAdapter(), ReportListActivity.class);
		// Waits until all ten reports are listed, so a click by position cannot land on a row that
		// is not there yet.
		return awaitRows(reports, REPORTS.length);
	}

	/** Opens the report at the position; with dates, queries them from its condition menu. */
	private static ReportQueryActivity openReport(ListView reports, int position, String bdate, String edate) {
		clickRow(reports, position);
		// The report started must be the one REPORTS names for that position, or nextActivity gets
		// the wrong class.
		ReportQueryActivity report = (ReportQueryActivity) Host.nextActivity(REPORTS[position].asSubclass(Activity.class));
		if (edate != null)
			query(report, bdate, edate);
		return report;
	}

	private static void query(ReportQueryActivity report, String bdate, String edate) {
		View menu = report.getMenuView();
		// A null start date keeps the menu's own start, which is how the reconciliation is asked
		// for a single day.
		if (bdate != null)
			((DatePickText) menu.findViewById(R.id.bdate)).setValue(bdate);
		((DatePickText) menu.findViewById(R.id.edate)).setValue(edate);
		Host.tap(report.getMenu().findViewById(R.id.btn_query));
	}

	@Test
	public void theReportCentreOpensEachReportOnTheApprovedDocuments() {
		// an approved customer order to deliver, as the order screen saves it
		server.store.table("customerOrder").add(Map.of("docode", "YS20261125001", "docDate", "2026-11-18", "deliveryDate", "2026-11-25",
				"orgCode", "01", "conno", "M0001", "conName", "王大山", "busPsn", "admin", "totalAmt", 300.0, "status", 2));
		// btn_left on the report list is tapped only to check that it opens a dialog.
		ListView reports = openReportList();
		Host.tap(reports.getRootView().findViewById(R.id.btn_left));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		String[] firstRows = { "2026-11 630.0 200.0 430.0", "王大山 1700.0 500.0", null, "2026-11-25 YS20261125001 王大山 300.0",
				"吡虫啉 20.0 700.0", "王大山 20.0 700.0 1", "管理员 20.0 700.0 1", "0101001 复合肥45% 50kg/袋 袋 120.0", "2026-11-20 700.0",
				"2026-11-20 总店 管理员 运输费 200.0" };
		// Expected row count per report, in REPORTS order; null in firstRows means only the count
		// is checked for that report.
		int[] rows = { 1, 2, 0, 1, 1, 1, 1, 5, 2, 1 };
		for (int i = 0; i < REPORTS.length; i++) {
			// Reports 1, 2 and 7 are read on their default query, since openReport skips the query
			// when the end date is null.
			boolean dated = i != 1 && i != 2 && i != 7;
			ReportQueryActivity report = openReport(reports, i, "2026-11-01", dated ? "2026-11-30" : null);
			ListView list = awaitRows(report, rows[i]);
			if (firstRows[i] != null)
				assertTrue(report.getClass().getSimpleName() + ": " + rowText(list, 0), rowText(list, 0).startsWith(firstRows[i]));
		}

		// 进销存汇总 (My Centre's 进销存汇总, started as it starts it): the head office's starting stock less the October
		// sale opens the period, sales go out, returns come in, each with its tax; the balance is its stock on hand (560)
		ReportQueryActivity invoicing = Robolectric.buildActivity(ReportInvoicing_summary.class).setup().get();
		query(invoicing, "2026-11-01", "2026-11-30");
		// 578 units open the period, 2 (70, tax 8.05) come back and 20 (700, tax 80.53) go out,
		// leaving 578 + 2 − 20 = 560 and 45,980 + 70 − 700 = 45,350.
		assertEquals("578 45,980 4,588.26 2 70 8.05 20 700 80.53 560 45,350 4,515.78", rowText(awaitRows(invoicing, 1), 0));
	}

	@Test
	public void theReconciliationTakesWhatWasPaidAsReceivedAndTheRestAsOwed() {
		// and a till sale paid in cash the same day, under the tills' own cash account
		Map<String, Object> till = new LinkedHashMap<String, Object>(server.store.find("customerSale", "docode", "XS20261008001"));
		till.put("docode", "XS20261008002");
		till.put("payaccAmt", 1500.0);
		till.put("recaccAmt", 0.0);
		till.put("fins", List.of(Map.of("accCode", "0000100003", "accName", "现金", "finAmt", 1500.0)));
		server.store.table("customerSale").add(till);
		ReportQueryActivity report = openReport(openReportList(), 2, null, "2026-10-08");
		String row = rowText(awaitRows(report, 1), 0);
		// The added sale is removed before the assert, so a failing check does not leave it for
		// the other tests.
		server.store.table("customerSale").remove(till);
		assertTrue(row, row.startsWith("2026-10-08 3000.0 0.0 2500.0 0.0 0.0 0.0 0.0 2500.0 3000.0 500.0 2500.0 0.0"));
	}

	@Test
	public void theReconciliationSumsTheChosenDayAndPrintsARowWithTheFooter() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		// The report prints to the bonded device whose address matches the print-port setting set
		// below.
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		ListView reports = openReportList();
		SettingInfo.getInstance().putString(reports.getContext(), SettingInfo.PRINT_PORT, "00:11:22:33:44:55");
		SettingInfo.getInstance().putString(reports.getContext(), SettingInfo.PRINT_FOOT_INFO, "谢谢惠顾");
		SettingInfo.getInstance().putBoolean(reports.getContext(), SettingInfo.PRINT_CONTROL, true);

		ReportQueryActivity report = openReport(reports, 2, null, "2026-11-20");
		ListView list = awaitRows(report, 1);
		assertEquals("2026-11-20 700.0 0.0 700.0 70.0 0.0 70.0 200.0 630.0 630.0 0.0 -270.0 700.0 0.0 0.0 0.0 0.0 0.0 0.0",
				rowText(list, 0));
		Host.tap(row(list, 0).findViewById(R.id.printButton));
		// The printed bytes are read from the shadow socket's output sink and decoded as GB2312.
		String printed = new String(shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink()
				.readAllBytes(), "gb2312");
		// The drawer total of 430.0 is the row's 630.0 less its 200.0, and the footer set above
		// has to be the last thing printed.
		assertTrue(printed, printed.contains("业务销售对照表") && printed.contains("钱柜合计：430.0") && printed.endsWith("谢谢惠顾"));

		query(report, null, "2026-11-21");
		// No documents fall on 2026-11-21, so querying that day has to leave the list empty.
		awaitRows(report, 0);
	}

	@Test
	public void theRankingTurnsBetweenDescendingAndAscending() {
		ReportQueryActivity top = openReport(openReportList(), 4, "2026-10-01", "2026-11-30");
		ListView list = awaitRows(top, 2);
		// The first order is descending, with the 20.0 sold first.
		Host.idleUntil(() -> rowText(list, 0).startsWith("吡虫啉 20.0"));
		Host.tap(top.getTitleRightButton());
		// The title's right button turns the list to ascending, so the 10.0 line comes first.
		Host.idleUntil(() -> list.getAdapter().getCount() == 2 && rowText(list, 0).startsWith("复合肥45% 10.0"));
	}
}
