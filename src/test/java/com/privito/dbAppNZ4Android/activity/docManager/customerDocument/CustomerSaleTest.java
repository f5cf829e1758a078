/*
 * Drives the customer sales from the main grid: the delivery sale from "送货", the phone retail sale
 * from "零售", the out-stock of an approved customer order, and the member's sale lists. Helpers
 * build a sale by choosing 王大山 and a warehouse, then adding goods through the batch chooser or the
 * single goods dialog. Each test checks the saved document in the server's store by the docode the
 * screen shows, and also stock, advance, receivable or points balances read before and after.
 * Several also follow the success dialog's buttons to printing or to the member's lists, where
 * rows are opened, approved, deleted or red-reversed through their menus.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.member.order.MemberOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberOutOrderQueryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import erpstub.Host;

/** The customer sales from the start: delivery sale ("送货"), retail sale on a phone ("零售"), out-stock of an order, the sale lists. */
public class CustomerSaleTest extends CustomerOrderTestCase {

	/** A new delivery sale from the "送货" tile for 王大山, from the warehouse 总店仓库. */
	protected CustomerSaleActivity newSale() {
		tapTile(startAndLogin(), "送货");
		return forCustomer(Host.nextActivity(CustomerSaleActivity.class));
	}

	/** Chooses 王大山 and the warehouse 总店仓库 on a new sale. */
	protected static CustomerSaleActivity forCustomer(CustomerSaleActivity sale) {
		// Customer before warehouse, each through its own chooser dialog.
		Host.tap(sale.findViewById(R.id.conno).findViewById(R.id.display));
		chooseInDialog("王大山");
		Host.tap(sale.findViewById(R.id.whno).findViewById(R.id.display));
		chooseInDialog("总店仓库");
		return sale;
	}

	/** One goods line through the goods dialog, as a gift. */
	protected static void addGift(Activity doc, String goods, String unit) {
		addLine(doc, goods, unit, true);
	}

	/** One goods line through the goods dialog, in the unit, a gift or not. */
	protected static void addLine(Activity doc, String goods, String unit, boolean gift) {
		Host.tap(doc.findViewById(R.id.addSkuBatch1Button));
		Dialog dialog = latestDialog();
		Host.tap(dialog.findViewById(R.id.skuno).findViewById(R.id.display));
		chooseInDialog(goods);
		// Choosing the goods loads its units from the server; settling first keeps the unit
		// chooser from opening on an empty list.
		settle();
		Host.tap(dialog.findViewById(R.id.unitid).findViewById(R.id.display));
		chooseInDialog(unit);
		settle();
		((CheckBox) dialog.findViewById(R.id.gift)).setChecked(gift);
		// Save keeps the dialog open for the next line; cancel closes it.
		Host.tap(dialog.findViewById(R.id.saveButton));
		Host.tap(dialog.findViewById(R.id.cancelButton));
	}

	protected static Map<String, Object> stored(Activity doc) {
		// The docode appears only after the server has saved the sale, so it also serves as a wait
		// for the save.
		Host.idleUntil(() -> text(doc, R.id.docode).length() > 0);
		return server.store.find("customerSale", "docode", text(doc, R.id.docode));
	}

	protected static double number(Object value) {
		return ((Number) value).doubleValue();
	}

