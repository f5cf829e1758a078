/*
 * Main menu screen that shows a grid of modules in one of three modes, along with the logged-in
 * user's details. The mode is kept in flag, read from and written back to SettingInfo under key
 * "0" with a default of 1. Each mode picks the header icon, the label and the MainGridAdapter
 * content. Tapping the icon cycles the mode, and onStart refills the user fields each time the
 * screen becomes visible, closing the screen if no one is logged in.
 */
package com.privito.dbAppNZ4Android.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.BaseActivity;
import com.privito.dbAppNZ4Android.activity.main.MainGridAdapter;
import com.privito.dbAppNZ4Android.model.FindLoginOrgCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.myTimer.NoticeNotifyTimer;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject.OrganizationValueObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
	private GridView gridView;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private ImageView checkView;
	private TextView  flagView;
	/**
	 * Mode number, matching the labels shown: 1 complex, 2 simple, 3 minimal.
	 */
	private int flag = 1;//当前模式

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		checkView = (ImageView) findViewById(R.id.checkStatus);
		flagView = (TextView) findViewById(R.id.flag);
		flag = SettingInfo.getInstance().getInt("0", 1);
		// A stored value outside 1 to 3 keeps the icon and label from the layout, but it is still
		// passed to the adapter.
		switch(flag){
		case 1:
			checkView.setImageResource(R.drawable.complex);
			flagView.setText("复杂版");
			break;
		case 2:
			checkView.setImageResource(R.drawable.simple);
			flagView.setText("简单版");
			break;
		case 3:
			checkView.setImageResource(R.drawable.mm_title_btn_menu_normal);
			flagView.setText("极简版");
			break;
	    default:
		}
		
		gridView = (GridView) findViewById(R.id.gridview);
		MainGridAdapter adapter = new MainGridAdapter(this, flag);
		gridView.setAdapter(adapter);

		// Starts the shared notice timer, giving it the application context rather than this
		// activity.
		NoticeNotifyTimer.getInstance(getApplicationContext()).start();
		//点击进行模块切换
		checkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that FastDoubleClickUtil reports as too quick are ignored, so one double
				// tap does not skip a mode.
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					((MainGridAdapter)gridView.getAdapter()).clear();
					// Cycles 1 to 2, 2 to 3 and 3 back to 1. The old adapter is cleared, a new one
					// is built for the new mode, and the mode is saved so the next launch starts
					// in it.
					flag = flag==3 ? 1 : ++flag;
					System.out.println("flag == "+flag);
					MainGridAdapter adapter = new MainGridAdapter(MainActivity.this, flag);
					gridView.setAdapter(adapter);
					SettingInfo.getInstance().putInt(
							getApplicationContext(),
							"0", 
							flag);
					switch(flag){
					case 1:
						checkView.setImageResource(R.drawable.complex);
						flagView.setText("复杂版");
						break;
					case 2:
						checkView.setImageResource(R.drawable.simple);
						flagView.setText("简单版");
						break;
					case 3:
						checkView.setImageResource(R.drawable.mm_title_btn_menu_normal);
						flagView.setText("极简版");
						break;
				    default:
					}
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning from other screens refreshes the names. The
		// organization name comes back through a callback and is set when it arrives.
		if (LoginUserInfo.getInstance().isLogin()) {
			TextView userName = (TextView) findViewById(R.id.userName);
			userName.setText(LoginUserInfo.getInstance().getUserInfo()
					.getUserName());
			TextView userCode = (TextView) findViewById(R.id.userCode);
			userCode.setText(LoginUserInfo.getInstance().getUserInfo()
					.getUserCode());
			final TextView orgName = (TextView) findViewById(R.id.orgName);
			LoginUserInfo.getInstance().getLoginOrg(this,
					new FindLoginOrgCallback() {
						@Override
						public void callback(OrganizationValueObject loginOrg) {
							orgName.setText(loginOrg.getOrgName());
						}
					});
			final TextView custName = (TextView) findViewById(R.id.custName);
			custName.setText(LoginUserInfo.getInstance().getCustName());
		} else {
			// Without a logged-in user the menu closes.
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK (-1) result that has data is handled. A child screen returning the
		// result "logout" sends the user to the login screen, which reopens this menu after login.
		if (data == null || resultCode != -1)
			return;
		else {
			if (data.getExtras().getString("result").equals("logout")) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("afterLogin",
						MainActivity.class.getName());
				startActivity(intent);
			}
		}
	}
}
