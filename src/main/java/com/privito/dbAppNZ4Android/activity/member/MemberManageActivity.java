/*
 * Shows one member's profile, balance and integral, and links to that member's documents, records
 * and new-document screens. The member number comes from the launching intent, or from saved state
 * after re-creation. Every onStart requests "memberView.action" for that number. The callback
 * turns the JSON reply into memberInfo and posts an empty message, and the handler then fills the
 * header fields through dataChanged. Click handlers built in bindInfoAndListener and
 * initmPopupWindowView read memberInfo when clicked, so they see whatever the latest load stored.
 */
package com.privito.dbAppNZ4Android.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerOrderActivity;
import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerRetailSaleActivity;
import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerReturnActivity;
import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerSaleActivity;
import com.privito.dbAppNZ4Android.activity.docManager.financeDocument.ReceiveActivity;
import com.privito.dbAppNZ4Android.activity.member.account.MemberAccountActivity;
import com.privito.dbAppNZ4Android.activity.member.address.MemberAddressQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.analysis.MemberAnalysisActivity;
import com.privito.dbAppNZ4Android.activity.member.balIntegral.MemberBalIntegralActivity;
import com.privito.dbAppNZ4Android.activity.member.balance.MemberBalanceActivity;
import com.privito.dbAppNZ4Android.activity.member.crmTask.MemberCrmTaskRecordQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.info.MemberEditActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberOutOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberReceiveOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberRetailOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberReturnOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.plant.MemberPlantQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.serviceFollow.MemberServiceFollowActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.imageView.MyRadiusImageView;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Because loadInfo runs from onStart, every return from a child activity (started with or without
 * a result code) reloads the member, so edits made there show up without an onActivityResult
 * handler.
 */
