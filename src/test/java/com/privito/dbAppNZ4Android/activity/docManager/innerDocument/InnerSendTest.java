/*
 * Runs one inner-transfer round trip through the app against the server's in-memory store. A saved
 * supply request is seeded, approved from its query list, and the delivery note it produces is
 * opened from the receipt list and received into a warehouse. The seeded request, the note and the
 * stock figures all sit in server.store, and the assertions read them back after each UI step. The
 * order matters: the note list has a row only after approval, and receipt needs a warehouse chosen
 * in the dialog before the positive button is pressed.
 */
package com.privito.dbAppNZ4Android.activity.docManager.innerDocument;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.activity.main.mainItem.InnerSendRecQueryItemAdapter;
import com.privito.dbAppNZ4Android.activity.main.mainItem.InnerSupplyQueryItemAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import erpstub.Host;

/** The store's supply request approved from the "要货" list; its delivery note received from the "配送收货" tile. */
public class InnerSendTest extends InnerDocumentTestCase {

	/** A saved supply request of the user's store (城东门店) from the head office: two bags of 复合肥45%. */
	static Map<String, Object> supplyRequest(String busPsn) {
		// Map.of is immutable, so each map is wrapped in a HashMap that the server can update
		// later, for example its status on approval. salesAmt is qty times salesPrice (2 × 150 =
		// 300), and the note's line is later expected to show 300.0.
		Map<String, Object> line = new HashMap<String, Object>(Map.of("skuno", "0101001", "skuName", "复合肥45%", "unitid", "0101001-1",
				"salUnit", "袋", "qty", 2, "gift", 0, "salesPrice", 150, "salesAmt", 300));
		// status 1 is a saved but unapproved request, since approval is expected to raise it.
		// inOrgName must match the 城东门店 that the note list shows for the receiving store.
		Map<String, Object> request = new HashMap<String, Object>(Map.of("docode", "YH-T001", "docDate", LocalDate.now().toString(),
				"orgCode", "01", "inOrgCode", "0101", "inOrgName", "城东门店", "busPsn", busPsn, "status", 1, "totalAmt", 300, "items", List.of(line)));
		// Added before login, so the request list finds it when it first loads.
		server.store.table("innerSupply").add(request);
		return request;
	}

	@Test
	public void theStoreReceivesTheDeliveryNoteIntoItsWarehouse() {
		supplyRequest("zhangsan");
		MainActivity main = loginAs("zhangsan", "zs2026");
		// Approving from the row menu is what puts the delivery note into innerSend. Without it,
		// the note list opened next would have no row.
		InnerSupplyQueryActivity requests = openTile(main, new InnerSupplyQueryItemAdapter(), InnerSupplyQueryActivity.class);
		rows(requests, 1);
		rowMenu(requests, 0, "审核单据");

		InnerSendRecQueryActivity notes = openTile(main, new InnerSendRecQueryItemAdapter(), InnerSendRecQueryActivity.class);
		ListView rows = rows(notes, 1);
		assertEquals("城东门店", text(rows.getAdapter().getView(0, null, rows), R.id.enter_department));
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		InnerSendActivity note = Host.nextActivity(InnerSendActivity.class);
		// The note's lines appear only after loading, so the test waits for exactly one before
		// reading its amount.
		Host.idleUntil(() -> ((ListView) note.findViewById(R.id.skuListView)).getAdapter().getCount() == 1);
		assertEquals("300.0", text(line(note, 0), R.id.salesAmt));
		assertEquals(View.VISIBLE, note.findViewById(R.id.overButton).getVisibility());

		Host.tap(note.findViewById(R.id.overButton));
		// The warehouse chooser is kept, so its positive button can confirm after the warehouse is
		// picked from the list that its display field opens.
		AlertDialog warehouses = shownAlert();
		Host.tap(shownAlert().findViewById(R.id.display));
		chooseInDialog("城东门店仓库");
		// Cleared so the toast checked below is the receipt's own, not one left over from
		// approval.
		ShadowToast.reset();
		Host.tap(warehouses.getButton(AlertDialog.BUTTON_POSITIVE));
		Host.idleUntil(note::isFinishing);
		assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> saved = server.store.find("innerSend", "docode", text(note, R.id.docode));
		// Status 3 is expected for a received note, and its line records the chosen warehouse W02
		// as inWhno.
		assertEquals("3 W02", saved.get("status") + " " + items(saved).get(0).get("inWhno"));
		// 总店仓库发出,城东门店仓库收到
		assertEquals("98.0 22.0 120.0", stock("W01", "0101001") + " " + stock("W02", "0101001") + " "
				+ server.store.find("skus", "skuno", "0101001").get("finQty"));
	}

	/**
	 * Waits until a chooser dialog is showing and returns it. It is looked up a second time
	 * because the lambda cannot hand the dialog out.
	 */
	private static AlertDialog shownAlert() {
		Host.idleUntil(() -> chooserDialog() != null);
		return chooserDialog();
	}
}
