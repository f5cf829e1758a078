/*
 * Describes adding an advance receipt: a fixed server action path and AdvReceiveActivity as the
 * screen class, shared with the edit and view operators; the context is ignored.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.financeDocument.AdvReceiveActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.AddOperator;

/**
 * 预收款新增
 * 
 */
public class AdvReceiveAdd extends AddOperator {

	@Override
	public String getUrl() {
		return "advReceiveAdd.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return AdvReceiveActivity.class;
	}

}
