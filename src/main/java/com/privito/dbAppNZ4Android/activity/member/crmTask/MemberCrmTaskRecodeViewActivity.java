/*
 * Shows one CRM visit task record loaded from the server. onCreate finds the views (bindComponent
 * also sets the layout), sets the title and click listeners, and then recevieInfo posts
 * "crmTaskView.action" with the "code" extra sent as "docode". The success callback turns the JSON
 * into a CrmTaskValueObject and hands it to showPlantItemHandler. The handler builds one imageList
 * row per task description, appends the same descriptions to descList, and calls resetValue to
 * bind the list and fill every field. Both lists are filled from the same descs in the same order,
 * so a tapped row's position picks its photos and its description for
 * MemberServicePhotoShowActivity. Tapping plantLayout loads the member by memberNo through
 * "memberView.action" and opens MemberPlantQueryActivity.
 */
package com.privito.dbAppNZ4Android.activity.member.crmTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.member.plant.MemberPlantQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.serviceFollow.MemberServicePhotoShowActivity;
import com.privito.dbAppNZ4Android.activity.photoShow.SudokuPhotoAdapter;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.crmDocumentValueObject.crmTaskValueObject.CrmTaskDescValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.crmDocumentValueObject.crmTaskValueObject.CrmTaskValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 明文唯一编号字段：docode ,所属会员信息编号代码字段：memberno
 * CRM 回访任务详情界面
 */
public class MemberCrmTaskRecodeViewActivity extends Activity {
    // 控件
    private ListView serviceListView;
    private TextView titleView;
    /**
     * Read from the "memberno" extra in recevieInfo. requestMemberInfo sends it as the member key,
     * so the plant screen depends on the launcher passing it.
     */
    private String memberNo;
    // 单据编号
    private TextView documentCodeView;
    // 单据日期
    private TextView documentDateView;
    // 任务类型
    private StaticItemChoose taskTypeView;
    // 回访日期
    private TextView crmTaskDateView;
    // 会员名称
    private TextView memberNameView;
    // 手机号码
    private TextView phoneView;
    // 订单类型
    private StaticItemChoose orderTypeView;
    // 付款方式
    private StaticItemChoose payTypeView;
    // 主要回访内容
    private TextView remarksView;
    // 回访地址
    private TextView addressView;
    // 回访反馈信息
    private TextView taskBackInfoView;
    // CRM 回访任务状态 - 会员有关联
    private StaticItemChoose memberCheckView;
    // CRM 回访任务状态 - 订单有关联
    private StaticItemChoose orderCheckView;
    // CRM 回访任务状态 - 会员联系
    private StaticItemChoose memberConcertView;
    // CRM 回访任务状态 - 产品数据跟进
    private StaticItemChoose productCheckView;
    // CRM 回访任务状态 – 服务跟进
    private StaticItemChoose serviceCheckView;
    // CRM 回访任务反馈信息 - 会员有关联
    private TextView memberCheckInfoView;
    // CRM 回访任务反馈信息 - 订单有关联
    private TextView orderCheckInfoView;
    // CRM 回访任务反馈信息 - 会员联系
    private TextView memberConcertInfoView;
    // CRM 回访任务反馈信息 - 产品数据跟进
    private TextView productCheckInfoView;
    // CRM 回访任务反馈信息 – 服务跟进
    private TextView serviceCheckInfoView;
    // CRM 回访任务处理信息
    private TextView crmTaskDealInfoView;
    // 图片和图片描述
    private List<Map<String, Object>> imageList = new ArrayList<Map<String, Object>>();
    // 作物信息
    private LinearLayout plantLayout;
    // 回访任务描述列表
    private List<CrmTaskDescValueObject> descList = new ArrayList<>();