	@Test
	public void deliverySaleWithGoodsGiftCashAndAdvanceIsSavedApprovedAndPrinted() {
		double stock = number(server.store.find("skus", "skuno", "0101001").get("finQty"));
		double advance = number(server.store.find("members", "memberno", "M0001").get("recAdvBlcAmt"));
		double receivable = number(server.store.find("members", "memberno", "M0001").get("recAccBlcAmt"));
		CustomerSaleActivity sale = newSale();
		addFromChooser(sale, 0, "复合肥45%", "尿素");
		change(sale, 0, R.id.qty, "4");
		addGift(sale, "郑单958玉米种", "袋");
		// Two chosen goods plus the gift line.
		assertEquals(3, lines(sale).getAdapter().getCount());
		pay(sale, "现金", "500");
		// Cash 500 plus 100 from the advance makes 600 paid against 710, leaving 110 owed.
		pay(sale, "预收账款", "100");
		((EditText) sale.findViewById(R.id.summary)).setText("送到村口");
		AlertDialog success = tapForDialog(sale.findViewById(R.id.saveValidButton));
		Map<String, Object> doc = stored(sale);
		assertEquals("送到村口", doc.get("summary"));
		assertEquals("2 3 710.0 600.0 110.0", doc.get("status") + " " + items(doc).size() + " " + doc.get("totalAmt") + " "
				+ doc.get("payaccAmt") + " " + doc.get("recaccAmt"));
		// Only the first goods' stock is checked; its quantity was changed to 4.
		assertEquals(stock - 4, number(server.store.find("skus", "skuno", "0101001").get("finQty")), 0);
		assertEquals(advance - 100, number(server.store.find("members", "memberno", "M0001").get("recAdvBlcAmt")), 0);
		assertEquals(receivable + 110, number(server.store.find("members", "memberno", "M0001").get("recAccBlcAmt")), 0);
		// 打印
		android.bluetooth.BluetoothDevice printer = pairedPrinter(sale);
		Host.tap(success.getButton(AlertDialog.BUTTON_NEUTRAL));
		String printed = printed(printer);
		assertEquals(true, printed.contains("销售单") && printed.contains(text(sale, R.id.docode)) && printed.contains("郑单958玉米种(赠)"));
	}

	/** A row of a list screen once it shows the count of rows. */
	protected static android.view.View row(Activity list, int count, int position) {
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// The wait needs the exact count; a list that never reaches it blocks here.
		Host.idleUntil(() -> rows.getAdapter().getCount() == count);
		return rows.getAdapter().getView(position, null, rows);
	}

	/** Taps a row of a list screen and picks the operation of its menu. */
	protected static void operate(Activity list, int count, int position, int operation) {
		ListView rows = (ListView) list.findViewById(R.id.listview);
		rows.performItemClick(row(list, count, position), position, position);
		// The operation is the index of the item in the row's menu; the tests use 0 to view, 1 to
		// approve, 2 to delete and 3 to red-reverse.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(operation);
		settle();
	}

