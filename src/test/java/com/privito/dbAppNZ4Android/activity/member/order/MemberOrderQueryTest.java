/*
 * Reaches the pre-sale order list the way a user does. A new order is built with the
 * CustomerOrderTestCase helpers and saved as valid, and the success dialog's negative button opens
 * MemberOrderQueryActivity. The test then switches status tabs, opens the order from its row menu
 * and terminates it, checking the stored status in the stub server.
 */
package com.privito.dbAppNZ4Android.activity.member.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerOrderActivity;
import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerOrderTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import erpstub.Host;

/** The pre-sale orders list, reached when an order from the "预售" tile is closed: status tabs, view, terminate. */
public class MemberOrderQueryTest extends CustomerOrderTestCase {

	private static ListView rows(MemberOrderQueryActivity list, int count) {
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// The adapter is read again on every poll, so the count seen is the one after the latest
		// tab switch.
		Host.idleUntil(() -> rows.getAdapter().getCount() == count);
		return rows;
	}

	@Test
	public void ordersAreListedByStatusViewedAndTerminated() {
		CustomerOrderActivity order = newOrder(0, "王大山");
		addFromChooser(order, 1, "吡虫啉");
		AlertDialog success = tapForDialog(order.findViewById(R.id.saveValidButton));
		String docode = text(order, R.id.docode);
		// The success dialog's negative button leads to the order list.
		Host.tap(success.getButton(AlertDialog.BUTTON_NEGATIVE));
		MemberOrderQueryActivity list = Host.nextActivity(MemberOrderQueryActivity.class);
		// 已审核
		ListView approved = rows(list, 1);
		assertEquals(docode + " 已审核 王大山", text(approved.getAdapter().getView(0, null, approved), R.id.docode) + " "
				+ text(approved.getAdapter().getView(0, null, approved), R.id.docStatus) + " "
				+ text(approved.getAdapter().getView(0, null, approved), R.id.memberName));
		Host.tap(list.findViewById(R.id.orderStatus3));
		// The list opens on approved orders showing the new one; the orderStatus3 tab has none
		// yet, and orderStatus1 shows the order again.
		rows(list, 0);
		Host.tap(list.findViewById(R.id.orderStatus1));
		ListView all = rows(list, 1);

		// 查看
		all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
		// Item 0 of the row menu opens the order for viewing.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		CustomerOrderActivity opened = Host.nextActivity(CustomerOrderActivity.class);
		Host.idleUntil(() -> docode.equals(text(opened, R.id.docode)));
		// 终止订单
		all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Item 1 terminates the order: its stored status turns 3, and the orderStatus3 tab then
		// lists it as 已终止.
		Host.idleUntil(() -> "3".equals(String.valueOf(server.store.find("customerOrder", "docode", docode).get("status"))));
		Host.tap(list.findViewById(R.id.orderStatus3));
		ListView over = rows(list, 1);
		assertEquals("已终止", text(over.getAdapter().getView(0, null, over), R.id.docStatus));
	}
}
