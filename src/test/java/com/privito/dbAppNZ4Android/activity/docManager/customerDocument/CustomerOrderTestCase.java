package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.activity.member.MemberTestCase;
import com.privito.dbAppNZ4Android.model.SettingInfo;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import erpstub.Host;

/** The customer order reached from the main grid's "预售" tile, and what its tests share. */
public abstract class CustomerOrderTestCase extends MemberTestCase {

	/** Taps the main grid's tile with the label. */
	protected static void tapTile(MainActivity main, String label) {
		// Each tile view is built fresh from the adapter and matched on its exact label; the first
		// match is tapped.
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			TextView text = (TextView) tile.findViewById(R.id.mainItemText);
			if (text != null && label.equals(text.getText().toString())) {
				Host.tap(tile);
				return;
			}
		}
		// A renamed or missing tile fails here, not at a later wait for a screen that never opens.
		throw new AssertionError("no " + label + " tile");
	}

	/** A new order from the tile, paid as chosen (0 全款, 1 定金), for the customer. */
	protected CustomerOrderActivity newOrder(int payment, String customer) {
		tapTile(startAndLogin(), "预售");
		CustomerOrderActivity order = Host.nextActivity(CustomerOrderActivity.class);
		// The dialog the order screen shows first is the payment choice, and the item index picks
		// it (0 全款, 1 定金).
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(payment);
		Host.tap(order.findViewById(R.id.conno).findViewById(R.id.display));
		chooseInDialog(customer);
		return order;
	}

	/** Hands what the started screen answered back to the screen that asked, as Android does. */
	protected static void answer(Activity caller, Activity started) {
		// The result code and intent are read only after the started screen is finishing, because
		// until then they may not be set yet.
		Host.idleUntil(started::isFinishing);
		// The started screen's own intent is passed as the request, so the caller sees the answer
		// as a reply to what it started.
		shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
		settle();
	}

	/** Adds goods through the goods chooser: the category (its place in the menu), then the rows with these names. */
	protected static void addFromChooser(Activity order, int category, String... names) {
		// The count before is kept so the wait below expects exactly one new line per name.
		int before = lines(order).getAdapter().getCount();
		Host.tap(order.findViewById(R.id.addSkuBatchButton));
		DocSkuChooseActivity chooser = Host.nextActivity(DocSkuChooseActivity.class);
		((ListView) chooser.getMenu().findViewById(R.id.categoryListView)).performItemClick(null, category, category);
		ListView list = (ListView) chooser.findViewById(R.id.listview);
		// The goods of the category load after the click, so the name search waits for at least
		// one row.
		Host.idleUntil(() -> list.getAdapter().getCount() > 0);
		for (String name : names) {
			// Every row whose name matches is clicked, not just the first, so a name shown twice
			// adds two lines and the count wait below never ends.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.skuName)).getText().toString()))
					list.performItemClick(null, i, i);
			}
		}
		// btn_right2 confirms the choice; the lines reach the order only once the result is handed
		// back.
		Host.tap(chooser.findViewById(R.id.btn_right2));
		answer(order, chooser);
		Host.idleUntil(() -> lines(order).getAdapter().getCount() == before + names.length);
		settle();
	}

	/** Waits until the app no longer shows its wait dialog: what it asked the server is answered and shown. */
	protected static void settle() {
		// Only a showing ProgressDialog holds the wait; any other dialog, open or not, lets it
		// end.
		Host.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/** Taps the view of a line and enters the number in the dialog it opens. */
	protected static void change(Activity order, int position, int id, String value) {
		Host.tap(line(order, position).findViewById(id));
		enterInDialog(value);
		settle();
	}

	/** A gift row of the first gift group. */
	protected static View giftRow(Activity order, int position) {
		// The first child of giftLayout2 is the first gift group, and its list holds the gift
		// rows.
		ListView gifts = (ListView) ((ViewGroup) order.findViewById(R.id.giftLayout2)).getChildAt(0).findViewById(R.id.listview);
		return gifts.getAdapter().getView(position, null, gifts);
	}

	/** Adds a payment line: the account and the amount. */
	protected static void pay(Activity order, String account, String amount) {
		Host.tap(order.findViewById(R.id.addPayFinButton));
		// The payment dialog is kept before the account chooser opens, because that chooser then
		// becomes the latest dialog.
		Dialog dialog = latestDialog();
		Host.tap(dialog.findViewById(R.id.accCode).findViewById(R.id.display));
		chooseInDialog(account);
		((EditText) dialog.findViewById(R.id.finAmt)).setText(amount);
		Host.tap(dialog.findViewById(R.id.saveButton));
	}

	/** The order the jobs make: two goods (ten bags of 复合肥45% on promotion, a bag of 尿素), a gift, 500 paid in cash. */
	protected CustomerOrderActivity standardOrder() {
		// Payment 1 is 定金; the customer is 王大山.
		CustomerOrderActivity order = newOrder(1, "王大山");
		addFromChooser(order, 0, "复合肥45%", "尿素");
		change(order, 0, R.id.qty, "10");
		// The gift group shows only after the quantity of ten brings in the promotion, so the gift
		// row is tapped only after that.
		Host.idleUntil(() -> order.findViewById(R.id.giftLayout1).getVisibility() == View.VISIBLE);
		Host.tap(giftRow(order, 0).findViewById(R.id.numAddLayout));
		pay(order, "现金", "500");
		return order;
	}

	/** Taps the button and waits for the dialog the app answers with. */
	protected static AlertDialog tapForDialog(View button) {
		// The dialog shown before the tap is kept so that only a new one counts as the answer.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Host.tap(button);
		Host.idleUntil(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// The wait dialog is skipped, so the dialog returned is the app's answer and not
			// "please wait".
			return latest != before && latest.isShowing() && !(latest instanceof ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** The order as the stand-in stored it, by the number the screen shows. */
	protected static Map<String, Object> savedOrder(CustomerOrderActivity order) {
		// The screen fills in the number only once the save is answered, so an empty number means
		// nothing is stored yet.
		Host.idleUntil(() -> text(order, R.id.docode).length() > 0);
		return server.store.find("customerOrder", "docode", text(order, R.id.docode));
	}

	protected static ListView lines(Activity order) {
		return (ListView) order.findViewById(R.id.skuListView);
	}

	/** A line of the goods list as shown. */
	protected static View line(Activity order, int position) {
		ListView list = lines(order);
		return list.getAdapter().getView(position, null, list);
	}

	protected static String lineText(Activity order, int position, int id) {
		return text(line(order, position), id);
	}

	/** Types the number into the change dialog that a tap opened and confirms. */
	protected static void enterInDialog(String value) {
		// A tap can bring up the wait dialog first, so the change dialog is taken only once the
		// latest dialog is not a ProgressDialog.
		Host.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(value);
		Host.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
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

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** A paired Bluetooth printer, Bluetooth on, chosen in the settings, 打印 switched on. */
	protected static BluetoothDevice pairedPrinter(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The printer's address is stored as PRINT_PORT below, so the app looks for this bonded
		// device.
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		SettingInfo.getInstance().putString(context, SettingInfo.PRINT_PORT, printer.getAddress());
		SettingInfo.getInstance().putBoolean(context, SettingInfo.PRINT_CONTROL, true);
		return printer;
	}

	/** What the app has sent to the printer so far (waits for the first bytes). */
	protected static String printed(BluetoothDevice printer) {
		try {
			// The sink yields the bytes the app wrote to the socket's output stream.
			InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
			Host.idleUntil(() -> {
				try {
					// Reading starts at the first bytes, and only what is there by then is
					// returned; later bytes are left out.
					return sink.available() > 0;
				} catch (IOException e) {
					throw new AssertionError(e);
				}
			});
			byte[] bytes = new byte[sink.available()];
			sink.read(bytes);
			// The bytes are decoded as GB2312 so the Chinese text of the receipt can be matched.
			return new String(bytes, "gb2312");
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
