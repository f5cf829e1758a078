/*
 * Checks the inner documents' rules through their screens, seeding and reading records in
 * server.store. toastAfterTap clears earlier toasts before tapping, so each check sees only the
 * toast from that tap. openNote stores an innerSend note with the given receiving org and status,
 * opens it through the module's view operator, and waits until it has loaded. The last test
 * switches on innerDocOrgPermissionControl in systemCustomerConfig and removes it in finally, so
 * the flag is gone even when an assertion fails.
 */
package com.privito.dbAppNZ4Android.activity.docManager.innerDocument;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.main.mainItem.InnerSupplyQueryItemAdapter;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import erpstub.Host;

/** What the inner documents rest on: the code's own checks, who may receive a note, batch results per record, the transfer's pickers. */
public class InnerDocumentRulesTest extends InnerDocumentTestCase {

	private static void toastAfterTap(View button, String toast) {
		// Without the reset, getTextOfLatestToast could return a toast from an earlier step and
		// pass by accident.
		ShadowToast.reset();
		Host.tap(button);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRequestIsRefusedWithoutGoodsOrWithoutTheSupplyingOrg() {
		InnerSupplyQueryActivity list = openTile(startAndLogin(), new InnerSupplyQueryItemAdapter(), InnerSupplyQueryActivity.class);
		Host.tap(list.getTitleRightButton());
		InnerSupplyActivity request = Host.nextActivity(InnerSupplyActivity.class);
		// Saving with no goods is refused before the supplying org is checked.
		toastAfterTap(request.findViewById(R.id.saveButton), "请添加商品");
		Host.tap(request.findViewById(R.id.orgCode).findViewById(R.id.imageButton));
		// Cancelling the org picker leaves orgCode empty, which is the case the next two taps
		// check.
		Host.tap(chooserDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		toastAfterTap(request.findViewById(R.id.addSkuBatch1Button), "请选择调出单位！！！");
		toastAfterTap(request.findViewById(R.id.saveValidButton), "请选择调出单位！！！");
		// The empty docode shows that neither refused action created a document.
		assertEquals("", text(request, R.id.docode));
	}

	private static InnerSendActivity openNote(String docode, String inOrgCode, int status) {
		// Copied into a HashMap so the record can be changed later; a Map.of map is immutable.
		Map<String, Object> line = new HashMap<String, Object>(Map.of("skuno", "0101002", "skuName", "尿素", "salUnit", "袋", "qty", 1, "gift", 0));
		server.store.table("innerSend").add(new HashMap<String, Object>(Map.of("docode", docode, "docDate", "2026-12-01", "outOrgCode", "01",
				"inOrgCode", inOrgCode, "status", status, "redFlag", 1, "items", List.of(line), "fins", List.of(),
				"checkMessage", Map.of("checkMessage", ""))));
		// Opens the note the way the app's view path does, with the docode as the only extra.
		ModuleFactory.getInstance().getModuleOperator("innerSend", OperatorEnum.view, ViewOperator.class)
				.toActivity(RuntimeEnvironment.getApplication(), Map.<String, Serializable>of("docode", docode));
		InnerSendActivity note = Host.nextActivity(InnerSendActivity.class);
		Host.idleUntil(() -> docode.equals(text(note, R.id.docode)));
		// Waits for the app's wait dialog to close, so the button visibility read afterwards is
		// final.
		settle();
		return note;
	}

	@Test
	public void onlyTheReceivingOrgReceivesAnApprovedNoteIntoAChosenWarehouse() {
		startAndLogin();
		// overButton is hidden for a note addressed to 0101, and for one addressed to 01 with
		// status 3. Only 01 with status 2 (PS-T003) shows it.
		assertEquals(View.GONE, openNote("PS-T001", "0101", 2).findViewById(R.id.overButton).getVisibility());
		assertEquals(View.GONE, openNote("PS-T002", "01", 3).findViewById(R.id.overButton).getVisibility());
		InnerSendActivity note = openNote("PS-T003", "01", 2);
		Host.tap(note.findViewById(R.id.overButton));
		toastAfterTap(chooserDialog().getButton(AlertDialog.BUTTON_POSITIVE), "请选择收货仓库");
		// Confirming without a warehouse only raises the toast, so the stored status stays 2.
		assertEquals(2, server.store.find("innerSend", "docode", "PS-T003").get("status"));
	}

	@Test
	public void theListsOperationsAnswerPerRecord() {
		// Marking the seeded request approved (status 2) makes the delete below fail for that
		// record.
		InnerSendTest.supplyRequest("admin").put("status", 2);
		InnerSupplyQueryActivity list = openTile(startAndLogin(), new InnerSupplyQueryItemAdapter(), InnerSupplyQueryActivity.class);
		rows(list, 1);
		rowMenu(list, 0, "删除单据");
		// The answer numbers each record and names its docode, here the one record YH-T001.
		assertEquals("1. 单据已审核,不能修改:YH-T001\n", message(chooserDialog()));
		Host.tap(chooserDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// Cleared so the toast read next comes from the print action.
		ShadowToast.reset();
		rowMenu(list, 0, "打印单据");
		assertEquals("暂不支持此功能", ShadowToast.getTextOfLatestToast());
		rowMenu(list, 0, "复制单据");
		// The copy adds a document, so the list now holds two rows.
		rows(list, 2);
		// The assertion expects YH-T001 at row 1 after the copy; stopping it sets its status to 3.
		rowMenu(list, 1, "终止订单");
		assertEquals(3, server.store.find("innerSupply", "docode", "YH-T001").get("status"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theTransferPicksTheUsersOrgsWhenTheConfigControlsThem() {
		((Map<String, Object>) server.store.value("systemCustomerConfig")).put("innerDocOrgPermissionControl", true);
		try {
			InnerParTranActivity transfer = InnerParTranTest.newTransfer();
			// With the flag on, the outOrgCode picker is hidden and outOrg is shown instead.
			// Saving without an out org still gives the same toast.
			Host.idleUntil(() -> transfer.findViewById(R.id.outOrgCode).getVisibility() == View.GONE);
			assertEquals(View.VISIBLE, transfer.findViewById(R.id.outOrg).getVisibility());
			toastAfterTap(transfer.findViewById(R.id.saveButton), "请选择调出单位！！！");
		} finally {
			((Map<String, Object>) server.store.value("systemCustomerConfig")).remove("innerDocOrgPermissionControl");
		}
	}
}
