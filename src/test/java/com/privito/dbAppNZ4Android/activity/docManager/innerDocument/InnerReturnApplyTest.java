/*
 * Tests return requests made from the 退货 tile and one made from a member's customer return. New
 * requests open from the list's title button, get goods from the line dialog or the batch goods
 * chooser, and are saved with saveButton (status 1). Approval, from the list's row menu or
 * saveValidButton, makes status 2. turn opens the row menu of return XT20261120001 and picks its
 * convert item, then waits for either a toast or a 操作成功 dialog. The second turn shows that a
 * return already converted answers with a toast naming the request.
 */
package com.privito.dbAppNZ4Android.activity.docManager.innerDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity;
import com.privito.dbAppNZ4Android.activity.main.mainItem.InnerReturnApplyQueryItemAdapter;
import com.privito.dbAppNZ4Android.activity.member.order.MemberReturnOrderQueryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import erpstub.Host;

/** The "退货" tile's return requests, and a member's customer return turned into one ("转退货申请单"). */
public class InnerReturnApplyTest extends InnerDocumentTestCase {

	@Test
	public void aReturnRequestIsSavedThenApprovedFromTheList() {
		InnerReturnApplyQueryActivity list = openTile(startAndLogin(), new InnerReturnApplyQueryItemAdapter(),
				InnerReturnApplyQueryActivity.class);
		Host.tap(list.getTitleRightButton());
		InnerReturnApplyActivity request = Host.nextActivity(InnerReturnApplyActivity.class);
		// The first goods comes from the line dialog, the second from the batch chooser below, so
		// both ways of adding are covered.
		addOneByOne(request, "复合肥45%");
		Host.tap(request.findViewById(R.id.addSkuBatchButton));
		DocSkuChooseActivity chooser = Host.nextActivity(DocSkuChooseActivity.class);
		((ListView) chooser.getMenu().findViewById(R.id.categoryListView)).performItemClick(null, 0, 0);
		ListView goods = (ListView) chooser.findViewById(R.id.listview);
		Host.idleUntil(() -> goods.getAdapter().getCount() > 1);
		for (int i = 0; i < goods.getAdapter().getCount(); i++) {
			// Every row named 尿素 is clicked, so a duplicate name would select more than one row.
			if ("尿素".equals(((TextView) goods.getAdapter().getView(i, null, goods).findViewById(R.id.skuName)).getText().toString()))
				goods.performItemClick(null, i, i);
		}
		Host.tap(chooser.findViewById(R.id.btn_right2));
		Host.idleUntil(chooser::isFinishing);
		// The chooser's result is handed back by hand, since the test host does not pass it to the
		// request on its own.
		shadowOf(request).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		Host.idleUntil(() -> ((ListView) request.findViewById(R.id.skuListView)).getAdapter().getCount() == 2);
		// Tapping the quantity opens an alert dialog whose view is the EditText for the new
		// number.
		Host.tap(line(request, 1).findViewById(R.id.qty));
		AlertDialog qty = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(qty).getView()).setText("3");
		Host.tap(qty.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("480", text(request, R.id.totalAmt));
		// saveButton only saves, so status is 1 until the request is approved from the list.
		assertTrue(message(tapForDialog(request.findViewById(R.id.saveButton))).startsWith("保存成功"));
		assertEquals(1, saved("innerReturnApply", request).get("status"));

		String docode = text(request, R.id.docode);
		// Searching again reloads the list so the new request appears in it.
		Host.tap(list.findViewById(R.id.btn_search));
		rowMenu(list, rowOf(list, docode), "审核单据");
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// rowOf runs again on each check because the row may move when the list reloads after
		// approval.
		Host.idleUntil(() -> "已审核".equals(text(rows.getAdapter().getView(rowOf(list, docode), null, rows), R.id.status)));
		assertEquals(2, saved("innerReturnApply", request).get("status"));
	}

	@Test
	public void aRequestMadeAtAStoreToTheHeadOfficeIsInTheStoresList() {
		// Logs in with the user's second organisation, the store 0101, rather than the first.
		InnerReturnApplyQueryActivity list = openTile(loginAs("admin", "123456", 1), new InnerReturnApplyQueryItemAdapter(),
				InnerReturnApplyQueryActivity.class);
		Host.tap(list.getTitleRightButton());
		InnerReturnApplyActivity request = Host.nextActivity(InnerReturnApplyActivity.class);
		Host.tap(request.findViewById(R.id.orgCode).findViewById(R.id.imageButton));
		chooseInDialog("总店");
		addOneByOne(request, "尿素");
		assertTrue(message(tapForDialog(request.findViewById(R.id.saveButton))).startsWith("保存成功"));
		// The head office chosen in the picker is saved as orgCode 01, and the store logged in
		// becomes inOrgCode 0101.
		assertEquals("01>0101", saved("innerReturnApply", request).get("orgCode") + ">" + saved("innerReturnApply", request).get("inOrgCode"));
		Host.tap(list.findViewById(R.id.btn_search));
		// rowOf waits until the docode is listed, so finding the row is itself the check.
		rowOf(list, text(request, R.id.docode));
	}

	/** The member's return list (as the member dashboard opens it): 转退货申请单, edit the request, approve it. */
	@Test
	public void aCustomerReturnTurnsIntoAReturnRequestToEditAndApprove() {
		startAndLogin();
		Bundle extras = new Bundle();
		extras.putString("memberno", "M0001");
		extras.putString("memberName", "王大山");
		MemberReturnOrderQueryActivity list = start(MemberReturnOrderQueryActivity.class, extras);
		turn(list);
		AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("操作成功", shadowOf(next).getTitle().toString());
		// The neutral button of the success dialog opens the new request.
		Host.tap(next.getButton(AlertDialog.BUTTON_NEUTRAL));
		InnerReturnApplyActivity request = Host.nextActivity(InnerReturnApplyActivity.class);
		Host.idleUntil(() -> ((ListView) request.findViewById(R.id.skuListView)).getAdapter().getCount() == 1);
		String docode = text(request, R.id.docode);
		assertEquals("吡虫啉", text(line(request, 0), R.id.skuName));
		// The plus tap raises the only line's quantity before saving; the saved total is then
		// 105.0.
		Host.tap(line(request, 0).findViewById(R.id.numAddLayout));
		assertTrue(message(tapForDialog(request.findViewById(R.id.saveButton))).startsWith("保存成功"));
		assertEquals("01 105.0", server.store.find("innerReturnApply", "docode", docode).get("orgCode") + " "
				+ server.store.find("innerReturnApply", "docode", docode).get("totalAmt"));
		tapForDialog(request.findViewById(R.id.saveValidButton));
		// saveValidButton approves the request directly, without going through the list.
		assertEquals(2, server.store.find("innerReturnApply", "docode", docode).get("status"));

		// a return turns once
		ShadowToast.reset();
		turn(list);
		assertEquals("已转退货申请单:" + docode, ShadowToast.getTextOfLatestToast());
	}

	private static void turn(MemberReturnOrderQueryActivity list) {
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// XT20261120001 is the return that every call converts.
		int row = rowOf(list, "XT20261120001");
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		// Relies on the convert entry being the sixth item of the row's menu.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		// Ends on whichever answer comes: a toast when the return was already converted, or the
		// 操作成功 dialog the first time.
		Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
				|| "操作成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
	}
}
