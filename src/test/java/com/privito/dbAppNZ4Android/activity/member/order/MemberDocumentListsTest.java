/*
 * Tests the member's return and receipt lists, started directly after login with the member
 * extras, and reuses the CustomerFinanceTestCase helpers for scanning, saving, printing and
 * reading rows. rows waits for an exact count. menu finds a row by its document number, clicks it
 * and picks an entry from the row's dialog by index. field reads a stored document from the stub
 * server as a string. Each test adds a document through the list's add button, then moves it
 * through status tabs and menu entries, checking both the screens and the server store.
 */
package com.privito.dbAppNZ4Android.activity.member.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.CustomerFinanceTestCase;
import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerReturnActivity;
import com.privito.dbAppNZ4Android.activity.docManager.financeDocument.ReceiveActivity;
import com.privito.dbAppNZ4Android.activity.docManager.operatingHistory.OperatingHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;

import erpstub.Host;

/** The member's returns and receipts, opened with the extras the member dashboard passes. */
public class MemberDocumentListsTest extends CustomerFinanceTestCase {

	private <T extends Activity> T openList(Class<T> clazz) {
		startAndLogin();
		Bundle extras = new Bundle();
		extras.putString("memberno", "M0001");
		extras.putString("memberName", "王大山");
		return start(clazz, extras);
	}

	private static ListView rows(Activity list, int count) {
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Host.idleUntil(() -> rows.getAdapter().getCount() == count);
		return rows;
	}

	/** Taps the row showing the number and the menu entry. */
	private static void menu(ListView rows, String docode, int entry) {
		// Only rows already bound count; a missing docode fails with AssertionError rather than
		// clicking the wrong row.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (docode.equals(text(row(rows, i), R.id.docode))) {
				rows.performItemClick(row(rows, i), i, i);
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
				return;
			}
		}
		throw new AssertionError("no row " + docode);
	}

	private static Object field(String module, String docode, String field) {
		// String.valueOf lets a stored number compare with strings such as "2", and a missing
		// field becomes the string null.
		return String.valueOf(server.store.find(module, "docode", docode).get(field));
	}

	@Test
	public void returnsAreAddedApprovedViewedReversedAndPrinted() throws Exception {
		MemberReturnOrderQueryActivity list = openList(MemberReturnOrderQueryActivity.class);
		// One approved return exists before the test adds another.
		assertEquals("已审核", text(row(rows(list, 1), 0), R.id.docStatus));
		Host.tap(list.findViewById(R.id.btn_right));
		CustomerReturnActivity screen = Host.nextActivity(CustomerReturnActivity.class);
		scan(screen, "6901000000035");
		assertTrue(tapForMessage(screen.findViewById(R.id.saveButton)).startsWith("保存成功"));
		// The saved screen's docode identifies the new return for the later menu calls.
		String docode = text(screen, R.id.docode);

		Host.tap(list.findViewById(R.id.orderStatus2));
		// On the orderStatus2 tab the new return is the only row; menu entry 1 is expected to set
		// its stored status to 2, after which the orderStatus3 tab shows two rows.
		menu(rows(list, 1), docode, 1);
		Host.idleUntil(() -> "2".equals(field("customerReturn", docode, "status")));
		Host.tap(list.findViewById(R.id.orderStatus3));
		ListView approved = rows(list, 2);
		menu(approved, docode, 0);
		// Entry 0 opens the return in CustomerReturnActivity, whose first sku row is awaited.
		CustomerReturnActivity opened = Host.nextActivity(CustomerReturnActivity.class);
		Host.idleUntil(() -> "吡虫啉".equals(text(row((ListView) opened.findViewById(R.id.skuListView), 0), R.id.skuName)));

		menu(approved, "XT20261120001", 3);
		// Entry 3 on the other return sets its redFlag to 2 and the list grows to three rows.
		Host.idleUntil(() -> "2".equals(field("customerReturn", "XT20261120001", "redFlag")));
		rows(list, 3);
		// The printer is paired before entry 4 so the printed text can be read back and checked
		// for the title, the reversed mark and the item.
		InputStream printer = pairedPrinter(list);
		menu(approved, "XT20261120001", 4);
		String printed = printed(printer);
		assertTrue(printed, printed.contains("销售退货单") && printed.contains("被冲") && printed.contains("吡虫啉"));
	}

	@Test
	public void receiptsAreAddedViewedPrintedAndDeleted() throws Exception {
		MemberReceiveOrderQueryActivity list = openList(MemberReceiveOrderQueryActivity.class);
		rows(list, 0);
		Host.tap(list.findViewById(R.id.btn_right));
		ReceiveActivity screen = Host.nextActivity(ReceiveActivity.class);
		ListView accounts = (ListView) screen.findViewById(R.id.payListView);
		// The receipt screen is expected to load three pay accounts; 300 goes into the first.
		Host.idleUntil(() -> accounts.getAdapter().getCount() == 3);
		enter(row(accounts, 0).findViewById(R.id.finAmt), "300");
		assertTrue(tapForMessage(screen.findViewById(R.id.saveButton)).startsWith("保存成功"));
		String docode = text(screen, R.id.docode);

		Host.tap(list.findViewById(R.id.orderStatus1));
		ListView rows = rows(list, 1);
		// The total may show as 300.0, so .0 is stripped before comparing.
		assertEquals("300", text(row(rows, 0), R.id.orderTotalAmt).replace(".0", ""));
		menu(rows, docode, 0);
		ReceiveActivity opened = Host.nextActivity(ReceiveActivity.class);
		Host.idleUntil(() -> "300".equals(text(opened, R.id.payRecAmt)));
		InputStream printer = pairedPrinter(list);
		menu(rows, docode, 4);
		String printed = printed(printer);
		assertTrue(printed, printed.contains("收款单") && printed.contains("现金"));
		// Entry 2 deletes the receipt: the list empties and the store no longer finds it.
		menu(rows, docode, 2);
		rows(list, 0);
		assertEquals(null, server.store.find("receive", "docode", docode));
		// 历程:新增与删除
		int own = (int) server.store.table("operatorLogs").stream().filter(log -> "admin".equals(log.get("operPsn"))).count();
		ListView history = rows(start(OperatingHistoryActivity.class, null), own);
		java.util.List<String> operations = new java.util.ArrayList<String>();
		for (int i = 0; i < own; i++)
			operations.add(text(row(history, i), R.id.operDesc));
		assertTrue(operations.toString(), operations.containsAll(java.util.List.of("新增收款单 " + docode, "删除收款单 " + docode)));
	}
}
