/*
 * Pairs the inner send view request path with InnerSendActivity, which the inherited
 * ViewOperator.toActivity launches.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSend.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.innerDocument.InnerSendActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;

/**
 * 配送单查看
 * 
 */
public class InnerSendView extends ViewOperator {

	@Override
	public String getUrl() {
		return "innerSendView.action";
	}

	/**
	 * The context argument is ignored; every call returns the same screen class.
	 */
	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return InnerSendActivity.class;
	}

}
