/*
 * Checks the money and printing rules shared by the sale, order and return tills, with each test
 * driving one till end to end through PosTestCase's helpers. A test opens the till from mode 3,
 * picks a member or keeps the retail default, scans, saves and pays in the pay dialog. It then
 * reads the printed receipt and the last document the server store saved. The assertions cover the
 * pay dialog's amounts, the payFins lines that fins() flattens, the member's advance balance, gift
 * quantities and order status, and, with the device absent, that nothing is printed and the drawer
 * is not kicked.
 */
package com.privito.dbAppNZ4Android.activity.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.posin.device.CashDrawer;
import com.posin.device.SDK;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.activity.pos.order.PosCustomerOrderActivity;
import com.privito.dbAppNZ4Android.activity.pos.returns.PosCustomerReturnActivity;
import com.privito.dbAppNZ4Android.activity.pos.sale.PosCustomerSaleActivity;
import com.privito.dbAppNZ4Android.model.SettingInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import erpstub.Host;

/** The rules the tills rest on: change, refunds, gifts, printing without the device. */
public class PosRulesTest extends PosTestCase {

	@Test
	public void changeComesOutOfTheCashOnly() throws Exception {
		// Cancelling the member dialog leaves the retail member, so the 110.0 line scanned next is
		// paid without a member being picked.
		PosCustomerSaleActivity till = openTill(toMode3(), 0, PosCustomerSaleActivity.class);
		Host.tap(dialog().findViewById(R.id.cancel));
		scan(till, "6901000000028");
		Host.tap(till.findViewById(R.id.saveButton));
		// Type 1 is the advance, and 100 of it leaves 10.0 still to pay, which is why payAccCapAmt
		// reads 10.0 and there is no change yet.
		Dialog payDialog = pay(1, "100");
		assertEquals("10.0", text(payDialog, R.id.payAccCapAmt));
		assertEquals("0.0", text(payDialog, R.id.oddChangeAmt));
		// Adding 50 in cash overpays by 40 (100 + 50 − 110), and all of that change is shown
		// against the cash.
		pay(0, "50");
		assertEquals("40.0", text(payDialog, R.id.oddChangeAmt));
		Host.tap(payDialog.findViewById(R.id.sure));
		assertTrue(receipt().contains("收款合计: 110"));
		// The saved lines keep the advance at 100 but net the cash to 50 − 40 = 10, so the change
		// comes only out of the cash line.
		assertEquals("[预付账款 100.0, 现    金 10.0]", fins(last("customerSale")));
	}

	@Test
	public void refundIsCappedAtWhatIsLeft() throws Exception {
		PosCustomerReturnActivity till = openTill(toMode3(), 2, PosCustomerReturnActivity.class);
		pickMember("王大山");
		scan(till, "6901000000035");
		Host.tap(till.findViewById(R.id.saveButton));
		// One 35.0 bottle is returned, so a 100 cash refund already covers it all and leaves 0.0
		// that the advance can take.
		Dialog refund = pay(0, "100");
		assertEquals("0.0", text(refund, R.id.payAccCapAmt));
		pay(1, "20");
		Host.tap(refund.findViewById(R.id.sure));
		receipt();
		// The cash refund is cut down to the 35.0 owed and the later 20 keyed to the advance is
		// saved as 0.0.
		assertEquals("[退现金 35.0, 退预付账款 0.0]", fins(last("customerReturn")));
	}

	@Test
	public void theMembersAdvancePaysAndTakesRefunds() throws Exception {
		// The test keeps this map and reads it again after each till, so it sees the new balance
		// only if the store updates this same map.
		Map<String, Object> member = server.store.find("members", "memberno", "M0001");
		double advance = ((Number) member.get("recAdvBlcAmt")).doubleValue();
		MainActivity main = toMode3();
		PosCustomerSaleActivity sale = openTill(main, 0, PosCustomerSaleActivity.class);
		pickMember("王大山");
		scan(sale, "6901000000028");
		Host.tap(sale.findViewById(R.id.saveButton));
		Dialog payDialog = pay(1, "100");
		pay(0, "10");
		Host.tap(payDialog.findViewById(R.id.sure));
		receipt();
		// Only the advance part of the 110 sale (100) leaves the balance; the 10 in cash does not
		// touch it.
		assertEquals(advance - 100, ((Number) member.get("recAdvBlcAmt")).doubleValue(), 0);
		Host.tap(sale.findViewById(R.id.backButton));
		// Leaving the sale till asks for confirmation, and the positive button finishes it so the
		// return till can be opened from the same main screen.
		Host.tap(shownAlert().getButton(Dialog.BUTTON_POSITIVE));

		PosCustomerReturnActivity refund = openTill(main, 2, PosCustomerReturnActivity.class);
		pickMember("王大山");
		scan(refund, "6901000000035");
		Host.tap(refund.findViewById(R.id.saveButton));
		Host.tap(pay(1, "35").findViewById(R.id.sure));
		receipt();
		// The 35 refund paid back to the advance raises the balance from advance − 100 to advance
		// − 65.
		assertEquals(advance - 65, ((Number) member.get("recAdvBlcAmt")).doubleValue(), 0);
	}

