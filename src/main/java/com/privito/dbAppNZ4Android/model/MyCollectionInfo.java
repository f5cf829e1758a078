/*
 * Keeps favourite SKU selections in a map keyed by DocSkuChooseInfo.getKey(), held in a singleton.
 * The map is stored in SettingInfo as a JSON array of its values under one key. initInstance
 * creates the instance once and rebuilds the map from storage on each call, so SettingInfo must
 * already be loaded. Each add or remove rewrites the whole array, while removeAll and clear delete
 * the key.
 */
package com.privito.dbAppNZ4Android.model;

import android.content.Context;

import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonArray;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏夹
 *
 */
public class MyCollectionInfo implements Serializable {

	/**
	 * Null until initInstance runs.
	 */
	private static MyCollectionInfo instance;

	// 我的收藏信息
	private static final String MY_COLLECT_INFO = "myCollectionInfo";

	private Context applicationContext;

	// 我的收藏
	private Map<String, DocSkuChooseInfo> myCollects;

	public MyCollectionInfo(Context context) {
		super();
		myCollects = new HashMap<String, DocSkuChooseInfo>();
		this.applicationContext = context;
	}

	public static void initInstance(Context applicationContext) {
		if (instance == null) {
			instance = new MyCollectionInfo(applicationContext);
		}

		String myCollect = SettingInfo.getInstance().getString(MY_COLLECT_INFO, "");
		if (myCollect != null && myCollect.trim().length() != 0) {
			instance.myCollects.clear();
			System.out.println(myCollect);
			// Entries that share a key collapse into one, and the later entry wins.
			Collection<DocSkuChooseInfo> collect = ((JsonArray) ClientInstance.getInstance().getJsonBuilder().fromJson(myCollect)).toArray(DocSkuChooseInfo.class);
			for (DocSkuChooseInfo info : collect) {
				instance.myCollects.put(info.getKey(), info);
			}
		}
	}

	public static MyCollectionInfo getInstance() {
		return instance;
	}

	/**
	 * @return the myCollects
	 */
	public Map<String, DocSkuChooseInfo> getCollections() {
		return this.myCollects;
	}

	/**
	 * 收藏单品
	 * 
	 * @param sku
	 */
	public void addCollect(DocSkuChooseInfo sku) {
		if (!isCollected(sku.getSkuno())) {
			myCollects.put(sku.getKey(), sku);
			// The full value set is serialised after each add, so storage matches the map whenever
			// the commit succeeds.
			SettingInfo.getInstance().putString(applicationContext,
					MY_COLLECT_INFO,
					ClientInstance.getInstance().getJsonBuilder().toJson(myCollects.values()));
		}
	}

	/**
	 * 移除指定单品
	 * 
	 * @param sku
	 */
	public void remove(DocSkuChooseInfo sku) {
		// When the key is not in the map, nothing is removed and nothing is written.
		if (isCollected(sku.getKey())) {
			myCollects.remove(sku.getKey());
			SettingInfo.getInstance().putString(applicationContext,
					MY_COLLECT_INFO,
					ClientInstance.getInstance().getJsonBuilder().toJson(myCollects.values()));
		}
	}

	/**
	 * 移除指定单品
	 *
	 */
	public void remove(String key) {
		if (isCollected(key)) {
			myCollects.remove(key);
			SettingInfo.getInstance().putString(applicationContext,
					MY_COLLECT_INFO,
					ClientInstance.getInstance().getJsonBuilder().toJson(myCollects.values()));
		}
	}

	/**
	 * 移除所有收藏单品
	 */
	public void removeAll() {
		// An empty map skips the storage call, while clear always removes the key.
		if (!myCollects.isEmpty()) {
			myCollects.clear();
			SettingInfo.getInstance().remove(applicationContext,
					MY_COLLECT_INFO);
		}
	}
	
	/**
	 * 判断指定单品是否已收藏
	 * 
	 * @param skuno
	 *            收藏键值
	 */
	public boolean isCollected(String skuno) {
		// Tests the map keys, which are getKey() values.
		return myCollects.containsKey(skuno);
	}

	/**
	 * 清空所有信息
	 */
	public void clear() {
		myCollects.clear();

		SettingInfo.getInstance().remove(applicationContext, MY_COLLECT_INFO);
	}
}
