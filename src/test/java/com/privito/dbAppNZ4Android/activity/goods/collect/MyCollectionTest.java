package com.privito.dbAppNZ4Android.activity.goods.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.ListScreenTestCase;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.goods.GoodsViewActivity;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.activity.main.mainItem.MyCollectItemAdapter;
import com.privito.dbAppNZ4Android.model.MyCollectionInfo;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import erpstub.Host;

/**
 * My collection (My Centre's 我的收藏, here on the main screen): the goods collected as the goods
 * chooser collects them (MyCollectionInfo.addCollect; the chooser is not in this build).
 */
public class MyCollectionTest extends ListScreenTestCase {

	private static DocSkuChooseInfo goods(String skuno, String skuName) {
		DocSkuChooseInfo sku = new DocSkuChooseInfo();
		sku.setSkuno(skuno);
		sku.setSkuName(skuName);
		return sku;
	}

	@Test
	public void collectedGoodsAreListedOpenedAndRemoved() {
		MainActivity main = startAndLogin();
		MyCollectionInfo.getInstance().removeAll();
		// collected twice: kept once, under its goods number, and after a restart
		MyCollectionInfo.getInstance().addCollect(goods("0101001", "复合肥45%"));
		MyCollectionInfo.getInstance().addCollect(goods("0101001", "复合肥45%"));
		MyCollectionInfo.initInstance(RuntimeEnvironment.getApplication());
		assertEquals(1, MyCollectionInfo.getInstance().getCollections().size());
		assertTrue(MyCollectionInfo.getInstance().isCollected("0101001"));

		MyCollectionActivity collect = openTile(main, new MyCollectItemAdapter(), MyCollectionActivity.class);
		ListView list = awaitRows(collect, 1);
		assertEquals("1 0101001 复合肥45%", rowText(list, 0));
		clickRow(list, 0);
		assertEquals("0101001", Host.nextActivity(GoodsViewActivity.class).getIntent().getStringExtra("skuno"));

		Host.tap(row(list, 0).findViewById(R.id.collectButton));
		Host.tap(shownAlert().getButton(AlertDialog.BUTTON_POSITIVE));
		awaitRows(collect, 0);
		MyCollectionInfo.initInstance(RuntimeEnvironment.getApplication());
		assertFalse(MyCollectionInfo.getInstance().isCollected("0101001"));
	}
}
