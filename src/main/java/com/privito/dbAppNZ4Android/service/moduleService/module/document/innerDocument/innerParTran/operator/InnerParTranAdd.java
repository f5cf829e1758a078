/*
 * Pairs the same-price transfer add request path with InnerParTranActivity, which the inherited
 * AddOperator.toActivity launches.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.innerDocument.InnerParTranActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.AddOperator;

/**
 * 同价调拨新增
 * 
 */
public class InnerParTranAdd extends AddOperator {

	@Override
	public String getUrl() {
		return "innerParTranAdd.action";
	}

	/**
	 * Edit and view also return this same screen class, so add, edit and view share one screen.
	 */
	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return InnerParTranActivity.class;
	}

}
