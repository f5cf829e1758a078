/*
 * Checks that goods collected from the goods list's rows are kept, listed on the collection
 * screen, open their detail, and can be removed. Collections are held by the MyCollectionInfo
 * singleton. The test clears it after login and calls initInstance again before each count, so the
 * checks hold for a freshly initialised instance.
 */
package com.privito.dbAppNZ4Android.activity.goods.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.ListScreenTestCase;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.goods.GoodsListActivity;
import com.privito.dbAppNZ4Android.activity.goods.GoodsViewActivity;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.activity.main.mainItem.MyCollectItemAdapter;
import com.privito.dbAppNZ4Android.model.MyCollectionInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import erpstub.Host;

/**
 * My collection (My Centre's 我的收藏, here on the main screen): the goods collected by the 收藏
 * button of the goods list's rows.
 */
public class MyCollectionTest extends ListScreenTestCase {

	@Test
	public void collectedGoodsAreListedOpenedAndRemoved() {
		MainActivity main = startAndLogin();
		// Cleared after login, so the expected counts start from zero.
		MyCollectionInfo.getInstance().removeAll();
		Host.tap(gridTile(main, "产品"));
		GoodsListActivity goods = Host.nextActivity(GoodsListActivity.class);
		ListView rows = awaitRows(goods, 5);
		// collected twice: kept once, under its goods number, and after a restart
		Host.tap(row(rows, 0).findViewById(R.id.collectButton));
		// The second tap on the same row must not add a duplicate: two taps on row 0 and one on
		// row 1 leave two collections.
		Host.tap(row(rows, 0).findViewById(R.id.collectButton));
		Host.tap(row(rows, 1).findViewById(R.id.collectButton));
		assertEquals("尿素 收藏成功！！！", ShadowToast.getTextOfLatestToast());
		MyCollectionInfo.initInstance(RuntimeEnvironment.getApplication());
		assertEquals(2, MyCollectionInfo.getInstance().getCollections().size());
		assertTrue(MyCollectionInfo.getInstance().isCollected("0101001"));

		MyCollectionActivity collect = openTile(main, new MyCollectItemAdapter(), MyCollectionActivity.class);
		ListView list = awaitRows(collect, 2);
		// The last collected goods, 尿素, is listed first and numbered 1. Prices and stock show as
		// zero on this screen.
		assertEquals("1 0101002 尿素 40kg/袋 N46% 0.0 0.0 0", rowText(list, 0));
		assertEquals("2 0101001 复合肥45% 50kg/袋 15-15-15 0.0 0.0 0", rowText(list, 1));
		clickRow(list, 1);
		// Opening a row passes its skuno to the detail screen as the "skuno" extra.
		assertEquals("0101001", Host.nextActivity(GoodsViewActivity.class).getIntent().getStringExtra("skuno"));

		// On this screen the collect button removes the goods, after a confirming dialog.
		Host.tap(row(list, 1).findViewById(R.id.collectButton));
		Host.tap(shownAlert().getButton(AlertDialog.BUTTON_POSITIVE));
		awaitRows(collect, 1);
		// Reinitialised so the removal is checked on a fresh instance, not only in the list.
		MyCollectionInfo.initInstance(RuntimeEnvironment.getApplication());
		assertFalse(MyCollectionInfo.getInstance().isCollected("0101001"));
	}
}
