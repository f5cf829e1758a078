/*
 * Exercises the goods list end to end: pinyin search, the detail screen and its five part screens,
 * sending a goods by SMS, and enabling, stopping and deleting goods one at a time by long press or
 * as a batch. The tests change the skus table, so each test copies it first and puts the copy back
 * afterwards, keeping the five goods the list expects. openGoods logs in, opens the 产品 tile and
 * waits for those five rows. queryValid filters through the side menu's 是否有效 choice.
 */
package com.privito.dbAppNZ4Android.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.ListScreenTestCase;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import erpstub.Host;

/** The "产品" tile: the goods list, a goods and its parts, enable/stop/delete one or many. */
public class GoodsTest extends ListScreenTestCase {
	/**
	 * Copies of each skus row taken before the test. They are copies, not references, so puts made
	 * on a store row during the test, such as valid, do not reach the rows that are restored.
	 */
	private final List<Map<String, Object>> seeded = new ArrayList<Map<String, Object>>();

	@Before
	public void keepGoods() {
		// seeded is an instance field, and JUnit makes a fresh instance for each test, so it
		// starts empty every time.
		server.store.table("skus").forEach(row -> seeded.add(new LinkedHashMap<String, Object>(row)));
	}

	@After
	public void restoreGoods() {
		// Clearing and re-adding brings back deleted goods and undoes valid changes, while keeping
		// the same table object.
		server.store.table("skus").clear();
		server.store.table("skus").addAll(seeded);
	}

	private GoodsListActivity openGoods() {
		Host.tap(gridTile(startAndLogin(), "产品"));
		GoodsListActivity goods = Host.nextActivity(GoodsListActivity.class);
		awaitRows(goods, 5);
		return goods;
	}

	/** Query by the menu's 是否有效 (0/1, null: all). */
	private static ListView queryValid(GoodsListActivity goods, String valid, int rows) {
		// A null value clears the filter, so every goods is listed again (five in the seed).
		StaticItemChoose choose = (StaticItemChoose) goods.getMenu().findViewById(R.id.valid);
		if (valid == null)
			choose.clearValue();
		else
			choose.setValue(valid);
		Host.tap(goods.getMenu().findViewById(R.id.btn_query));
		return awaitRows(goods, rows);
	}

	@Test
	public void theListSearchesByPinyinAndARowOpensTheGoodsAndItsParts() {
		GoodsListActivity goods = openGoods();
		((TextView) goods.findViewById(R.id.searchtext_content)).setText("fhf");
		Host.tap(goods.findViewById(R.id.btn_search));
		ListView list = awaitRows(goods, 1);
		assertEquals("0101001 复合肥45% 化肥 史丹利 50kg/袋 15-15-15 150.0", rowText(list, 0));
		assertEquals("remoteImage://sku/0101001.png", goods.getAdapter().getItem(0).get(R.id.skuPhoto));

		clickRow(list, 0);
		GoodsViewActivity view = Host.nextActivity(GoodsViewActivity.class);
		Host.idleUntil(() -> text(view, R.id.skuName).equals("复合肥45%"));
		assertEquals("三元复合肥 山东临沂 是 是 基肥,每亩40-50公斤", text(view, R.id.alias) + " " + text(view, R.id.place) + " "
				+ text(view, R.id.isPur) + " " + text(view, R.id.sku_discount) + " " + text(view, R.id.useInfo));

		// The three arrays are parallel: index i pairs a button on the detail screen, the screen
		// it opens, and a text that screen's infoText must contain.
		int[] parts = { R.id.extensionInfo, R.id.priceInfo, R.id.packagePrice, R.id.transInfo, R.id.credentialsInfo };
		Class<?>[] screens = { GoodsViewExtensionInfoActivity.class, GoodsViewPriceInfoActivity.class,
				GoodsViewPackagePriceActivity.class, GoodsViewTransInfoActivity.class, GoodsViewCredentialsInfoActivity.class };
		String[] shows = { "品牌：史丹利", "会员价：145.0", "价格1：148.0", "重量：50kg", "登记证号：鲁农肥(2019)准字0001号" };
		for (int i = 0; i < parts.length; i++) {
			Host.tap(view.findViewById(parts[i]));
			// asSubclass narrows the Class<?> so nextActivity can return it as an Activity.
			android.app.Activity part = Host.nextActivity(screens[i].asSubclass(android.app.Activity.class));
			// The first argument is the actual text, shown as the failure message.
			assertTrue(text(part, R.id.infoText), text(part, R.id.infoText).contains(shows[i]));
		}

		Host.tap(view.findViewById(R.id.goods_send));
		// goods_send starts an SMS intent outside the app, with name and spec joined in the body.
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("名称:复合肥45%规格:50kg/袋", sms.getStringExtra("sms_body"));
	}

