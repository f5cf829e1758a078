/*
 * Drives a Bluetooth printer setup screen for a host activity. It fills two list views: one holds
 * paired devices and the other holds unpaired devices found by discovery. It also handles clicks
 * on those lists and on three buttons. A broadcast receiver registered in initView keeps the lists
 * and the button states current as discovery finds devices, discovery ends, the adapter turns on
 * or off, or a bond completes. Choosing a paired device stores its address as the print port in
 * SettingInfo, and that stored address marks the chosen row with a check. Clicking the left button
 * unregisters the receiver and finishes the activity.
 */
package com.privito.dbAppNZ4Android.activity.login;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙打印机设置:已配对与搜索到的设备、打开关闭蓝牙、搜索;点已配对的设备选作打印机,点搜索到的设备配对
 */
public class BluetoothAction implements View.OnClickListener {
	private Context context;
	private ListView unbondDevices;
	private ListView bondDevices;
	private Button switchBT;
	private Button searchDevices;
	private Activity activity;
	/**
	 * The default adapter is null on hardware without Bluetooth. showState, showBondDevices and
	 * the switch button all test for null before using it.
	 */
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Row order in bondDevices matches this list, so a clicked position indexes straight into it.
	 */
	private List<BluetoothDevice> bondList = new ArrayList<BluetoothDevice>();
	/**
	 * Row order in unbondDevices matches this list. Discovery appends to it, and state changes
	 * clear it.
	 */
	private List<BluetoothDevice> unbondList = new ArrayList<BluetoothDevice>();

	// 搜索到设备、搜索结束、配对状态改变
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Any action not matched by the first three branches is treated as a bond state
			// change, the only other action in the filter. When the device is now bonded, it moves
			// from the found list to the paired list.
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				// Devices that are already paired, and devices already listed, are skipped, so
				// each unpaired device shows once per search.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED && !unbondList.contains(device)) {
					unbondList.add(device);
					showDevices(unbondDevices, unbondList);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				// Restores the search label that onClick replaced with the searching text.
				searchDevices.setText(R.string.bluetooth_search);
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
				showState();
			} else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
				unbondList.remove(device);
				showDevices(unbondDevices, unbondList);
				showBondDevices();
			}
		}
	};

	public BluetoothAction(Context context, ListView unbondDevices, ListView bondDevices, Button switchBT,
			Button searchDevices, Activity activity) {
		this.context = context;
		this.unbondDevices = unbondDevices;
		this.bondDevices = bondDevices;
		this.switchBT = switchBT;
		this.searchDevices = searchDevices;
		this.activity = activity;
	}

	public void setSearchDevices(Button searchDevices) {
		this.searchDevices = searchDevices;
	}

	/**
	 * Registers the receiver for found-device, discovery-finished, bond-state and adapter-state
	 * broadcasts. It then wires the two list clicks and draws the screen for the current adapter
	 * state.
	 */
	public void initView() {
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		activity.registerReceiver(receiver, filter);
		bondDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 选作打印机
				BluetoothDevice device = bondList.get(position);
				// The stored address is what showDevices compares against each row. Redrawing the
				// paired list therefore moves the check mark to this device.
				SettingInfo.getInstance().putString(context, SettingInfo.PRINT_PORT, device.getAddress());
				ToastRequestErrorInfoService.showErrorMessage(context, context.getString(R.string.bluetooth_printer_chosen, device.getName()));
				showBondDevices();
			}
		});
		unbondDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Discovery is stopped before pairing starts. The bond result arrives later
				// through the receiver's bond-state branch, which moves the device to the paired
				// list.
				bluetoothAdapter.cancelDiscovery();
				unbondList.get(position).createBond();
			}
		});
		showState();
	}

	// 按蓝牙开关显示按钮与已配对设备
	private void showState() {
		// Search is enabled only while the adapter is on. The found list is cleared on every state
		// change, so old discovery results do not linger after Bluetooth is switched off.
		boolean open = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
		switchBT.setText(open ? R.string.bluetooth_close : R.string.bluetooth_open);
		searchDevices.setEnabled(open);
		unbondList.clear();
		showDevices(unbondDevices, unbondList);
		showBondDevices();
	}

	/**
	 * Rebuilds the paired list from the adapter's bonded set. The list is left empty when the
	 * adapter is missing or off.
	 */
	private void showBondDevices() {
		bondList.clear();
		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled())
			bondList.addAll(bluetoothAdapter.getBondedDevices());
		showDevices(bondDevices, bondList);
	}

	private void showDevices(ListView listView, List<BluetoothDevice> devices) {
		// The print port is read on every redraw. For example, when the stored address equals a
		// device's address, that row reads "√ " + name, then a newline, then the address.
		String printer = SettingInfo.getInstance().getString(SettingInfo.PRINT_PORT, SettingInfo.PRINT_PORT_DEFAULT_VALUE);
		List<String> names = new ArrayList<String>();
		for (BluetoothDevice device : devices)
			names.add((device.getAddress().equals(printer) ? "√ " : "") + device.getName() + "\n" + device.getAddress());
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_search) {
			// A new search first clears earlier results. The label is set back to normal when the
			// discovery-finished broadcast arrives.
			unbondList.clear();
			showDevices(unbondDevices, unbondList);
			searchDevices.setText(R.string.bluetooth_searching);
			bluetoothAdapter.startDiscovery();
		} else if (v.getId() == R.id.btn_right) {
			if (bluetoothAdapter == null)
				return;
			// This showState call draws at once. The adapter's state-changed broadcast triggers
			// another redraw after the switch takes effect.
			if (bluetoothAdapter.isEnabled())
				bluetoothAdapter.disable();
			else
				bluetoothAdapter.enable();
			showState();
		} else if (v.getId() == R.id.btn_left) {
			activity.unregisterReceiver(receiver);
			activity.finish();
		}
	}
}
