/*
 * Describes viewing a customer return document: getUrl gives the server action path that fetches
 * it, and getActivity returns CustomerReturnActivity as the screen class, ignoring the context
 * passed in.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerReturnActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;

/**
 * 客户退货查看
 * 
 */
public class CustomerReturnView extends ViewOperator {

	@Override
	public String getUrl() {
		return "customerReturnView.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return CustomerReturnActivity.class;
	}

}
