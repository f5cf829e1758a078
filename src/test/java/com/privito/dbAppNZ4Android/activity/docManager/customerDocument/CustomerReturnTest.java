/*
 * Drives the customer return screen opened as "销售退货单", usually with two goods: one entered through
 * the goods dialog and one scanned by barcode. Each test then refunds, saves or approves, and
 * checks either the toast and message checks on the screen or what the server's store and the
 * member's totals hold. Returns for 李春花 exceed what she bought, so they hit the server's quantity
 * check, both on the screen and from the member's return list. The walk-in customer is opened
 * directly with extras to check the full-refund rule.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.CustomerFinanceTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import erpstub.Host;

/** The customer return: from the "单据" tile, goods one by one and by barcode, refunds, the code's and the server's checks. */
public class CustomerReturnTest extends CustomerFinanceTestCase {

	/** A new return from the "单据" tile for the customer with two goods. */
	private CustomerReturnActivity twoGoods(String customer) {
		// Choosing the customer comes first so that the goods added next are priced for that
		// customer.
		CustomerReturnActivity screen = openDocument("销售退货单", CustomerReturnActivity.class);
		choose(screen.findViewById(R.id.conno), customer);
		return twoGoods(screen);
	}

	/** One bottle of 吡虫啉 (entered alone) and a bag of 复合肥45% (by barcode). */
	private static CustomerReturnActivity twoGoods(CustomerReturnActivity screen) {
		Host.tap(screen.findViewById(R.id.addSkuBatch1Button));
		Dialog goods = ShadowDialog.getLatestDialog();
		choose(goods.findViewById(R.id.skuno), "吡虫啉");
		// The original sale price is filled in from the chosen goods; 35 is also the amount each
		// extra bottle adds to the return total.
		assertEquals("35", ((EditText) goods.findViewById(R.id.oriSalesPrice)).getText().toString());
		Host.tap(goods.findViewById(R.id.saveButton));
		// The goods dialog stays open after saving, so it is dismissed before the barcode scan.
		goods.dismiss();
		scan(screen, "6901000000011");
		return screen;
	}

	/** Adds a refund line on the account; the amount offered is what is left to refund. */
	private static Dialog refund(CustomerReturnActivity screen, String account) {
		Host.tap(screen.findViewById(R.id.addPayFinButton));
		Dialog dialog = ShadowDialog.getLatestDialog();
		choose(dialog.findViewById(R.id.accCode), account);
		return dialog;
	}

	@Test
	public void returnOfTwoGoodsRefundedInCash() {
		CustomerReturnActivity screen = twoGoods("王大山");
		// 185 is one bottle at 35 plus one bag at 150.
		assertEquals("185", text(screen, R.id.retAmt));
		ListView lines = (ListView) screen.findViewById(R.id.skuListView);
		// Row 0 is 吡虫啉; one more bottle raises the total by 35 to 220.
		Host.tap(row(lines, 0).findViewById(R.id.numAddLayout));
		assertEquals("220", text(screen, R.id.retAmt));
		Dialog refund = refund(screen, "现金");
		// The refund dialog offers the whole 220 still to refund.
		assertEquals("220", ((EditText) refund.findViewById(R.id.finAmt)).getText().toString());
		Host.tap(refund.findViewById(R.id.saveButton));
		assertEquals("审核成功", tapForMessage(screen.findViewById(R.id.saveValidButton)));

		Map<String, Object> doc = saved(screen, "customerReturn");
		assertEquals(2, doc.get("status"));
		assertEquals(2, ((List<?>) doc.get("items")).size());
		assertEquals("[{accCode=1001, accName=现金, finAmt=220.0, notes=}]", String.valueOf(doc.get("payFins")));
		assertEquals(340.0, memberInfo("M0001").getSalesRetAmt(), 0);
		assertEquals(121.0, ((Number) server.store.find("skus", "skuno", "0101001").get("finQty")).doubleValue(), 0);

		// Reopening by docode checks that the saved return loads back with its two lines, the
		// bottle's quantity of 2.0 and the 220 refunded.
		Bundle extras = new Bundle();
		extras.putString("docode", text(screen, R.id.docode));
		CustomerReturnActivity reopened = start(CustomerReturnActivity.class, extras);
		ListView reopenedLines = (ListView) reopened.findViewById(R.id.skuListView);
		Host.idleUntil(() -> reopenedLines.getAdapter().getCount() == 2);
		assertEquals("吡虫啉 2.0", text(row(reopenedLines, 0), R.id.skuName) + " " + text(row(reopenedLines, 0), R.id.qty));
		assertEquals("220", text(reopened, R.id.payRecAmt));
	}

