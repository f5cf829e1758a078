/*
 * Builds the 我的地盘 tile for the main page. A tap opens MyDomainMainActivity unless
 * FastDoubleClickUtil reports a fast double click. initItemView stores the activity that
 * createItemView needs for inflating main_item and sizing it from the screen width. The finished
 * tile is cached in mainView for getView and isViewCreated. refreshItemView does nothing.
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
import com.privito.dbAppNZ4Android.activity.myDomain.MyDomainMainActivity;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;

/**
 * 我的地盘item
 *
 */
public class MyDomainItemAdapter implements MainItemAdapter {
    /**
     * 主页面
     */
    private Activity mainActivity;
    /**
     * item的显示控件
     */
    private View mainView = null;

    /**
     * createItemView reads the activity set here, so this call comes first.
     */
    @Override
    public void initItemView(Activity activity) {
        this.mainActivity = activity;
    }

    @Override
    public View createItemView() {
        //加载item
        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        View view = inflater.inflate(R.layout.main_item, null);

        //获取屏幕
        WindowManager wm = mainActivity.getWindowManager();
        //获取屏幕的宽
        int width = wm.getDefaultDisplay().getWidth();
        //设置item的高是屏幕宽度的1/3
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.itemArrow);
        // Height equals width / 3 rounded down, for example 1080 px to 360.
        layout.getLayoutParams().height = width / 3;
        ImageView image = (ImageView)view.findViewById(R.id.mainItemImage);
        image.setImageResource(R.drawable.main_item_mydomain);
        ((TextView)view.findViewById(R.id.mainItemText)).setText("我的地盘");
        //设置item的点击监听
        view.setOnClickListener(new View.OnClickListener() {

            // Uses the mainActivity field as it stands at tap time.
            @Override
            public void onClick(View v) {
                //快速点击
                if(!FastDoubleClickUtil.isFastDoubleClick())
                    //我的地盘页面
                    mainActivity.startActivity(
                            new Intent(mainActivity, MyDomainMainActivity.class));
            }
        });
        this.mainView = view;
        return view;
    }

    @Override
    public void refreshItemView() {
    }

    /**
     * mainView is left set, so isViewCreated keeps returning true after this call.
     */
    @Override
    public void distroyItemView() {
        mainActivity = null;
    }

    @Override
    public boolean isViewCreated() {
        return this.mainView != null;
    }

    @Override
    public View getView() {
        return mainView;
    }
}
