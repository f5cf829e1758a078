/*
 * Tests each customer-order job from a new order: defaults for sales type and customer; adding
 * goods one at a time, in batches, from favourites and by barcode; promotions and gifts; changing
 * and deleting lines; payments; save and approve; and reopening a saved order to see its
 * settlement and print it. Each test starts with newOrder and checks screen texts against the
 * server's seeded goods and what its store saved. After a screen that returns a result, answer is
 * called for it, and settle waits out the app's wait dialog before anything is read.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity;
import com.privito.dbAppNZ4Android.activity.goods.collect.ChooseCollectProductActivity;
import com.privito.dbAppNZ4Android.activity.zxing.ZxingProductActivity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import erpstub.Host;

/** The customer order's jobs, each from the "预售" tile. */
public class CustomerOrderTest extends CustomerOrderTestCase {

	@Test
	public void newOrderAsksThePaymentTypeAndTakesTheCustomer() {
		// The first argument becomes the sales type the order shows, 1 here.
		CustomerOrderActivity order = newOrder(1, "王大山");
		assertEquals("预销订单", text(order, R.id.headerbar_title));
		assertEquals("1", ((StaticItemChoose) order.findViewById(R.id.salesType)).getValue());
		assertEquals("M0001", ((DynamicItemChoose) order.findViewById(R.id.conno)).getValue());
		assertEquals("01", ((StaticItemChoose) order.findViewById(R.id.orgCode)).getValue());
		// This order screen does not show the retail button.
		assertTrue(order.findViewById(R.id.retailButton).getVisibility() != android.view.View.VISIBLE);
	}

	@Test
	public void goodsComeOneByOneManyAtOnceFromTheCollectionAndByBarcode() {
		CustomerOrderActivity order = newOrder(0, "王大山");
		// 单独录入:商品、单位,价格来自服务器
		Host.tap(order.findViewById(R.id.addSkuBatch1Button));
		// The single-goods dialog is the latest dialog after the tap.
		Dialog skuDialog = latestDialog();
		Host.tap(skuDialog.findViewById(R.id.skuno).findViewById(R.id.display));
		chooseInDialog("复合肥45%");
		// Each choice is settled because the unit price comes from the server once both goods and
		// unit are picked.
		settle();
		Host.tap(skuDialog.findViewById(R.id.unitid).findViewById(R.id.display));
		chooseInDialog("吨");
		settle();
		// The price for the chosen unit, 2900, is filled in before saving.
		assertEquals("2900", ((EditText) skuDialog.findViewById(R.id.oriSalesPrice)).getText().toString());
		Host.tap(skuDialog.findViewById(R.id.saveButton));
		settle();
		// Saving adds the line; cancel then closes the dialog.
		Host.tap(skuDialog.findViewById(R.id.cancelButton));
		// 批量录入(化肥),并收藏一个商品
		Host.tap(order.findViewById(R.id.addSkuBatchButton));
		DocSkuChooseActivity chooser = Host.nextActivity(DocSkuChooseActivity.class);
		// The categories sit in the chooser's menu; the first category is used.
		ListView categorys = (ListView) chooser.getMenu().findViewById(R.id.categoryListView);
		categorys.performItemClick(null, 0, 0);
		ListView list = (ListView) chooser.findViewById(R.id.listview);
		// That category holds two goods.
		Host.idleUntil(() -> list.getAdapter().getCount() == 2);
		// Adds the second item to favourites before both are selected.
		Host.tap(list.getAdapter().getView(1, null, list).findViewById(R.id.collectButton));
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		// Confirms the selection.
		Host.tap(chooser.findViewById(R.id.btn_right2));
		answer(order, chooser);
		// 从收藏选择
		Host.tap(order.findViewById(R.id.addSkuBatchButton));
		chooser = Host.nextActivity(DocSkuChooseActivity.class);
		// The favourites button in the menu opens the collection, which holds only the item just
		// added.
		Host.tap(chooser.getMenu().findViewById(R.id.collectButton));
		ChooseCollectProductActivity collect = Host.nextActivity(ChooseCollectProductActivity.class);
		ListView collected = (ListView) collect.findViewById(R.id.listview);
		assertEquals(1, collected.getAdapter().getCount());
		collected.performItemClick(collected.getAdapter().getView(0, null, collected), 0, 0);
		Host.tap(collect.findViewById(R.id.btn_right2));
		// Results go back in order: from the collection to the chooser, then from the chooser to
		// the order.
		answer(chooser, collect);
		answer(order, chooser);
		// 扫码录入
		Host.tap(order.findViewById(R.id.addSkuButton));
		ZxingProductActivity zxing = Host.nextActivity(ZxingProductActivity.class);
		((EditText) zxing.findViewById(R.id.barcode)).setText("6901000000059");
		Host.tap(zxing.findViewById(R.id.sureButton));
		answer(order, zxing);

		// Five lines in total: one single, two from the batch, one favourite and one scanned.
		Host.idleUntil(() -> lines(order).getAdapter().getCount() == 5);
		assertEquals("复合肥45% 吨 2900.0", lineText(order, 0, R.id.skuName) + " " + lineText(order, 0, R.id.salUnit) + " " + lineText(order, 0, R.id.oriPrice));
		assertEquals("复合肥45% 150.0", lineText(order, 1, R.id.skuName) + " " + lineText(order, 1, R.id.oriPrice));
		// The favourite is the second batch item again, so it adds a separate line rather than
		// merging with the existing one.
		assertEquals("尿素 尿素", lineText(order, 2, R.id.skuName) + " " + lineText(order, 3, R.id.skuName));
		assertEquals("郑单958玉米种 100.0", lineText(order, 4, R.id.skuName) + " " + lineText(order, 4, R.id.oriPrice));
		// 2900 + 150 + 100 leaves 220 for the two lines of the same goods.
		assertEquals("3370", text(order, R.id.salesAmt));
	}

