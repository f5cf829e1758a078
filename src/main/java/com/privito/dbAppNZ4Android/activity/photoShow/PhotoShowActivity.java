/*
 * Pages through images whose addresses arrive in the launching intent as the serializable "photos"
 * collection, starting at "showIndex". The header shows the position as "(n/total)" and is
 * refreshed on every page change. The back button finishes the screen, and onPause asks the
 * adapter to stop any animated images.
 */
package com.privito.dbAppNZ4Android.activity.photoShow;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 图片查看:左右翻页查看图片,传入photos(图片地址列表)和showIndex(起始下标)
 */
public class PhotoShowActivity extends Activity {
	private TextView titleView;
	private ViewPager photoView;

	private int showIndex;
	private Collection<String> photos = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			showIndex = bundle.getInt("showIndex", 0);
			photos.addAll((Collection<String>) bundle.getSerializable("photos"));
		}

		setContentView(R.layout.member_service_photo_info_show);
		titleView = (TextView) findViewById(R.id.headerbar_title);
		photoView = (ViewPager) findViewById(R.id.mainViewPager);
		findViewById(R.id.describe).setVisibility(View.GONE);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		photoView.setAdapter(new PhotoShowAdapter(this, photos));
		// The jump happens before the listener is attached, so onPageSelected does not fire for
		// it; that is why changeTitleText is also called once at the end.
		photoView.setCurrentItem(showIndex);
		photoView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				showIndex = index;
				changeTitleText();
			}
		});
		changeTitleText();
	}

	/** 标题显示当前第几张 */
	private void changeTitleText() {
		// showIndex is zero-based, so index 2 of 5 photos shows "(3/5)".
		titleView.setText("查看图片(" + (showIndex + 1) + "/" + photos.size() + ")");
	}

	@Override
	protected void onPause() {
		super.onPause();
		((PhotoShowAdapter) photoView.getAdapter()).pauseAll();
	}
}
