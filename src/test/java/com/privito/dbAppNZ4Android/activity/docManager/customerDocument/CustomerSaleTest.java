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
		CustomerSaleActivity sale = Host.nextActivity(CustomerSaleActivity.class);
		Host.tap(sale.findViewById(R.id.conno).findViewById(R.id.display));
		chooseInDialog("王大山");
		Host.tap(sale.findViewById(R.id.whno).findViewById(R.id.display));
		chooseInDialog("总店仓库");
		return sale;
	}

	/** One goods line through the goods dialog, as a gift. */
	protected static void addGift(Activity doc, String goods, String unit) {
		Host.tap(doc.findViewById(R.id.addSkuBatch1Button));
		Dialog dialog = latestDialog();
		Host.tap(dialog.findViewById(R.id.skuno).findViewById(R.id.display));
		chooseInDialog(goods);
		settle();
		Host.tap(dialog.findViewById(R.id.unitid).findViewById(R.id.display));
		chooseInDialog(unit);
		settle();
		((CheckBox) dialog.findViewById(R.id.gift)).setChecked(true);
		Host.tap(dialog.findViewById(R.id.saveButton));
		Host.tap(dialog.findViewById(R.id.cancelButton));
	}

	protected static Map<String, Object> stored(Activity doc) {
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
		CustomerSaleActivity sale = newSale();
		addFromChooser(sale, 0, "复合肥45%", "尿素");
		change(sale, 0, R.id.qty, "4");
		addGift(sale, "郑单958玉米种", "袋");
		assertEquals(3, lines(sale).getAdapter().getCount());
		pay(sale, "现金", "500");
		pay(sale, "预收账款", "100");
		AlertDialog success = tapForDialog(sale.findViewById(R.id.saveValidButton));
		Map<String, Object> doc = stored(sale);
		assertEquals("2 3 710.0 600.0 110.0", doc.get("status") + " " + items(doc).size() + " " + doc.get("totalAmt") + " "
				+ doc.get("payaccAmt") + " " + doc.get("recaccAmt"));
		assertEquals(stock - 4, number(server.store.find("skus", "skuno", "0101001").get("finQty")), 0);
		assertEquals(advance - 100, number(server.store.find("members", "memberno", "M0001").get("recAdvBlcAmt")), 0);
		// 打印
		android.bluetooth.BluetoothDevice printer = pairedPrinter(sale);
		Host.tap(success.getButton(AlertDialog.BUTTON_NEUTRAL));
		String printed = printed(printer);
		assertEquals(true, printed.contains("销售单") && printed.contains(text(sale, R.id.docode)) && printed.contains("郑单958玉米种(赠)"));
	}
}