	@Test
	public void promotionsRepriceTheLineAndOfferGifts() {
		CustomerOrderActivity order = newOrder(0, "王大山");
		addFromChooser(order, 0, "复合肥45%");
		// A quantity of 10 brings in the promotion and its gifts.
		change(order, 0, R.id.qty, "10");
		Host.idleUntil(() -> order.findViewById(R.id.giftLayout1).getVisibility() == View.VISIBLE);
		// The line is marked as a promotion: 10 at 150 would be 1,500, and the promotion prices it
		// at 1,425.0.
		assertEquals("促 1,425.0", lineText(order, 0, R.id.discountDisplay) + " " + lineText(order, 0, R.id.amt));
		View gift = giftRow(order, 1);
		// The second gift row offers up to 2.0 of its goods.
		assertEquals("吡虫啉 2.0", text(gift, R.id.skuName) + " " + text(gift, R.id.qty));
		Host.tap(gift.findViewById(R.id.numAddLayout));
		assertEquals("1.0", text(gift, R.id.skuQty));

		tapForDialog(order.findViewById(R.id.saveButton));
		Map<String, Object> gifted = items(savedOrder(order)).get(1);
		// The gift is saved as the second item with gift flag 1.
		assertEquals("0201001 2.0 1", gifted.get("skuno") + " " + gifted.get("qty") + " " + gifted.get("gift"));
		// 再次保存:赠品只提交一次
		tapForDialog(order.findViewById(R.id.saveValidButton));
		// A second save still holds two items, so the gift is not sent twice.
		assertEquals(2, items(savedOrder(order)).size());
	}

	@Test
	public void aLineChangesByStepsAndDialogsAndIsDeleted() {
		CustomerOrderActivity order = newOrder(0, "王大山");
		addFromChooser(order, 0, "尿素");
		Host.tap(line(order, 0).findViewById(R.id.numAddLayout));
		settle();
		Host.tap(line(order, 0).findViewById(R.id.numAddLayout));
		settle();
		Host.tap(line(order, 0).findViewById(R.id.numSubLayout));
		settle();
		// Starting from 1, two steps up and one down give 2.0.
		Host.idleUntil(() -> "2.0".equals(lineText(order, 0, R.id.qty)));
		change(order, 0, R.id.qty, "5");
		change(order, 0, R.id.oriPrice, "100");
		change(order, 0, R.id.discount, "90");
		// 5 × 100 at 90% gives 450.0.
		assertEquals("450.0 90", lineText(order, 0, R.id.amt) + " " + lineText(order, 0, R.id.discount));
		change(order, 0, R.id.disAmt, "100");
		// A discount amount of 100 gives 500 - 100 = 400.0, and the rate is worked back to 80.
		assertEquals("400.0 80", lineText(order, 0, R.id.amt) + " " + lineText(order, 0, R.id.discount));
		assertEquals("400", text(order, R.id.salesAmt));

		Host.tap(line(order, 0).findViewById(R.id.deleteSkuButton));
		// Deleting needs the confirmation dialog's positive button.
		Host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		settle();
		Host.idleUntil(() -> lines(order).getAdapter().getCount() == 0);
	}

