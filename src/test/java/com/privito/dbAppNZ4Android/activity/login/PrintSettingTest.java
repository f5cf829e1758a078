/*
 * Tests the print preferences and the Bluetooth printer screen opened from the login screen's 设置.
 * It covers switching printing on, editing port and footer, refusing a blank port, picking a
 * paired printer, printing to it, finding unpaired devices and turning Bluetooth off. Before each
 * test the shadow adapter is enabled with one bonded printer, so the paired list has exactly one
 * row. Settings are read back through SettingInfo, and printed bytes through the device socket's
 * output sink.
 */
package com.privito.dbAppNZ4Android.activity.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.AppTestCase;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.util.BluetoothPrinterUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import erpstub.Host;

/** The print settings and the Bluetooth printer, opened from the login screen's 设置. */
public class PrintSettingTest extends AppTestCase {
	/**
	 * The bonded printer's address; choosing it must store exactly this as PRINT_PORT.
	 */
	private static final String PRINTER = "00:11:22:33:44:55";
	private BluetoothAdapter adapter;
	private BluetoothDevice printer;

	@Before
	public void pairedPrinter() {
		// Robolectric's default adapter, whose state is set directly through its shadow.
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		printer = ShadowBluetoothDevice.newInstance(PRINTER);
		shadowOf(printer).setName("POS-58");
		shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
		// Only this device is bonded, so position 0 of the paired list is the printer.
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
	}

	private SettingActivity openSettings() {
		LoginActivity login = startToLogin();
		Host.tap(login.findViewById(R.id.settingButton));
		return Host.nextActivity(SettingActivity.class);
	}

	private static void click(ListView list, int position) {
		Host.idleUntil(() -> true);
		// performItemClick needs a row view, which getView builds from the adapter at that
		// position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Host.idleUntil(() -> true);
	}

	/** Opens the text preference at position, types the text and presses OK. */
	private static void editPreference(SettingActivity setting, int position, String text) {
		click(setting.getListView(), position);
		// The latest dialog is the preference's editor, whose field has the platform id
		// android.R.id.edit.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
		Host.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void settingsAreSavedAndAnEmptyPortRefused() {
		SettingActivity setting = openSettings();
		// Position 0 is the print switch; one click turns printing on.
		click(setting.getListView(), 0);
		assertTrue(SettingInfo.getInstance().getBoolean(SettingInfo.PRINT_CONTROL, false));
		editPreference(setting, 1, "BT1");
		editPreference(setting, 2, "谢谢惠顾");
		assertEquals("BT1", SettingInfo.getInstance().getString(SettingInfo.PRINT_PORT, null));
		assertEquals("谢谢惠顾", SettingInfo.getInstance().getString(SettingInfo.PRINT_FOOT_INFO, null));
		ShadowToast.reset();
		// A port of only a space is refused with a toast, and the stored BT1 stays.
		editPreference(setting, 1, " ");
		assertEquals("此项输入不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("BT1", SettingInfo.getInstance().getString(SettingInfo.PRINT_PORT, null));
	}

	@Test
	public void theChosenPairedPrinterPrintsWithTheNewFooterOnceSwitchedOn() throws Exception {
		SettingActivity setting = openSettings();
		// Position 3 opens the Bluetooth printer screen.
		click(setting.getListView(), 3);
		BluetoothActivity bluetooth = Host.nextActivity(BluetoothActivity.class);
		// Choosing the bonded printer stores its address as the port.
		click((ListView) bluetooth.findViewById(R.id.bondDevices), 0);
		assertEquals(PRINTER, SettingInfo.getInstance().getString(SettingInfo.PRINT_PORT, null));

		TextView foot = (TextView) bluetooth.findViewById(R.id.printFoot);
		Host.tap(foot);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("欢迎再来");
		Host.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("欢迎再来", foot.getText().toString());
		assertEquals("欢迎再来", SettingInfo.getInstance().getString(SettingInfo.PRINT_FOOT_INFO, null));

		// Because printing is off here, the byte check at the end proves that only the second
		// print reached the printer.
		BluetoothPrinterUtil.print(bluetooth, "打印关闭时");// 打印 off (the default): nothing is sent
		// Turns printing on.
		click(setting.getListView(), 0);
		BluetoothPrinterUtil.print(bluetooth, "销售单\n" + SettingInfo.getInstance().getString(SettingInfo.PRINT_FOOT_INFO, ""));
		// the stand-in device has one socket: what the app wrote to it
		InputStream written = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
		// The text is compared as GB2312 bytes, which is the encoding the printer output is
		// expected in. The footer is the one just saved.
		assertArrayEquals("销售单\n欢迎再来".getBytes("gb2312"), written.readAllBytes());
	}

	@Test
	public void searchListsFoundPrintersAndBluetoothCanBeTurnedOff() {
		SettingActivity setting = openSettings();
		click(setting.getListView(), 0);// 打印
		click(setting.getListView(), 3);
		BluetoothActivity bluetooth = Host.nextActivity(BluetoothActivity.class);
		Host.tap(bluetooth.findViewById(R.id.btn_search));
		// The search button starts discovery on the adapter.
		assertTrue(adapter.isDiscovering());
		BluetoothDevice found = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
		// Found devices arrive as ACTION_FOUND broadcasts, so sending one by hand with an unbonded
		// device should add it to the unbonded list.
		bluetooth.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		ListView unbond = (ListView) bluetooth.findViewById(R.id.unbondDevices);
		Host.idleUntil(() -> unbond.getAdapter().getCount() == 1);

		// btn_right switches Bluetooth off, and its label changes to offer turning it back on.
		Host.tap(bluetooth.findViewById(R.id.btn_right));
		assertFalse(adapter.isEnabled());
		assertEquals("打开蓝牙", ((TextView) bluetooth.findViewById(R.id.btn_right)).getText().toString());
		ShadowToast.reset();
		// With Bluetooth off, printing finds no printer and toasts bluetooth_printer_none, even
		// though printing is switched on.
		BluetoothPrinterUtil.print(bluetooth, "销售单");
		Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(bluetooth.getString(R.string.bluetooth_printer_none), ShadowToast.getTextOfLatestToast());
	}
}
