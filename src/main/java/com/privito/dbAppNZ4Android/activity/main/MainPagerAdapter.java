/*
 * Lays out the items from MainPagerItemCreater as ViewPager pages, each page a main_pager layout
 * holding rows of up to three item views. createView builds every page up front into mListViews.
 * instantiateItem and destroyItem then only attach and detach those prebuilt pages, and each page
 * view serves as its own key.
 */
package com.privito.dbAppNZ4Android.activity.main;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.main.mainItem.MainItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends PagerAdapter {

	private List<View> mListViews;
	private Activity activity;

	public MainPagerAdapter(Activity activity) {
		this.activity = activity;
		mListViews = new ArrayList<View>();
		createView(this.activity);
	}

	/**
	 * A counter i runs from 0 to rowNum*columNum-1 and then wraps to 0. At 0 it opens a new page,
	 * and at every multiple of columNum it opens a row. With 3x3 and fourteen items, item 9 starts
	 * page two, which gets a row of three and a row of two.
	 */
	public void createView(Activity activity) {
		mListViews.clear();
		int rowNum =  MainPagerItemCreater.getRowNumOfPager();
		int columNum = MainPagerItemCreater.getColumNumOfRow();
		int itemNumofPager = rowNum * columNum;
		List<MainItemAdapter> items = MainPagerItemCreater.createItems(activity);

		int i = 0;
		LinearLayout layout = null;
		LinearLayout row = null;
		for (MainItemAdapter mia : items) {
			if(i == 0){
				layout = createLayout(activity);
				mListViews.add(layout);
			}
			
			if(i % columNum == 0){
				row = createRow(activity);
				layout.addView(row);
			}
			
			// Each row starts with a spacer and every item is followed by one, so a full row is
			// spacer, item, spacer, item, spacer, item, spacer.
			if(i % columNum == 0)
				row.addView(createSpaceView(activity));
			
			row.addView(mia.createItemView());
			row.addView(createSpaceView(activity));
		
			if (i == itemNumofPager - 1)
				i = 0;
			else 
				i++;
		}
	}

	private LinearLayout createLayout(Activity activity) {
		LinearLayout result = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.main_pager, null);
		return result;
	}

	private LinearLayout createRow(Activity activity) {
		LinearLayout result = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.main_row, null);
		return result;
	}

	/**
	 * Zero width with weight 1 makes all spacers in a row share the free width equally.
	 */
	private View createSpaceView(Activity activity) {
		TextView result = new TextView(activity);
		result.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
				1));
		return result;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page stays in mListViews, so instantiateItem can add it again later.
		container.removeView(mListViews.get(position));
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}

}
