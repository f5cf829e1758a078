/*
 * Pairs the same-price transfer edit request path with InnerParTranActivity, which the inherited
 * EditOperator.toActivity launches.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.innerDocument.InnerParTranActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.EditOperator;

/**
 * 同价调拨修改
 * 
 */
public class InnerParTranEdit extends EditOperator {

	@Override
	public String getUrl() {
		return "innerParTranEdit.action";
	}

	/**
	 * The context argument is ignored here; add and view return this same screen class.
	 */
	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return InnerParTranActivity.class;
	}

}
