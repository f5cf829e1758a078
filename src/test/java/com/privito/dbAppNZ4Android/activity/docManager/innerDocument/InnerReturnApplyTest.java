package com.privito.dbAppNZ4Android.activity.docManager.innerDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity;
import com.privito.dbAppNZ4Android.activity.main.mainItem.InnerReturnApplyQueryItemAdapter;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ValidOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;
import com.privito.dbAppRequest4Android.client.ClientInstance;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.Serializable;
import java.util.Map;

import erpstub.Host;

/** The "退货" tile's return requests, and a member's customer return turned into one ("转退货申请单"). */
public class InnerReturnApplyTest extends InnerDocumentTestCase {

	@Test
	public void aReturnRequestIsSavedThenApprovedFromTheList() {
		InnerReturnApplyQueryActivity list = openTile(startAndLogin(), new InnerReturnApplyQueryItemAdapter(),
				InnerReturnApplyQueryActivity.class);
		Host.tap(list.getTitleRightButton());
		InnerReturnApplyActivity request = Host.nextActivity(InnerReturnApplyActivity.class);
		addOneByOne(request, "复合肥45%");
		Host.tap(request.findViewById(R.id.addSkuBatchButton));
		DocSkuChooseActivity chooser = Host.nextActivity(DocSkuChooseActivity.class);
		((ListView) chooser.getMenu().findViewById(R.id.categoryListView)).performItemClick(null, 0, 0);
		ListView goods = (ListView) chooser.findViewById(R.id.listview);
		Host.idleUntil(() -> goods.getAdapter().getCount() > 1);
		for (int i = 0; i < goods.getAdapter().getCount(); i++) {
			if ("尿素".equals(((TextView) goods.getAdapter().getView(i, null, goods).findViewById(R.id.skuName)).getText().toString()))
				goods.performItemClick(null, i, i);
		}
		Host.tap(chooser.findViewById(R.id.btn_right2));
		Host.idleUntil(chooser::isFinishing);
		shadowOf(request).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		Host.idleUntil(() -> ((ListView) request.findViewById(R.id.skuListView)).getAdapter().getCount() == 2);
		Host.tap(line(request, 1).findViewById(R.id.qty));
		AlertDialog qty = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(qty).getView()).setText("3");
		Host.tap(qty.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("480", text(request, R.id.totalAmt));
		assertTrue(message(tapForDialog(request.findViewById(R.id.saveButton))).startsWith("保存成功"));
		assertEquals(1, saved("innerReturnApply", request).get("status"));

		String docode = text(request, R.id.docode);
		Host.tap(list.findViewById(R.id.btn_search));
		rowMenu(list, rowOf(list, docode), "审核单据");
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Host.idleUntil(() -> "已审核".equals(text(rows.getAdapter().getView(rowOf(list, docode), null, rows), R.id.status)));
		assertEquals(2, saved("innerReturnApply", request).get("status"));
	}

	/** What the member's return list calls (MemberReturnOrderQueryActivity comes with the customer returns). */
	@Test
	public void aCustomerReturnTurnsIntoAReturnRequestToEditAndApprove() throws Exception {
		startAndLogin();
		Map<String, Object> turn = answer("customerReturnTurn.action", "XT20261120001");
		String docode = (String) turn.get("innerReturnApplyDocode");
		assertEquals("已转退货申请单:" + docode, answer("customerReturnTurn.action", "XT20261120001").get("message"));

		ModuleFactory.getInstance().getModuleOperator("innerReturnApply", OperatorEnum.view, ViewOperator.class)
				.toActivity(RuntimeEnvironment.getApplication(), Map.<String, Serializable>of("docode", docode));
		InnerReturnApplyActivity request = Host.nextActivity(InnerReturnApplyActivity.class);
		Host.idleUntil(() -> ((ListView) request.findViewById(R.id.skuListView)).getAdapter().getCount() == 1);
		assertEquals("吡虫啉", text(line(request, 0), R.id.skuName));
		Host.tap(line(request, 0).findViewById(R.id.numAddLayout));
		assertTrue(message(tapForDialog(request.findViewById(R.id.saveButton))).startsWith("保存成功"));
		assertEquals("01 105.0", server.store.find("innerReturnApply", "docode", docode).get("orgCode") + " "
				+ server.store.find("innerReturnApply", "docode", docode).get("totalAmt"));

		answer(ModuleFactory.getInstance().getModuleOperator("innerReturnApply", OperatorEnum.valid, ValidOperator.class).getUrl(), docode);
		assertEquals(2, server.store.find("innerReturnApply", "docode", docode).get("status"));
	}

	/** The server's answer to the action with the docode: its result, or its refusal under "message". */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> answer(String action, String docode) throws Exception {
		Map<String, Object> answer = erpstub.ErpStubServer.JSON.readValue(
				ClientInstance.getInstance().sendRequestInfo(action, Map.of("docode", docode)).getContentString(), Map.class);
		return Boolean.TRUE.equals(answer.get("success")) ? (Map<String, Object>) answer.get("result") : answer;
	}
}
