/*
 * Pager adapter that builds one MyImageView per page from its own copy of the image address list,
 * parsing each address as a URI. Pages currently attached to the pager are tracked in pages, so
 * pauseAll can stop their animated drawables. destroyItem removes a page from both the container
 * and that list.
 */
package com.privito.dbAppNZ4Android.activity.photoShow;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privito.dbAppNZ4Android.widget.imageView.MyImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 图片查看的翻页适配器:每页一张图片(remoteImage://地址从服务器下载)
 */
public class PhotoShowAdapter extends PagerAdapter {
	private Context context;
	private List<String> photos;
	// 已创建的页面
	private List<MyImageView> pages = new ArrayList<MyImageView>();

	public PhotoShowAdapter(Context context, Collection<String> photos) {
		this.context = context;
		// The copy keeps the page count fixed even if the caller later changes its collection.
		this.photos = new ArrayList<String>(photos);
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MyImageView imageView = new MyImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageURI(Uri.parse(photos.get(position)));
		container.addView(imageView);
		// pages holds only live pages; destroyItem takes each one out again.
		pages.add(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		pages.remove(object);
	}

	/**
	 * 暂停全部页面的动画图片(界面暂停时调用)
	 */
	public void pauseAll() {
		for (MyImageView page : pages) {
			Drawable drawable = page.getDrawable();
			// Only drawables that implement Animatable are stopped; still images are skipped.
			if (drawable instanceof Animatable) {
				((Animatable) drawable).stop();
			}
		}
	}
}
