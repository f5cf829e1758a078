package com.privito.dbAppNZ4Android.activity.member.serviceFollow;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.photoShow.PhotoShowAdapter;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.crmDocumentValueObject.crmTaskValueObject.CrmTaskDescValueObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 服务跟踪图片查看
 */
public class MemberServicePhotoShowActivity extends Activity {

	// 显示图片的控件
	private TextView titleView;
	private TextView desView;
	private LinearLayout backButton;
	private ViewPager photoView;

	private int showIndex;
	private Collection<String> photos = new ArrayList<String>();

	private CrmTaskDescValueObject crmTaskDesc;
	private boolean isShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		receiveInfo();
		bindComponent();
		bindInfoAndListener();
	}

	@SuppressWarnings("unchecked")
	private void receiveInfo() {
		// When extras exist, "photos" and "crmTaskDesc" must both be present: addAll fails on
		// null, and getDsc is called on crmTaskDesc.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The 0-based page to open on, defaulting to the first.
			showIndex = bundle.getInt("showIndex", 0);
			crmTaskDesc = (CrmTaskDescValueObject) bundle.getSerializable("crmTaskDesc");
			photos.addAll((Collection<String>) bundle.getSerializable("photos"));
		}
	}

	private void bindComponent() {
		setContentView(R.layout.member_service_photo_info_show);

		titleView = (TextView) findViewById(R.id.headerbar_title);
		desView = (TextView) findViewById(R.id.describe);
		backButton = (LinearLayout) findViewById(R.id.btn_left);
		photoView = (ViewPager) findViewById(R.id.mainViewPager);
	}

	private void bindInfoAndListener() {
		titleView.setText("服务详情");
		desView.setText(crmTaskDesc.getDsc());
		// An alpha of 100 out of 255 leaves the description background partly transparent.
		desView.getBackground().setAlpha(100);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		photoView.setAdapter(new PhotoShowAdapter(this, photos));
		photoView.setCurrentItem(showIndex);// 设置当前的item
		// Tapping the pager toggles the description overlay, with isShow tracking its visibility.
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShow) {
					desView.setVisibility(View.GONE);
					isShow = false;
				} else {
					desView.setVisibility(View.VISIBLE);
					isShow = true;
				}
			}
		});
		photoView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				showIndex = index;
				changeTitleText();
				isShow = false;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/** 改变Title的文字显示 */
	private void changeTitleText() {
		// The title shows a 1-based position. For example, showIndex 2 of 5 photos gives
		// "服务详情(3/5)". The title is only updated after a page change.
		int currentIndex = showIndex + 1;
		int size = photos.size();
		titleView.setText("服务详情(" + currentIndex + "/" + size + ")");
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The adapter's pauseAll is called each time this screen leaves the foreground.
		PhotoShowAdapter photoShowAdapter = (PhotoShowAdapter) photoView.getAdapter();
		photoShowAdapter.pauseAll();
	}
}