	@Test
	public void theRefundChooserShowsTheCustomersAdvance() {
		CustomerReturnActivity screen = twoGoods("王大山");
		Dialog refund = refund(screen, "预收账款");
		// The tips line shows the customer's advance balance once the advance account is chosen.
		assertEquals("500.0", text(refund.findViewById(R.id.tips), R.id.tips));
	}

	@Test
	public void aDiscountAboveTheReturnIsRefused() {
		CustomerReturnActivity screen = openDocument("销售退货单", CustomerReturnActivity.class);
		choose(screen.findViewById(R.id.conno), "王大山");
		// 折让在商品行之前录入(商品行也有 disAmt)
		((EditText) screen.findViewById(R.id.disAmt)).setText("200");
		twoGoods(screen);
		// The 200 discount exceeds the 185 return, so saving is refused and no document number is
		// issued, as the empty docode shows.
		Host.tap(screen.findViewById(R.id.saveButton));
		assertEquals("优惠金额不能大于单据金额", ShadowToast.getTextOfLatestToast());
		assertTrue(text(screen, R.id.docode).isEmpty());
	}

	@Test
	public void theWalkInCustomerMustBeRefundedInFull() {
		startAndLogin();
		Bundle extras = new Bundle();
		extras.putString("conno", "999999");
		extras.putString("conName", "零售会员");
		// The walk-in customer is passed as extras on start instead of being chosen on the screen.
		CustomerReturnActivity screen = twoGoods(start(CustomerReturnActivity.class, extras));
		// Nothing is refunded, so the return amount and the refund differ and the walk-in rule
		// refuses the save.
		Host.tap(screen.findViewById(R.id.saveButton));
		assertEquals("零售会员不允许欠款(销售金额和收款必须一致)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void returningMoreThanBoughtNeedsForcePass() {
		CustomerReturnActivity screen = twoGoods("李春花");
		// The server names every line that exceeds what was bought, in line order.
		String message = tapForMessage(screen.findViewById(R.id.saveValidButton));
		assertEquals("退货数量超过购买数量:吡虫啉,复合肥45%", message);
		// The return is stored but left at status 1 until the check is overridden.
		assertEquals(1, saved(screen, "customerReturn").get("status"));
		// The positive button of the check's dialog forces the approval through, after which the
		// status is 2.
		assertEquals("审核成功", tapForMessage(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)));
		assertEquals(2, saved(screen, "customerReturn").get("status"));
	}

	@Test
	public void approvingFromTheListAReturnAboveWhatWasBoughtShowsTheServersCheck() {
		CustomerReturnActivity screen = twoGoods("李春花");
		// A plain save already reports the excess, but stores the return unapproved so it appears
		// in the list.
		assertEquals("退货数量超过购买数量:吡虫啉,复合肥45%", tapForMessage(screen.findViewById(R.id.saveButton)));
		Bundle extras = new Bundle();
		extras.putString("memberno", "M0002");
		extras.putString("memberName", "李春花");
		com.privito.dbAppNZ4Android.activity.member.order.MemberReturnOrderQueryActivity list =
				start(com.privito.dbAppNZ4Android.activity.member.order.MemberReturnOrderQueryActivity.class, extras);
		// The second status tab shows the single unapproved return.
		Host.tap(list.findViewById(R.id.orderStatus2));
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Host.idleUntil(() -> rows.getAdapter().getCount() == 1);
		// Clearing toasts makes the wait below pass only for the toast raised by this approval.
		ShadowToast.reset();
		rows.performItemClick(row(rows, 0), 0, 0);
		// Item 1 of the row's menu approves, which the server refuses with the same quantity
		// check.
		org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("退货数量超过购买数量:吡虫啉,复合肥45%", ShadowToast.getTextOfLatestToast());
	}
}
