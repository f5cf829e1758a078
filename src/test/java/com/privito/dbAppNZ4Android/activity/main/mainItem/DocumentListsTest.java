/*
 * Seeds saved documents into module tables of the test server's store, logs in, and checks two
 * main-screen tiles against them: the count and list of "待审批", then the list of "草稿". Each seeded
 * row has status 1 or 2. The test expects status-1 rows of any user under "待审批" and only the
 * logged-in user's status-1 rows under "草稿". The tiles are reopened after one row's status
 * changes, so each open must query the store again.
 */
package com.privito.dbAppNZ4Android.activity.main.mainItem;

import static org.junit.Assert.assertEquals;
import static com.privito.dbAppNZ4Android.activity.main.mainItem.ShellItemsTest.open;
import static com.privito.dbAppNZ4Android.activity.main.mainItem.ShellItemsTest.rows;
import static com.privito.dbAppNZ4Android.activity.main.mainItem.ShellItemsTest.text;
import static com.privito.dbAppNZ4Android.activity.main.mainItem.ShellItemsTest.tile;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.AppTestCase;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.businessDrafts.BusinessDraftsActivity;
import com.privito.dbAppNZ4Android.activity.docManager.noSuredDoc.NoSuredDocActivity;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import erpstub.Host;

/** The "待审批" and "草稿" tiles over saved documents of the module tables. */
public class DocumentListsTest extends AppTestCase {

	/**
	 * Builds one document row from the given keys plus a fixed contact and summary, appends it to
	 * the named module's table and returns it. Map.of gives an immutable map, so the copy into a
	 * HashMap is what lets the test later put a new status on the returned row.
	 */
	private static Map<String, Object> document(String module, String docode, String docDate, String busPsn, int status) {
		Map<String, Object> row = new HashMap<String, Object>(Map.of("docode", docode, "docDate", docDate, "busPsn", busPsn,
				"conName", "王大山", "summary", "春耕备货", "status", status));
		server.store.table(module).add(row);
		return row;
	}

	@Test
	public void unapprovedDocumentsAwaitApprovalAndTheUsersOwnAreDraftsUntilApproved() {
		// Two status-1 rows by different users and one status-2 row, so the tile must count 2
		// (DD-T001 and YH-T001) and skip the approved DD-T000.
		Map<String, Object> order = document("customerOrder", "DD-T001", "2026-12-01", "admin", 1);
		document("innerSupply", "YH-T001", "2026-11-30", "zhangsan", 1);
		document("customerOrder", "DD-T000", "2026-11-01", "admin", 2);
		MainActivity main = startAndLogin();
		TextView count = (TextView) tile(new NoSuredDocItemAdapter(), main).findViewById(R.id.mainItemText);
		Host.idleUntil(() -> "待审批(2)".equals(count.getText().toString()));

		NoSuredDocActivity noSured = open(new NoSuredDocItemAdapter(), main, NoSuredDocActivity.class);
		ListView list = rows(noSured, 2);
		assertEquals("预销订单", text(noSured, 0, R.id.moduleName));
		ShadowToast.reset();
		// The click may either open the document or show the not-supported toast. The wait and the
		// branch below accept either outcome, but a started screen must be for DD-T001, the first
		// row.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
				|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (view == null)
			assertEquals("暂不支持此功能", ShadowToast.getTextOfLatestToast());
		else
			assertEquals("DD-T001", view.getStringExtra("docode"));

		// Drafts show only admin's unapproved DD-T001, which is 1 row. Once that row is put at
		// status 2 it leaves the drafts (0 rows) and the unapproved list, which keeps only
		// zhangsan's YH-T001 (1 row).
		rows(open(new BusinessDraftsItemAdapter(), main, BusinessDraftsActivity.class), 1);
		order.put("status", 2);
		rows(open(new BusinessDraftsItemAdapter(), main, BusinessDraftsActivity.class), 0);
		rows(open(new NoSuredDocItemAdapter(), main, NoSuredDocActivity.class), 1);
	}
}
