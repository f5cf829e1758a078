/*
 * Keeps a per-page map of serializable values that survives activity recreation: the map is
 * written into the saved-instance Bundle and read back in onCreate.
 */
package com.privito.dbAppNZ4Android.activity;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 保存页面内部状态的页面:状态随页面保存和恢复
 */
public class MyMainActivity extends BaseActivity {
	private static final String INNER_STATES = "innerStates";

	private HashMap<String, Object> innerStates = new HashMap<String, Object>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The empty map is replaced only when a saved map exists, so a fresh start keeps the empty
		// one.
		if (savedInstanceState != null && savedInstanceState.getSerializable(INNER_STATES) != null) {
			innerStates = (HashMap<String, Object>) savedInstanceState.getSerializable(INNER_STATES);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(INNER_STATES, innerStates);
	}

	/**
	 * 获取内部状态,不存在时保存并返回默认值
	 */
	@SuppressWarnings("unchecked")
	public <T> T getInnerState(String key, T defValue) {
		// A missing key with a null default returns null and stores nothing. Otherwise the default
		// is stored, so a later call with another default still gets the first value.
		if (!innerStates.containsKey(key)) {
			if (defValue == null)
				return null;
			innerStates.put(key, defValue);
		}
		return (T) innerStates.get(key);
	}

	public void putInnerState(String key, Serializable value) {
		innerStates.put(key, value);
	}

	public void removeAllInnerStates() {
		innerStates.clear();
	}
}
