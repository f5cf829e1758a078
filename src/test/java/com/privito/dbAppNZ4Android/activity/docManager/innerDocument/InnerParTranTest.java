/*
 * Takes a same-price transfer from creation through approval to reopening, and checks stock moves
 * in server.store. newTransfer logs in, opens the 单据 tile, scans its type list for "同价调拨单" and
 * opens a new transfer; InnerDocumentRulesTest uses it too. chooseOrg picks in the organisation
 * tree dialog and goes one level down when subRow is zero or more. The test adds two goods in the
 * line dialog, edits both quantities, approves, checks stock in two warehouses, and reopens the
 * saved document through the view operator.
 */
package com.privito.dbAppNZ4Android.activity.docManager.innerDocument;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocMangerActivity;
import com.privito.dbAppNZ4Android.activity.main.mainItem.DocMangerItemAdapter;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.time.Duration;
import java.util.Map;

import erpstub.Host;

/** The 单据 tile's same-price transfer: head office to 城东门店, two goods, one line edited, approved, reopened. */
public class InnerParTranTest extends InnerDocumentTestCase {

	/** A new transfer from the 单据 tile. */
	static InnerParTranActivity newTransfer() {
		// A new instance is created because startAndLogin is an instance method and this method is
		// static.
		DocMangerActivity documents = openTile(new InnerParTranTest().startAndLogin(), new DocMangerItemAdapter(), DocMangerActivity.class);
		ListView types = (ListView) documents.findViewById(R.id.listview);
		int position = 0;
		// The scan has no upper bound, so the entry must exist in the list.
		while (!"同价调拨单".equals(types.getAdapter().getItem(position)))
			position++;
		// Moves the main looper's clock 600 ms forward before the click, as rowMenu does before
		// its menu click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// The click passes no view, so only the position reaches the list's listener.
		types.performItemClick(null, position, position);
		return Host.nextActivity(InnerParTranActivity.class);
	}

	/** Picks in the organisation tree: the row of the top level, or of the level under it. */
	static void chooseOrg(InnerParTranActivity transfer, int picker, int row, int subRow) {
		Host.tap(transfer.findViewById(picker).findViewById(R.id.imageButton));
		Dialog tree = ShadowDialog.getLatestDialog();
		ListView list = (ListView) tree.findViewById(R.id.listview);
		if (subRow >= 0) {
			// chooseMore opens a new dialog for the level under the row, so tree and list are
			// replaced and the click and sure go to that dialog.
			Host.tap(list.getAdapter().getView(row, null, list).findViewById(R.id.chooseMore));
			tree = ShadowDialog.getLatestDialog();
			list = (ListView) tree.findViewById(R.id.listview);
			row = subRow;
		}
		// For example, chooseOrg(transfer, R.id.inOrgCode, 0, 0) picks the first child of the
		// first top-level org, saved as inOrgCode 0101.
		list.performItemClick(null, row, row);
		Host.idleUntil(() -> true);
		Host.tap(tree.findViewById(R.id.sure));
	}

	@Test
	public void aTransferOfTwoGoodsMovesTheStockWhenApproved() {
		InnerParTranActivity transfer = newTransfer();
		chooseOrg(transfer, R.id.outOrgCode, 0, -1);
		chooseOrg(transfer, R.id.inOrgCode, 0, 0);
		Host.tap(transfer.findViewById(R.id.addSkuBatch1Button));
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (String name : new String[] { "复合肥45%", "尿素" }) {
			// The line dialog stays open after each save, so the loop fills goods, unit and both
			// warehouses again for the next line.
			choose(dialog, R.id.skuno, name);
			choose(dialog, R.id.unitid, "袋");
			choose(dialog, R.id.outWhno, "总店仓库");
			choose(dialog, R.id.inWhno, "城东门店仓库");
			Host.tap(dialog.findViewById(R.id.saveButton));
		}
		Host.tap(dialog.findViewById(R.id.cancelButton));

		ListView lines = (ListView) transfer.findViewById(R.id.skuListView);
		lines.getOnItemLongClickListener().onItemLongClick(lines, line(transfer, 1), 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.qty)).setText("5");
		Host.tap(edit.findViewById(R.id.saveButton));
		Host.tap(line(transfer, 0).findViewById(R.id.numAddLayout));
		assertEquals("复合肥45% 2.0 尿素 5.0", text(line(transfer, 0), R.id.skuName) + " " + text(line(transfer, 0), R.id.qty) + " "
				+ text(line(transfer, 1), R.id.skuName) + " " + text(line(transfer, 1), R.id.qty));
		assertEquals("审核成功", message(tapForDialog(transfer.findViewById(R.id.saveValidButton))));

		Map<String, Object> doc = saved("innerParTran", transfer);
		// Status 2 after approval, from org 01 to 0101 as the two pickers chose.
		assertEquals("2 01>0101", doc.get("status") + " " + doc.get("outOrgCode") + ">" + doc.get("inOrgCode"));
		// W01 loses and W02 gains each line's quantity: 2 of 0101001 and 5 of 0101002.
		assertEquals("98.0 22.0 55.0 25.0", stock("W01", "0101001") + " " + stock("W02", "0101001") + " " + stock("W01", "0101002") + " "
				+ stock("W02", "0101002"));

		ModuleFactory.getInstance().getModuleOperator("innerParTran", OperatorEnum.view, ViewOperator.class)
				.toActivity(RuntimeEnvironment.getApplication(), Map.<String, Serializable>of("docode", (String) doc.get("docode")));
		InnerParTranActivity reopened = Host.nextActivity(InnerParTranActivity.class);
		// Waits until both lines have loaded, so the org field below is filled too.
		Host.idleUntil(() -> ((ListView) reopened.findViewById(R.id.skuListView)).getAdapter().getCount() == 2);
		// The display shows the org code in brackets followed by its name.
		assertEquals("[0101]城东门店", text(reopened.findViewById(R.id.inOrgCode), R.id.display));
	}

	private static void choose(Dialog dialog, int picker, String text) {
		// Waits for the wait dialog after each pick, so the next picker acts on an updated dialog.
		Host.tap(dialog.findViewById(picker).findViewById(R.id.display));
		chooseInDialog(text);
		settle();
	}
}
