/*
 * Shows the products stored in the MyCollectionInfo singleton, opens a product's detail screen
 * when its row is tapped, and removes a product from the collection after a confirmation dialog.
 * loadCollectsList rebuilds collectsList, which backs the adapter, and myCollectValue, which holds
 * the matching product objects, in the same order. The adapter keeps a reference to collectsList
 * itself, so after a removal the list is cleared and refilled in place and then the adapter is
 * notified. Positions from the row callbacks index both lists.
 */
package com.privito.dbAppNZ4Android.activity.goods.collect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.goods.GoodsViewActivity;
import com.privito.dbAppNZ4Android.model.MyCollectionInfo;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCollectionActivity extends Activity {

	private TextView titleView;
	private ListView listView;

	/**
	 * Adapter backing list: this exact instance is handed to MySimpleAdapter, so it must be
	 * refilled, never replaced.
	 */
	private ArrayList<Map<String, Object>> collectsList = new ArrayList<Map<String, Object>>();
	/**
	 * Same order as collectsList, so myCollectValue.get(position) is the product shown at that
	 * row.
	 */
	private ArrayList<DocSkuChooseInfo> myCollectValue = new ArrayList<DocSkuChooseInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_activity);
		bindComponent();
		bindInfoAndListener();
	}

	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		listView = (ListView) findViewById(R.id.listview);
	}

	private void bindInfoAndListener() {
		titleView.setText("收藏商品");
		// Must run before the adapter is built, because the adapter takes collectsList as its
		// data.
		loadCollectsList();
		MySimpleAdapter adapter = new MySimpleAdapter(this, collectsList,
				R.layout.my_collect_skumain_item, new String[] { "sno", "skuno",
						"skuName", "skuType", "bcd", "spec", "model",
						"salUnit", "unitDesc", "inTax", "outTax", "shelfLife",
						"unitid" }, new int[] { R.id.sno, R.id.skuno,
						R.id.skuName, R.id.skuType, R.id.bcd, R.id.spec,
						R.id.model, R.id.salUnit, R.id.unitdesc, R.id.inTax,
						R.id.outTax, R.id.shelfLife, R.id.unitid },
				new MySimpleAdapter.ViewListener() {
					@Override
					public void callBackViewListener(Map<String, ?> data,
							View view, ViewGroup parent, final int position) {
						// Each row's collect button opens the removal dialog for that row's
						// position.
						view.findViewById(R.id.collectButton)
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										showCancelDialog(position);
									}
								});
					}
				});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),
						GoodsViewActivity.class);
				// The detail screen receives only the product number, converted to a string from
				// the row map.
				intent.putExtra("skuno", ToolUtil
						.changeObject2String(collectsList.get(position).get(
								"skuno")));
				startActivity(intent);
			}
		});
	}

	// 显示取消收藏对话框
	private void showCancelDialog(final int position) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您确定取消收藏此商品吗？")
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Removes the stored product object, then rebuilds both lists so
								// the rows are renumbered. For example, removing the second of
								// three products leaves two rows numbered 1 and 2.
								MyCollectionInfo.getInstance().remove(
										myCollectValue.get(position));
								loadCollectsList();
								((MySimpleAdapter) listView.getAdapter())
										.notifyDataSetChanged();
								ToastRequestErrorInfoService
										.showErrorMessage(
												getApplicationContext(),
												"取消收藏商品成功！！！");
							}
						}).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * Clears and refills both lists in place; an empty collection leaves both empty and the list
	 * blank.
	 */
	private void loadCollectsList() {
		Map<String, DocSkuChooseInfo> skuMains = MyCollectionInfo
				.getInstance().getCollections();
		int sno = 1;
		collectsList.clear();
		myCollectValue.clear();
		for (Map.Entry<String, DocSkuChooseInfo> item : skuMains.entrySet()) {
			DocSkuChooseInfo skuMain = item.getValue();
			myCollectValue.add(skuMain);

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
			collectsList.add(map);
			sno++;
		}
	}

}
