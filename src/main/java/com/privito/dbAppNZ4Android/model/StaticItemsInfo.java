/*
 * Process-wide cache of static dictionaries keyed by code, where each row holds a value in column
 * 0 and its display text in column 1. initInstance creates the singleton on its first call and
 * reloads the map from the JSON stored in SettingInfo. setItems replaces the map and writes it
 * back as JSON. initInstance must run before getInstance, which returns null until then. Lookups
 * give an empty list for an unknown code and fall back to the raw value when no row matches.
 */
package com.privito.dbAppNZ4Android.model;

import android.content.Context;

import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 静态字典信息:每个字典是若干行,每行第一列为值,第二列为显示
 * 
 */
public class StaticItemsInfo implements Serializable {

	private static StaticItemsInfo instance;

	private Context applicationContext;

	// 字典信息
	private static final String STATIC_ITEMS_INFO = "staticItemsInfo";

	private Map<String, List<List<String>>> items = new HashMap<String, List<List<String>>>();

	private StaticItemsInfo(Context applicationContext) {
		super();
		this.applicationContext = applicationContext;
	}

	@SuppressWarnings("unchecked")
	public static void initInstance(Context applicationContext) {
		// Later calls keep the first context but still reload from storage.
		if (instance == null) {
			instance = new StaticItemsInfo(applicationContext);
		}

		String staticItemsInfo = SettingInfo.getInstance().getString(STATIC_ITEMS_INFO, "");
		// A blank stored string leaves the current items unchanged.
		if (staticItemsInfo != null && staticItemsInfo.trim().length() != 0) {
			instance.items.clear();
			instance.items.putAll(((JsonObject) ClientInstance.getInstance().getJsonBuilder()
					.fromJson(staticItemsInfo)).toBean(HashMap.class));
		}
	}

	public static StaticItemsInfo getInstance() {
		return instance;
	}

	/**
	 * 设置字典信息
	 */
	public void setItems(Map<String, List<List<String>>> items) {
		this.items.clear();
		this.items.putAll(items);

		// Saved at once so that the next initInstance restores the same dictionaries.
		SettingInfo.getInstance().putString(applicationContext, STATIC_ITEMS_INFO,
				ClientInstance.getInstance().getJsonBuilder().toJson(this.items));
	}

	/**
	 * 获取字典的所有行
	 */
	public List<List<String>> getItem(String code) {
		List<List<String>> item = items.get(code);
		// A missing code yields a fresh empty list that is not stored; a found list is the cached
		// one itself.
		return item == null ? new ArrayList<List<String>>() : item;
	}

	/**
	 * 获取字典中值对应的显示
	 */
	public String getItemValue(String code, String value) {
		for (List<String> row : getItem(code)) {
			// With rows [["1","是"],["0","否"]], value "0" returns "否", and value "2" matches
			// nothing and is returned as "2".
			if (row.get(0).equals(value)) {
				return row.get(1);
			}
		}
		return value;
	}
}
