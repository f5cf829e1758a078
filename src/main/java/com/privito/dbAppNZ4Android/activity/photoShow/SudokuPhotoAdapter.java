/*
 * SimpleAdapter whose binder passes the bound value of every PlantPhotoShowView to
 * setImageListUri. For any other view it returns false, which leaves SimpleAdapter's default
 * binding for text and image views.
 */
package com.privito.dbAppNZ4Android.activity.photoShow;

import android.content.Context;
import android.view.View;
import android.widget.SimpleAdapter;

import com.privito.dbAppNZ4Android.widget.layout.PlantPhotoShowView;

import java.util.List;
import java.util.Map;

/**
 * 九宫格图片列表适配器:图片地址列表(List&lt;String&gt;)绑定到PlantPhotoShowView,其余同SimpleAdapter
 */
public class SudokuPhotoAdapter extends SimpleAdapter {

	public SudokuPhotoAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		setViewBinder(new ViewBinder() {
			@SuppressWarnings("unchecked")
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if (!(view instanceof PlantPhotoShowView)) {
					return false;
				}
				((PlantPhotoShowView) view).setImageListUri((List<String>) data);
				return true;
			}
		});
	}
}