	@Test
	public void giftsAreLimitedToTheSuitesBought() throws Exception {
		PosCustomerOrderActivity till = openTill(toMode3(), 1, PosCustomerOrderActivity.class);
		// Ten bags bring in the promotion, which opens the gift window with group 0 allowing one
		// suite in total.
		tenBagsForTheMember(till);
		View gifts = giftGroup(0);
		Host.tap(giftLine(gifts, 0).findViewById(R.id.numAddLayout));
		Host.tap(giftLine(gifts, 1).findViewById(R.id.numAddLayout));
		assertEquals("1.0", text(giftLine(gifts, 0), R.id.skuQty));
		assertEquals("0", text(giftLine(gifts, 1), R.id.skuQty));
		// 换一种:一套是两瓶吡虫啉
		Host.tap(giftLine(gifts, 0).findViewById(R.id.numSubLayout));
		Host.tap(giftLine(gifts, 1).findViewById(R.id.numAddLayout));
		assertEquals("1.0", text(giftLine(gifts, 1), R.id.skuQty));
		// Tapping giftLayout1 takes the chosen gift onto the order before it is saved.
		Host.tap(till.findViewById(R.id.giftLayout1));

		Host.tap(till.findViewById(R.id.saveButton));
		Host.tap(pay(0, "1425").findViewById(R.id.sure));
		receipt();
		List<?> items = (List<?>) last("customerOrder").get("items");
		assertEquals(2, items.size());
		assertEquals("吡虫啉", ((Map<?, ?>) items.get(1)).get("skuName"));
		// The saved gift line holds 2.0 even though 1.0 was chosen, because one suite of this gift
		// is two bottles.
		assertEquals(2.0, ((Map<?, ?>) items.get(1)).get("qty"));
	}

	@Test
	public void aRetailOrderForcedPastTheStockCheckGoesOut() throws Exception {
		PosCustomerOrderActivity till = openTill(toMode3(), 1, PosCustomerOrderActivity.class);
		pickMember("王大山");
		scan(till, "6901000000028");
		// A hundred bags at 110.0 make the 11000 paid below and are there to set off the stock
		// check when the order goes out.
		keyLine(till, 0, R.id.skuQty, "100");
		Host.tap(till.findViewById(R.id.saveButton));
		Host.tap(pay(0, "11000").findViewById(R.id.retailButton));
		// The stock alert shows only after the server answers, so the test waits for it and then
		// confirms to force the order out.
		Host.idleUntil(() -> shownAlert() != null);
		Host.tap(shownAlert().getButton(Dialog.BUTTON_POSITIVE));
		receipt();
		// Status 3 is the status the order is saved with when it has gone out retail.
		assertEquals(3, last("customerOrder").get("status"));
	}

	@Test
	public void withoutTheDeviceTheModulesPrintOperatorPrints() {
		// The base class clears this property after each test, so only this test runs without the
		// device.
		System.setProperty(SDK.ABSENT_PROPERTY, "true");
		PosCustomerSaleActivity till = openTill(toMode3(), 0, PosCustomerSaleActivity.class);
		Host.tap(dialog().findViewById(R.id.cancel));
		// Printing is switched on, so leaving out the print has to come from the missing device
		// and not from the setting.
		SettingInfo.getInstance().putBoolean(till, SettingInfo.PRINT_CONTROL, true);
		scan(till, "6901000000028");
		Host.tap(till.findViewById(R.id.saveButton));
		Host.tap(pay(0, "110").findViewById(R.id.sure));
		// The till clears its lines once the sale is finished, so that is what the test waits for,
		// since no receipt arrives to wait on.
		Host.idleUntil(() -> lines(till).getAdapter().getCount() == 0);
		assertEquals(till.getString(R.string.bluetooth_printer_none), ShadowToast.getTextOfLatestToast());
		assertEquals(2, last("customerSale").get("status"));
		// The printer file stays empty and the drawer is never kicked, yet the sale is still saved
		// with status 2.
		assertEquals(0, printer.length());
		assertEquals(0, CashDrawer.getKickCount());
	}

	/**
	 * Reads a TextView of a dialog as a string; the View overload below does the same for a row or
	 * other view.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Flattens a document's payFins into "[accName finAmt, ...]", in saved order and separated by
	 * commas, so a whole payment can be compared in one assert; an empty list gives "[]".
	 */
	private static String fins(Map<String, Object> doc) {
		StringBuilder fins = new StringBuilder();
		for (Object fin : (List<?>) doc.get("payFins"))
			fins.append(fins.length() == 0 ? "" : ", ").append(((Map<?, ?>) fin).get("accName")).append(' ').append(((Map<?, ?>) fin).get("finAmt"));
		return "[" + fins + "]";
	}
}
