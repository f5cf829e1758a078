/*
 * Pairs the same-price transfer view request path with InnerParTranActivity, which the inherited
 * ViewOperator.toActivity launches.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.innerDocument.InnerParTranActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;

/**
 * 同价调拨查看
 * 
 */
public class InnerParTranView extends ViewOperator {

	@Override
	public String getUrl() {
		return "innerParTranView.action";
	}

	/**
	 * The context argument is ignored; add and edit open this same screen class.
	 */
	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return InnerParTranActivity.class;
	}

}
