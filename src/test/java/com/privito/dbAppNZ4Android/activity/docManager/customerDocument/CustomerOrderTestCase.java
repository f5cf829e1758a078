package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.activity.member.MemberTestCase;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import erpstub.Host;

/** The customer order reached from the main grid's "预售" tile, and what its tests share. */
public abstract class CustomerOrderTestCase extends MemberTestCase {

	/** Taps the main grid's tile with the label. */
	protected static void tapTile(MainActivity main, String label) {
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			TextView text = (TextView) tile.findViewById(R.id.mainItemText);
			if (text != null && label.equals(text.getText().toString())) {
				Host.tap(tile);
				return;
			}
		}
		throw new AssertionError("no " + label + " tile");
	}

	/** A new order from the tile, paid as chosen (0 全款, 1 定金), for the customer. */
	protected CustomerOrderActivity newOrder(int payment, String customer) {
		tapTile(startAndLogin(), "预售");
		CustomerOrderActivity order = Host.nextActivity(CustomerOrderActivity.class);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(payment);
		Host.tap(order.findViewById(R.id.conno).findViewById(R.id.display));
		chooseInDialog(customer);
		return order;
	}

	/** Hands what the started screen answered back to the screen that asked, as Android does. */
	protected static void answer(Activity caller, Activity started) {
		Host.idleUntil(started::isFinishing);
		shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
		Host.idleUntil(() -> true);
	}

	/** Adds goods through the goods chooser, ticking the rows with these names. */
	protected static void addFromChooser(CustomerOrderActivity order, String... names) {
		Host.tap(order.findViewById(R.id.addSkuBatchButton));
		com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity chooser = Host
				.nextActivity(com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity.class);
		ListView list = (ListView) chooser.findViewById(R.id.listview);
		Host.idleUntil(() -> list.getAdapter().getCount() > 0);
		for (String name : names) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.skuName)).getText().toString()))
					list.performItemClick(null, i, i);
			}
		}
		Host.tap(chooser.findViewById(R.id.btn_right2));
		answer(order, chooser);
		Host.idleUntil(() -> lines(order).getAdapter().getCount() >= names.length);
	}

	protected static ListView lines(CustomerOrderActivity order) {
		return (ListView) order.findViewById(R.id.skuListView);
	}

	/** A line of the goods list as shown. */
	protected static View line(CustomerOrderActivity order, int position) {
		ListView list = lines(order);
		return list.getAdapter().getView(position, null, list);
	}

	protected static String lineText(CustomerOrderActivity order, int position, int id) {
		return ((TextView) line(order, position).findViewById(id)).getText().toString();
	}

	/** Types the number into the change dialog that a tap opened and confirms. */
	protected static void enterInDialog(String value) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(value);
		Host.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/** Waits for the promotion answer to be shown (the gift groups, or none). */
	protected static void waitForPromotions() {
		Host.idleUntil(() -> true);
	}

	/** The latest dialog other than the wait dialog, once shown. */
	protected static Dialog latestDialog() {
		Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		return ShadowDialog.getLatestDialog();
	}

	@SuppressWarnings("unchecked")
	protected static List<Map<String, Object>> items(Map<String, Object> doc) {
		return (List<Map<String, Object>>) doc.get("items");
	}
}
