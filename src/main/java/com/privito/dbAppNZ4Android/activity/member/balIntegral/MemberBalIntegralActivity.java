/*
 * Adds points to, or spends points from, a member's balance. The "num" extra picks the mode: 0
 * adds and 1 spends. loadValue fills the current balance, member number and name from the
 * serialized "memberInfo" extra and shows only the input block for that mode. On a save click,
 * save posts the member number, notes and the entered amount to that mode's action, adding the
 * password only when spending. On success it returns RESULT_OK and closes.
 */
package com.privito.dbAppNZ4Android.activity.member.balIntegral;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 功能: 会员积分录入
 */
public class MemberBalIntegralActivity extends Activity {

	private NumberEditText balIntegralView;
	private NumberEditText addBalIntegralView;
	private NumberEditText delBalIntegralView;
	private MyEditText memberNoView;
	private MyEditText memberNameView;
	private MyEditText passwordView;
	private MyEditText noteView;
	private LinearLayout addLayout;
	private LinearLayout delLayout;
	private TextView titleView;
	
	/**
	 * Set in loadValue and read again by save, so the visible block and the posted action follow
	 * the same value.
	 */
	private int num;//0:增加积分   1:消费积分
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_bal_integral_manage_view);
		// 功能组件绑定相应的变量
		bindComponent();
		// 绑定相应信息和监听器
		bindInfoAndListener();

		loadValue();
	}
	
	/**
	 * 获取页面所需数据
	 */
	private void loadValue() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			MemberValueObject vo = (MemberValueObject) bundle
					.getSerializable("memberInfo");
			// Bundle.getInt gives 0 when the key is missing, so an Intent without "num" opens in
			// add mode.
			num = bundle.getInt("num");
			// Without memberInfo the three fields stay empty, and save posts whatever the member
			// number field holds.
			if (vo != null) {
				balIntegralView.setValue(vo.getMemberBalance().getBalIntegral());
				memberNoView.setValue(vo.getMemberno());
				memberNameView.setValue(vo.getMemberName());
			}
			// Any value other than 0 or 1 leaves the title and both blocks as the layout defines
			// them.
			if (num == 0) {
				titleView.setText("增加积分");
				addLayout.setVisibility(View.VISIBLE);
				delLayout.setVisibility(View.GONE);
			} else if (num == 1) {
				titleView.setText("消费积分");
				addLayout.setVisibility(View.GONE);
				delLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 绑定相应信息和监听器
	 */
	private void bindInfoAndListener() {
		
		// 保存会员信息按钮
		Button saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// save runs only when FastDoubleClickUtil.isFastDoubleClick returns false.
				if(!FastDoubleClickUtil.isFastDoubleClick()){
					save();
				}
			}
		});

	}

	/**
	 * 功能组件绑定相应的变量
	 */
	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		
		this.balIntegralView = (NumberEditText) findViewById(R.id.balIntegral);
		this.addBalIntegralView = (NumberEditText) findViewById(R.id.addBalIntegral);
		this.delBalIntegralView = (NumberEditText) findViewById(R.id.delBalIntegral);
		this.memberNoView = (MyEditText) findViewById(R.id.memberNo);
		this.memberNameView = (MyEditText) findViewById(R.id.memberName);
		this.passwordView = (MyEditText) findViewById(R.id.memberPassWord);
		this.noteView = (MyEditText) findViewById(R.id.notes);
		this.addLayout = (LinearLayout) findViewById(R.id.addLayout);
		this.delLayout = (LinearLayout) findViewById(R.id.delLayout);
	}
	
	/**
	 * 保存会员积分信息
	 */
	private void save() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The member number is read back from the field that loadValue filled, not from the
		// memberInfo extra.
		params.put("memberno", memberNoView.getValue());
		params.put("notes", noteView.getValue());
		String action = "";
		// Each mode reads its own amount field, addBalIntegral for 0 and delBalIntegral for 1, and
		// both send it under the same "integral" key.
		if (num == 0) {// 增加积分
			params.put("integral", addBalIntegralView.getValue());
			action = "memberAddIntegral.action";
		} else if(num == 1) {// 消费积分
			params.put("integral", delBalIntegralView.getValue());
			params.put("password", passwordView.getValue());
			action = "memberConsumeIntegral.action";
		}
		
		RequestUtil.sendRequestInfo(this, action, params,new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,
					TransportResult result, Object resultObject) {
				JsonObject object = (JsonObject) resultObject;
				// A caller that started this screen for a result sees RESULT_OK only after the
				// request succeeded.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}
}
