/*
 * Records a service follow-up visit for one member. Two child screens are started for a result,
 * and each returns one item: a description with up to nine photos, or a crop entry. Each item is
 * kept both as a value object for saving and as a map row for its list view. save builds a CRM
 * task of the service type from member fields, notes, descriptions and crops, and posts it to
 * crmTaskAdd.action. On success, saveSuccessHandler shows a toast and finishes.
 */
package com.privito.dbAppNZ4Android.activity.member.serviceFollow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.photoShow.SudokuPhotoAdapter;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.member.CrmTaskValueObjectForAndroid;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.crmDocumentValueObject.crmTaskValueObject.CrmTaskDescValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.crmDocumentValueObject.crmTaskValueObject.CrmTaskItemValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员服务跟踪:记录服务描述(文字和照片)与作物信息,保存为一条服务跟进的回访记录
 */
public class MemberServiceFollowActivity extends Activity {
	// 新增服务描述
	private static final int ADD_DESC = 1;
	// 新增作物
	private static final int ADD_PLANT = 2;
	// 任务类型:服务跟进
	private static final int TASK_TYPE_SERVICE = 2;

	private TextView titleView;
	private TextView memberNameView;
	private EditText notesView;
	private Button saveButton;
	private ListView serviceListView;
	private ListView plantListView;

	private String memberNo;
	private String memberName;
	private MemberValueObject memberInfo;

	/**
	 * descs and items hold the objects that are sent on save, while descList and plantList hold
	 * the display rows. onActivityResult appends to a matching pair at once, so the indexes line
	 * up.
	 */
	private List<CrmTaskDescValueObject> descs = new ArrayList<CrmTaskDescValueObject>();
	private List<CrmTaskItemValueObject> items = new ArrayList<CrmTaskItemValueObject>();
	// 服务描述列表数据(describe,imageList)
	private List<Map<String, Object>> descList = new ArrayList<Map<String, Object>>();
	// 作物列表数据
	private List<Map<String, Object>> plantList = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before the views are bound, because bindInfoAndListener shows
		// memberName.
		receiveInfo();
		bindComponent();
		bindInfoAndListener();
	}

	private void receiveInfo() {
		Bundle bundle = getIntent().getExtras();
		// The extras must exist. The member number and name are read as separate extras, and
		// memberInfo may be absent.
		memberNo = bundle.getString("memberno");
		memberName = bundle.getString("memberName");
		memberInfo = (MemberValueObject) bundle.getSerializable("memberInfo");
	}

	private void bindComponent() {
		setContentView(R.layout.member_service_follow_view);
		titleView = (TextView) findViewById(R.id.headerbar_title);
		saveButton = (Button) findViewById(R.id.btn_right);
		memberNameView = (TextView) findViewById(R.id.memberName);
		notesView = (EditText) findViewById(R.id.remarks);
		serviceListView = (ListView) findViewById(R.id.serviceListView);
		plantListView = (ListView) findViewById(R.id.plantListView);
	}

	private void bindInfoAndListener() {
		titleView.setText("服务跟踪");
		memberNameView.setText(memberName);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("保存");
		// The keys "imageList" and "describe" must match the keys put into each row in
		// onActivityResult.
		serviceListView.setAdapter(new SudokuPhotoAdapter(this, descList, R.layout.member_service_follow_list_item,
				new String[] { "imageList", "describe" }, new int[] { R.id.photoSudoku, R.id.describe }));
		// The four crop keys must match the keys put into each row in onActivityResult.
		plantListView.setAdapter(new MySimpleAdapter(this, plantList, R.layout.member_service_plant_list_item,
				new String[] { "cropName", "cropm", "outQty", "rvs" }, new int[] { R.id.plant_name, R.id.plant_space, R.id.plant_out, R.id.advise }));

		findViewById(R.id.addDescribe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MemberServiceFollowActivity.this, MemberServiceFollowAddActivity.class), ADD_DESC);
			}
		});
		findViewById(R.id.addPlant).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MemberServiceFollowActivity.this, MemberServicePlantAddActivity.class), ADD_PLANT);
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results are ignored. Both child screens return their object under the
		// "result" extra.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// A fresh map is made for each result, so every list row has its own data.
		Map<String, Object> map = new HashMap<String, Object>();
		if (requestCode == ADD_DESC) {
			CrmTaskDescValueObject desc = (CrmTaskDescValueObject) data.getSerializableExtra("result");
			descs.add(desc);
			map.put("describe", desc.getDsc());
			map.put("imageList", getImageList(desc));
			descList.add(map);
			((SudokuPhotoAdapter) serviceListView.getAdapter()).notifyDataSetChanged();
			// Recomputes the list view's height after the new row is added.
			ToolUtil.autoListHeight(serviceListView);
		} else if (requestCode == ADD_PLANT) {
			CrmTaskItemValueObject item = (CrmTaskItemValueObject) data.getSerializableExtra("result");
			items.add(item);
			map.put("cropName", item.getCropName());
			map.put("cropm", item.getCropm());
			map.put("outQty", item.getOutQty());
			map.put("rvs", item.getRvs());
			plantList.add(map);
			((MySimpleAdapter) plantListView.getAdapter()).notifyDataSetChanged();
			ToolUtil.autoListHeight(plantListView);
		}
	}

	/** 描述中的照片地址(远程图片) */
	private List<String> getImageList(CrmTaskDescValueObject desc) {
		List<String> imageList = new ArrayList<String>();
		for (String url : new String[] { desc.getPhotoUrl1(), desc.getPhotoUrl2(), desc.getPhotoUrl3(), desc.getPhotoUrl4(),
				desc.getPhotoUrl5(), desc.getPhotoUrl6(), desc.getPhotoUrl7(), desc.getPhotoUrl8(), desc.getPhotoUrl9() }) {
			if (url != null && url.trim().length() != 0) {
				imageList.add("remoteImage://" + url);
			}
		}
		return imageList;
	}

	/** 保存服务跟进记录 */
	private void save() {
		CrmTaskValueObjectForAndroid crmTask = new CrmTaskValueObjectForAndroid();
		crmTask.setMemberno(memberNo);
		crmTask.setMemberName(memberName);
		if (memberInfo != null) {
			crmTask.setMobile(memberInfo.getMobile());
			crmTask.setFullAddress(memberInfo.getFullAddress());
		}
		crmTask.setTaskType(TASK_TYPE_SERVICE);
		crmTask.setServiceCheck(1);
		// The visit date is the moment save is pressed.
		crmTask.setVisitDate(new Date());
		crmTask.setNotes(notesView.getText().toString());
		crmTask.setDescs(descs);
		crmTask.setItems(null);
		// Crops are sent as a JSON string in subItems, built from items with the client's JSON
		// builder. The items field itself is set to null.
		crmTask.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(items));
		RequestUtil.sendRequestInfo(this, "crmTaskAdd.action", crmTask, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				// Posts to saveSuccessHandler, created with the activity, so the toast and finish
				// run on that handler's thread.
				saveSuccessHandler.sendEmptyMessage(0);
			}
		});
	}

	private Handler saveSuccessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	};
}
