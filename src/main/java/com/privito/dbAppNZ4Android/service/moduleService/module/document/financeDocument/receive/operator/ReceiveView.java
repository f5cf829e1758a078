/*
 * Pairs the receive view request path with ReceiveActivity, which the inherited
 * ViewOperator.toActivity opens.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.financeDocument.ReceiveActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;

/**
 * 收款查看
 * 
 */
public class ReceiveView extends ViewOperator {

	@Override
	public String getUrl() {
		return "receiveView.action";
	}

	/**
	 * The context argument is ignored here; every call returns the same screen class.
	 */
	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return ReceiveActivity.class;
	}

}