public class MemberManageActivity extends Activity {
	//属性
	private ImageButton headRightButton;
	private Button goOrderButton;
	private Button goSaleButton;
	private TextView titleView;
	private TextView memberNoView;
	private TextView gradeNameView;
	private MyRadiusImageView memberPhoto;
	private TextView balIntegralView;
	/**
	 * Stays null until the first successful load; most click handlers return early while it is
	 * null.
	 */
	private MemberValueObject memberInfo;
	/**
	 * Key sent with the member request; set in onCreate before onStart first calls loadInfo.
	 */
	private String memberNo;
	//菜单浮动view
	private PopupWindow popupWindow;
	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, the UI
	 * thread, so handleMessage can touch views even though the request callback filled memberInfo.
	 */
	private Handler loadMemberInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dataChanged();
		}
	};
	/**
	 * Order matters: views are bound and listeners attached before any data exists, and memberNo
	 * must be set here because onStart's loadInfo reads it right after.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_manage_view);
		bindComponent();
		bindInfoAndListener();
		// 接收memberNo
		receiveValue();
		// A saved value overrides the intent extra, because onSaveInstanceState always writes the
		// key, even when memberNo is null.
		if (savedInstanceState != null) {
			memberNo = savedInstanceState.getString("memberNo");
		}
	}
	//接收值
	private void receiveValue() {
		// getExtras returns null when the intent carries no extras, which is why the bundle is
		// checked.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String memberno = bundle.getString("memberNo");
			// A blank or whitespace-only number is ignored, so memberNo keeps its previous value,
			// null on a fresh start.
			if (memberno != null && memberno.trim().length() != 0) {
				memberNo = memberno;
			}
		}
	}

	protected void onStart() {
		super.onStart();
		// Runs on first start and on every return to the foreground, so each visible period starts
		// with a fresh request.
		loadInfo();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps only the number, not memberInfo; after re-creation the member is fetched again in
		// onStart.
		outState.putString("memberNo", memberNo);
	}

	//绑定组件
	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		memberNoView = (TextView) findViewById(R.id.memberNo);
		gradeNameView = (TextView) findViewById(R.id.memberGradeName);
		memberPhoto = (MyRadiusImageView) findViewById(R.id.memberPhoto);
		balIntegralView = (TextView) findViewById(R.id.balIntegral);
		goOrderButton = (Button) findViewById(R.id.btnGoOrder);
		goSaleButton = (Button) findViewById(R.id.btnGoSale);
		headRightButton = (ImageButton) findViewById(R.id.headerbar_right_btn);
	}
	/**
	 * Builds a new popup each time the menu button opens it. Each item starts an activity and then
	 * dismisses the popup and clears the field, so the next tap builds a fresh one.
	 */
	public void initmPopupWindowView() {
        // 获取自定义布局文件member_menu_popupwindow_view.xml的视图
        View customcontact = getLayoutInflater().inflate(R.layout.member_menu_popupwindow_view, null, false);
    	TextView addBalIntegraView=(TextView)customcontact.findViewById(R.id.addLayout);
    	TextView delBalIntegraView=(TextView) customcontact.findViewById(R.id.delLayout);
    	//创建单据
		TextView memberOrder = (TextView)customcontact.findViewById(R.id.memberOrder);
		TextView memberOrderRetail = (TextView)customcontact.findViewById(R.id.memberOrderRetail);
		TextView memberOrderOut = (TextView)customcontact.findViewById(R.id.memberSale);
		TextView memberOrderReturn = (TextView)customcontact.findViewById(R.id.memberOrderReturn);
		TextView memberOrderReceive = (TextView)customcontact.findViewById(R.id.memberOrderReceive);
		
		// 创建PopupWindow实例,300,LayoutParams.WRAP_CONTENT分别是宽度和高度
      popupWindow = new PopupWindow(customcontact, 300,LayoutParams.WRAP_CONTENT, true);
		// 点击其他地方消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is 300 px wide, wraps its height and is focusable. With the background
		// drawable set above, outside touches dismiss it; without a background they would not.
		popupWindow.setOutsideTouchable(true);
		// One Intent and one Bundle are shared by the two integral items; each click overwrites
		// "num" and "memberInfo" before sending.
		final Intent intent = new Intent();
		final Bundle datas=new Bundle();
		// Opens the integral screen with num 0 and request code 6. The item beside it uses num 1
		// with the same code.
		addBalIntegraView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				intent.setClass(MemberManageActivity.this, MemberBalIntegralActivity.class);
				datas.putSerializable("memberInfo", memberInfo);
				datas.putInt("num", 0);
				intent.putExtras(datas);
				startActivityForResult(intent, 6);
				popupWindow.dismiss();
				// Clearing the field makes the header button's next tap take the build-and-show
				// branch.
				popupWindow = null;
			}
		});
       delBalIntegraView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				intent.setClass(MemberManageActivity.this, MemberBalIntegralActivity.class);
				datas.putSerializable("memberInfo", memberInfo);
				// num 1 is the only difference from the item above; both send the same class, key
				// and request code.
				datas.putInt("num", 1);
				intent.putExtras(datas);
				startActivityForResult(intent, 6);
				popupWindow.dismiss();
				popupWindow = null;
			}
		});  

		// Each document item below sends the member number, name and object under "conno",
		// "conName" and "contactValue". Request codes are 7 for order and retail sale, 8 for sale,
		// 9 for return and 10 for receive.
		memberOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(getApplicationContext(), CustomerOrderActivity.class);
				intent.putExtra("conno", memberInfo.getMemberno());
				intent.putExtra("conName", memberInfo.getMemberName());
				intent.putExtra("contactValue", memberInfo);
				// Only this popup entry sets orderFlag 0. The goOrder button opens the same screen
				// without it and with request code 5.
				intent.putExtra("orderFlag", 0);
				startActivityForResult(intent, 7);
				popupWindow.dismiss();
				popupWindow = null;
				
			}
		});
		memberOrderRetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(getApplicationContext(), CustomerRetailSaleActivity.class);
				intent.putExtra("conno", memberInfo.getMemberno());
				intent.putExtra("conName", memberInfo.getMemberName());
				intent.putExtra("contactValue", memberInfo);
				startActivityForResult(intent, 7);
				popupWindow.dismiss();
				popupWindow = null;
				
			}
		});
		memberOrderOut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(getApplicationContext(), CustomerSaleActivity.class);
				intent.putExtra("conno", memberInfo.getMemberno());
				intent.putExtra("conName", memberInfo.getMemberName());
				intent.putExtra("contactValue", memberInfo);
				startActivityForResult(intent, 8);
				popupWindow.dismiss();
				popupWindow = null;
				
			}
		});
		memberOrderReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(getApplicationContext(), CustomerReturnActivity.class);
				intent.putExtra("conno", memberInfo.getMemberno());
				intent.putExtra("conName", memberInfo.getMemberName());
				intent.putExtra("contactValue", memberInfo);
				startActivityForResult(intent, 9);
				popupWindow.dismiss();
				popupWindow = null;
				
			}
		});
		memberOrderReceive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(getApplicationContext(), ReceiveActivity.class);
				intent.putExtra("conno", memberInfo.getMemberno());
				intent.putExtra("conName", memberInfo.getMemberName());
				intent.putExtra("contactValue", memberInfo);
				startActivityForResult(intent, 10);
				popupWindow.dismiss();
				popupWindow = null;
				
			}
		});
  }
	//绑定信息和事件
	private void bindInfoAndListener() {
		// The header's right button is repurposed as this screen's menu toggle, with menu icons
		// and 30 px padding on every side.
		headRightButton.setVisibility(View.VISIBLE);
		headRightButton.setBackgroundResource(R.drawable.mm_title_right_btn);
		headRightButton.setImageResource(R.drawable.mm_title_btn_menu_normal);
		headRightButton.setPadding(30, 30, 30, 30);
		headRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping while the popup is showing closes it. Otherwise a new popup is built and
				// anchored below the button.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				} else {
					initmPopupWindowView();
					// The x offset is -(320 - button width). For a 100 px button that is -220, so
					// the 300 px popup spans from 220 px left of the button's left edge to 80 px
					// right of it. Its right edge ends 20 px inside the button's right edge, and
					// it sits 3 px below.
					popupWindow.showAsDropDown(v, -(300 - v.getWidth() + 20), 3);
				}
			}
		});
		// The summary area opens analysis with just the number under lowercase "memberno".
		findViewById(R.id.layout).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(MemberManageActivity.this, MemberAnalysisActivity.class);
				intent.putExtra("memberno", memberInfo.getMemberno());
				startActivity(intent);				
			}
		});
		((LinearLayout)findViewById(R.id.memberInfo)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The info, plant, address and account rows pass memberInfo as it stands and use
				// request codes 0 to 3.
				Intent intent = new Intent(MemberManageActivity.this, MemberEditActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("memberInfo", memberInfo);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});
		((LinearLayout)findViewById(R.id.memberPlant)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MemberManageActivity.this, MemberPlantQueryActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("memberInfo", memberInfo);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});
		((LinearLayout)findViewById(R.id.memberOrderAddress)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MemberManageActivity.this, MemberAddressQueryActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("memberInfo", memberInfo);
				intent.putExtras(bundle);
				startActivityForResult(intent, 2);
			}
		});
		((LinearLayout)findViewById(R.id.memberAccountInfo)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MemberManageActivity.this, MemberAccountActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("memberInfo", memberInfo);
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
			}
		});
		((LinearLayout)findViewById(R.id.memberLastMoney)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The balance row sends only the balance part of the member, under
				// "memberBalance", with request code 4.
				if (memberInfo == null) return;
				Intent intent = new Intent(MemberManageActivity.this, MemberBalanceActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("memberBalance", memberInfo.getMemberBalance());
				intent.putExtras(bundle);
				startActivityForResult(intent, 4);
			}
		});
		/**
		 * 点击单据跳转到相应的列表查询页面
		 * */
		((LinearLayout)findViewById(R.id.memberOrder)).setOnClickListener(new OnClickListener() {
			// The document list rows use startActivity with no request code. They send the number
			// and name, and the order, retail and service-follow rows also send the whole member
			// object.
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(MemberManageActivity.this, MemberOrderQueryActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("memberno", memberInfo.getMemberno());
				bundle.putString("memberName", memberInfo.getMemberName());
				bundle.putSerializable("memberInfo", memberInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		((LinearLayout)findViewById(R.id.memberOrderRetail)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(MemberManageActivity.this, MemberRetailOrderQueryActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("memberno", memberInfo.getMemberno());
				bundle.putString("memberName", memberInfo.getMemberName());
				bundle.putSerializable("memberInfo", memberInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		((LinearLayout)findViewById(R.id.memberSale)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(MemberManageActivity.this, MemberOutOrderQueryActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("memberno", memberInfo.getMemberno());
				bundle.putString("memberName", memberInfo.getMemberName());
				// The sale, return and receive list rows send only the number and name, not the
				// member object.
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		((LinearLayout)findViewById(R.id.memberOrderReturn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(MemberManageActivity.this, MemberReturnOrderQueryActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("memberno", memberInfo.getMemberno());
				bundle.putString("memberName", memberInfo.getMemberName());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		((LinearLayout)findViewById(R.id.memberOrderReceive)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(MemberManageActivity.this, MemberReceiveOrderQueryActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("memberno", memberInfo.getMemberno());
				bundle.putString("memberName", memberInfo.getMemberName());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		((LinearLayout)findViewById(R.id.crmTask)).setOnClickListener(new OnClickListener() {
			// The CRM task row sends only the member number.
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(MemberManageActivity.this, MemberCrmTaskRecordQueryActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("memberno", memberInfo.getMemberno());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		((LinearLayout)findViewById(R.id.serviceFollow)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(MemberManageActivity.this, MemberServiceFollowActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("memberno", memberInfo.getMemberno());
				bundle.putString("memberName", memberInfo.getMemberName());
				bundle.putSerializable("memberInfo", memberInfo);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		
		// Quick-action button for a new order, with request code 5 and no orderFlag extra.
		goOrderButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(getApplicationContext(), CustomerOrderActivity.class);
				intent.putExtra("conno", memberInfo.getMemberno());
				intent.putExtra("conName", memberInfo.getMemberName());
				intent.putExtra("contactValue", memberInfo);
				startActivityForResult(intent, 5);
				
			}
		});
		// Quick-action button for a retail sale. It uses the same screen, extras and request code
		// 7 as the popup's retail item.
		goSaleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (memberInfo == null) return;
				Intent intent = new Intent(getApplicationContext(), CustomerRetailSaleActivity.class);
				intent.putExtra("conno", memberInfo.getMemberno());
				intent.putExtra("conName", memberInfo.getMemberName());
				intent.putExtra("contactValue", memberInfo);
				startActivityForResult(intent, 7);
				
			}
		});
	}

	/**
	 * Sends the request and returns at once. The view update happens later, only on the success
	 * path, through the handler.
	 */
	private void loadInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		// memberNo may still be null here if neither the intent nor saved state supplied one; the
		// map still carries the key with a null value.
		params.put("memberno", memberNo);
		// MyLoginResultCallback gets this activity as its context, and only onSuccessComplete is
		// overridden here, so any other outcome leaves the fields as they were.
		RequestUtil.sendRequestInfo(this, "memberView.action", params, new MyLoginResultCallback(MemberManageActivity.this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object object) {
				JsonObject jo = (JsonObject) object;
				// Replaces memberInfo entirely. Click handlers that run after this line see the
				// new object, even before the handler has redrawn the views.
				memberInfo = jo.toBean(MemberValueObject.class);
				// The message content is ignored; the empty message only moves the redraw onto the
				// handler's thread.
				loadMemberInfoHandler.sendEmptyMessage(0);
			}
		});
	}
	// 根据值修改组件信息
	private void dataChanged() {
		// Runs only after a successful load, so memberInfo is set. getMemberBalance() is read
		// directly, so the reply must include a balance object.
		titleView.setText(memberInfo.getMemberName());
		memberNoView.setText(memberInfo.getMemberno());
		gradeNameView.setText(memberInfo.getGradeName());
		// The integral goes through ToolUtil.changeObject2String before it is shown, so a
		// non-string value is converted here.
		balIntegralView.setText(ToolUtil.changeObject2String(memberInfo.getMemberBalance().getBalIntegral()));
		// The photo changes only when the image URL is non-null and not blank after trimming;
		// otherwise the image view keeps what it already shows.
		if(memberInfo.getImageUrl()!=null&&!memberInfo.getImageUrl().toString().trim().equals("")){//客户头像
			memberPhoto.setImageURI(Uri.parse("remoteImage://"+ToolUtil.changeObject2String(memberInfo.getImageUrl())));
		}
	}


	
}