	@Test
	public void retailSaleOnPhoneWithPromotionAndGiftPaidInFullThenRedReversedFromItsList() {
		double stock = number(server.store.find("skus", "skuno", "0101001").get("finQty"));
		tapTile(startAndLogin(), "零售");
		CustomerRetailSaleActivity retail = Host.nextActivity(CustomerRetailSaleActivity.class);
		Host.tap(retail.findViewById(R.id.whno).findViewById(R.id.display));
		chooseInDialog("总店仓库");
		addFromChooser(retail, 0, "复合肥45%", "尿素");
		change(retail, 0, R.id.qty, "10");
		Host.idleUntil(() -> retail.findViewById(R.id.giftLayout1).getVisibility() == android.view.View.VISIBLE);
		Host.tap(giftRow(retail, 0).findViewById(R.id.numAddLayout));
		// 零售会员欠款:不允许
		pay(retail, "现金", "1000");
		Host.tap(retail.findViewById(R.id.saveButton));
		assertEquals("零售会员不允许欠款！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.store.table("customerSale").stream().filter(d -> "1".equals(String.valueOf(d.get("retail")))).count());
		// A further 535 by bank makes up the full 1535, so the sale saves with nothing owed.
		pay(retail, "工商银行", "535");
		AlertDialog success = tapForDialog(retail.findViewById(R.id.saveButton));
		Map<String, Object> doc = stored(retail);
		// The docode starts with "LS" for a retail sale; status 2 is approved and retail is 1.
		assertEquals("LS 2 1 3 1535.0 0.0", doc.get("docode").toString().substring(0, 2) + " " + doc.get("status") + " " + doc.get("retail") + " "
				+ items(doc).size() + " " + doc.get("payaccAmt") + " " + doc.get("recaccAmt"));
		assertEquals(stock - 10, number(server.store.find("skus", "skuno", "0101001").get("finQty")), 0);
		// 会员的零售单:红冲
		Host.tap(success.getButton(AlertDialog.BUTTON_NEGATIVE));
		com.privito.dbAppNZ4Android.activity.member.order.MemberRetailOrderQueryActivity list =
				Host.nextActivity(com.privito.dbAppNZ4Android.activity.member.order.MemberRetailOrderQueryActivity.class);
		assertEquals(doc.get("docode"), text(row(list, 1, 0), R.id.docode));
		operate(list, 1, 0, 1);
		// After red reversal the original is marked redFlag 2 and the stock of the first goods is
		// back where it started.
		Host.idleUntil(() -> "2".equals(String.valueOf(doc.get("redFlag"))));
		assertEquals(stock, number(server.store.find("skus", "skuno", "0101001").get("finQty")), 0);
		// 红冲单:零售单的编号,金额取负
		Map<String, Object> red = server.store.table("customerSale").stream().filter(d -> "3".equals(String.valueOf(d.get("redFlag")))).findFirst().get();
		assertEquals("LS -1535.0 -1535.0", red.get("docode").toString().substring(0, 2) + " " + red.get("totalAmt") + " " + red.get("payaccAmt"));
	}

	/** Approves the order, and from the member's orders as the member dashboard opens them opens its out-stock with its three open lines. */
	private CustomerOutWareHouseActivity outStock(CustomerOrderActivity order) {
		// The negative button of the approval dialog is tapped only to close it; the member's
		// orders are then opened with the extras the member dashboard passes.
		Host.tap(tapForDialog(order.findViewById(R.id.saveValidButton)).getButton(AlertDialog.BUTTON_NEGATIVE));
		android.os.Bundle extras = new android.os.Bundle();
		extras.putString("memberno", "M0001");
		extras.putString("memberName", "王大山");
		extras.putSerializable("memberInfo", memberInfo("M0001"));
		MemberOrderQueryActivity orders = start(MemberOrderQueryActivity.class, extras);
		ListView rows = (ListView) orders.findViewById(R.id.listview);
		int at = position(orders, text(order, R.id.docode));
		Host.tap(rows.getAdapter().getView(at, null, rows).findViewById(R.id.outWareHouse));
		CustomerOutWareHouseActivity out = Host.nextActivity(CustomerOutWareHouseActivity.class);
		// Three open lines: the two goods and the gift.
		Host.idleUntil(() -> lines(out).getAdapter().getCount() == 3);
		return out;
	}

	@Test
	public void orderIsOutStockedFromTheMembersOrdersUsingItsAdvance() {
		CustomerOrderActivity order = standardOrder();
		CustomerOutWareHouseActivity out = outStock(order);
		String docode = text(order, R.id.docode);
		// Six of the ten ordered bags are taken out, leaving 4 on the order.
		change(out, 0, R.id.qty, "6");
		Host.tap(out.findViewById(R.id.whno).findViewById(R.id.display));
		chooseInDialog("总店仓库");
		// 会员的积分:按兑换比例抵现
		assertEquals("320", text(out, R.id.balIntegralAll));
		((EditText) out.findViewById(R.id.balIntegralPay)).setText("100");
		// 100 points make 1.0, so the member's rate is 100 points to one unit of money.
		assertEquals("1.0", text(out, R.id.balIntegralMoney));
		AlertDialog success = tapForDialog(out.findViewById(R.id.saveValidButton));
		Map<String, Object> sale = stored(out);
		Map<String, Object> ordered = server.store.find("customerOrder", "docode", docode);
		assertEquals("2 " + docode + " 6.0 4.0 2", sale.get("status") + " " + sale.get("orderCode") + " " + items(ordered).get(0).get("chkQty") + " "
				+ items(ordered).get(0).get("leftQty") + " " + ordered.get("status"));
		// The order's 500 advance is used by this out-stock.
		assertEquals(500.0, number(ordered.get("outAccAmt")), 0);
		// 出库单的商品名称、金额、积分与欠款
		assertEquals("965.0 100 501.0 464.0", sale.get("totalAmt") + " " + sale.get("useMemberPoint") + " " + sale.get("payaccAmt") + " " + sale.get("recaccAmt"));
		assertEquals("复合肥45% 袋 855.0", items(sale).get(0).get("skuName") + " " + items(sale).get(0).get("salUnit") + " " + items(sale).get(0).get("salesAmt"));
		android.bluetooth.BluetoothDevice printer = pairedPrinter(out);
		Host.tap(success.getButton(AlertDialog.BUTTON_NEUTRAL));
		String printed = printed(printer);
		assertEquals(printed, true, printed.contains("尿素") && printed.contains("855") && printed.contains("965"));
	}

	/** Adds a bottle of 吡虫啉 to the sale, saves it without approving and leaves it with the back key. */
	private static void saveAndLeave(CustomerSaleActivity sale) {
		// Category 1 holds 吡虫啉, one bottle at 35.
		addFromChooser(sale, 1, "吡虫啉");
		AlertDialog saved = tapForDialog(sale.findViewById(R.id.saveButton));
		stored(sale);
		// The negative button closes the save dialog without approving, so the sale stays
		// unapproved.
		Host.tap(saved.getButton(AlertDialog.BUTTON_NEGATIVE));
		settle();
		// Leaving a sale opened from "送货" brings up the member's sale list, which the next test
		// picks up.
		sale.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
	}

	/** The position of the document in a list screen. */
	private static int position(Activity list, String docode) {
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// Waits only for a first row, so a row still loading after that is not searched.
		Host.idleUntil(() -> rows.getAdapter().getCount() > 0);
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (docode.equals(text(rows.getAdapter().getView(i, null, rows), R.id.docode)))
				return i;
		throw new AssertionError("no " + docode);
	}

	@Test
	public void memberSalesListViewsApprovesDeletesAndRedReverses() {
		// 送货单从"送货"进入,离开后到会员的送货单;再"添加"一张
		saveAndLeave(newSale());
		MemberOutOrderQueryActivity list = Host.nextActivity(MemberOutOrderQueryActivity.class);
		// The list's right button starts another sale for the same member.
		Host.tap(list.findViewById(R.id.btn_right));
		saveAndLeave(forCustomer(Host.nextActivity(CustomerSaleActivity.class)));
		Host.tap(list.findViewById(R.id.orderStatus2));
		// The newer sale is on top, so row 0 is the second sale and row 1 the first.
		String first = text(row(list, 2, 1), R.id.docode), second = text(row(list, 2, 0), R.id.docode);
		assertEquals("未审核", text(row(list, 2, 0), R.id.docStatus));
		// 删除
		operate(list, 2, 1, 2);
		// Delete removes the first sale from the store, leaving one row.
		Host.idleUntil(() -> server.store.find("customerSale", "docode", first) == null);
		// 查看、审核
		operate(list, 1, 0, 0);
		CustomerSaleActivity opened = Host.nextActivity(CustomerSaleActivity.class);
		Host.idleUntil(() -> second.equals(text(opened, R.id.docode)) && lines(opened).getAdapter().getCount() == 1);
		// Read before approving so the next check can expect exactly 35 more owed.
		double receivable = number(server.store.find("members", "memberno", "M0001").get("recAccBlcAmt"));
		operate(list, 1, 0, 1);
		Map<String, Object> doc = server.store.find("customerSale", "docode", second);
		Host.idleUntil(() -> "2".equals(String.valueOf(doc.get("status"))));
		assertEquals(receivable + 35, number(server.store.find("members", "memberno", "M0001").get("recAccBlcAmt")), 0);
		// 红冲
		Host.tap(list.findViewById(R.id.orderStatus3));
		int at = position(list, second);
		// The approved tab may hold other sales, so its current count and the sale's own position
		// are used.
		operate(list, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount(), at, 3);
		Host.idleUntil(() -> "2".equals(String.valueOf(doc.get("redFlag"))));
		// 红冲:欠款回到原来的应收,红冲单的金额取负
		assertEquals(receivable, number(server.store.find("members", "memberno", "M0001").get("recAccBlcAmt")), 0);
		Map<String, Object> red = server.store.table("customerSale").stream()
				.filter(d -> "3".equals(String.valueOf(d.get("redFlag"))) && d.get("docode").toString().startsWith("XS")).findFirst().get();
		assertEquals("XS -35.0 -35.0 -35.0", red.get("docode").toString().substring(0, 2) + " " + red.get("totalAmt") + " " + red.get("recaccAmt") + " "
				+ ((Map<?, ?>) ((java.util.List<?>) red.get("fins")).get(0)).get("finAmt"));
	}

	// ---- 规则 ----

	@Test
	public void pointsPayAtTheMembersRateAndTheRestIsDebt() {
		Map<?, ?> balance = (Map<?, ?>) server.store.find("members", "memberno", "M0001").get("memberBalance");
		double points = number(balance.get("balIntegral"));
		CustomerSaleActivity sale = newSale();
		addFromChooser(sale, 1, "吡虫啉");
		((EditText) sale.findViewById(R.id.balIntegralPay)).setText("200");
		// 200 points at 100 points a unit give 2.0.
		assertEquals("2.0", text(sale, R.id.balIntegralMoney));
		tapForDialog(sale.findViewById(R.id.saveValidButton));
		Map<String, Object> doc = stored(sale);
		// 2.0 of the 35 bottle is paid with points and the remaining 33.0 becomes debt.
		assertEquals("200 2.0 33.0", doc.get("useMemberPoint") + " " + doc.get("payaccAmt") + " " + doc.get("recaccAmt"));
		assertEquals(points - 200, number(balance.get("balIntegral")), 0);
	}

	@Test
	public void goodsAddedManyAtOnceTakeTheDocumentsDiscount() {
		CustomerSaleActivity sale = newSale();
		((EditText) sale.findViewById(R.id.discount)).setText("90");
		addFromChooser(sale, 1, "吡虫啉");
		assertEquals("90.0", lineText(sale, 0, R.id.discount));
	}

	@Test
	public void aLineInTonsMovesTheStockInBagsAndItsTaxIsWorkedOut() {
		double stock = number(server.store.find("skus", "skuno", "0101001").get("finQty"));
		CustomerSaleActivity sale = newSale();
		addLine(sale, "复合肥45%", "吨", false);
		tapForDialog(sale.findViewById(R.id.saveValidButton));
		// 不含税金额按商品的销项税率算出
		assertEquals("2900.0 2566.37", stored(sale).get("totalAmt") + " " + items(stored(sale)).get(0).get("salesNoTaxAmt"));
		// The line keeps its default quantity and one ton takes 20 bags off stock.
		assertEquals(stock - 20, number(server.store.find("skus", "skuno", "0101001").get("finQty")), 0);
	}

	@Test
	public void outStockQuantityIsCappedAtWhatTheOrderHasLeft() {
		CustomerOutWareHouseActivity out = outStock(standardOrder());
		change(out, 0, R.id.qty, "20");
		assertEquals("10.0", lineText(out, 0, R.id.qty));
		// The add control cannot push the line above 10.0 either.
		Host.tap(line(out, 0).findViewById(R.id.numAddLayout));
		assertEquals("10.0", lineText(out, 0, R.id.qty));
	}
}