    /* ******************************************** 生命周期 */
    // //////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bindComponent calls setContentView itself, so it must run before anything that touches a
        // view.
        this.bindComponent();
        this.bindInfoAndListener();
        // The request is sent only after the listeners are attached, so the list and plantLayout
        // are ready once the data arrives.
        recevieInfo();
    }

    /**
     * 接受信息
     */
    private void recevieInfo() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Map<String, Object> param = new HashMap<String, Object>();
        // The launching screen puts the document code under "code". It is sent to the server under
        // the key "docode".
        param.put("docode", bundle.getString("code"));
        RequestUtil.sendRequestInfo(MemberCrmTaskRecodeViewActivity.this, "crmTaskView.action", param,
                new MyLoginResultCallback(MemberCrmTaskRecodeViewActivity.this) {

                    @Override
                    protected void onSuccessComplete(RequestInfo requestInfo,
                            TransportResult result, Object resultObject) {
                        // The result object is treated as a JsonObject and mapped onto
                        // CrmTaskValueObject by field.
                        JsonObject jo = (JsonObject) resultObject;
                        CrmTaskValueObject ct = jo.toBean(CrmTaskValueObject.class);
                        // Message.obtain with the handler sets it as the target. The task goes in
                        // a Bundle under "loadResult", and handleMessage reads it from there. This
                        // keeps all view updates inside the handler instead of the request
                        // callback.
                        Message message = Message.obtain(showPlantItemHandler);
                        Bundle bundle = new Bundle(1);
                        bundle.putSerializable("loadResult", ct);
                        message.setData(bundle);
                        showPlantItemHandler.sendMessage(message);
                    }
                });
        // 获取会员编号
        memberNo = bundle.getString("memberno");

    }

    // 结果处理
    private Handler showPlantItemHandler = new Handler() {
        // The handler is created as a field with no Looper argument, so it is tied to the thread
        // that constructs the activity, and handleMessage runs there where views may be changed.
        @Override
        public void handleMessage(android.os.Message msg) {
            // The key and type must match what onSuccessComplete puts into the bundle.
            CrmTaskValueObject crmTask = (CrmTaskValueObject) msg.getData()
                    .getSerializable("loadResult");
            // 绑定任务描述数据
            imageList.clear();
            // When there are no descriptions, imageList stays empty after the clear above and the
            // list shows no rows. resetValue still fills all other fields.
            if (crmTask.getDescs() != null) {
                for (CrmTaskDescValueObject m : crmTask.getDescs()) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("describe", m.getDsc());
                    map.put("imageList", getImageList(m));

                    imageList.add(map);
                }
                // Adds the same objects in the same order as the imageList rows above, so position
                // n of one list matches position n of the other in the row click handler.
                descList.addAll(crmTask.getDescs());
            }
            // 赋值
            resetValue(crmTask);
        }
    };

    /**
     * 获取图片路径列表
     */
    private List<String> getImageList(CrmTaskDescValueObject crmTaskDesc) {
        // This local list shadows the imageList field and holds only this description's photos.
        List<String> imageList = new ArrayList<String>();
        // 判断图片1
        if (crmTaskDesc.getPhotoUrl1() != null && crmTaskDesc.getPhotoUrl1().toString().trim().length() != 0) {
            imageList.add("remoteImage://" + crmTaskDesc.getPhotoUrl1().toString());
        }
        // 判断图片2
        if (crmTaskDesc.getPhotoUrl2() != null && crmTaskDesc.getPhotoUrl2().toString().trim().length() != 0) {
            imageList.add("remoteImage://" + crmTaskDesc.getPhotoUrl2().toString());
        }
        // 判断图片3
        if (crmTaskDesc.getPhotoUrl3() != null && crmTaskDesc.getPhotoUrl3().toString().trim().length() != 0) {
            imageList.add("remoteImage://" + crmTaskDesc.getPhotoUrl3().toString());
        }
        // 判断图片4
        if (crmTaskDesc.getPhotoUrl4() != null && crmTaskDesc.getPhotoUrl4().toString().trim().length() != 0) {
            imageList.add("remoteImage://" + crmTaskDesc.getPhotoUrl4().toString());
        }
        // 判断图片5
        if (crmTaskDesc.getPhotoUrl5() != null && crmTaskDesc.getPhotoUrl5().toString().trim().length() != 0) {
            imageList.add("remoteImage://" + crmTaskDesc.getPhotoUrl5().toString());
        }
        // 判断图片6
        if (crmTaskDesc.getPhotoUrl6() != null && crmTaskDesc.getPhotoUrl6().toString().trim().length() != 0) {
            imageList.add("remoteImage://" + crmTaskDesc.getPhotoUrl6().toString());
        }
        // 判断图片7
        if (crmTaskDesc.getPhotoUrl7() != null && crmTaskDesc.getPhotoUrl7().toString().trim().length() != 0) {
            imageList.add("remoteImage://" + crmTaskDesc.getPhotoUrl7().toString());
        }
        // 判断图片8
        if (crmTaskDesc.getPhotoUrl8() != null && crmTaskDesc.getPhotoUrl8().toString().trim().length() != 0) {
            imageList.add("remoteImage://" + crmTaskDesc.getPhotoUrl8().toString());
        }
        // 判断图片9
        if (crmTaskDesc.getPhotoUrl9() != null && crmTaskDesc.getPhotoUrl9().toString().trim().length() != 0) {
            imageList.add("remoteImage://" + crmTaskDesc.getPhotoUrl9().toString());
        }
        // Empty when all nine slots are null or blank. The row then has no photos but still shows
        // its description.
        return imageList;
    }

    /**
     * 页面赋值
     */
    private void resetValue(CrmTaskValueObject crmTask) {
        // 任务描述列表绑定
        SudokuPhotoAdapter adapter = new SudokuPhotoAdapter(
                getApplicationContext(),
                imageList,
                R.layout.member_service_follow_list_item,
                new String[] { "imageList", "describe" },
                new int[] { R.id.photoSudoku, R.id.describe });
        // The adapter built just above maps "imageList" to R.id.photoSudoku and "describe" to
        // R.id.describe, so these keys must match the ones handleMessage puts in each row.
        serviceListView.setAdapter(adapter);
        // Runs after the adapter is set, so it works with the rows just bound.
        ToolUtil.autoListHeight(serviceListView);

        // 页面赋值
        memberCheckView.setValue(crmTask.getMemberCheck());
        // Each status picker gets the task's value and sits next to its own feedback text. The
        // same pattern repeats for order, member contact, product and service.
        memberCheckInfoView.setText(crmTask.getMemberCheckInfo());
        orderCheckView.setValue(crmTask.getOrderCheck());
        orderCheckInfoView.setText(crmTask.getOrderCheckInfo());
        memberConcertView.setValue(crmTask.getMemberConcert());
        memberConcertInfoView.setText(crmTask.getMemberConcertInfo());
        productCheckView.setValue(crmTask.getProductCheck());
        productCheckInfoView.setText(crmTask.getProductCheckInfo());
        serviceCheckView.setValue(crmTask.getServiceCheck());
        serviceCheckInfoView.setText(crmTask.getServiceCheckInfo());
        remarksView.setText(crmTask.getNotes());
        crmTaskDealInfoView.setText(crmTask.getHandleNotes());
        taskBackInfoView.setText(crmTask.getVisitNotes());
        addressView.setText(crmTask.getFullAddress());
        payTypeView.setValue(crmTask.getOrderPay());
        orderTypeView.setValue(crmTask.getOrderType());
        phoneView.setText(crmTask.getMobile());
        memberNameView.setText(crmTask.getMemberName());
        // A null visit date shows as an empty string. Otherwise it is formatted as year-month-day
        // with hours, minutes and seconds, using the device's default time zone.
        crmTaskDateView.setText(crmTask.getVisitDate() != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(crmTask.getVisitDate()) : "");
        taskTypeView.setValue(crmTask.getTaskType());
        // Same format and null rule as the visit date above.
        documentDateView.setText(crmTask.getDocDate() != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(crmTask.getDocDate()) : "");
        documentCodeView.setText(crmTask.getDocode());
    }

    /**
     * 响应事件&绑定信息
     */
    private void bindInfoAndListener() {
        // 查询标题
        this.titleView.setText("回访记录详情");
        // 给任务列表加入点击事件
        this.serviceListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // position indexes both imageList and descList, which handleMessage fills
                        // in step.
                        Intent intent = new Intent(MemberCrmTaskRecodeViewActivity.this, MemberServicePhotoShowActivity.class);
                        Bundle bundle = new Bundle();
                        // 照片描述放入intent中
                        bundle.putSerializable("photos", (Serializable) imageList.get(position).get("imageList"));
                        // The row's photo list is passed under "photos" and its description object
                        // under "crmTaskDesc". The cast to Serializable works because getImageList
                        // builds an ArrayList.
                        bundle.putSerializable("crmTaskDesc", (Serializable) descList.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });
        // The tap carries no member data, so requestMemberInfo loads it from the server first.
        plantLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestMemberInfo();
            }
        });
    }

    /**
     * Uses memberNo from the launching extras, not a field of the loaded task. The next screen
     * opens only from the success callback.
     */
    protected void requestMemberInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("memberno", memberNo);
        RequestUtil.sendRequestInfo(this, "memberView.action", params,
                new MyLoginResultCallback(this) {
                    @Override
                    protected void onSuccessComplete(RequestInfo requestInfo,
                            TransportResult result, Object resultObject) {
                        // The member JSON is mapped onto MemberValueObject and passed to
                        // MemberPlantQueryActivity under "memberInfo".
                        JsonObject jo = (JsonObject) resultObject;
                        // 构建信息值对象
                        MemberValueObject memberInfo = jo
                                .toBean(MemberValueObject.class);
                        Intent intent = new Intent(MemberCrmTaskRecodeViewActivity.this, MemberPlantQueryActivity.class);
                        Bundle bundle = new Bundle();
                        // 会员信息放入intent中
                        bundle.putSerializable("memberInfo", memberInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                });
    }

    /**
     * 绑定控件
     */
    private void bindComponent() {
        // The layout is set here rather than in onCreate, which is why onCreate calls this method
        // before any other setup.
        this.setContentView(R.layout.member_crm_task_record_view);
        this.titleView = (TextView) findViewById(R.id.headerbar_title);
        this.documentCodeView = (TextView) findViewById(R.id.documentCode);
        this.documentDateView = (TextView) findViewById(R.id.documentDate);
        this.taskTypeView = (StaticItemChoose) findViewById(R.id.taskType);
        this.crmTaskDateView = (TextView) findViewById(R.id.crmTaskDate);
        this.memberNameView = (TextView) findViewById(R.id.memberName);
        this.phoneView = (TextView) findViewById(R.id.phone);
        this.orderTypeView = (StaticItemChoose) findViewById(R.id.orderType);
        this.payTypeView = (StaticItemChoose) findViewById(R.id.payType);
        this.addressView = (TextView) findViewById(R.id.address);
        this.taskBackInfoView = (TextView) findViewById(R.id.taskBackInfo);
        this.memberCheckView = (StaticItemChoose) findViewById(R.id.memberCheck);
        this.memberCheckInfoView = (TextView) findViewById(R.id.memberCheckInfo);
        this.orderCheckView = (StaticItemChoose) findViewById(R.id.orderCheck);
        this.orderCheckInfoView = (TextView) findViewById(R.id.orderCheckInfo);
        this.memberConcertView = (StaticItemChoose) findViewById(R.id.memberConcert);
        this.memberConcertInfoView = (TextView) findViewById(R.id.memberConcertInfo);
        this.productCheckView = (StaticItemChoose) findViewById(R.id.productCheck);
        this.productCheckInfoView = (TextView) findViewById(R.id.productCheckInfo);
        this.serviceCheckView = (StaticItemChoose) findViewById(R.id.serviceCheck);
        this.serviceCheckInfoView = (TextView) findViewById(R.id.serviceCheckInfo);
        this.remarksView = (TextView) findViewById(R.id.remarks);
        this.crmTaskDealInfoView = (TextView) findViewById(R.id.crmTaskDealInfo);
        // 作物信息
        this.plantLayout = (LinearLayout) findViewById(R.id.memberPlant);
        // 业务跟进列表
        this.serviceListView = (ListView) findViewById(R.id.serviceListView);
    }

}
