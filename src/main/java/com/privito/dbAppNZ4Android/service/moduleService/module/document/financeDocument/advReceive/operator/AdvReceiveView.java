/*
 * Describes viewing an advance receipt: the fixed server action path that fetches it and
 * AdvReceiveActivity as the screen class, regardless of the context passed in.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.financeDocument.AdvReceiveActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;

/**
 * 预收款查看
 * 
 */
public class AdvReceiveView extends ViewOperator {

	@Override
	public String getUrl() {
		return "advReceiveView.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return AdvReceiveActivity.class;
	}

}
