package com.privito.dbAppNZ4Android.activity.docManager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.main.mainItem.DocMangerItemAdapter;
import com.privito.dbAppNZ4Android.activity.member.MemberTestCase;
import com.privito.dbAppNZ4Android.activity.zxing.ZxingProductActivity;
import com.privito.dbAppNZ4Android.model.SettingInfo;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import erpstub.Host;

/** Returns, redemptions, advances and receipts: reaching them from the start and working their screens. */
public abstract class CustomerFinanceTestCase extends MemberTestCase {

	/** From the start through the "单据" tile to the document type's screen. */
	protected <T extends Activity> T openDocument(String type, Class<T> screen) {
		// The tile item is used directly, bound to the main screen that login returns.
		DocMangerItemAdapter tile = new DocMangerItemAdapter();
		tile.initItemView(startAndLogin());
		Host.tap(tile.createItemView());
		ListView types = (ListView) Host.nextActivity(DocMangerActivity.class).findViewById(R.id.listview);
		for (int i = 0; i < types.getAdapter().getCount(); i++) {
			// Rows are compared by their whole text, so the type must match exactly.
			if (type.equals(types.getAdapter().getItem(i))) {
				// Lets 600 ms pass first, because the app ignores taps that follow too quickly.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
				types.performItemClick(null, i, i);
			}
		}
		return Host.nextActivity(screen);
	}

	/** Taps the chooser and picks the row showing the text. */
	protected static void choose(View chooser, String text) {
		// The chooser's display view opens its pick dialog.
		Host.tap(chooser.findViewById(R.id.display));
		chooseInDialog(text);
		// Waits for any loading the choice starts.
		settle();
	}

	/** Adds goods by their barcode through the barcode screen. */
	protected static void scan(Activity screen, String barcode) {
		Host.tap(screen.findViewById(R.id.addSkuButton));
		ZxingProductActivity zxing = Host.nextActivity(ZxingProductActivity.class);
		((EditText) zxing.findViewById(R.id.barcode)).setText(barcode);
		Host.tap(zxing.findViewById(R.id.sureButton));
		// The barcode screen finishes once it accepts the code.
		Host.idleUntil(zxing::isFinishing);
		// The finished screen's result is handed to the calling screen explicitly.
		shadowOf(screen).receiveResult(zxing.getIntent(), shadowOf(zxing).getResultCode(), shadowOf(zxing).getResultIntent());
		settle();
	}

	/** Waits until the app no longer shows its wait dialog. */
	protected static void settle() {
		// Only a showing ProgressDialog counts; dismissed ones stay in the shown list.
		Host.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/** Taps the button and waits for the dialog the app answers with; its message. */
	protected static String tapForMessage(View button) {
		// Remembered so the wait ignores a dialog that was already up before the tap.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Host.tap(button);
		Host.idleUntil(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// A new dialog, still open, and not the wait dialog.
			return latest != before && latest.isShowing() && !(latest instanceof ProgressDialog);
		});
		// The message is a CharSequence; when it is null this returns "null".
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Types the number into the change dialog a tap opened and confirms. */
	protected static void enter(View view, String value) {
		Host.tap(view);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(value);
		Host.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The document as the stand-in stored it, by the number the screen shows. */
	protected static Map<String, Object> saved(Activity screen, String module) {
		// The number appears only after the server has answered the save.
		Host.idleUntil(() -> text(screen, R.id.docode).length() > 0);
		return server.store.find(module, "docode", text(screen, R.id.docode));
	}

	/** A paired Bluetooth printer chosen in the settings, 打印 switched on; returns what the app sends it. */
	protected static InputStream pairedPrinter(Activity context) throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Enabled and bonded so that the app finds the printer among paired devices.
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		// The printer's address is stored as the print port and printing is switched on, so the
		// app prints to this device.
		SettingInfo.getInstance().putString(context, SettingInfo.PRINT_PORT, printer.getAddress());
		SettingInfo.getInstance().putBoolean(context, SettingInfo.PRINT_CONTROL, true);
		// The sink receives what is written to the device's socket.
		return shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
	}

	/** What the printer received, once it has. */
	protected static String printed(InputStream sink) throws Exception {
		Host.idleUntil(() -> {
			try {
				// Waits for the first bytes only.
				return sink.available() > 0;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// Decoded as gb2312, so Chinese text compares as written in the tests.
		return new String(sink.readNBytes(sink.available()), "gb2312");
	}
}
