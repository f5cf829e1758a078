/*
 * Pairs the return-apply view request path with InnerReturnApplyActivity, which the inherited
 * ViewOperator.toActivity launches.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.innerDocument.InnerReturnApplyActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;

/**
 * 退货申请查看
 * 
 */
public class InnerReturnApplyView extends ViewOperator {

	@Override
	public String getUrl() {
		return "innerReturnApplyView.action";
	}

	/**
	 * The context argument is ignored here; add and edit return this same screen class.
	 */
	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return InnerReturnApplyActivity.class;
	}

}
