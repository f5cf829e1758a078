/*
 * Lists the products held in the MyCollectionInfo singleton as a checkable list, lets the user
 * tick any number of them, and returns the ticked ones to the calling activity. onCreate inflates
 * the layout, bindComponent looks up the views, and bindInfoAndListener builds the adapter from
 * loadCollectsList and attaches the listeners. loadCollectsList fills the row maps and the
 * collects list in one pass, so a list position points to the same product in both. The result
 * list is shared by the checkbox listeners and both footer buttons. Confirming sends result back
 * under "chooseDatas" with RESULT_OK and closes the screen.
 */
package com.privito.dbAppNZ4Android.activity.goods.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.model.MyCollectionInfo;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseCollectProductActivity extends Activity {

	private TextView titleView;
	private ListView listView;
	private LinearLayout footLayout;
	private Button cancelButton;
	private Button sureButton;

	/**
	 * Parallel to the adapter's row maps: index i is the product shown at list position i, so
	 * listeners can map a position back to its object.
	 */
	private ArrayList<DocSkuChooseInfo> collects = new ArrayList<DocSkuChooseInfo>();
	/**
	 * Ticked products in the order they were ticked. It never holds duplicates because every add
	 * is guarded by contains.
	 */
	private ArrayList<DocSkuChooseInfo> result = new ArrayList<DocSkuChooseInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_collect_prodect_activity);
		bindComponent();
		bindInfoAndListener();
	}

	private void bindInfoAndListener() {
		titleView.setText("我的收藏");
		footLayout.setVisibility(View.VISIBLE);
		MySimpleAdapter adapter = new MySimpleAdapter(this, loadCollectsList(),
				R.layout.dynamic_item_skumain, new String[] { "sno", "skuno",
						"skuName", "skuType", "bcd", "spec", "model",
						"salUnit", "unitDesc", "finQty", "inTax", "outTax",
						"shelfLife", "unitid" }, new int[] { R.id.sno,
						R.id.skuno, R.id.skuName, R.id.skuType, R.id.bcd,
						R.id.spec, R.id.model, R.id.salUnit, R.id.unitdesc,
						R.id.finQtyDesc, R.id.inTax, R.id.outTax,
						R.id.shelfLife, R.id.unitid }, new MySimpleAdapter.ViewListener() {
					@Override
					public void callBackViewListener(Map<String, ?> data,
							View view, ViewGroup parent, final int position) {
						// The row layout also carries a collect button, which is hidden here so
						// the row shows only the selection checkbox.
						view.findViewById(R.id.collectButton).setVisibility(
								View.GONE);
						view.findViewById(R.id.checkStatus).setVisibility(
								View.VISIBLE);
						CheckBox check = (CheckBox) view
								.findViewById(R.id.checkStatus);
						// The checkbox view may be rebound for another position. Clearing the old
						// listener first keeps setChecked from firing it, since it captured an
						// earlier position and would edit result for the wrong product.
						check.setOnCheckedChangeListener(null);
						// The checked state is derived from result on every bind, not kept in the
						// view, so it stays correct when rows are reused.
						check.setChecked(result.contains(collects.get(position)));
						check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (!isChecked) {
									result.remove(collects.get(position));
								} else if (!result.contains(collects.get(position))) {
									result.add(collects.get(position));
								}
							}
						});
					}
				});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row tap only toggles the checkbox, so its change listener stays the single
				// place where result is edited.
				CheckBox check = (CheckBox) view.findViewById(R.id.checkStatus);
				check.setChecked(!check.isChecked());
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every selection and refreshes the list so the visible rows rebind
				// unchecked. The screen stays open.
				result.clear();
				((MySimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The ArrayList goes in through the Serializable overload. If nothing is ticked,
				// an empty list is still returned with RESULT_OK.
				intent.putExtra("chooseDatas", result);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		listView = (ListView) findViewById(R.id.listview);
		footLayout = (LinearLayout) findViewById(R.id.footer_bar);
		cancelButton = (Button) findViewById(R.id.btn_left2);
		sureButton = (Button) findViewById(R.id.btn_right2);
	}

	/**
	 * Rebuilds collects from scratch, since clearing it keeps repeated calls from appending, and
	 * numbers rows from 1 in the map's iteration order. With three stored products, the rows get
	 * sno 1, 2 and 3, and collects.get(1) is the second row's product.
	 */
	private ArrayList loadCollectsList() {
		ArrayList<Map<String, Object>> collectsList = new ArrayList<Map<String, Object>>();
		Map<String, DocSkuChooseInfo> skuMains = MyCollectionInfo
				.getInstance().getCollections();
		int sno = 1;
		collects.clear();
		for (Map.Entry<String, DocSkuChooseInfo> item : skuMains.entrySet()) {
			DocSkuChooseInfo skuMain = item.getValue();
			collects.add(skuMain);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sno", sno);
			map.put("skuno", skuMain.getSkuno());
			map.put("skuName", skuMain.getSkuName());
			map.put("skuType", skuMain.getSkuTypeDisplay());
			map.put("bcd", skuMain.getBcd());
			map.put("spec", skuMain.getSpec());
			map.put("model", skuMain.getModel());
			map.put("salUnit", skuMain.getSalUnit());
			map.put("unitDesc", skuMain.getUnitDesc());
			map.put("inTax", skuMain.getInTax());
			map.put("outTax", skuMain.getOutTax());
			map.put("shelfLife", skuMain.getShelfLife());
			map.put("unitid", skuMain.getUnitid());
			// Every row shows a fixed quantity of 1 in the finQtyDesc view; nothing here reads a
			// quantity from the product.
			map.put("finQty", 1);
			collectsList.add(map);
			sno++;
		}
		return collectsList;
	}

}
