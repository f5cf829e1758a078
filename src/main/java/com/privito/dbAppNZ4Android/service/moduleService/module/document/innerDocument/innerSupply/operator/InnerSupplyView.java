/*
 * Pairs the supply view request path with InnerSupplyActivity, which the inherited
 * ViewOperator.toActivity launches.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.innerDocument.InnerSupplyActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;

/**
 * 要货申请查看
 * 
 */
public class InnerSupplyView extends ViewOperator {

	@Override
	public String getUrl() {
		return "innerSupplyView.action";
	}

	/**
	 * The context argument is ignored here; add and edit return this same screen class.
	 */
	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return InnerSupplyActivity.class;
	}

}
