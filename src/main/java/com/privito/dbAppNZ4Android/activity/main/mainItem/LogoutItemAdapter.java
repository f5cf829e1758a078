/*
 * Builds the main-page logout tile and the confirmation dialog behind it. createItemView inflates
 * main_item with the logout icon and the logout string. Unless FastDoubleClickUtil reports a fast
 * double click, a tap opens an AlertDialog. Its positive button calls logoutApplication on the
 * activity, and its negative button dismisses the dialog. All strings are read through the stored
 * activity, so initItemView must come first.
 */
package com.privito.dbAppNZ4Android.activity.main.mainItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.MyActivity;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;

/**
 * 注销登录item
 */
public class LogoutItemAdapter implements MainItemAdapter{
    /**
     * 主页面
     */
    private Activity mainActivity;
    /**
     * item显示控件
     */
    private View mainView = null;

    /**
     * The activity given here must be a MyActivity, because the dialog's logout button casts
     * mainActivity to that type and throws ClassCastException otherwise.
     */
    @Override
    public void initItemView(Activity activity) {
        mainActivity = activity;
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
        // The height is a third of the screen width, rounded down: 1080 px gives 360.
        layout.getLayoutParams().height = width / 3;
        //设置控件显示
        ImageView image = (ImageView)view.findViewById(R.id.mainItemImage);
        image.setImageResource(R.drawable.main_item_logout);
        TextView tv = (TextView)view.findViewById(R.id.mainItemText);
        tv.setText(mainActivity.getString(R.string.logout));

        //设置item的点击监听
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //快速点击
                if(!FastDoubleClickUtil.isFastDoubleClick())
                    //展示注销是否的弹出框
                    showLogoutAlertDialog(mainActivity);
            }
        });
        this.mainView = view;
        return view;
    }

    /**
     * 展示注销登录的弹出框
     * @param activity
     */
    private void showLogoutAlertDialog(final Activity activity) {
        // The builder uses the parameter, while the strings and the logout call use the
        // mainActivity field. The only call site passes that same field, so both refer to one
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        //弹出框标题
        String title = getString(R.string.app_tip);
        //注销提示信息
        String message = getString(R.string.app_logout_tip);
        //注销按钮
        String logout = getString(R.string.logout);
        //取消按钮
        String cancel = getString(R.string.cancel);

        // Each button repeats the fast-click check, so a press that FastDoubleClickUtil flags
        // skips the logout call or the explicit dismiss.
        builder.setTitle(title).setMessage(message).setPositiveButton(logout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //快速点击
                if(!FastDoubleClickUtil.isFastDoubleClick())
                    //注销应用
                    ((MyActivity)mainActivity).logoutApplication();
            }
        }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //快速点击
                if(!FastDoubleClickUtil.isFastDoubleClick())
                    dialog.dismiss();
            }
        });
        //创建弹出框
        Dialog dialog = builder.create();
        //展示弹出框
        dialog.show();
    }

    /**
     * 根据id获取资源文件的字符串
     * @param id
     * @return
     */
    private String getString(int id) {
        // Throws NullPointerException once distroyItemView has cleared mainActivity.
        return mainActivity.getString(id);
    }

    @Override
    public void refreshItemView() {
    }

    /**
     * Only the activity is cleared. The cached view stays, so isViewCreated keeps returning true.
     */
    @Override
    public void distroyItemView() {
        mainActivity = null;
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
