/*
 * SimpleAdapter that, after binding each row, passes the row's map, view, parent and position to
 * an optional ViewListener, for row-level handling such as button listeners.
 */
package com.privito.dbAppNZ4Android.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 可在每行显示后回调扩展(设置行内按钮事件等)的SimpleAdapter
 */
public class MySimpleAdapter extends SimpleAdapter {
	private ViewListener viewListener;

	/**
	 * 行显示监听器
	 */
	public interface ViewListener {
		void callBackViewListener(Map<String, ?> data, View view, ViewGroup parent, int position);
	}

	public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,
			ViewListener viewListener) {
		super(context, data, resource, from, to);
		this.viewListener = viewListener;
	}

	public void setViewListener(ViewListener viewListener) {
		this.viewListener = viewListener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super binds the from/to columns first, so the listener sees a filled view and can
		// overwrite what it set.
		View view = super.getView(position, convertView, parent);
		if (viewListener != null) {
			// Called on every getView, recycled views included, so anything the listener changes
			// must be set for every row, not only some rows. getItem returns the row map from the
			// data list, and the cast only retypes it.
			viewListener.callBackViewListener((Map<String, ?>) getItem(position), view, parent, position);
		}
		return view;
	}
}