	@Test
	public void paymentsAreAddedEditedAndDeleted() {
		CustomerOrderActivity order = newOrder(1, "王大山");
		addFromChooser(order, 0, "复合肥45%", "尿素");
		pay(order, "现金", "100");
		pay(order, "工商银行", "60");
		ListView payments = (ListView) order.findViewById(R.id.payFinListView);
		assertEquals(2, payments.getAdapter().getCount());
		// 100 + 60 = 160.
		assertEquals("160", text(order, R.id.payRecAmt));
		// 编辑第二行
		payments.performItemClick(null, 1, 1);
		Dialog edit = latestDialog();
		((EditText) edit.findViewById(R.id.finAmt)).setText("80");
		Host.tap(edit.findViewById(R.id.saveButton));
		// Editing the second payment to 80 gives 100 + 80 = 180.
		assertEquals("180", text(order, R.id.payRecAmt));
		Host.tap(payments.getAdapter().getView(0, null, payments).findViewById(R.id.deleteSkuButton));
		Host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		settle();
		// Deleting the cash row leaves only the bank payment, 80, which moves to the first row.
		assertEquals("80", text(order, R.id.payRecAmt));
		assertEquals("工商银行", text(payments.getAdapter().getView(0, null, payments), R.id.accName));
	}

	@Test
	public void saveAndApproveStoresTheOrderApproved() {
		// standardOrder is saved here with both the save and the approval.
		CustomerOrderActivity order = standardOrder();
		AlertDialog success = tapForDialog(order.findViewById(R.id.saveValidButton));
		assertEquals("审核成功", message(success));
		Map<String, Object> saved = savedOrder(order);
		assertEquals(2, saved.get("status"));
		// The stored header has the customer, sales type 1 and a total of 1535.0.
		assertEquals("M0001 王大山 1 1535.0", saved.get("conno") + " " + saved.get("conName") + " " + saved.get("salesType") + " " + saved.get("totalAmt"));
		assertEquals(3, items(saved).size());
		// The third item is the gift, flagged 1.
		assertEquals("郑单958玉米种 1", items(saved).get(2).get("skuName") + " " + items(saved).get(2).get("gift"));
		// The stored paid amount is the number 500.0.
		assertEquals(500.0, saved.get("payaccAmt"));
		assertEquals(text(order, R.id.docode), saved.get("docode"));
		// 位置信息
		Host.idleUntil(() -> !server.store.table("userLocations").isEmpty());
		// 关闭成功提示后回到预售订单列表
		Host.tap(success.getButton(AlertDialog.BUTTON_NEGATIVE));
		// Closing the success dialog ends the order screen.
		assertTrue(order.isFinishing());
	}

	@Test
	public void aSavedOrderOpensByItsNumberShowsItsSettlementAndPrints() {
		CustomerOrderActivity order = standardOrder();
		tapForDialog(order.findViewById(R.id.saveButton));
		String docode = text(order, R.id.docode);
		Bundle extras = new Bundle();
		extras.putString("docode", docode);
		CustomerOrderActivity opened = start(CustomerOrderActivity.class, extras);
		// Opening by number loads the order from the server, so the test waits until the number is
		// shown.
		Host.idleUntil(() -> docode.equals(text(opened, R.id.docode)));
		assertEquals(3, lines(opened).getAdapter().getCount());
		assertEquals("1535", text(opened, R.id.salesAmt));
		AlertDialog fins = tapForDialog(opened.findViewById(R.id.finsInfo));
		// The settlement splits the total: 500.00 in cash plus 1,035.00 receivable gives 1,535.00.
		assertEquals("现金: 500.00\n应收账款: 1,035.00\n合计: 1,535.00", message(fins));

		BluetoothDevice printer = pairedPrinter(opened);
		// The right header button prints the opened order.
		Host.tap(opened.findViewById(R.id.btn_right));
		String printed = printed(printer);
		// The print carries the unapproved heading, the number, the gift marker and the payment
		// total.
		assertTrue(printed, printed.contains("预售订单  未审核") && printed.contains("单号:" + docode) && printed.contains("(赠)")
				&& printed.contains("收款合计:"));
	}
}
