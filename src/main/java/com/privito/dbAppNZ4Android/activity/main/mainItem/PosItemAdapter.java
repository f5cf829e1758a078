/*
 * Supplies the POS tile of the main screen. After initItemView hands in the host Activity,
 * createItemView inflates the main_item layout with its own image and the text POS, keeps the view
 * in mainView and returns it. A tap that is not filtered as a fast double click goes through
 * choosePosDocument, which shows a PosTypeChooseDialog instead of starting an activity.
 */
package com.privito.dbAppNZ4Android.activity.main.mainItem;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.pos.PosTypeChooseDialog;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;

public class PosItemAdapter implements MainItemAdapter {

	private Activity mainActivity;
	private View mainView = null;
	
	public void initItemView(Activity activity)
	{
		this.mainActivity=activity;
		
	}
	
	public View createItemView() {
		
		final View v=LayoutInflater.from(this.mainActivity).inflate(R.layout.main_item, null);
		//屏幕宽度
		WindowManager wm = mainActivity.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		
		LinearLayout itemArrow=(LinearLayout)v.findViewById(R.id.itemArrow);
		// Tile height follows the display width divided by three and truncated, so a 720-pixel
		// width gives 240.
		itemArrow.getLayoutParams().height=width/3;
		//图片
		ImageView mainItemImage=(ImageView)v.findViewById(R.id.mainItemImage);
		mainItemImage.setImageResource(R.drawable.main_item_about);
		//文字
		TextView mainItemText=(TextView)v.findViewById(R.id.mainItemText);
		mainItemText.setText("POS");
		
		//点击调转
		v.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					choosePosDocument();
				}
			}
		});
		
		mainView=v;
		return v;
	}

	public void refreshItemView() {
		
		
	}

	/**
	 * Drops the activity reference but leaves mainView set.
	 */
	public void distroyItemView() {
		mainActivity=null;
	}

	public boolean isViewCreated() {
		return (mainView!=null);
	}
	
	/**
	 * A new dialog is built on every accepted tap and bound to mainActivity, so initItemView must
	 * have run and distroyItemView must not yet have cleared the field.
	 */
	private void choosePosDocument() {
		new PosTypeChooseDialog(mainActivity).show();
	}
	
	public View getView() {
		return mainView;
	}

}
