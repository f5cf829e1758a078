/*
 * Builds the cells of a grid of main-screen entries from a list of class names separated by '|'.
 * The list is read from the "mainItemString" setting, with a static default chosen by the
 * constructor passed as the fallback. Each name is instantiated by reflection into a
 * MainItemAdapter, initialised with the activity and kept in a static list shared by every
 * instance, so constructing a new adapter destroys the previous adapter's items. getView hands
 * each item's own view to the grid and falls back to an inflated placeholder. notifyDataSetChanged
 * also refreshes every item, and clear releases the items and the activity references.
 */
package com.privito.dbAppNZ4Android.activity.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.main.mainItem.MainItemAdapter;
import com.privito.dbAppNZ4Android.log.MyLog;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainGridAdapter extends BaseAdapter {
	/**
	 * This constructor leaves defaultItemString as it is, so the fallback list is whatever an
	 * earlier two-argument construction or clear left in the static field. insertMainItem runs
	 * before mInflater is set; that order works only because item loading uses the activity and
	 * not the inflater.
	 */
	public MainGridAdapter(Activity activity) {
		this.activity = activity;
		insertMainItem();
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The field is static so the choice made by one constructor is seen by later instances and by
	 * the one-argument constructor; clear resets it to null.
	 */
	public static String defaultItemString = null;
	/**
	 * Fifteen names separated by '|'; their order is the order of the grid cells.
	 */
	private String defaultItemString1 = "com.privito.dbAppNZ4Android.activity.main.mainItem.SkuManagerItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.CustomerQueryOrderAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.RetailOrderItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.ContactManagerItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.CustomerSaleItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.MemberItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.NoSuredDocItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.InnerSupplyQueryItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.InnerReturnApplyQueryItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.InnerSendRecQueryItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.MyCenterItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.OperatingHistoryItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.BusinessDraftsItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.DocMangerItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.ItemBackgroundAdapter";

	private String defaultItemString2 = "com.privito.dbAppNZ4Android.activity.main.mainItem.SkuManagerItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.CustomerQueryOrderAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.RetailOrderItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.ContactManagerItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.CustomerSaleItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.MemberItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.NoSuredDocItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.InnerSupplyQueryItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.InnerReturnApplyQueryItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.InnerSendRecQueryItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.MyCenterItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.OperatingHistoryItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.BusinessDraftsItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.DocMangerItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.ItemBackgroundAdapter";

	/**
	 * Twelve names; each repeated ItemBackgroundAdapter entry becomes a separate instance and
	 * fills one of the grid's remaining cells. This list is used for status 3 on tablets, with
	 * PosItemAdapter as the first cell; defaultItemString3_ is the same list with
	 * SkuManagerItemAdapter first.
	 */
	private String defaultItemString3 = "com.privito.dbAppNZ4Android.activity.main.mainItem.PosItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.CustomerQueryOrderAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.RetailOrderItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.MyCenterItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.CustomerSaleItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.MemberItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.ItemBackgroundAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.ItemBackgroundAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.ItemBackgroundAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.ItemBackgroundAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.ItemBackgroundAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.ItemBackgroundAdapter";

	private String defaultItemString3_ = "com.privito.dbAppNZ4Android.activity.main.mainItem.SkuManagerItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.CustomerQueryOrderAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.RetailOrderItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.MyCenterItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.CustomerSaleItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.MemberItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.ItemBackgroundAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.ItemBackgroundAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.ItemBackgroundAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.ItemBackgroundAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.ItemBackgroundAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.ItemBackgroundAdapter";

	/**
	 * checkStutas 1 or 2 selects a fifteen-entry list. Status 3 selects a twelve-entry list
	 * depending on ToolUtil.isTablet, and any other value keeps the current static default. Here
	 * mInflater is set before insertMainItem, unlike in the other constructor.
	 */
	public MainGridAdapter(Activity activity, int checkStutas) {
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		switch (checkStutas) {
		case 1:
			defaultItemString = defaultItemString1;
			break;
		case 2:
			defaultItemString = defaultItemString2;
			break;
		case 3:
			if(ToolUtil.isTablet(activity))
				defaultItemString = defaultItemString3;
			else
				defaultItemString = defaultItemString3_;
			break;
		default:
			break;
		}
		insertMainItem();
	}

	/**
	 * Static, so one list is shared by every MainGridAdapter and only the items of the most
	 * recently constructed adapter are live.
	 */
	private static List<MainItemAdapter> mainItems = new ArrayList<MainItemAdapter>();
	private Activity activity;
	private LayoutInflater mInflater;
	/**
	 * Placeholder views inflated by getView, keyed by position.
	 */
	private Map<Integer, View> views = new HashMap<Integer, View>();

	/**
	 * Destroys the previous items first, so calling this twice does not double the list.
	 */
	private void insertMainItem() {
		distroyItems();
		String mainItemString = SettingInfo.getInstance().getString(
				"mainItemString", defaultItemString);
		// split takes a regex, so the pipe must be escaped; an unescaped "|" would split between
		// every character.
		String[] items = mainItemString.split("\\|");
		for (String item : items) {
			try {
				// The cast on the Class object is unchecked. A named class that is not a
				// MainItemAdapter fails when newInstance's result is assigned, which happens
				// inside this try.
				@SuppressWarnings("unchecked")
				Class<? extends MainItemAdapter> clazz = (Class<? extends MainItemAdapter>) Class
						.forName(item);
				// newInstance needs a public no-argument constructor.
				MainItemAdapter mia = clazz.newInstance();
				mia.initItemView(activity);
				mainItems.add(mia);
			} catch (Exception e) {
				// Any failure for one name is logged and that entry is skipped: an unknown class,
				// a wrong type, or a constructor or initItemView that throws. The grid can then
				// have fewer cells than names, e.g. fourteen from the fifteen-name list if one
				// class is missing.
				MyLog.e("instanceError", e.getMessage());
			}
		}
	}

	public int getCount() {
		return mainItems.size();
	}

	public Object getItem(int position) {
		return mainItems.get(position);
	}

	/**
	 * Ids are the positions themselves, so they are not stable across a rebuild of the item list.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is never used. Each item keeps its own view, built once by createItemView and
	 * refreshed on that first build, then returned as is on later calls.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		MainItemAdapter mia = mainItems.get(position);
		if (mia == null)
			return null;

		if (mia.isViewCreated()) {
			view = mia.getView();
		} else {
			view = mia.createItemView();
			mia.refreshItemView();
		}
		// When the item yields no view, a main_item layout is inflated as a placeholder. Each such
		// call inflates anew and overwrites the map entry for that position.
		if (view == null) {
			views.put(position, mInflater.inflate(R.layout.main_item, parent,
					false));
			view = views.get(position);
		}
		return view;

	}

	public void refreashItems() {
		for (MainItemAdapter mainItem : mainItems) {
			mainItem.refreshItemView();
		}
	}

	/**
	 * Removing through the iterator lets the list be emptied while it is walked, without a
	 * ConcurrentModificationException. Each item's distroyItemView runs before the item leaves the
	 * list.
	 */
	public static void distroyItems() {
		Iterator<MainItemAdapter> ita = mainItems.iterator();
		while (ita.hasNext()) {
			MainItemAdapter mainItem = ita.next();
			mainItem.distroyItemView();
			ita.remove();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// The superclass call lets the grid redraw; each item is then asked to refresh its own
		// view content.
		super.notifyDataSetChanged();
		refreashItems();
	}

	/**
	 * Also resets the shared static state, so a later one-argument construction starts from a null
	 * default. mInflater and activity become null, so this instance must not build views
	 * afterwards.
	 */
	public void clear() {
		distroyItems();
		defaultItemString = null;
		views.clear();
		activity = null;
		mInflater = null;
	}
}
