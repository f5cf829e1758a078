/*
 * Holds the category tree in a process-wide singleton and mirrors the first-level list to
 * SettingInfo as one JSON string. initInstance creates the instance once and reloads the stored
 * list on every call, so SettingInfo must already be loaded. setCategorys and setTopCategory
 * replace the list and write it back, and clear empties both memory and storage. Lookups search
 * the tree depth-first by id; a blank number or "TOP" stands for the first-level list itself.
 */
package com.privito.dbAppNZ4Android.model;

import android.content.Context;

import com.privito.dbAppNZ4Android.model.basis.product.CategoryValueObjectForAndroid;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 类目信息
 * 
 */
public class CategorysInfo implements Serializable {

	private static CategorysInfo instance;

	private Context applicationContext;

	// 类目信息
	private static final String CATEGORYS_INFO = "categorysInfo";

	// 一级类目，顶级类目的子类目
	private Collection<CategoryValueObjectForAndroid> categorys = new ArrayList<CategoryValueObjectForAndroid>();

	private CategorysInfo(Context applicationContext) {
		super();
		this.applicationContext = applicationContext;
	}

	public static void initInstance(Context applicationContext) {
		if (instance == null) {
			instance = new CategorysInfo(applicationContext);
		}

		String categorysInfo = SettingInfo.getInstance().getString(
				CATEGORYS_INFO, "");
		// A missing or blank stored value leaves the current list untouched.
		if (categorysInfo != null && categorysInfo.trim().length() != 0) {
			instance.categorys.clear();
			instance.categorys.addAll(((JsonArray) ClientInstance.getInstance()
					.getJsonBuilder().fromJson(categorysInfo))
					.toArray(CategoryValueObjectForAndroid.class));
		}
	}

	public static CategorysInfo getInstance() {
		return instance;
	}

	/**
	 * 清空所有信息
	 */
	public void clear() {
		categorys.clear();

		SettingInfo.getInstance().remove(applicationContext, CATEGORYS_INFO);
	}

	/**
	 * 获取指定类目的子类目
	 * 
	 * @param cateno
	 * @return
	 */
	public Collection<CategoryValueObjectForAndroid> getSubCategorys(
			String cateno) {
		if (cateno == null || cateno.trim().length() == 0)
			return categorys;

		// Any other number returns the children of the matching node, wherever it sits in the
		// tree.
		if (!cateno.equals(getTopCateno())) {
			return getCategory(cateno, categorys).getChildren();
		}

		return categorys;
	}

	/**
	 * 根据指定编号获取类目
	 * 
	 * @param cateno
	 *            编号
	 * @return
	 */
	public CategoryValueObjectForAndroid getCategory(String cateno) {
		return getCategory(cateno, categorys);
	}

	/**
	 * 在指定类目集合及其子类目中根据编号获取类目
	 * 
	 * @param cateno
	 *            编号
	 * @param categorys
	 *            类目集合
	 * @return
	 */
	private CategoryValueObjectForAndroid getCategory(String cateno,
			Collection<CategoryValueObjectForAndroid> categorys) {
		CategoryValueObjectForAndroid result = null;
		// Each node's id is checked before its children are searched recursively, and the loop
		// stops at the first hit. For example, looking for "B2" in [A[A1], B[B2]] visits A, A1, B,
		// then B2. The result is null when no id matches or the collection is empty.
		for (CategoryValueObjectForAndroid category : categorys) {
			if (category.getId().equals(cateno)) {
				result = category;
			} else {
				result = getCategory(cateno, category.getChildren());
			}

			if (result != null)
				break;
		}

		return result;
	}

	/**
	 * 设置类目信息
	 * 
	 * @param		categorys 类目集合
	 */
	public void setCategorys(Collection<CategoryValueObjectForAndroid> categorys) {
		// Clearing first makes this a replacement, not an append, and the whole new list is then
		// serialised.
		this.categorys.clear();

		this.categorys.addAll(categorys);

		SettingInfo.getInstance().putString(applicationContext, CATEGORYS_INFO,
				ClientInstance.getInstance().getJsonBuilder()
						.toJson(this.categorys));
	}

	/**
	 * 设置顶级类目
	 * @param topCategory
	 */
	public void setTopCategory(CategoryValueObjectForAndroid topCategory) {
		// The top node itself is not stored; its children become the first level.
		setCategorys(topCategory.getChildren());
	}
	
	/**
	 * 获取顶级类目编号
	 * @return
	 */
	public String getTopCateno(){
		return "TOP";
	}

}
