/*
 * Walks each of the three POS tills through its main job from a fresh login into mode 3, using
 * PosTestCase's helpers. Each test scans or picks goods, keys quantities, prices and discounts on
 * the lines, and pays in the pay dialog. It then checks the line text, the totals, the change, the
 * receipt read back from the printer file, the drawer kick count and the document the server store
 * saved last. Two tests chain tills: an order is saved and then drawn into a sale. The last test
 * covers the till's delete, clear, notice and leave buttons.
 */
package com.privito.dbAppNZ4Android.activity.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.posin.device.CashDrawer;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.activity.notice.NoticeQueryActivity;
import com.privito.dbAppNZ4Android.activity.pos.order.PosCustomerOrderActivity;
import com.privito.dbAppNZ4Android.activity.pos.returns.PosCustomerReturnActivity;
import com.privito.dbAppNZ4Android.activity.pos.sale.PosCustomerSaleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import erpstub.Host;

/** The three POS tills from the start, each job once. */
public class PosTillsTest extends PosTestCase {

	@Test
	public void saleScansKeysPaysCashWithChangeAndPrintsTheReceipt() throws Exception {
		// Opens the sale till; the member dialog it shows first is the one pickMember fills in.
		PosCustomerSaleActivity till = openTill(toMode3(), 0, PosCustomerSaleActivity.class);
		pickMember("王大山");
		// Once a member is picked, the till header shows the member number in brackets before the
		// name.
		assertEquals("【M0001】王大山", text(till, R.id.conno));
		scan(till, "6901000000011");
		scan(till, "6901000000028");
		// 未知条码:提示后打开商品查找,按名称选中
		scan(till, "6909999999999");
		// An unknown barcode gives this toast and opens the goods finder, which scan() counts as
		// done because a dialog is showing.
		assertEquals("本次查找商品信息不存在！！！", ShadowToast.getTextOfLatestToast());
		Dialog goods = dialog();
		((TextView) goods.findViewById(R.id.result)).setText("吡虫啉");
		Host.tap(goods.findViewById(R.id.searchButton));
		GridView found = (GridView) goods.findViewById(R.id.gridview);
		// The search answers asynchronously, so the test waits until exactly one match is listed
		// before picking it.
		Host.idleUntil(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		Host.tap(goods.findViewById(R.id.sure1));
		// sure1 adds the found goods as the third line, after the two scanned ones.
		Host.idleUntil(() -> lines(till).getAdapter().getCount() == 3);

		keyLine(till, 1, R.id.skuQty, "2");
		keyLine(till, 0, R.id.skuSalesPrice, "140");
		keyLine(till, 0, R.id.discount, "90");
		lines(till).performItemClick(row(lines(till), 2), 2, 2);
		Host.tap(till.findViewById(R.id.give));
		Host.tap(shownAlert().getButton(Dialog.BUTTON_POSITIVE));
		Host.tap(till.findViewById(R.id.disAmtLayout));
		// The 6 keyed into the whole-bill discount makes the total 126.0 + 220.0 + 0.0 − 6 =
		// 340.0.
		keyIn("6");
		assertEquals("1 复合肥45% 6901000000011 袋 50kg/袋 140.0 1.0 126.0 90.0%", rowText(lines(till), 0));
		assertEquals("3 吡虫啉 6901000000035 瓶 100g/瓶 0.0 1.0 0.0 0.0% 赠", rowText(lines(till), 2));
		assertEquals("340.0", text(till, R.id.amtCount));

		Host.tap(till.findViewById(R.id.saveButton));
		Dialog payDialog = pay(0, "400");
		// Paying 400 in cash against 340.0 shows 60.0 change.
		assertEquals("60.0", ((TextView) payDialog.findViewById(R.id.oddChangeAmt)).getText().toString());
		Host.tap(payDialog.findViewById(R.id.sure));
		String receipt = receipt();
		// A cash payment kicks the drawer once.
		assertEquals(1, CashDrawer.getKickCount());
		Map<String, Object> sale = last("customerSale");
		assertEquals(2, sale.get("status"));
		// The first saved payment line holds the 340.0 net of change, not the 400 handed over.
		assertEquals(340.0, ((Map<?, ?>) ((List<?>) sale.get("payFins")).get(0)).get("finAmt"));
		assertTrue(receipt, receipt.contains("销售单") && receipt.contains("客户:王大山") && receipt.contains("单号:" + sale.get("docode")));
		assertTrue(receipt, receipt.contains("吡虫啉") && receipt.contains("赠") && receipt.contains("应收合计: 340"));
		// The receipt's runs of spaces are folded to one by receipt(), so the cash line is matched
		// as "现 金 340".
		assertTrue(receipt, receipt.contains("现 金 340"));
		// 打印后清空,重新选择会员
		Host.idleUntil(() -> lines(till).getAdapter().getCount() == 0);
	}

	@Test
	public void posTileOffersTheThreeTills() {
		// The three tills sit in the POS tile's list in the order sale, order, return, which is
		// the order of this array.
		MainActivity main = toMode3();
		Class<?>[] tills = { PosCustomerSaleActivity.class, PosCustomerOrderActivity.class, PosCustomerReturnActivity.class };
		for (int type = 0; type < tills.length; type++) {
			// The tile is tapped again for each type because choosing an item closes the list.
			Host.tap(gridTile(main, "POS"));
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
			// Only the started intent is checked, so none of the three tills is actually created
			// here.
			assertEquals(tills[type].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void saleTakesGoodsFromTheMembersOrder() throws Exception {
		MainActivity main = toMode3();
		PosCustomerOrderActivity order = openTill(main, 1, PosCustomerOrderActivity.class);
		pickMember("王大山");
		scan(order, "6901000000028");
		// Three bags at 110.0 make the 330 paid below.
		keyLine(order, 0, R.id.skuQty, "3");
		Host.tap(order.findViewById(R.id.saveButton));
		Host.tap(pay(0, "330").findViewById(R.id.sure));
		receipt();
		// The order's number is kept so the same order can be found again after the sale takes its
		// goods.
		String docode = (String) last("customerOrder").get("docode");
		Host.tap(order.findViewById(R.id.backButton));
		Host.tap(shownAlert().getButton(Dialog.BUTTON_POSITIVE));
		// Leaving the order till is confirmed so the sale till opens from the same main screen.
		assertTrue(order.isFinishing());

		PosCustomerSaleActivity till = openTill(main, 0, PosCustomerSaleActivity.class);
		pickMember("王大山");
		// orderCheck lists the member's open orders, here only the one just saved.
		Host.tap(till.findViewById(R.id.orderCheck));
		ListView orders = (ListView) dialog().findViewById(R.id.listview);
		Host.idleUntil(() -> orders.getAdapter().getCount() == 1);
		// Choosing the order opens a second dialog with its goods, which replaces the order list
		// as the top dialog.
		clickRow(orders, 0);
		Dialog lines = dialog();
		GridView goods = (GridView) lines.findViewById(R.id.gridview);
		Host.idleUntil(() -> goods.getAdapter().getCount() == 1);
		goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
		Host.tap(lines.findViewById(R.id.sure));
		// The order's line comes into the sale with its quantity, 3.0 × 110.0 = 330.0.
		assertEquals("1 尿素 6901000000028 袋 40kg/袋 110.0 3.0 330.0 100.0%", rowText(lines(till), 0));
		Host.tap(till.findViewById(R.id.saveButton));
		Host.tap(pay(0, "330").findViewById(R.id.sure));
		receipt();
		// Selling the ordered goods sets the order's status to 3 in the store.
		assertEquals(3, server.store.find("customerOrder", "docode", docode).get("status"));
	}

	@Test
	public void orderWantsAMemberGivesTheGiftAndGoesOutRetail() throws Exception {
		// The stock of 0101001 is read first so the test can check that going out retail takes the
		// 10 bags off it.
		double stock = ((Number) server.store.find("skus", "skuno", "0101001").get("finQty")).doubleValue();
		PosCustomerOrderActivity till = openTill(toMode3(), 1, PosCustomerOrderActivity.class);
		Dialog members = dialog();
		Host.tap(members.findViewById(R.id.cancel));
		// The order till cannot go on without a member: cancelling only shows this toast and the
		// dialog stays open.
		assertEquals("请务必首先选择一个会员！！！", ShadowToast.getTextOfLatestToast());
		assertTrue(members.isShowing());
		tenBagsForTheMember(till);
		// Ten bags at 150.0 with the promotion's 95% come to 1,425.0; the space appended on both
		// sides makes the compared row end with "95% ".
		assertEquals("1 复合肥45% 6901000000011 袋 50kg/袋 150.0 10.0 1,425.0 95% ", rowText(lines(till), 0) + " ");
		View gifts = giftGroup(0);
		// Ten bags earn one gift suite, which the group's heading states as 1.0.
		assertEquals("1. 本组您可以领取赠品的总数量为：1.0", ((TextView) gifts.findViewById(R.id.giftGroupText)).getText().toString());
		Host.tap(giftLine(gifts, 0).findViewById(R.id.numAddLayout));
		// Tapping giftLayout1 takes the chosen gift onto the order.
		Host.tap(till.findViewById(R.id.giftLayout1));

		Host.tap(till.findViewById(R.id.saveButton));
		Dialog payDialog = pay(0, "1500");
		// 1500 in cash against 1,425.0 shows 75.0 change.
		assertEquals("75.0", ((TextView) payDialog.findViewById(R.id.oddChangeAmt)).getText().toString());
		// The retail button saves the order as already gone out, instead of the sure button used
		// for a plain order.
		Host.tap(payDialog.findViewById(R.id.retailButton));
		String receipt = receipt();
		Map<String, Object> order = last("customerOrder");
		assertEquals("王大山", order.get("conName"));
		assertEquals(3, order.get("status"));
		// Going out retail takes the 10 bags off the goods' stock at once.
		assertEquals(stock - 10, ((Number) server.store.find("skus", "skuno", "0101001").get("finQty")).doubleValue(), 0);
		Map<?, ?> gift = (Map<?, ?>) ((List<?>) order.get("items")).get(1);
		assertEquals("郑单958玉米种", gift.get("skuName"));
		// The gift is saved as the order's second line, marked with gift = 1.
		assertEquals(1, gift.get("gift"));
		assertTrue(receipt, receipt.contains("预售单") && receipt.contains("单号:" + order.get("docode")));
		assertTrue(receipt, receipt.contains("郑单958玉米种") && receipt.contains("赠") && receipt.contains("收款合计: 1,425"));
	}

	@Test
	public void returnRefundsTheGoodsAndPrintsTheReturnSlip() throws Exception {
		PosCustomerReturnActivity till = openTill(toMode3(), 2, PosCustomerReturnActivity.class);
		pickMember("王大山");
		scan(till, "6901000000035");
		// Two bottles at 35.0 make the 70.0 refunded below.
		keyLine(till, 0, R.id.skuQty, "2");
		Host.tap(till.findViewById(R.id.saveButton));
		// An empty amount only picks cash and confirms the keypad, so the refund keeps its default
		// amount.
		Dialog refund = pay(0, "");
		// Nothing is left for the advance to refund once the cash covers it.
		assertEquals("0.0", ((TextView) refund.findViewById(R.id.payAccCapAmt)).getText().toString());
		Host.tap(refund.findViewById(R.id.sure));
		String receipt = receipt();
		Map<String, Object> slip = last("customerReturn");
		assertEquals(2, slip.get("status"));
		assertEquals(70.0, ((Map<?, ?>) ((List<?>) slip.get("payFins")).get(0)).get("finAmt"));
		assertTrue(receipt, receipt.contains("退货单") && receipt.contains("吡虫啉") && receipt.contains("单号:" + slip.get("docode")));
		// A cash refund kicks the drawer once, just as a cash sale does.
		assertEquals(1, CashDrawer.getKickCount());
	}

	@Test
	public void tillDeletesClearsShowsNoticesAndAsksBeforeLeaving() {
		PosCustomerSaleActivity till = openTill(toMode3(), 0, PosCustomerSaleActivity.class);
		Host.tap(dialog().findViewById(R.id.cancel));
		// Cancelling the member dialog on the sale till falls back to the retail member shown
		// here.
		assertEquals("【000000000】零售会员", text(till, R.id.conno));
		scan(till, "6901000000011");
		scan(till, "6901000000028");
		lines(till).performItemClick(row(lines(till), 0), 0, 0);
		Host.tap(till.findViewById(R.id.delLayout));
		Host.tap(shownAlert().getButton(Dialog.BUTTON_POSITIVE));
		assertEquals("1 尿素 6901000000028 袋 40kg/袋 110.0 1.0 110.0 100.0%", rowText(lines(till), 0));
		Host.tap(till.findViewById(R.id.cancelButton));
		assertEquals("确定要清楚所有数据吧吗？", shadowOf(shownAlert()).getMessage().toString());
		Host.tap(shownAlert().getButton(Dialog.BUTTON_POSITIVE));
		// Confirming the clear empties the lines and sets the total to 0.0.
		assertEquals(0, lines(till).getAdapter().getCount());
		assertEquals("0.0", text(till, R.id.amtCount));
		// The clear opens the member dialog again, which is cancelled before the notices are
		// opened.
		Host.tap(dialog().findViewById(R.id.cancel));

		Host.tap(till.findViewById(R.id.noticeTitle));
		assertFalse(Host.nextActivity(NoticeQueryActivity.class).isFinishing());
		Host.tap(till.findViewById(R.id.backButton));
		// The negative button on the leave alert keeps the till open.
		Host.tap(shownAlert().getButton(Dialog.BUTTON_NEGATIVE));
		assertFalse(till.isFinishing());
		Host.tap(till.findViewById(R.id.backButton));
		Host.tap(shownAlert().getButton(Dialog.BUTTON_POSITIVE));
		assertTrue(till.isFinishing());
	}
}
