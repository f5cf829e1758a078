/*
 * Pairs the supply add request path with InnerSupplyActivity, which the inherited
 * AddOperator.toActivity launches.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.innerDocument.InnerSupplyActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.AddOperator;

/**
 * 要货申请新增
 * 
 */
public class InnerSupplyAdd extends AddOperator {

	@Override
	public String getUrl() {
		return "innerSupplyAdd.action";
	}

	/**
	 * The context argument is ignored here; edit and view return this same screen class.
	 */
	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return InnerSupplyActivity.class;
	}

}
