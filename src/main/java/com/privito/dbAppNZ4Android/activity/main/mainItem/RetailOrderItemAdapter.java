/*
 * Builds the retail tile on the main screen and routes a tap to one of two retail-sale activities.
 * initItemView must supply the host Activity first. createItemView then inflates main_item, sets
 * the height, image and text, installs the click listener and stores the view in mainView. On an
 * accepted tap, the listener picks the target class by device type and passes a boolean extra.
 */
package com.privito.dbAppNZ4Android.activity.main.mainItem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerRetailSaleActivity;
import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerRetailSaleActivityNew;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;

public class RetailOrderItemAdapter implements MainItemAdapter {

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
		// Integer division: a 1080-pixel screen width yields a 360-pixel arrow height.
		itemArrow.getLayoutParams().height=width/3;
		//图片
		ImageView mainItemImage=(ImageView)v.findViewById(R.id.mainItemImage);
		mainItemImage.setImageResource(R.drawable.danjutubiao);
		//文字
		TextView mainItemText=(TextView)v.findViewById(R.id.mainItemText);
		mainItemText.setText("零售");
		
		//点击调转
		v.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					// CustomerRetailSaleActivity is the default target; when ToolUtil.isTablet
					// reports true for the host activity, CustomerRetailSaleActivityNew replaces
					// it.
					Class claz = CustomerRetailSaleActivity.class;
					if(ToolUtil.isTablet(mainActivity)){
						claz = CustomerRetailSaleActivityNew.class;
					}
					Intent intent = new Intent(mainActivity, claz);
					// This tile always sends comeFlag as true under that exact key, whichever of
					// the two activities is chosen.
					Bundle bd = new Bundle();
					bd.putBoolean("comeFlag", true);
					intent.putExtras(bd);
					// 正常调转
					mainActivity.startActivity(intent);
				}
			}
		});
		
		mainView=v;
		return v;
	}

	public void refreshItemView() {
		
		
	}

	/**
	 * Clears only mainActivity; the stored view remains, so getView still returns it.
	 */
	public void distroyItemView() {
		mainActivity=null;
	}

	public boolean isViewCreated() {
		return (mainView!=null);
	}

	public View getView() {
		return mainView;
	}
	
	

}
