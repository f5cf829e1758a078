/*
 * Robolectric tests run the tablet retail-sale screen under the xlarge qualifier by tapping
 * through it, then check the views and the records kept by the stub server. latest reads the
 * newest popup window from the shadow application. popup waits for a popup other than the one
 * passed in, so each caller captures latest() before the tap that opens a new one. key fills the
 * number keyboard, and addGoods chooses a category, its first sub-category and the goods.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import erpstub.Host;

/** The retail sale on a tablet: the "零售" tile opens the tablet screen; goods by category, subtotal, settlement in cash. */
@Config(qualifiers = "xlarge")
public class CustomerRetailSalePadTest extends CustomerOrderTestCase {

	private static PopupWindow latest() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static PopupWindow popup(PopupWindow before) {
		// This is a reference comparison, so it finishes only when a different window object has
		// been shown.
		Host.idleUntil(() -> latest() != before);
		return latest();
	}

	/** Enters the amount on the number keyboard the tap opened and confirms it. */
	private static void key(View field, String amount) {
		PopupWindow before = latest();
		Host.tap(field);
		View keyboard = popup(before).getContentView();
		((TextView) keyboard.findViewById(R.id.resultNum)).setText(amount);
		Host.tap(keyboard.findViewById(R.id.num_ok_btn));
		// the keyboard hands the amount on from a thread of its own
		Host.idleUntil(() -> ((TextView) field).getText().toString().matches(amount + "(\\.0*)?"));
	}

	/** The first goods of the category (the first sub-category) put into the sale, in the quantities given. */
	private static void addGoods(CustomerRetailSaleActivityNew pad, int category, String... quantities) {
		ListView cates = (ListView) pad.findViewById(R.id.order_type_list);
		// The categories load asynchronously, and three are expected before the click; the
		// category index serves as both position and id.
		Host.idleUntil(() -> cates.getAdapter().getCount() == 3);
		cates.performItemClick(cates.getAdapter().getView(category, null, cates), category, category);
		LinearLayout subCates = (LinearLayout) pad.findViewById(R.id.li_type_item);
		Host.idleUntil(() -> subCates.getChildCount() > 0);
		Host.tap(subCates.getChildAt(0));
		GridView grid = (GridView) pad.findViewById(R.id.relateitemvalueobjectView);
		Host.idleUntil(() -> grid.getAdapter().getCount() > 0);
		// quantities[i] goes to the goods at grid position i, so ("10", "1") adds ten of the first
		// goods and one of the second.
		for (int position = 0; position < quantities.length; position++) {
			PopupWindow before = latest();
			grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
			View goods = popup(before).getContentView();
			key(goods.findViewById(R.id.skuQty), quantities[position]);
			Host.tap(goods.findViewById(R.id.addSkuBatchButton));
			settle();
		}
	}

