/*
 * Pairs the return-apply edit request path with InnerReturnApplyActivity, which the inherited
 * EditOperator.toActivity launches.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.innerDocument.InnerReturnApplyActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.EditOperator;

/**
 * 退货申请修改
 * 
 */
public class InnerReturnApplyEdit extends EditOperator {

	@Override
	public String getUrl() {
		return "innerReturnApplyEdit.action";
	}

	/**
	 * The context argument is ignored here; add and view return this same screen class.
	 */
	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return InnerReturnApplyActivity.class;
	}

}
