/*
 * Sets up the Bluetooth settings screen and the editable text printed at the foot of receipts.
 * initListener passes the two device lists and the switch and search buttons to a BluetoothAction.
 * That one object becomes the click listener for the switch, search and return buttons. The footer
 * field is filled from SettingInfo and, when tapped, opens PrintFootChangeDialog with the current
 * text, writing the returned text back into the field.
 */
package com.privito.dbAppNZ4Android.activity.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.dialog.PrintFootChangeDialog;

public class BluetoothActivity extends Activity {

	private Context context = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_bluetooth_view);
		context = BluetoothActivity.this;
		initListener();
	}

	private void initListener() {
		ListView unbondDevices = (ListView) findViewById(R.id.unbondDevices);
		ListView bondDevices = (ListView) findViewById(R.id.bondDevices);
		Button switchBT = (Button) findViewById(R.id.btn_right);
		Button searchDevices = (Button) findViewById(R.id.btn_search);
		final BluetoothAction bluetoothAction = new BluetoothAction(context,
				unbondDevices, bondDevices, switchBT, searchDevices, this);
		Button returnButton = (Button) findViewById(R.id.btn_left);

		bluetoothAction.setSearchDevices(searchDevices);
		// initView runs before the buttons get their listeners, so the views are set up before any
		// click can reach bluetoothAction.
		bluetoothAction.initView();

		switchBT.setOnClickListener(bluetoothAction);// 启动和关闭蓝牙
		searchDevices.setOnClickListener(bluetoothAction);// 刷新
		returnButton.setOnClickListener(bluetoothAction);

		final EditText printFoot = (EditText) findViewById(R.id.printFoot);
		// The built-in footer text is used whenever the "print.foot_info" setting has no value.
		String picker_name = SettingInfo.getInstance().getString(
				"print.foot_info",
				"本技术支持由 \n示例信息科技有限公司 提供\n公司网址:www.company.example");
		printFoot.setText(picker_name);
		printFoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog starts from the text now in the field. Its result only replaces the
				// field's text here; whether it is saved is up to the dialog.
				new PrintFootChangeDialog(BluetoothActivity.this,
						ToolUtil.changeObject2String(printFoot.getText()),
						new PrintFootChangeDialog.OnResultListener() {
							@Override
							public void onResult(String result) {
								printFoot.setText(result);
							}
						}).show();
			}
		});
	}

}
