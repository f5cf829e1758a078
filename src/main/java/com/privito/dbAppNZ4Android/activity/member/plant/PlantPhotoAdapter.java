/*
 * An adapter that shows one photo cell per map in the given list, reading each map's "photoAddr".
 * A blank address shows no image and makes the add-photo marker visible. The list is held as
 * passed, so the caller changes it and then calls notifyDataSetChanged.
 */
package com.privito.dbAppNZ4Android.activity.member.plant;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.widget.imageView.MyImageView;

import java.util.List;
import java.util.Map;

/**
 * 照片九宫格适配器:每项的photoAddr为图片地址,为空时显示"添加照片"
 */
public class PlantPhotoAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> listPhoto;

	public PlantPhotoAdapter(Context context, List<Map<String, Object>> listPhoto) {
		this.context = context;
		this.listPhoto = listPhoto;
	}

	@Override
	public int getCount() {
		// The count follows the caller's list, including one cell per map with a blank address.
		return listPhoto.size();
	}

	@Override
	public Object getItem(int position) {
		return listPhoto.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when one is given. Both the image and the marker visibility are
		// set every time, so a recycled cell never keeps stale state.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.plant_photo_item, parent, false);
		MyImageView photoView = (MyImageView) view.findViewById(R.id.photo);
		// Every map needs a non-null "photoAddr". For example, a value of "  " trims to empty, so
		// the image is cleared and the marker is shown.
		String photoAddr = listPhoto.get(position).get("photoAddr").toString();
		boolean empty = photoAddr.trim().length() == 0;
		photoView.setImageURI(empty ? null : Uri.parse(photoAddr));
		view.findViewById(R.id.addPhoto).setVisibility(empty ? View.VISIBLE : View.GONE);
		return view;
	}
}
