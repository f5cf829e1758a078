/*
 * Edit operator for customer orders. It names the edit action path and opens
 * CustomerOrderActivity, the screen the add and view operators also open, without reading the
 * context.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerOrderActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.EditOperator;

/**
 * 客户订单修改
 * 
 */
public class CustomerOrderEdit extends EditOperator {

	@Override
	public String getUrl() {
		return "customerOrderEdit.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return CustomerOrderActivity.class;
	}

}
