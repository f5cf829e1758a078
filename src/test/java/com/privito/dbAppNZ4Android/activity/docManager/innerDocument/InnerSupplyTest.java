/*
 * Creates a supply request through the UI, approves it on save, and checks both the stored request
 * and the delivery note the server derived from it. It then reopens the request from the refreshed
 * list. The first goods costs 150 a unit, and tapping its plus control makes it two units (300),
 * so with the second line the total comes to 410.
 */
package com.privito.dbAppNZ4Android.activity.docManager.innerDocument;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.main.mainItem.InnerSupplyQueryItemAdapter;

import org.junit.Test;

import java.util.Map;

import erpstub.Host;

/** The "要货" tile: a supply request of two goods, saved and approved, issues a delivery note; it reopens from the list. */
public class InnerSupplyTest extends InnerDocumentTestCase {

	@Test
	public void aRequestOfTwoGoodsIsApprovedIntoADeliveryNoteAndReopens() {
		InnerSupplyQueryActivity list = openTile(startAndLogin(), new InnerSupplyQueryItemAdapter(), InnerSupplyQueryActivity.class);
		// The list starts empty; the new request is expected only after the later search.
		rows(list, 0);
		Host.tap(list.getTitleRightButton());
		InnerSupplyActivity request = Host.nextActivity(InnerSupplyActivity.class);
		addOneByOne(request, "复合肥45%", "尿素");
		assertEquals("150.0", text(line(request, 0), R.id.amt));
		Host.tap(line(request, 0).findViewById(R.id.numAddLayout));
		assertEquals("410", text(request, R.id.totalAmt));
		((android.widget.EditText) request.findViewById(R.id.summary)).setText("春耕补货");
		// saveValidButton saves and approves in one step, so the stored status is 2 rather than
		// the saved-only 1.
		assertEquals("审核成功", message(tapForDialog(request.findViewById(R.id.saveValidButton))));

		Map<String, Object> doc = saved("innerSupply", request);
		assertEquals(2, doc.get("status"));
		assertEquals(2.0, ((Number) items(doc).get(0).get("qty")).doubleValue(), 0);
		Map<String, Object> note = server.store.find("innerSend", "supplyDocode", doc.get("docode"));
		// The note runs from head office 01 to store 0101 with status 2, one line per requested
		// goods.
		assertEquals("01>0101 2 2", note.get("outOrgCode") + ">" + note.get("inOrgCode") + " " + note.get("status") + " " + items(note).size());

		// Search reloads the list so the new request appears as its only row.
		Host.tap(list.findViewById(R.id.btn_search));
		ListView rows = rows(list, 1);
		assertEquals("春耕补货", text(rows.getAdapter().getView(0, null, rows), R.id.summary));
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		InnerSupplyActivity reopened = Host.nextActivity(InnerSupplyActivity.class);
		// Lines load after the screen opens, so the test waits for both before checking order and
		// summary.
		Host.idleUntil(() -> ((ListView) reopened.findViewById(R.id.skuListView)).getAdapter().getCount() == 2);
		assertEquals(doc.get("docode"), text(reopened, R.id.docode));
		assertEquals("尿素 春耕补货", text(line(reopened, 1), R.id.skuName) + " " + text(reopened, R.id.summary));
	}
}
