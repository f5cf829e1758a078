/*
 * Builds a main-screen tile with a fixed label that opens CrmTaskQueryActivity when tapped. The
 * host activity set by initItemView is used to inflate the tile, to measure the display and to
 * start the query screen, so that call must come before createItemView. The tile is cached in
 * mainView for isViewCreated and getView. distroyItemView releases the activity, while mainView
 * keeps the tile.
 */
package com.privito.dbAppNZ4Android.activity.main.mainItem;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.crmTask.CrmTaskQueryActivity;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;

public class CrmTaskItemAdapter implements MainItemAdapter {
	private Activity mainActivity;
	private View mainView = null;
	
	@Override
	public void initItemView(Activity mainActivity) {
		this.mainActivity = mainActivity;	
	}

	@Override
	public View createItemView() {
		View itemView = LayoutInflater.from(this.mainActivity).inflate(R.layout.main_item, null);
		
		WindowManager wm = this.mainActivity.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout layout = (LinearLayout)itemView.findViewById(R.id.itemArrow);
		// Making the height a third of the width keeps the tiles proportional, so a 720 px width
		// gives 240 px.
		layout.getLayoutParams().height = (width / 3);
		
		ImageView buttonImage = (ImageView)itemView.findViewById(R.id.mainItemImage);
		buttonImage.setImageResource(R.drawable.maim_item_crmtask);
		
		TextView textview = (TextView) itemView.findViewById(R.id.mainItemText);
		textview.setText("回访");
		
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fast repeat taps are dropped, so the query screen opens once for each deliberate
				// tap.
				if(FastDoubleClickUtil.isFastDoubleClick() == false){//双击控制
					mainActivity.startActivity(new Intent(mainActivity, CrmTaskQueryActivity.class));
				}
			}
		});
		
		// Once this is stored, isViewCreated reports true and getView returns the tile.
		this.mainView = itemView;
		
		return itemView;
	}

	@Override
	public void refreshItemView() {
		
	}

	@Override
	public void distroyItemView() {
		this.mainActivity = null;
	}

	@Override
	public boolean isViewCreated() {
		return this.mainView != null;
	}

	@Override
	public View getView() {
		return this.mainView;
	}

}
