/*
 * Tests the customer order's rules against the server: an empty order refused on the device, the
 * server's stock check cancelled or forced through, a copy under the next number, payments to one
 * account merged, gift limits within a group, and the price-change switch. The server's store
 * holds both the seeded data and what the app saved, so tests read it before and after an action.
 * One test turns a config flag off, and the after-method turns it back on.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import erpstub.Host;

/** The rules the customer order rests on: its own checks, the server's check, copies, payments, gifts, the price permission. */
public class CustomerOrderRulesTest extends CustomerOrderTestCase {

	/**
	 * Runs after every test, because the server and its store last for the whole class and one
	 * test sets clientChangePrice to false.
	 */
	@After
	@SuppressWarnings("unchecked")
	public void allowPriceChanges() {
		((Map<String, Object>) server.store.value("systemCustomerConfig")).put("clientChangePrice", true);
	}

	@Test
	public void anOrderWithoutGoodsIsRefusedBeforeTheServer() {
		CustomerOrderActivity order = newOrder(0, "王大山");
		// The row count before the tap; an equal count after shows that nothing reached the
		// server.
		int saved = server.store.table("customerOrder").size();
		Host.tap(order.findViewById(R.id.saveButton));
		assertEquals("请添加商品", ShadowToast.getTextOfLatestToast());
		assertEquals(saved, server.store.table("customerOrder").size());
	}

	@Test
	public void theServersStockCheckIsCancelledToTheSavedOrderOrForcedThrough() {
		CustomerOrderActivity order = newOrder(0, "李春花");
		addFromChooser(order, 0, "尿素");
		// A quantity of 100 makes the server's stock check fail for this item.
		change(order, 0, R.id.qty, "100");
		AlertDialog check = tapForDialog(order.findViewById(R.id.saveValidButton));
		assertEquals("库存不足:尿素", message(check));
		// Cancelling keeps the order saved but not approved, with status 1.
		Host.tap(check.getButton(AlertDialog.BUTTON_NEGATIVE));
		// 取消:重新加载已保存(未审核)的订单
		Host.idleUntil(() -> order.findViewById(R.id.btn_right).getVisibility() == View.VISIBLE);
		assertEquals(1, savedOrder(order).get("status"));
		// The check message stays available from the order screen after cancelling.
		assertEquals("库存不足:尿素", message(tapForDialog(order.findViewById(R.id.checkMessageInfo))));

		check = tapForDialog(order.findViewById(R.id.saveValidButton));
		// The positive button forces approval despite the check, and the order is stored with
		// status 2 and forcePass true.
		Host.tap(check.getButton(AlertDialog.BUTTON_POSITIVE));
		Host.idleUntil(() -> "审核成功".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
		assertEquals(2, savedOrder(order).get("status"));
		assertEquals(true, savedOrder(order).get("forcePass"));
	}

	@Test
	public void aCopyIsSavedUnderANewNumber() {
		CustomerOrderActivity order = newOrder(0, "王大山");
		addFromChooser(order, 1, "吡虫啉");
		tapForDialog(order.findViewById(R.id.saveButton));
		String docode = text(order, R.id.docode);
		Bundle extras = new Bundle();
		extras.putString("docode", docode);
		CustomerOrderActivity opened = start(CustomerOrderActivity.class, extras);
		Host.idleUntil(() -> lines(opened).getAdapter().getCount() == 1);
		tapForDialog(opened.findViewById(R.id.copyAddButton));
		String copy = text(opened, R.id.docode);
		assertNotEquals(docode, copy);
		// The copy takes the next number after the original: with the two leading characters
		// dropped, a number ending 0005 is followed by one ending 0006.
		assertEquals(Long.parseLong(docode.substring(2)) + 1, Long.parseLong(copy.substring(2)));
		// The copy's first item must match the original's first item, or be null if the original
		// is not found.
		assertEquals(items(savedOrder(opened)).get(0).get("skuName"), server.store.find("customerOrder", "docode", docode) == null ? null
				: items(server.store.find("customerOrder", "docode", docode)).get(0).get("skuName"));
	}

	@Test
	public void paymentsToOneAccountAreMerged() {
		CustomerOrderActivity order = newOrder(1, "王大山");
		addFromChooser(order, 1, "吡虫啉");
		pay(order, "现金", "10");
		// Two payments of 10 and 15 to cash become one row of 25.0.
		pay(order, "现金", "15");
		ListView payments = (ListView) order.findViewById(R.id.payFinListView);
		assertEquals(1, payments.getAdapter().getCount());
		assertEquals("25.0", text(payments.getAdapter().getView(0, null, payments), R.id.finAmt));
	}

	@Test
	public void giftsArePickedWithinTheGroupsSuites() {
		CustomerOrderActivity order = newOrder(0, "王大山");
		addFromChooser(order, 0, "复合肥45%");
		change(order, 0, R.id.qty, "10");
		Host.idleUntil(() -> order.findViewById(R.id.giftLayout1).getVisibility() == View.VISIBLE);
		// Takes one gift in the first row, which uses the group's allowance.
		Host.tap(giftRow(order, 0).findViewById(R.id.numAddLayout));
		View other = giftRow(order, 1);
		// The second row refuses the step while the first holds the allowance, so it stays at 0.
		Host.tap(other.findViewById(R.id.numAddLayout));
		assertEquals("0", text(other, R.id.skuQty));
		Host.tap(giftRow(order, 0).findViewById(R.id.numSubLayout));
		Host.tap(other.findViewById(R.id.skuQty));
		// Once the first row is back to zero, typing 5 into the second gives 1.0, which is no more
		// than one unit in the group.
		enterInDialog("5");
		assertEquals("1.0", text(other, R.id.skuQty));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pricesChangeOnlyWhereTheConfigAllows() {
		((Map<String, Object>) server.store.value("systemCustomerConfig")).put("clientChangePrice", false);
		CustomerOrderActivity order = newOrder(0, "王大山");
		addFromChooser(order, 1, "吡虫啉");
		// The latest alert before the taps; the same dialog afterwards shows that neither tap
		// opened an edit dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Host.tap(line(order, 0).findViewById(R.id.oriPrice));
		Host.tap(line(order, 0).findViewById(R.id.discount));
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		// The price keeps its starting value of 35.
		assertTrue(lineText(order, 0, R.id.oriPrice).startsWith("35"));
	}
}
