/*
 * Reuses the new-member form to edit the member passed as "memberInfo". It loads that object
 * instead of a fresh one, fills the form from it, and saves through memberEdit.action.
 */
package com.privito.dbAppNZ4Android.activity.member.info;

import android.os.Bundle;

import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;

/**
 * 修改会员:表单与新增相同,以传入的会员(memberInfo)填写,保存(memberEdit.action)后返回RESULT_OK
 */
public class MemberEditActivity extends MemberAddActivity {

	@Override
	protected String getTitleText() {
		return "会员信息";
	}

	@Override
	protected void loadValue() {
		Bundle bundle = getIntent().getExtras();
		// No extras, or no member, shows a toast and finishes. The return skips showValue, which
		// needs memberValue.
		memberValue = bundle == null ? null : (MemberValueObject) bundle.getSerializable("memberInfo");
		if (memberValue == null) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");
			finish();
			return;
		}
		showValue();
	}

	@Override
	protected String getSaveAction() {
		return "memberEdit.action";
	}
}
