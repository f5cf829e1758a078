/*
 * Lets the user pick one or more SKUs from a paged, searchable report and returns them to the
 * caller as a list of DocSkuChooseInfo under "chooseDatas". A left menu walks the category tree.
 * Tapping a non-leaf category lists its children, and tapping a leaf stores it in chooseCateno and
 * reruns the query. The query parameters also carry the search text and the orgCode and whno from
 * the starting intent. Rows can be added to the shared collection, and an OK result from the
 * collection chooser is passed straight through as this activity's result.
 */
package com.privito.dbAppNZ4Android.activity.docManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.PageQueryAdapter;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.activity.goods.collect.ChooseCollectProductActivity;
import com.privito.dbAppNZ4Android.model.CategorysInfo;
import com.privito.dbAppNZ4Android.model.MyCollectionInfo;
import com.privito.dbAppNZ4Android.model.basis.product.CategoryValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocSkuChooseActivity extends ReportQueryActivity {
	/**
	 * Category number of the last tapped leaf. It is null until one is chosen, so queries before
	 * that send a null "cateno".
	 */
	private String chooseCateno;
	private String orgCode;
	private String whno;
	/**
	 * Category whose children the menu currently lists. It starts at the top category and is moved
	 * by categorysDataChange.
	 */
	private String parentCateno;

	private ListView listView, categoryListView;
	/**
	 * Rows backing the category menu adapter, each holding "cateno", "cateName" and "leaf". The
	 * adapter holds this same list, so it is cleared and refilled in place and never replaced.
	 */
	private List<Map<String, Object>> categoryDatas = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 接收信息
		receiveInfo();

		// Toggles the left menu once, right after creation.
		getMenu().toggle();
	}

	/**
	 * Reads orgCode and whno from the intent extras. With no extras both stay null and are sent as
	 * null query parameters.
	 */
	private void receiveInfo() {
		Bundle tBundle = getIntent().getExtras();
		if (tBundle != null) {
			this.orgCode = tBundle.getString("orgCode");
			this.whno = tBundle.getString("whno");
		}
	}

	@Override
	protected void bindComponent() {
		super.bindComponent();

		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();

		// Starts in multi-select state. The title button's label names the mode a tap switches to,
		// so "单选" shows while multi-select is on.
		enableMultiStatus();

		getTitleRightButton().setVisibility(View.VISIBLE);
		getTitleRightButton().setText("单选");
		getTitleRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getTitleRightButton().getText().equals("单选")) {
					disableMultiStatus();
					getTitleRightButton().setText("多选");
				} else {
					enableMultiStatus();
					getTitleRightButton().setText("单选");
				}
			}
		});

		// The footer's btn_left2 leaves multi-select the same way the title button does and resets
		// the label to match.
		getFooterLayout().findViewById(R.id.btn_left2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						disableMultiStatus();
						getTitleRightButton().setText("多选");
					}
				});
		// Each row's collect button is bound as the row is drawn, capturing that row's data map.
		getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
			@Override
			public void callBackViewListener(Map<Integer, Object> data,
					View view, ViewGroup parent, int position) {
				view.findViewById(R.id.collectButton).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								addCollection(data);
							}
						});
			}
		});

	}

	/**
	 * Builds a DocSkuChooseInfo from the row's values keyed by view id, as toInfo does but without
	 * finQty. It then adds the object to the MyCollectionInfo singleton and shows a toast naming
	 * the SKU.
	 */
	private void addCollection(Map<Integer, Object> data) {
		DocSkuChooseInfo skuMain = new DocSkuChooseInfo();
		skuMain.setSkuno(ToolUtil.changeObject2String(data.get(R.id.skuno)));
		skuMain.setSkuName(ToolUtil.changeObject2String(data
				.get(R.id.skuName)));
		skuMain.setSkuTypeDisplay(ToolUtil.changeObject2String(data
				.get(R.id.skuType)));
		skuMain.setBcd(ToolUtil.changeObject2String(data.get(R.id.bcd)));
		skuMain.setSpec(ToolUtil.changeObject2String(data.get(R.id.spec)));
		skuMain.setModel(ToolUtil.changeObject2String(data.get(R.id.model)));
		skuMain.setSalUnit(ToolUtil.changeObject2String(data.get(R.id.salUnit)));
		skuMain.setUnitDesc(ToolUtil.changeObject2String(data.get(R.id.unitdesc)));
		skuMain.setInTax(ToolUtil.changeObject2Double(data.get(R.id.inTax)));
		skuMain.setOutTax(ToolUtil.changeObject2Double(data.get(R.id.outTax)));
		skuMain.setShelfLife(ToolUtil
				.changeObject2Integer(data.get(R.id.shelfLife)));
		skuMain.setUnitid(ToolUtil.changeObject2String(data.get(R.id.unitid)));
		MyCollectionInfo.getInstance().addCollect(skuMain);
		ToastRequestErrorInfoService.showErrorMessage(DocSkuChooseActivity.this,
				String.valueOf(skuMain.getSkuName()) + " 收藏成功！！！");
	}

	@Override
	protected boolean isNeedSearchLayout() {
		return true;
	}

	@Override
	protected String getReportTitle() {
		return "选择商品";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.doc_sku_choose;
	}

	@Override
	protected boolean isNeedLeftMenu() {
		return true;
	}

	@Override
	protected int getReportConditionMenuView() {
		return R.layout.doc_sku_choose_query_condition;
	}

	/**
	 * Sets up the category menu. The adapter must be attached before the closing
	 * categorysDataChange call, because that call notifies the adapter read back from
	 * categoryListView.
	 */
	@Override
	protected void setReportConditionDefaultValue() {
		categoryListView = (ListView) getMenuView().findViewById(
				R.id.categoryListView);
		parentCateno = CategorysInfo.getInstance().getTopCateno();

		getMenuView().findViewById(R.id.btn_right).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						backCategorysDataChange();
					}
				});
		
		// Opens the collection chooser; what it returns is handled in onActivityResult.
		getMenuView().findViewById(R.id.collectButton).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DocSkuChooseActivity.this,ChooseCollectProductActivity.class);
				startActivityForResult(intent, 0);				
			}
		});
		MySimpleAdapter adapter = new MySimpleAdapter(this, categoryDatas,
				R.layout.doc_sku_choose_query_condition_item, new String[] {
						"cateno", "cateName" }, new int[] { R.id.cateno,
						R.id.cateName });
		categoryListView.setAdapter(adapter);

		// Leaf rows hide the expand button. The row matching chooseCateno is drawn green and all
		// others black.
		adapter.setViewListener(new MySimpleAdapter.ViewListener() {
			@Override
			public void callBackViewListener(Map<String, ?> data, View view,
					ViewGroup parent, int position) {
				if ((Boolean) data.get("leaf")) {
					view.findViewById(R.id.imageButton).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.imageButton).setVisibility(
							View.VISIBLE);
				}

				if (data.get("cateno").equals(chooseCateno)) {
					((TextView) view.findViewById(R.id.cateName))
							.setTextColor(getResources().getColor(R.color.green));
				} else {
					((TextView) view.findViewById(R.id.cateName))
							.setTextColor(getResources().getColor(R.color.black));
				}
			}
		});

		// Tapping a leaf closes the menu, marks it chosen, redraws the list so the highlight
		// moves, and queries with the new cateno. Tapping any other row goes one level down.
		categoryListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, ?> data = categoryDatas.get(position);
				if ((Boolean) data.get("leaf")) {
					getMenu().toggle();

					chooseCateno = (String) data.get("cateno");
					getCategorysAdapter().notifyDataSetChanged();

					queryData();
				} else {
					categorysDataChange((String) data.get("cateno"));
				}
			}
		});

		categorysDataChange(parentCateno);
	}

	/**
	 * Replaces the menu rows with the children of the given category and records that category as
	 * parentCateno. The children are copied into a new list before the loop.
	 */
	private void categorysDataChange(String parentCateno) {
		this.parentCateno = parentCateno;
		categoryDatas.clear();

		List<CategoryValueObjectForAndroid> subCategorys = new ArrayList<CategoryValueObjectForAndroid>(CategorysInfo
				.getInstance().getSubCategorys(this.parentCateno));
		for (CategoryValueObjectForAndroid category : subCategorys) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cateno", category.getId());
			map.put("cateName", category.getText());
			map.put("leaf", category.isLeaf());
			categoryDatas.add(map);
		}
		getCategorysAdapter().notifyDataSetChanged();
	}

	/**
	 * Goes up one level unless already at the top category, where it does nothing. The local
	 * parentCateno is the parent of the field's current value, and categorysDataChange then stores
	 * it into the field.
	 */
	private void backCategorysDataChange() {
		if (!parentCateno.equals(CategorysInfo.getInstance().getTopCateno())) {
			String parentCateno = CategorysInfo.getInstance().getCategory(this.parentCateno).getParentCateno();
			categorysDataChange(parentCateno);
		}
	}

	private MySimpleAdapter getCategorysAdapter() {
		return (MySimpleAdapter) categoryListView.getAdapter();
	}

	@Override
	protected boolean getDynamicItem() {
		return true;
	}

	@Override
	protected String getPermissionCode() {
		return "dyndic_skumain_info";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.dynamic_item_skumain;
	}

	@Override
	protected int[] getFromIndex() {
		// Fourteen entries, like getToIds and in the same order. Index 13 is skipped, so unitid
		// gets 12 and the last id, finQtyDesc, gets 14.
		return new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.skuno, R.id.skuName, R.id.skuType, R.id.bcd,
				R.id.spec, R.id.model, R.id.salUnit, R.id.unitdesc,
				R.id.finQty, R.id.inTax, R.id.outTax, R.id.shelfLife,
				R.id.unitid, R.id.finQtyDesc };
	}

	@Override
	protected String getOrderField() {
		return "skuno";
	}

	@Override
	protected String getOrderFlag() {
		return "ASC";
	}

	/**
	 * The search text goes under "all", and cateno is whichever leaf was last chosen.
	 */
	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("all", getSearchEdit().getText().toString());
		params.put("cateno", chooseCateno);
		params.put("orgcode", orgCode);
		params.put("whno", whno);
		return params;
	}

	/**
	 * A plain row tap returns just that row, wrapped in a one-element list.
	 */
	@Override
	protected void onListItemClick(Map<Integer, Object> data,
			AdapterView<?> parent, View view, int position) {
		ArrayList<Map<Integer, Object>> chooseDatas = new ArrayList<Map<Integer, Object>>();
		chooseDatas.add(data);
		chooseFinish(chooseDatas);
	}

	@Override
	protected void batchOperator(List<Map<Integer, Object>> chooseDatas) {
		chooseFinish((ArrayList<Map<Integer, Object>>) chooseDatas);
	}

	/**
	 * Converts each chosen row, keyed by view id, into a DocSkuChooseInfo. Text fields go through
	 * changeObject2String, finQty and the taxes through changeObject2Double, and shelfLife through
	 * changeObject2Integer.
	 */
	private ArrayList<DocSkuChooseInfo> toInfo(
			ArrayList<Map<Integer, Object>> chooseDatas) {
		ArrayList<DocSkuChooseInfo> result = new ArrayList<DocSkuChooseInfo>();
		for (Map<Integer, Object> map : chooseDatas) {
			DocSkuChooseInfo info = new DocSkuChooseInfo();
			info.setSkuno(ToolUtil.changeObject2String(map.get(R.id.skuno)));
			info.setSkuName(ToolUtil.changeObject2String(map.get(R.id.skuName)));
			info.setSkuTypeDisplay(ToolUtil.changeObject2String(map
					.get(R.id.skuType)));
			info.setBcd(ToolUtil.changeObject2String(map.get(R.id.bcd)));
			info.setSpec(ToolUtil.changeObject2String(map
					.get(R.id.spec)));
			info.setModel(ToolUtil.changeObject2String(map.get(R.id.model)));
			info.setSalUnit(ToolUtil.changeObject2String(map
					.get(R.id.salUnit)));
			info.setUnitDesc(ToolUtil.changeObject2String(map
					.get(R.id.unitdesc)));
			info.setFinQty(ToolUtil.changeObject2Double(map.get(R.id.finQty)));
			info.setInTax(ToolUtil.changeObject2Double(map.get(R.id.inTax)));
			info.setOutTax(ToolUtil.changeObject2Double(map.get(R.id.outTax)));
			info.setShelfLife(ToolUtil.changeObject2Integer(map
					.get(R.id.shelfLife)));
			info.setUnitid(ToolUtil.changeObject2String(map.get(R.id.unitid)));
			result.add(info);
		}
		return result;
	}

	/**
	 * Sends the chosen rows back as a serializable ArrayList under "chooseDatas" with RESULT_OK,
	 * then closes.
	 */
	private void chooseFinish(ArrayList<Map<Integer, Object>> chooseDatas) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("chooseDatas", toInfo(chooseDatas));
		intent.putExtras(bundle);
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Back steps out of nested state before leaving. With the menu open it climbs one category
	 * level, or closes the menu when already at the top. Otherwise, with the footer visible, it
	 * leaves multi-select, and only then does the base class handle it. Other keys go straight to
	 * the base class.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isNeedLeftMenu() && getMenu().isMenuShowing()) {
				if (parentCateno.equals(CategorysInfo.getInstance().getTopCateno())) {
					getMenu().toggle();
				}  else {
					backCategorysDataChange();
				}
			} else if (getFooterLayout().getVisibility() == View.VISIBLE) {
				disableMultiStatus();
				getTitleRightButton().setText("多选");
			} else {
				result = super.onKeyUp(keyCode, event);
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * Any RESULT_OK carrying extras, such as a pick from the collection chooser, becomes this
	 * activity's own result unchanged and closes it. requestCode is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK && data.getExtras() != null )
		{
			setResult(Activity.RESULT_OK,data);
			finish();
		}
	}

}
