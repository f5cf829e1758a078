/*
 * Holds a static list of main-screen items for the pager, built by reflection from the class names
 * in the "mainItemString" setting, with defaultItemString as the fallback. createItems rebuilds
 * the list, destroying the old items first, and returns the shared list itself. getPagerNum
 * derives the page count from that list, so it reports 0 until createItems has run. Page geometry
 * is fixed at three rows of three.
 */
package com.privito.dbAppNZ4Android.activity.main;

import android.app.Activity;

import com.privito.dbAppNZ4Android.activity.main.mainItem.MainItemAdapter;
import com.privito.dbAppNZ4Android.log.MyLog;
import com.privito.dbAppNZ4Android.model.SettingInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainPagerItemCreater {

	/**
	 * Fourteen names in display order. This is the fallback for the same "mainItemString" setting
	 * key that MainGridAdapter reads.
	 */
	public static String defaultItemString = "com.privito.dbAppNZ4Android.activity.main.mainItem.NoSuredDocItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.SkuManagerItemAdapter|com.privito.dbAppNZ4Android.activity.main.mainItem.ContactManagerItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.BusinessDraftsItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.DocMangerItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.OperatingHistoryItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.CustomerQueryOrderAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.ReportListItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.MemberItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.SignInItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.ChangePasswordItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.NoticeItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.AboutItemAdapter|"
			+ "com.privito.dbAppNZ4Android.activity.main.mainItem.LogoutItemAdapter";

	private static List<MainItemAdapter> mainItems = new ArrayList<MainItemAdapter>();

	public static int getRowNumOfPager() {
		return 3;
	}

	public static int getColumNumOfRow() {
		return 3;
	}

	/**
	 * Ceiling division: fourteen items at nine per page gives 14/9 = 1, plus one for the remainder
	 * 5, so 2 pages; an empty list gives 0.
	 */
	public static int getPagerNum() {
		int itemLength = getItems().size();
		int itemOfPager = getRowNumOfPager() * getColumNumOfRow();

		int result = itemLength / itemOfPager;
		if (itemLength % itemOfPager != 0)
			result++;

		return result;
	}

	// 创建显示的ITEM。
	public static List<MainItemAdapter> createItems(Activity activity) {
		// Empties the previous list first, so each call returns a fresh set of instances rather
		// than appending.
		distroyItems();
		String mainItemString = SettingInfo.getInstance().getString(
				"mainItemString", defaultItemString);
		String[] items = mainItemString.split("\\|");
		for (String item : items) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends MainItemAdapter> clazz = (Class<? extends MainItemAdapter>) Class
						.forName(item);
				MainItemAdapter mia = clazz.newInstance();
				mia.initItemView(activity);
				mainItems.add(mia);
			} catch (Exception e) {
				// A name that cannot be loaded or instantiated is logged and skipped, which also
				// lowers the count used by getPagerNum.
				MyLog.e("instanceError", e.getMessage());
			}
		}

		// Returns the shared static list, not a copy; the next createItems or distroyItems empties
		// it.
		return getItems();
	}

	private static List<MainItemAdapter> getItems() {
		return mainItems;
	}

	public static void refreashItems() {
		for (MainItemAdapter mainItem : mainItems) {
			mainItem.refreshItemView();
		}
	}

	/**
	 * Iterator removal lets each item be destroyed and dropped in a single pass.
	 */
	public static void distroyItems() {
		Iterator<MainItemAdapter> ita = mainItems.iterator();
		while (ita.hasNext()) {
			MainItemAdapter mainItem = ita.next();
			mainItem.distroyItemView();
			ita.remove();
		}
	}

}
