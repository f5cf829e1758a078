/*
 * Walks the finance documents through their screens and checks the outcome in server.store and in
 * the member's account screen. receive waits until the accounts list holds three rows, then types
 * one amount per row in order. accountAmount opens MemberAccountActivity for M0001 to read one
 * balance field. receipt logs in and opens ReceiveActivity with the extras the dashboard would
 * pass. Each test fills a document, taps saveValidButton, reads the message, then checks the saved
 * record or the balances.
 */
package com.privito.dbAppNZ4Android.activity.docManager.financeDocument;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.CustomerFinanceTestCase;
import com.privito.dbAppNZ4Android.activity.member.account.MemberAccountActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import erpstub.Host;

/** Advance receipts from the "单据" tile and receipts from the member dashboard's "还款". */
public class FinanceDocumentsTest extends CustomerFinanceTestCase {

	/** The accounts' list once loaded; enters the amounts on its rows in order. */
	private static ListView receive(android.app.Activity screen, String... amounts) {
		ListView accounts = (ListView) screen.findViewById(R.id.payListView);
		// The rows load asynchronously, so entering amounts before this wait would find no rows.
		// The wait needs exactly three rows, so a different number of accounts keeps it from being
		// satisfied.
		Host.idleUntil(() -> accounts.getAdapter().getCount() == 3);
		for (int i = 0; i < amounts.length; i++)
			enter(row(accounts, i).findViewById(R.id.finAmt), amounts[i]);
		return accounts;
	}

	/** The member's account screen as the dashboard opens it. */
	private String accountAmount(int id) {
		Bundle extras = new Bundle();
		// The member is fixed to M0001, and the id only chooses which balance field is read, so a
		// fresh screen shows the balance as saved after approval.
		extras.putSerializable("memberInfo", memberInfo("M0001"));
		return text(start(MemberAccountActivity.class, extras), id);
	}

	/** The receipt screen as the dashboard's "还款" opens it. */
	private ReceiveActivity receipt(String memberno) {
		// Logs in first because the screen is started directly rather than reached from the main
		// screen.
		startAndLogin();
		Bundle extras = new Bundle();
		// conno, conName and contactValue all come from the same member number, so the three
		// extras always describe one member.
		extras.putString("conno", memberno);
		extras.putString("conName", memberInfo(memberno).getMemberName());
		extras.putSerializable("contactValue", memberInfo(memberno));
		return start(ReceiveActivity.class, extras);
	}

	@Test
	public void advanceOverTwoAccounts() {
		AdvReceiveActivity screen = openDocument("预收款单", AdvReceiveActivity.class);
		choose(screen.findViewById(R.id.conno), "王大山");
		// Choosing the customer alone fills recadvAmt with 500, before any account row is entered.
		assertEquals("500", text(screen, R.id.recadvAmt));
		receive(screen, "200", "300");
		// payRecAmt is the sum of the rows: 200 + 300 = 500.
		assertEquals("500", text(screen, R.id.payRecAmt));
		assertEquals("审核成功", tapForMessage(screen.findViewById(R.id.saveValidButton)));

		Map<String, Object> doc = saved(screen, "advReceive");
		// Each payFins entry becomes "accCode=finAmt". The rows keep the list's order, and the
		// amounts come back as doubles, so 200 reads 200.0.
		assertEquals("[1001=200.0, 100201=300.0]", String.valueOf(((java.util.List<?>) doc.get("payFins")).stream()
				.map(fin -> ((Map<?, ?>) fin).get("accCode") + "=" + ((Map<?, ?>) fin).get("finAmt")).toList()));
		assertEquals("1000.0", accountAmount(R.id.recAdvBlcAmt));
		Bundle extras = new Bundle();
		extras.putString("docode", text(screen, R.id.docode));
		// The reopened screen gets only the docode, so it must load the saved document itself.
		AdvReceiveActivity reopened = start(AdvReceiveActivity.class, extras);
		// Waits for the loaded total before reading a row; otherwise the row could still be empty.
		Host.idleUntil(() -> "500".equals(text(reopened, R.id.payRecAmt)));
		assertEquals("300.0", text(row((ListView) reopened.findViewById(R.id.payListView), 1), R.id.finAmt));
	}

	@Test
	public void receiptLowersWhatTheMemberOwes() {
		ReceiveActivity screen = receipt("M0001");
		// M0001 starts with 1700 owed, and receiving 700 must leave 1700 − 700 = 1000, read back
		// as "1000.0".
		assertEquals("1700", text(screen, R.id.recAccBlcAmt));
		receive(screen, "700");
		assertEquals("审核成功", tapForMessage(screen.findViewById(R.id.saveValidButton)));
		// Status 2 is what an approved receipt is saved with.
		assertEquals(2, saved(screen, "receive").get("status"));
		assertEquals("1000.0", accountAmount(R.id.recAccBlcAmt));
	}

	@Test
	public void receivingMoreThanOwedNeedsForcePass() {
		ReceiveActivity screen = receipt("M0002");
		receive(screen, "100");
		// M0002 is owed less than 100, so the first tap only brings the warning and saves nothing.
		assertEquals("收款金额超过应收余额", tapForMessage(screen.findViewById(R.id.saveValidButton)));
		// The warning's positive button forces the receipt through, which relies on the warning
		// still being the latest alert dialog.
		assertEquals("审核成功", tapForMessage(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)));
		assertEquals(2, saved(screen, "receive").get("status"));
	}
}
