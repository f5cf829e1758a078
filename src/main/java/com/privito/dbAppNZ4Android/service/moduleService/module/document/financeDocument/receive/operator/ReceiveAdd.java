/*
 * Describes adding a receipt document: a fixed server action path and ReceiveActivity as the
 * screen class, shared with edit and view.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.financeDocument.ReceiveActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.AddOperator;

/**
 * 收款新增
 * 
 */
public class ReceiveAdd extends AddOperator {

	@Override
	public String getUrl() {
		return "receiveAdd.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return ReceiveActivity.class;
	}

}