	@Test
	public void oneGoodsIsStoppedShownAsStoppedEnabledAndDeletedByLongPress() {
		GoodsListActivity goods = openGoods();
		ListView list = list(goods);
		// With the filter at 0, only the already stopped 敌敌畏 is listed.
		assertEquals("0201002 敌敌畏 农药 红太阳 500ml/瓶 80%乳油 20.0", rowText(queryValid(goods, "0", 1), 0));

		ListView all = queryValid(goods, null, 5);
		// Operation 1 is 停用. The store's valid field is polled until it reads 0.
		longPress(all, 2, 1);// 吡虫啉 停用
		Host.idleUntil(() -> "0".equals(server.store.find("skus", "skuno", "0201001").get("valid")));
		assertEquals("0201001 吡虫啉 | 0201002 敌敌畏", skunos(queryValid(goods, "0", 2)));
		// list still shows the stopped-only result, whose row 0 is 吡虫啉. Operation 0 enables it.
		longPress(list, 0, 0);// 吡虫啉 启用
		Host.idleUntil(() -> "1".equals(server.store.find("skus", "skuno", "0201001").get("valid")));
		// After enabling, the stopped-only list drops to one row, 敌敌畏.
		awaitRows(goods, 1);

		// 敌敌畏 has no stock, so it can be deleted, leaving the filtered list empty.
		longPress(list, 0, 2);// 敌敌畏(无库存) 删除
		Host.idleUntil(() -> server.store.find("skus", "skuno", "0201002") == null);
		awaitRows(goods, 0);
	}

	@Test
	public void aBatchAnswersPerRecordAndDoesTheOnesTheServerAllows() {
		GoodsListActivity goods = openGoods();
		ListView list = list(goods);
		// The delete menu item switches the list into selection mode, where clicks mark rows
		// instead of opening them.
		shadowOf(goods).clickMenuItem(R.string.operator_delete);
		clickRow(list, 0);// 复合肥45%: 有库存
		clickRow(list, 3);// 敌敌畏: 无库存
		Host.tap(goods.findViewById(R.id.btn_right2));
		Host.idleUntil(() -> shownAlert() != null);
		// The answer is numbered in selection order: the goods with stock is refused and the one
		// without is deleted, so one record fails while the other succeeds.
		assertEquals("1. 商品复合肥45%有库存,不能删除\n2. 成功\n", shadowOf(shownAlert()).getMessage().toString());
		assertNull(server.store.find("skus", "skuno", "0201002"));
		Host.tap(shownAlert().getButton(AlertDialog.BUTTON_POSITIVE));
		// Four of the five rows remain, and the selection mode's footer bar is hidden again.
		awaitRows(goods, 4);
		assertEquals(android.view.View.GONE, goods.findViewById(R.id.footer_bar).getVisibility());
	}

	/** Long-presses the row and picks the operation (0 启用, 1 停用, 2 删除). */
	private static void longPress(ListView list, int position, int operation) {
		// The listener is called directly, with position passed as both the position and the id.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(operation);
		Host.idleUntil(() -> true);
	}

	private static String skunos(ListView list) {
		// Each row's text starts with the seven-digit skuno and a space, so the first space from
		// index 8 ends the name. For example, "0201001 吡虫啉 农药 …" becomes "0201001 吡虫啉".
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			text.append(i == 0 ? "" : " | ").append(rowText(list, i), 0, rowText(list, i).indexOf(' ', 8));
		return text.toString();
	}
}
