/*
 * Shows a list dialog that steps down through up to five area levels. show opens the dialog and
 * loads the top-level rows with parent "0". Each tap stores the row's code and name at the current
 * level. It then either loads that code's children one level down, or, at the fifth level or on a
 * row flagged "1", fills the AreaInfo and reports it. rows and the adapter are refilled together,
 * so list positions match rows.
 */
package com.privito.dbAppNZ4Android.widget.addrAreaDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.area.AreaInfo;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject.QueryResultValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地区选择对话框:逐级选择省、市、县、乡镇、村(动态数据dyndic_area_info,列:代码、名称、是否末级),
 * 选到末级时回调
 */
public class AddrAreaBuilder {
	private static final int LEVELS = 5;

	/**
	 * 选中地区的监听器
	 */
	public interface OnChooseAreaListener {
		void onChooseArea(AreaInfo areaInfo);
	}

	private Context context;
	private AreaInfo areaInfo;
	private OnChooseAreaListener listener;
	private AlertDialog dialog;
	private ArrayAdapter<String> adapter;
	/**
	 * Rows of the current level as returned: column 0 is the code, 1 the name, 2 the last-level
	 * flag.
	 */
	private List<List> rows = new ArrayList<List>();
	/**
	 * ids and names are indexed by level; entries deeper than the current level may be left over
	 * from an earlier path and are not read.
	 */
	private String[] ids = new String[LEVELS];
	private String[] names = new String[LEVELS];
	private int level;

	public AddrAreaBuilder(Context context, AreaInfo areaInfo, OnChooseAreaListener listener) {
		this.context = context;
		// A null AreaInfo is replaced, so the listener always gets an object; a passed one is
		// changed in place.
		this.areaInfo = areaInfo == null ? new AreaInfo() : areaInfo;
		this.listener = listener;
	}

	public void show() {
		ListView listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(rows.get(position));
			}
		});
		dialog = new AlertDialog.Builder(context).setTitle("请选择地区").setView(listView).setNegativeButton("取消", null).create();
		dialog.show();
		// Resetting the level lets the same builder be shown again from the top.
		level = 0;
		load("0");
	}

	private void choose(List row) {
		ids[level] = ToolUtil.changeObject2String(row.get(0));
		names[level] = ToolUtil.changeObject2String(row.get(1));
		// Index 4 is the fifth level, which always ends the selection even without the flag.
		if (level == LEVELS - 1 || "1".equals(ToolUtil.changeObject2String(row.get(2)))) {
			StringBuilder address = new StringBuilder();
			for (int i = 0; i <= level; i++) {
				// Names are joined with no separator, so for level 2 the province, city and county
				// names run together.
				address.append(names[i]);
			}
			areaInfo.setProvinceId(ids[0]);
			// Levels below the chosen one are set to null, so ids from an earlier choice in a
			// reused AreaInfo do not stay behind.
			areaInfo.setCityId(level >= 1 ? ids[1] : null);
			areaInfo.setCountyId(level >= 2 ? ids[2] : null);
			areaInfo.setTownId(level >= 3 ? ids[3] : null);
			areaInfo.setVillageId(level >= 4 ? ids[4] : null);
			areaInfo.setAreaAddress(address.toString());
			dialog.dismiss();
			listener.onChooseArea(areaInfo);
		} else {
			level++;
			// Example: an unflagged province tapped at level 0 moves to level 1 and loads the
			// children of ids[0].
			load(ids[level - 1]);
		}
	}

	private void load(String parentno) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dynamicItemCode", "dyndic_area_info");
		params.put("parentno", parentno);
		params.put("order", true);
		params.put("orderField", "areano");
		params.put("orderFlag", "asc");
		RequestUtil.sendRequestInfo(context, "loadDynamicItems.action", params, new MyLoginResultCallback(context) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				QueryResultValueObject queryResult = ((JsonObject) resultObject).toBean(QueryResultValueObject.class);
				rows.clear();
				rows.addAll(queryResult.getResult());
				adapter.clear();
				for (List row : rows) {
					adapter.add(ToolUtil.changeObject2String(row.get(1)));
				}
				StringBuilder title = new StringBuilder("请选择地区 ");
				// The title lists the names already chosen above the current level.
				for (int i = 0; i < level; i++) {
					title.append(names[i]);
				}
				dialog.setTitle(title);
			}
		});
	}
}
