/*
 * Describes editing a receipt document: a fixed server action path and ReceiveActivity, the screen
 * class shared with add and view; the context is ignored.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.financeDocument.ReceiveActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.EditOperator;

/**
 * 收款修改
 * 
 */
public class ReceiveEdit extends EditOperator {

	@Override
	public String getUrl() {
		return "receiveEdit.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return ReceiveActivity.class;
	}

}
