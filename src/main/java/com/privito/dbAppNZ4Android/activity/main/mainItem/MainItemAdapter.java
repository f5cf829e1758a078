package com.privito.dbAppNZ4Android.activity.main.mainItem;

import android.app.Activity;
import android.view.View;

/**
 * 主页面item
 */
public interface MainItemAdapter {

    /**
     * 初始化数据
     * @param activity 主页面
     */
    public void initItemView(Activity activity);

    /**
     * 创建item的显示
     * @return
     */
    public View createItemView();

    /**
     * 刷新item显示
     */
    public void refreshItemView();

    /**
     * 销毁item
     */
    public void distroyItemView();

    /**
     * 判断item是否已创建
     * @return
     */
    public boolean isViewCreated();

    /**
     * 获取item的显示
     * @return
     */
    public View getView();
}
