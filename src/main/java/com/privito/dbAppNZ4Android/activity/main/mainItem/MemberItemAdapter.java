/*
 * Builds the 会员 tile for the main page. A tap opens MemberQueryActivity unless FastDoubleClickUtil
 * reports a fast double click. initItemView stores the activity that createItemView needs for
 * inflating and sizing the main_item layout. createItemView then caches the result in mainView for
 * getView and isViewCreated. refreshItemView changes nothing.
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
import com.privito.dbAppNZ4Android.activity.member.MemberQueryActivity;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;

/**
 * 会员Item
 *
 */
public class MemberItemAdapter implements MainItemAdapter{
    /**
     * 主页面
     */
    private Activity mainActivity;
    /**
     * 显示item的控件
     */
    private View mainView = null;
    /**
     * Set by createItemView to the tile's label view.
     */
    private TextView tv;

    /**
     * Call before createItemView, which reads mainActivity for the inflater and the window
     * manager.
     */
    @Override
    public void initItemView(Activity activity) {
        this.mainActivity = activity;
    }

    @Override
    public View createItemView() {
        //加载显示item的布局文件
        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        View view = inflater.inflate(R.layout.main_item, null);
        //获取屏幕
        WindowManager wm = mainActivity.getWindowManager();
        //获取屏幕的宽
        int width = wm.getDefaultDisplay().getWidth();
        //设置item的高度是屏幕宽度的1/3
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.itemArrow);
        // Integer division sets the height to a third of the width: 1080 px wide gives 360.
        layout.getLayoutParams().height = width / 3;
        ImageView image = (ImageView)view.findViewById(R.id.mainItemImage);
        image.setImageResource(R.drawable.main_item_member);
        tv = (TextView)view.findViewById(R.id.mainItemText);
        tv.setText("会员");

        //注册事件，若被点击，则转到新页面
        view.setOnClickListener(new View.OnClickListener() {

            // The Intent is built from the mainActivity field as it is at tap time.
            @Override
            public void onClick(View v) {
                //快速点击
                if(!FastDoubleClickUtil.isFastDoubleClick()) {
                    //跳转到会员信息Activity中
                    mainActivity.startActivity(
                            new Intent(mainActivity, MemberQueryActivity.class));
                }
            }
        });

        this.mainView = view;
        return view;
    }

    @Override
    public void refreshItemView() {
    }

    /**
     * Leaves mainView in place, so isViewCreated stays true after the activity is cleared.
     */
    @Override
    public void distroyItemView() {
        this.mainActivity = null;
    }

    @Override
    public boolean isViewCreated() {
        return mainView != null;
    }

    @Override
    public View getView() {
        return mainView;
    }

}
