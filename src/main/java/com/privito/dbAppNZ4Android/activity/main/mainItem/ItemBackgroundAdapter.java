/*
 * Builds a blank main-page tile. It inflates the shared main_item layout and sizes its itemArrow
 * container, but sets no icon, text or click listener, so the tile only fills a place in the grid
 * with the layout's default look. initItemView must run before createItemView, which reads the
 * stored activity. getView and isViewCreated report the view cached by createItemView.
 */
package com.privito.dbAppNZ4Android.activity.main.mainItem;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.privito.dbAppNZ4Android.R;

/**
 * 添加主页面item的背景
 */
public class ItemBackgroundAdapter implements MainItemAdapter {
    /**
     * 主页面
     */
    private Activity mainActivity;
    /**
     * item显示控件
     */
    private View mainView = null;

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
        // The height is width / 3 with integer division, so a 720 px wide screen gives 240.
        layout.getLayoutParams().height = width / 3;

        this.mainView = view;
        return view;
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
        return mainView != null;
    }

    @Override
    public View getView() {
        return this.mainView;
    }
}
