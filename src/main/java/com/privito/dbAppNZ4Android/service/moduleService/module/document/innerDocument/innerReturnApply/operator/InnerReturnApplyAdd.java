/*
 * Pairs the return-apply add request path with InnerReturnApplyActivity, which the inherited
 * AddOperator.toActivity launches.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.innerDocument.InnerReturnApplyActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.AddOperator;

/**
 * 退货申请新增
 * 
 */
public class InnerReturnApplyAdd extends AddOperator {

	@Override
	public String getUrl() {
		return "innerReturnApplyAdd.action";
	}

	/**
	 * The context argument is ignored here; edit and view return this same screen class.
	 */
	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return InnerReturnApplyActivity.class;
	}

}
