/*
 * Describes editing an advance receipt: a fixed server action path and AdvReceiveActivity, the
 * same screen class as add and view; the context argument is ignored.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.financeDocument.AdvReceiveActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.EditOperator;

/**
 * 预收款修改
 * 
 */
public class AdvReceiveEdit extends EditOperator {

	@Override
	public String getUrl() {
		return "advReceiveEdit.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return AdvReceiveActivity.class;
	}

}
