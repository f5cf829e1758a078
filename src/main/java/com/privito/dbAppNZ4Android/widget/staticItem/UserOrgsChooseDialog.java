/*
 * Dialog for picking one organization among the children of a given organization node, each shown
 * as a row with a checkbox. The constructor copies each child into a row map with orgCode, orgName
 * and checkStatus, keeping rows at the same positions as the children. Clicks on a row, its label
 * or its checkbox go through chooseHandler, which keeps at most one row checked and records its
 * position in flag. A row with its own children opens a nested dialog of this type, and a choice
 * made there is passed to this dialog's listener before this dialog closes, so a choice travels up
 * through every open level.
 */
package com.privito.dbAppNZ4Android.widget.staticItem;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserOrgsChooseDialog extends Dialog {
	
	private Context context;

	private TextView titleView;
	private ListView listView;
	private Button sureButton;
	private Button backButton;
	private Map<String, Object> dataValue = new HashMap<String, Object>();
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> dataChildren = new ArrayList<Map<String, Object>>();
	
	private OnResultListener resultListener;

	/**
	 * Position of the checked row, or -1 when none is checked; confirm needs it to be at least 0.
	 */
	private int flag = -1;
	private Handler chooseHandler = new Handler() {
		public void handleMessage(Message msg) {
			flag = msg.arg1;
			// Tapping an unchecked row clears all flags and checks it; tapping the checked row
			// unchecks it and resets flag to -1. With row 2 checked, tapping row 0 leaves only row
			// 0 checked and flag 0.
			if (!Boolean.parseBoolean(ToolUtil.changeObject2String(list.get(flag).get("checkStatus")))) {
				for (Map<String, Object> item : list) {
					item.put("checkStatus", false);
				}
				list.get(flag).put("checkStatus", true);
			} else {
				list.get(flag).put("checkStatus", false);
				flag = -1;
			}
			((MySimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
		};
	};

	@SuppressWarnings("unchecked")
	public UserOrgsChooseDialog(Context context, Map<String, Object> data, OnResultListener resultListener) {
		super(context);
		this.context = context;
		dataValue = data;
		// data must hold a children ArrayList of maps with id and orgName; each child's id becomes
		// the row's orgCode.
		dataChildren = (ArrayList<Map<String, Object>>) data.get("children");
		for (Map<String, Object> item : dataChildren) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("orgCode", item.get("id"));
			map.put("orgName", item.get("orgName"));
			map.put("checkStatus", false);
			list.add(map);
		}
		this.resultListener = resultListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_orgs_choose_dialog);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		// The layout is set before views are looked up, and views are found before
		// bindInfoAndListener uses them.
		initDialogWindow();
		bindComponent();
		bindInfoAndListener();
	}

	private void initDialogWindow() {
		DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = this.getWindow().getAttributes();
		// The dialog is made 90% of the screen width: 972 px on a 1080 px wide display.
		p.width = (int) (dm.widthPixels * 0.9);
		this.getWindow().setAttributes(p);
	}

	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		listView = (ListView) findViewById(R.id.listview);
		backButton = (Button) findViewById(R.id.backButton);
		sureButton = (Button) findViewById(R.id.sure);
	}

	private void bindInfoAndListener() {
		titleView.setText(ToolUtil.changeObject2String(dataValue.get("orgName")));
		MySimpleAdapter adapter = new MySimpleAdapter(this.getContext(), list, R.layout.user_orgs_choose_list_item,
				new String[] { "orgCode", "orgName", "checkStatus" }, new int[] { R.id.orgCode, R.id.orgName, R.id.checkStatus }, new MySimpleAdapter.ViewListener() {

					@Override
					public void callBackViewListener(Map<String, ?> data, View view, ViewGroup parent, final int position) {
						CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkStatus);

						view.findViewById(R.id.chooseMore).setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("unchecked")
							@Override
							public void onClick(View v) {
								// Row positions match dataChildren, so a child with further
								// children opens the next level, and one with none is chosen like
								// a label click; each child's children entry must be a Collection.
								if (((Collection<Map<String, Object>>) (dataChildren.get(position).get("children"))).size() > 0) {
									new UserOrgsChooseDialog(context, dataChildren.get(position), new OnResultListener() {
										
										@Override
										public void onResult(boolean result, String orgCode, String orgName) {
											// A choice from the nested dialog is forwarded and
											// this dialog closes too; a back result closes only
											// the nested one.
											if (result) {
												resultListener.onResult(true, orgCode, orgName);
												UserOrgsChooseDialog.this.dismiss();
											}
										}
									}).show();
								} else {
									Message message = Message.obtain(chooseHandler);
									message.arg1 = position;
									chooseHandler.sendMessage(message);
								}
							}
						});

						view.findViewById(R.id.org_label).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Message message = Message.obtain(chooseHandler);
								message.arg1 = position;
								chooseHandler.sendMessage(message);
							}
						});

						checkBox.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Message message = Message.obtain(chooseHandler);
								message.arg1 = position;
								chooseHandler.sendMessage(message);
							}
						});

					}
				});
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The handler overwrites flag, so a second click on the checked row still clears
				// it.
				flag = position;
				Message message = Message.obtain(chooseHandler);
				message.arg1 = position;
				chooseHandler.sendMessage(message);
			}
		});

		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm reports the checked row's code and name; with nothing checked it shows a
				// toast and stays open.
				if (flag >= 0) {
					resultListener.onResult(true, ToolUtil.changeObject2String(list.get(flag).get("orgCode")), ToolUtil.changeObject2String(list.get(flag).get("orgName")));
					UserOrgsChooseDialog.this.dismiss();
				} else {
					ToastRequestErrorInfoService.showErrorMessage(context, "请选择部门！！！");
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back reports false with null code and name.
				resultListener.onResult(false, null, null);
				UserOrgsChooseDialog.this.dismiss();
			}
		});
	}

	/**
	 * Needs onCreate to have bound the list; the row should carry the orgCode, orgName and
	 * checkStatus keys that the adapter binds and that the handler and confirm read.
	 */
	public void add(Map<String, Object> item) {
		list.add(item);
		((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press reports false and dismisses; every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			resultListener.onResult(false, null, null);
			UserOrgsChooseDialog.this.dismiss();
		}
		return false;
	}

	/**
	 * Needs onCreate to have found the button.
	 */
	public void setBackButtonText(String str) {
		backButton.setText(str);
	}

	public interface OnResultListener {
		public void onResult(boolean result, String orgCode, String orgName);
	}

}
