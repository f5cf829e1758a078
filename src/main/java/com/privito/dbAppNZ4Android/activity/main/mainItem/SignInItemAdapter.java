/*
 * Builds the sign-in tile of the main screen, which opens SignInActivity on an accepted tap. On
 * refresh, it marks the tile with the time of the day's sign-in. initItemView must run before
 * createItemView, which inflates main_item and keeps the label in tv and the root view in
 * mainView. refreshItemView depends on tv, so createItemView must run before it. refreshItemView
 * reads the last sign-in time from SettingInfo and rewrites the text and colour of tv.
 */
package com.privito.dbAppNZ4Android.activity.main.mainItem;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.signIn.SignInActivity;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.util.CalendarUtil;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SignInItemAdapter implements MainItemAdapter {

	private Activity mainActivity;
	private View mainView = null;
	/**
	 * The label is kept after createItemView so that refreshItemView can rewrite it later.
	 */
	private TextView tv;
	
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
		itemArrow.getLayoutParams().height=width/3;
		//图片
		ImageView mainItemImage=(ImageView)v.findViewById(R.id.mainItemImage);
		mainItemImage.setImageResource(R.drawable.sign_in);
		//文字
		tv=(TextView)v.findViewById(R.id.mainItemText);
		// Starts with the plain sign-in title from resources; refreshItemView may append a time to
		// it later.
		tv.setText(mainActivity.getString(R.string.application_title_common_sign_in));
		
		//点击调转
		v.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					// 正常调转
					mainActivity.startActivity(new Intent(mainActivity, SignInActivity.class));
				}
			}
		});
		
		mainView=v;
		return v;
	}

	public void refreshItemView() {
		
		// The stored value is read as a string of milliseconds since the epoch. A null entry
		// leaves the label unchanged. A non-numeric string makes Long.valueOf throw
		// NumberFormatException.
		String lastSignTimeString = (String) SettingInfo.getInstance()
				.getObject("lastSignInTime", null);
		if (lastSignTimeString != null) {
			Date lastSignTime = new Date(Long.valueOf(lastSignTimeString));
			// The label changes only when CalendarUtil.formatEndDate of the current time equals
			// formatStartDate of the last sign-in; otherwise the text and colour are left as they
			// are.
			if (CalendarUtil.formatEndDate(new Date()).
					equals(CalendarUtil.formatStartDate(lastSignTime))) {
				// Example: a sign-in stored at 08:05 gives the title followed by (08:05), drawn in
				// red. HH is the 24-hour field, so an afternoon sign-in shows as 14:30, not 02:30.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				tv.setText(mainActivity.getString(R.string.application_title_common_sign_in)+"("+sdf.format(lastSignTime)+")");
				tv.setTextColor(mainActivity.getResources().getColor(R.color.red));
			}
		}
	}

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
