/*
 * Shows one member's account figures: opening, period, valid and balance amounts for the advance
 * and account sides, plus purchase, sales and return totals. The member arrives as a serialized
 * MemberValueObject under the "memberInfo" extra. onCreate first looks up every TextView, then
 * sets the title, and only then reads the extra, because loadValue writes into those views and
 * would hit null fields if run earlier. When the extras or the object are missing, an error toast
 * is shown and the activity finishes without filling any values. Each getter's value is converted
 * with ToolUtil.changeObject2String before it is displayed, and nothing on the screen is editable
 * or sent back.
 */
package com.privito.dbAppNZ4Android.activity.member.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;

public class MemberAccountActivity extends Activity{
	private TextView titleView;
	private TextView begPayAdvAmtView;
	private TextView begRecAdvAmtView;
	private TextView begPayAccAmtView;
	private TextView begRecAccAmtView;
	private TextView payAdvAmtView;
	private TextView recAdvAmtView;
	private TextView payAccAmtView;
	private TextView recAccAmtView;
	private TextView payAccVldAmtView;
	private TextView recAccVldAmtView;
	private TextView payAdvVldAmtView;
	private TextView recAdvVldAmtView;
	private TextView payAccBlcAmtView;
	private TextView recAccBlcAmtView;
	private TextView payAdvBlcAmtView;
	private TextView recAdvBlcAmtView;
	private TextView purAmtView;
	private TextView salesAmtView;
	private TextView purRetAmtView;
	private TextView salesRetAmtView;
	
	/**
	 * Set only by receiveValue; loadValue relies on it being non-null.
	 */
	MemberValueObject memberValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindComponent, since findViewById searches this content
		// view.
		setContentView(R.layout.member_account_view);
		
		// 绑定组件
		bindComponent();
		// 绑定组件内容或监听
		bindInfoAndListener();
		// 接收传值
		receiveValue();
	}
	
	private void bindInfoAndListener() {
		// The title is fixed text and does not depend on the member.
		titleView.setText("账款信息");
	}

	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		begPayAdvAmtView = (TextView) findViewById(R.id.begPayAdvAmt);
		begRecAdvAmtView = (TextView) findViewById(R.id.begRecAdvAmt);
		begPayAccAmtView = (TextView) findViewById(R.id.begPayAccAmt);
		begRecAccAmtView = (TextView) findViewById(R.id.begRecAccAmt);
		payAdvAmtView = (TextView) findViewById(R.id.payAdvAmt);
		recAdvAmtView = (TextView) findViewById(R.id.recAdvAmt);
		payAccAmtView = (TextView) findViewById(R.id.payAccAmt);
		recAccAmtView = (TextView) findViewById(R.id.recAccAmt);
		payAccVldAmtView = (TextView) findViewById(R.id.payAccVldAmt);
		recAccVldAmtView = (TextView) findViewById(R.id.recAccVldAmt);
		payAdvVldAmtView = (TextView) findViewById(R.id.payAdvVldAmt);
		recAdvVldAmtView = (TextView) findViewById(R.id.recAdvVldAmt);
		payAccBlcAmtView = (TextView) findViewById(R.id.payAccBlcAmt);
		recAccBlcAmtView = (TextView) findViewById(R.id.recAccBlcAmt);
		payAdvBlcAmtView = (TextView) findViewById(R.id.payAdvBlcAmt);
		recAdvBlcAmtView = (TextView) findViewById(R.id.recAdvBlcAmt);
		purAmtView = (TextView) findViewById(R.id.purAmt);
		salesAmtView = (TextView) findViewById(R.id.salesAmt);
		purRetAmtView = (TextView) findViewById(R.id.purRetAmt);
		salesRetAmtView = (TextView) findViewById(R.id.salesRetAmt);
	}
	
	/**
	 * 装载值
	 */
	private void loadValue() {
		// Every amount goes through the same conversion, so a field the server left empty is
		// handled however changeObject2String treats its input instead of calling setText with the
		// raw object. Each getter pairs with the view of the matching name.
		begPayAdvAmtView.setText(ToolUtil.changeObject2String(memberValue.getBegPayAdvAmt()));
		begRecAdvAmtView.setText(ToolUtil.changeObject2String(memberValue.getBegRecAdvAmt()));
		begPayAccAmtView.setText(ToolUtil.changeObject2String(memberValue.getBegPayAccAmt()));
		begRecAccAmtView.setText(ToolUtil.changeObject2String(memberValue.getBegRecAccAmt()));
		payAdvAmtView.setText(ToolUtil.changeObject2String(memberValue.getPayAdvAmt()));
		recAdvAmtView.setText(ToolUtil.changeObject2String(memberValue.getRecAdvAmt()));
		payAccAmtView.setText(ToolUtil.changeObject2String(memberValue.getPayAccAmt()));
		recAccAmtView.setText(ToolUtil.changeObject2String(memberValue.getRecAccAmt()));
		payAccVldAmtView.setText(ToolUtil.changeObject2String(memberValue.getPayAccVldAmt()));
		recAccVldAmtView.setText(ToolUtil.changeObject2String(memberValue.getRecAccVldAmt()));
		payAdvVldAmtView.setText(ToolUtil.changeObject2String(memberValue.getPayAdvVldAmt()));
		recAdvVldAmtView.setText(ToolUtil.changeObject2String(memberValue.getRecAdvVldAmt()));
		payAccBlcAmtView.setText(ToolUtil.changeObject2String(memberValue.getPayAccBlcAmt()));
		recAccBlcAmtView.setText(ToolUtil.changeObject2String(memberValue.getRecAccBlcAmt()));
		payAdvBlcAmtView.setText(ToolUtil.changeObject2String(memberValue.getPayAdvBlcAmt()));
		recAdvBlcAmtView.setText(ToolUtil.changeObject2String(memberValue.getRecAdvBlcAmt()));
		purAmtView.setText(ToolUtil.changeObject2String(memberValue.getPurAmt()));
		salesAmtView.setText(ToolUtil.changeObject2String(memberValue.getSalesAmt()));
		purRetAmtView.setText(ToolUtil.changeObject2String(memberValue.getPurRetAmt()));
		salesRetAmtView.setText(ToolUtil.changeObject2String(memberValue.getSalesRetAmt()));
	}
	
	/**
	 * 接收传值
	 */
	private void receiveValue() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras returns null when the launching intent carried no extras, so this check comes
		// before any lookup.
		if (bundle != null) {
			// The cast expects the sender to have stored a MemberValueObject under exactly this
			// key. Any other key leaves the value null and takes the error branch.
			memberValue = (MemberValueObject) bundle.getSerializable("memberInfo");
			if (memberValue != null) {
				// 装载值
				loadValue();
			} else {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");
				// finish only closes the screen once onCreate returns; no view receives a value,
				// because loadValue is skipped.
				finish();
			}
		} else {
			// Same message and exit as the missing-object case, so the user cannot tell the two
			// failures apart.
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");
			finish();
		}
	}
}
