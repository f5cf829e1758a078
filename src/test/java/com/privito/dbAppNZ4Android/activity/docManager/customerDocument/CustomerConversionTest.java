/*
 * Tests the points redemption document against the server. A member who spends within their points
 * gets an approved document, one unit less stock and a lower balance, and the print holds the
 * goods read back from the server. A member without enough points is refused, and no document
 * number appears.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.CustomerFinanceTestCase;
import com.privito.dbAppNZ4Android.activity.member.balance.MemberBalanceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Map;

import erpstub.Host;

/** Points redemption from the "单据" tile: points spent within the member's balance. */
public class CustomerConversionTest extends CustomerFinanceTestCase {

	@Test
	public void redemptionWithinThePointsLowersTheBalance() throws Exception {
		// Stock of 0101002 before the document, to compare after approval.
		double stock = ((Number) server.store.find("skus", "skuno", "0101002").get("finQty")).doubleValue();
		CustomerConversionActivity screen = openDocument("积分兑换单", CustomerConversionActivity.class);
		choose(screen.findViewById(R.id.conno), "王大山");
		// The chosen customer's points, 320, are shown as soon as the customer is picked.
		assertEquals("320", text(screen, R.id.balIntegralAll));
		choose(screen.findViewById(R.id.whno), "总店仓库");
		scan(screen, "6901000000035");
		// 商品对话框加的行:没有条码
		Host.tap(screen.findViewById(R.id.addSkuBatch1Button));
		// The goods dialog is the latest dialog shown after the tap.
		android.app.Dialog goods = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		choose(goods.findViewById(R.id.skuno), "尿素");
		choose(goods.findViewById(R.id.unitid), "袋");
		Host.tap(goods.findViewById(R.id.saveButton));
		goods.dismiss();
		((EditText) screen.findViewById(R.id.balIntegralPay)).setText("100");
		// Save-and-approve answers with a dialog, and its message confirms the approval.
		assertEquals("审核成功", tapForMessage(screen.findViewById(R.id.saveValidButton)));

		Map<String, Object> doc = saved(screen, "customerConversion");
		// Status 2 is what an approved document is stored with; useMemberPoint is stored as text.
		assertEquals(2, doc.get("status"));
		assertEquals("100", doc.get("useMemberPoint"));
		// The approval takes exactly one unit of 0101002 from stock.
		assertEquals(stock - 1, ((Number) server.store.find("skus", "skuno", "0101002").get("finQty")).doubleValue(), 0);
		Bundle extras = new Bundle();
		extras.putSerializable("memberBalance", memberInfo("M0001").getMemberBalance());
		// The member's balance screen shows 320 - 100 = 220 points left.
		assertEquals("220", text(start(MemberBalanceActivity.class, extras), R.id.balIntegral));
		// 打印:从服务器读回单据,每行带条码
		InputStream printer = pairedPrinter(screen);
		// The printer is paired first; the neutral button of the latest dialog then starts
		// printing.
		Host.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEUTRAL));
		String printed = printed(printer);
		assertTrue(printed, printed.contains("吡虫啉") && printed.contains("尿素") && printed.contains("000028"));
	}

	@Test
	public void pointsAboveTheBalanceAreRefused() {
		CustomerConversionActivity screen = openDocument("积分兑换单", CustomerConversionActivity.class);
		((EditText) screen.findViewById(R.id.balIntegralPay)).setText("100");
		choose(screen.findViewById(R.id.conno), "李春花");
		scan(screen, "6901000000035");
		Host.tap(screen.findViewById(R.id.saveButton));
		// The refusal is a toast before saving, so the document number stays empty.
		assertEquals("积分不足！！！", ShadowToast.getTextOfLatestToast());
		assertTrue(text(screen, R.id.docode).isEmpty());
	}
}