	@Test
	public void walkInSaleOfTwoGoodsWithAGiftPaidInCashWithChangeIsSavedAndApproved() {
		// The stock is read before the sale so that the end of the test can check it fell by
		// exactly one.
		double giftStock = ((Number) server.store.find("skus", "skuno", "0301001").get("finQty")).doubleValue();
		tapTile(startAndLogin(), "零售");
		CustomerRetailSaleActivityNew pad = Host.nextActivity(CustomerRetailSaleActivityNew.class);
		addGoods(pad, 0, "10", "1");
		ListView lines = (ListView) pad.findViewById(R.id.productorlist);
		// Only the two goods are listed so far, and the gift is added after the subtotal.
		assertEquals(2, lines.getAdapter().getCount());
		Host.tap(pad.findViewById(R.id.xiaojiBtn));
		// 促销的赠品:一袋玉米种
		Host.idleUntil(() -> latest().getContentView().findViewById(R.id.giftListView) != null);
		View gifts = latest().getContentView();
		ListView giftList = (ListView) gifts.findViewById(R.id.giftListView);
		// Tapping the add control on the first gift row chooses one unit of that gift.
		Host.tap(giftList.getAdapter().getView(0, null, giftList).findViewById(R.id.numAddLayout));
		Host.tap(gifts.findViewById(R.id.saveGiftInfo));
		PopupWindow before = latest();
		Host.tap(pad.findViewById(R.id.jiesuanBtn));
		View settlement = popup(before).getContentView();
		// The amount due, 1535.00, is for the goods only; the gift adds nothing.
		assertEquals("1535.00", ((TextView) settlement.findViewById(R.id.popYS)).getText().toString());
		// 少付:零售会员不允许欠款
		key(settlement.findViewById(R.id.popXJ), "200");
		Host.tap(settlement.findViewById(R.id.saveSubmit));
		assertEquals("零售会员不允许欠款！", ShadowToast.getTextOfLatestToast());
		// 多付:找零后保存
		key(settlement.findViewById(R.id.popXJ), "1600");
		// Paying 1600 against 1535 opens a dialog, and its neutral button lowers the cash to the
		// amount due, leaving 65 as change.
		Host.tap(tapForDialog(settlement.findViewById(R.id.saveSubmit)).getButton(AlertDialog.BUTTON_NEUTRAL));
		assertEquals("1535.0", ((TextView) settlement.findViewById(R.id.popXJ)).getText().toString());
		Host.tap(settlement.findViewById(R.id.saveSubmit));
		// Saving is asynchronous, so the test waits until the sale with conno 999999 is stored
		// with status 2.
		Host.idleUntil(() -> server.store.table("customerSale").stream().anyMatch(d -> "999999".equals(d.get("conno"))
				&& "2".equals(String.valueOf(d.get("status")))));
		Map<String, Object> doc = server.store.table("customerSale").stream().filter(d -> "999999".equals(d.get("conno"))).findFirst().get();
		// Three items are expected (two goods and the gift), with totalAmt and payaccAmt both
		// 1535.0 and recaccAmt 0.0.
		assertEquals("零售会员 3 1535.0 1535.0 0.0", doc.get("conName") + " " + items(doc).size() + " " + doc.get("totalAmt") + " "
				+ doc.get("payaccAmt") + " " + doc.get("recaccAmt"));
		// The third item is the gift line, with its gift flag set to 1 and a sales amount of 0.
		assertEquals("郑单958玉米种 1 0.0", items(doc).get(2).get("skuName") + " " + items(doc).get(2).get("gift") + " " + items(doc).get(2).get("salesAmt"));
		assertEquals(giftStock - 1, ((Number) server.store.find("skus", "skuno", "0301001").get("finQty")).doubleValue(), 0);
	}

	@Test
	public void eachMembersSettlementShowsThatMembersBalances() {
		tapTile(startAndLogin(), "零售");
		CustomerRetailSaleActivityNew pad = Host.nextActivity(CustomerRetailSaleActivityNew.class);
		// Each member is searched by phone number into its own slot, and the slot text then
		// changes to that member's name.
		String[][] members = { { "13803710001", "王大山" }, { "13903710002", "李春花" } };
		int[] slots = { R.id.memberone, R.id.membertwo };
		for (int i = 0; i < slots.length; i++) {
			Host.tap(pad.findViewById(slots[i]));
			((TextView) pad.findViewById(R.id.keyValue)).setText(members[i][0]);
			Host.tap(pad.findViewById(R.id.search_member));
			String name = members[i][1];
			TextView slot = (TextView) pad.findViewById(slots[i]);
			Host.idleUntil(() -> slot.getText().toString().equals(name));
			addGoods(pad, 1, "1");
		}
		// 李春花 has no advance balance
		String[] balances = { "1700.0 500.0 320", "0.0  40" };
		for (int i = 0; i < slots.length; i++) {
			// Tapping the slot selects that member's sale before its settlement is opened.
			Host.tap(pad.findViewById(slots[i]));
			PopupWindow before = latest();
			Host.tap(pad.findViewById(R.id.jiesuanBtn));
			View settlement = popup(before).getContentView();
			assertEquals(balances[i], ((TextView) settlement.findViewById(R.id.popQKY)).getText() + " "
					+ ((TextView) settlement.findViewById(R.id.popYSJY)).getText() + " " + ((TextView) settlement.findViewById(R.id.popJFY)).getText());
			Host.tap(settlement.findViewById(R.id.finish_SK));
		}
	}

	@Test
	public void cashIsTakenWhenPointsHaveNoRate() {
		// This edits the stub server's shared config, so the finally block sets the rate back to
		// 100 for the other tests.
		Map<String, Object> config = (Map<String, Object>) server.store.value("systemCustomerConfig");
		config.put("memberPointRate", 0);
		try {
			tapTile(startAndLogin(), "零售");
			CustomerRetailSaleActivityNew pad = Host.nextActivity(CustomerRetailSaleActivityNew.class);
			addGoods(pad, 1, "1");
			PopupWindow before = latest();
			Host.tap(pad.findViewById(R.id.jiesuanBtn));
			View settlement = popup(before).getContentView();
			key(settlement.findViewById(R.id.popXJ), "50");
			// With a point rate of 0, popSH shows the full 50.00 cash that was keyed in.
			assertEquals("50.00", ((TextView) settlement.findViewById(R.id.popSH)).getText().toString());
		} finally {
			config.put("memberPointRate", 100);
		}
	}
}
