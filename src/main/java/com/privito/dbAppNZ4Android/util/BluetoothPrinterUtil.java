/*
 * Sends text to a paired Bluetooth printer over an RFCOMM serial socket, but only when printing is
 * switched on in settings. print checks the PRINT_CONTROL flag, the adapter and the stored printer
 * address on the calling thread. It then connects and writes on a new thread, so it returns before
 * anything is printed. Text is encoded as GB2312, the same byte measure
 * ToolUtil.formatStringLength uses when it pads printed columns.
 */
package com.privito.dbAppNZ4Android.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.log.MyLog;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;

import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙打印:把文字发给设置中选定的已配对打印机(串口服务)
 */
public class BluetoothPrinterUtil {
	// 蓝牙串口服务
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public static void print(final Context context, final String text) {
		// 设置中未开启打印(默认不打印)
		if (!SettingInfo.getInstance().getBoolean(SettingInfo.PRINT_CONTROL, false)) {
			return;
		}
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		final String address = SettingInfo.getInstance().getString(SettingInfo.PRINT_PORT, SettingInfo.PRINT_PORT_DEFAULT_VALUE);
		// Stops early with a toast when there is no adapter, when Bluetooth is off, or when the
		// stored PRINT_PORT is not a well-formed MAC address.
		if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
			ToastRequestErrorInfoService.showErrorMessage(context, context.getString(R.string.bluetooth_printer_none));
			return;
		}
		new Thread() {
			@Override
			public void run() {
				BluetoothSocket socket = null;
				try {
					// Discovery is cancelled first because an ongoing scan slows down or breaks an
					// RFCOMM connect.
					adapter.cancelDiscovery();
					socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
					// connect blocks until the device answers or the attempt fails, which is why
					// this runs on its own thread.
					socket.connect();
					OutputStream out = socket.getOutputStream();
					out.write(text.getBytes("gb2312"));
					out.close();
				} catch (Exception e) {
					MyLog.e("bluetoothPrint", e.getMessage(), e);
					ToastRequestErrorInfoService.showErrorMessage(context, context.getString(R.string.bluetooth_print_error));
				} finally {
					try {
						// The socket is closed whether the write succeeded or threw; it is still
						// null if getRemoteDevice or socket creation threw.
						if (socket != null)
							socket.close();
					} catch (Exception e) {
						MyLog.e("bluetoothPrint", e.getMessage());
					}
				}
			}
		}.start();
	}
}
