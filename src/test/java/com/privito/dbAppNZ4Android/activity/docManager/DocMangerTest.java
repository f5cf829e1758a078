/*
 * Tests the document screen reached from the main tile: which document types it offers, that a
 * type opens its management screen, and that the fees screen adds and deletes fee lines and hands
 * the rest back to the document. Each test logs in through the inherited startAndLogin, taps the
 * tile, then works from the type list. open waits on the main looper before clicking, so the app's
 * guard against quick repeat taps lets the click through.
 */
package com.privito.dbAppNZ4Android.activity.docManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerConversionActivity;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.activity.main.mainItem.DocMangerItemAdapter;
import com.privito.dbAppNZ4Android.activity.member.MemberTestCase;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import erpstub.Host;

import static org.robolectric.Shadows.shadowOf;

/** The "单据" tile: the document types that can be added, each opening its screen; the fees screen of a document. */
public class DocMangerTest extends MemberTestCase {

	/**
	 * Attaches a fresh tile adapter to the main screen as the grid would, so the tile can be
	 * tapped without the grid laying it out.
	 */
	private DocMangerActivity openDocuments() {
		MainActivity main = startAndLogin();
		DocMangerItemAdapter tile = new DocMangerItemAdapter();
		tile.initItemView(main);
		Host.tap(tile.createItemView());
		return Host.nextActivity(DocMangerActivity.class);
	}

	/** Taps the document type as a person would (the app ignores fast double taps). */
	private static void open(DocMangerActivity documents, String type) {
		// The position follows the adapter's order, so the click lands on the row showing that
		// text.
		int position = types(documents).indexOf(type);
		// Advances the main looper's clock by 600 ms so the tap is not taken as following closely
		// on an earlier one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		((ListView) documents.findViewById(R.id.listview)).performItemClick(null, position, position);
	}

	/**
	 * Collects each adapter item's toString, so the list holds the type names as the screen shows
	 * them.
	 */
	private static List<String> types(DocMangerActivity documents) {
		ListView list = (ListView) documents.findViewById(R.id.listview);
		List<String> types = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			types.add(list.getAdapter().getItem(i).toString());
		return types;
	}

	@Test
	public void theTypesWithAnAddOpenTheirScreens() {
		DocMangerActivity documents = openDocuments();
		List<String> types = types(documents);
		// Points redemption must be offered and purchase orders must not; on failure the message
		// is the whole list.
		assertTrue(types.toString(), types.contains("积分兑换单") && !types.contains("采购订单"));
		open(documents, "积分兑换单");
		CustomerConversionActivity screen = Host.nextActivity(CustomerConversionActivity.class);
		assertEquals("积分兑换单管理", text(screen, R.id.headerbar_title));
	}

	@Test
	public void feesAreAddedDeletedAndHandedBack() {
		DocMangerActivity documents = openDocuments();
		open(documents, "积分兑换单");
		CustomerConversionActivity screen = Host.nextActivity(CustomerConversionActivity.class);
		// Kept so its summary can be read after the fees screen returns.
		View feesInfo = screen.findViewById(R.id.feesInfo);
		Host.tap(feesInfo);
		DocFeesActivity fees = Host.nextActivity(DocFeesActivity.class);
		addFee(fees, "运输费", "李春花", "20");
		addFee(fees, "装卸费", "王大山", "12.5");
		ListView list = (ListView) fees.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// Deletes the first fee, 20, leaving only the 12.5 fee.
		Host.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.deleteButton));
		// The right header button ends the fees screen; the test waits until it is finishing
		// before reading its result.
		Host.tap(fees.findViewById(R.id.btn_right));
		Host.idleUntil(fees::isFinishing);
		// Hands the fees screen's result code and intent back to the document screen by hand.
		shadowOf(screen).receiveResult(fees.getIntent(), shadowOf(fees).getResultCode(), shadowOf(fees).getResultIntent());
		// Only the surviving fee is summarised, as contact:amount.
		assertEquals("王大山:12.5", ((TextView) feesInfo.findViewById(R.id.textView2)).getText().toString());
	}

	/**
	 * Picks the account and the contact through their chooser dialogs, types the amount and taps
	 * add, which puts one row on the list.
	 */
	private static void addFee(DocFeesActivity fees, String account, String contact, String amount) {
		Host.tap(fees.findViewById(R.id.feeAcc).findViewById(R.id.display));
		chooseInDialog(account);
		Host.tap(fees.findViewById(R.id.feeConno).findViewById(R.id.display));
		chooseInDialog(contact);
		((EditText) fees.findViewById(R.id.feeAmt)).setText(amount);
		Host.tap(fees.findViewById(R.id.addButton));
	}
}
