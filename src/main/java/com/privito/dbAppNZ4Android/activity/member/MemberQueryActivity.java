/*
 * Lists members in a searchable report screen built on ReportQueryActivity and runs the first
 * query as soon as it is created. The condition menu's fields are gathered into the parameter map
 * by getQueryParams, and each result row is mapped onto item views through getFromIndex and
 * getToIds. Each row gets message and call buttons wired to its phone number. Tapping a row opens
 * MemberManageActivity for that member, and the header button opens MemberAddActivity. The list is
 * queried again when that add screen returns RESULT_OK.
 */
package com.privito.dbAppNZ4Android.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.PageQueryAdapter;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.info.MemberAddActivity;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemMemberGradeInfo;
import com.privito.dbAppNZ4Android.widget.staticItem.LoginUserOrgsChoose;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberQueryActivity extends ReportQueryActivity {
	private Button addView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the list is filled as soon as the screen opens rather than
		// waiting for a search.
		queryData();
	}

	@Override
	public void bindComponent() {
		super.bindComponent();
		// Reuses the shared header's right-hand button, which is made visible here as the "add"
		// action.
		addView = (Button) findViewById(R.id.btn_right);
		addView.setVisibility(View.VISIBLE);
		addView.setText(getString(R.string.add_str));
	}

	@Override
	public void bindInfoAndListener() {
		super.bindInfoAndListener();
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MemberQueryActivity.this, MemberAddActivity.class);
				// Request code 0 is never checked; onActivityResult only looks at the result code.
				startActivityForResult(intent, 0);
			}
		});

		getAdapter().addFormat(R.id.memberPhoto, new PageQueryAdapter.ResultFormat() {
			@Override
			public Object formatResult(Object obj, int position, List dataList) {
				String photoImageUrl = "";
				if (obj != null) {
					if (obj.toString().trim().length() > 0) {
						photoImageUrl = "remoteImage://" + obj;
					} else {
						photoImageUrl = null;
					}
				}
				return photoImageUrl;
			}
		});
		getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
			@Override
			public void callBackViewListener(Map<Integer, Object> data, View view, ViewGroup parent, int position) {
				// Picks the mobile number first and falls back to tel, then to an empty string, so
				// both buttons always receive a non-null value.
				String phone;
				if (data.get(R.id.mobile) != null) {
					phone = data.get(R.id.mobile).toString();
				} else if (data.get(R.id.tel) != null) {
					phone = data.get(R.id.tel).toString();
				} else {
					phone = "";
				}
				view.findViewById(R.id.btn_msg).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMsg(phone, "");
					}
				});
				
				view.findViewById(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callPhone(phone);
					}
				});				
			}
		});
	}
	
	/**
	 * 拨打电话
	 * 
	 * @param phoneNum
	 */
	private void callPhone(String phoneNum) {
		// When ToolUtil.hasPhoneDevice returns false the tap does nothing. ACTION_DIAL only opens
		// the dialer with the number filled in and does not place the call.
		if (ToolUtil.hasPhoneDevice(getApplicationContext())) {
			Intent intent = new Intent(Intent.ACTION_DIAL,  Uri.parse("tel:" + phoneNum));  
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);   
			startActivity(intent); 
		}
	}
	
	/**
	 * Opens the messaging app addressed to the receiver with msg as the prefilled body; the row
	 * button passes an empty body.
	 */
	private void sendMsg(String receiver, String msg) {
		if (ToolUtil.hasPhoneDevice(getApplicationContext())) {
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + receiver));  
			sendIntent.putExtra("sms_body", msg);    
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);   
			startActivity(sendIntent);   
		}
	}

	@Override
	protected boolean isNeedSearchLayout() {
		return true;
	}

	@Override
	protected String getReportTitle() {
		return "会员查询";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.member_query_list;
	}

	@Override
	protected int getReportConditionMenuView() {
		return R.layout.member_query_condition;
	}

	@Override
	protected void setReportConditionDefaultValue() {
		
	}

	@Override
	protected String getPermissionCode() {
		return "query_jbmember_base";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.member_query_list_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Six entries, the same length and order as getToIds. Element 0 is left at Java's default
		// of 0.
		int[] fromIndex = new int[6];
		fromIndex[1]=1;
		fromIndex[2]=19;
		fromIndex[3]=20;
		fromIndex[4]=29;
		fromIndex[5]=35;
		return fromIndex;
	}

	@Override
	protected int[] getToIds() {
		return new int[] {R.id.memberNo, R.id.memberName, R.id.tel, R.id.mobile, R.id.memberFullAddress, R.id.memberPhoto};
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		// Text fields pass through ToolUtil.changeObject2String, and choice widgets supply their
		// own getValue. The "all" key takes the free-text search box rather than a menu field.
		Map<String, Object> params = new HashMap<String, Object>();
		// 会员号
		params.put("memberno", ToolUtil.changeObject2String(((EditText)getMenuView().findViewById(R.id.memberNo)).getText()));
		// 会员名称
		params.put("membername", ToolUtil.changeObject2String(((EditText)getMenuView().findViewById(R.id.memberName)).getText()));
		// 会员等级
		params.put("gradeno", ((DynamicItemMemberGradeInfo)getMenuView().findViewById(R.id.memberGradeNo)).getValue());
		// 拼音简码
		params.put("pycode", ToolUtil.changeObject2String(((EditText)getMenuView().findViewById(R.id.memberPyCode)).getText()));
		// 所属组织
		params.put("orgcode", ((LoginUserOrgsChoose)getMenuView().findViewById(R.id.orgCode)).getValue());
		// 会员卡号
		params.put("cardinno", ToolUtil.changeObject2String(((EditText)getMenuView().findViewById(R.id.memberCardNo)).getText()));
		// 有效
		params.put("valid", ((StaticItemChoose)getMenuView().findViewById(R.id.valid)).getValue());
		// 挂失
		params.put("reploss", ((StaticItemChoose)getMenuView().findViewById(R.id.reploss)).getValue());
		// 电话
		params.put("mobile", ToolUtil.changeObject2String(((EditText)getMenuView().findViewById(R.id.mobile)).getText()));
		// 地址
		params.put("address", ToolUtil.changeObject2String(((EditText)getMenuView().findViewById(R.id.addr)).getText()));
		// 模糊查询
		params.put("all", ToolUtil.changeObject2String(getSearchEdit().getText()));
		return params;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View v, int position) {
		Intent intent = new Intent(this, MemberManageActivity.class);
		Bundle bundle=new Bundle();
		// The member number comes from the row's displayed TextView, not from the data map, so it
		// must stay bound to R.id.memberNo in the item layout.
		bundle.putString("memberNo", ToolUtil.changeObject2String(((TextView)v.findViewById(R.id.memberNo)).getText()));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, such as the add screen being cancelled, leaves the current list
		// untouched.
		if (resultCode == Activity.RESULT_OK) {
			queryData();
		}
	}
}
