/*
 * Builds the main-page tile for documents awaiting approval and keeps a count on it.
 * createItemView inflates the tile, keeps its label in tv and saves the label's original colours.
 * refreshItemView sends a dynamicReport.action request, sums the counts in the reply and posts the
 * sum to changeTextViewHandler, which rewrites the label. A tap on the tile opens
 * NoSuredDocActivity. initItemView must come before both createItemView and refreshItemView. The
 * label is only updated if createItemView ran before the reply arrives.
 */
package com.privito.dbAppNZ4Android.activity.main.mainItem;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.noSuredDoc.NoSuredDocActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject.QueryResultValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 待审批单据item
 */
public class NoSuredDocItemAdapter implements MainItemAdapter {
    /**
     * 主页面
     */
    private Activity mainActivity;
    /**
     * item的文字控件
     */
    private TextView tv;
    /**
     * item文字的默认颜色
     */
    private ColorStateList defaultTextColors;

    /**
     * Bundle key shared by the sender in refreshItemView and the reader in the handler.
     */
    private final String SUM_OF_NO_SURED_DOC = "SumOfNoSuredDoc";

    private View mainView = null;

    /**
     * Made with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that constructs this adapter. The request callback posts here, so the label change runs on
     * that thread.
     */
    private Handler changeTextViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int sum = bundle.getInt(SUM_OF_NO_SURED_DOC);
            // A sum of 5 shows 待审批(5) in red. A sum of 0 or less restores plain 待审批 with the saved
            // colours. A null tv, as before createItemView or after distroyItemView, skips the
            // update.
            if(sum>0) {
                if(tv != null) {
                    tv.setText("待审批(" + sum + ")");
                    tv.setTextColor(mainActivity.getResources().getColor(R.color.red));
                }
            } else if(tv != null) {
                tv.setText("待审批");
                tv.setTextColor(defaultTextColors);
            }
        }
    };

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
        layout.getLayoutParams().height = width / 3;
        //设置item的图片和文字
        ImageView image = (ImageView)view.findViewById(R.id.mainItemImage);
        image.setImageResource(R.drawable.not_sured_doc);
        tv = ((TextView)view.findViewById(R.id.mainItemText));
        // Saved before any red is applied, so the zero case can restore the layout's own colour.
        defaultTextColors = tv.getTextColors();
        tv.setText("待审批");

        //设置item的点击监听
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //快速点击
                if(!FastDoubleClickUtil.isFastDoubleClick())
                    //跳到待审批单页面
                    mainActivity.startActivity(
                            new Intent(mainActivity, NoSuredDocActivity.class));
            }
        });

        this.mainView = view;
        return view;
    }

    @Override
    public void refreshItemView() {
        // The request goes out with the application context rather than the activity, and its only
        // parameter is the permission code.
        Map<String,String> sendParam = new HashMap<String, String>();
        //设置查询参数
        sendParam.put("permissionCode", "query_analysis_workpanel_novalid");
        //发送请求
        RequestUtil.sendRequestInfo(mainActivity.getApplicationContext(),"dynamicReport.action", sendParam,
                new MyLoginResultCallback(mainActivity.getApplicationContext()) {

                    @Override
                    protected void onSuccessComplete(RequestInfo requestInfo,
                                                     TransportResult result, Object resultObject) {
                        int sum = 0;
                        JsonObject jo = (JsonObject)resultObject;
                        //获取待审批单据的查询结果
                        QueryResultValueObject queryResult = jo.toBean(QueryResultValueObject.class);
                        // Each row of the result is a List, and the count sits in column index 2.
                        Iterator<List> ita = queryResult.getResult().iterator();
                        //计算总数
                        while (ita.hasNext()) {
                            // Parsed as a Double and then truncated, so "3.0" adds 3 and "2.7"
                            // adds 2. An empty result leaves sum at 0. A null cell throws
                            // NullPointerException, and a non-numeric string throws
                            // NumberFormatException.
                            sum += Double.valueOf(ita.next().get(2).toString()).intValue();
                        }

                        //刷新主页面
                        Message message = Message.obtain(changeTextViewHandler);
                        // The Bundle is sized for its single entry.
                        Bundle bundle = new Bundle(1);
                        bundle.putInt(SUM_OF_NO_SURED_DOC, sum);
                        message.setData(bundle);
                        // Message.obtain already targets this handler. sendMessage queues the
                        // message so that handleMessage runs on the handler's thread.
                        changeTextViewHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Clearing tv as well makes later replies from refreshItemView skip the label update. mainView
     * is kept, so isViewCreated stays true.
     */
    @Override
    public void distroyItemView() {
        mainActivity = null;
        tv = null;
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
