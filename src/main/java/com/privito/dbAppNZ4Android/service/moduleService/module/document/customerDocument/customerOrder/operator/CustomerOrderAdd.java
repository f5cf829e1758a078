/*
 * Add operator for customer orders: it gives the create action path and opens
 * CustomerOrderActivity, ignoring the context argument.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerOrderActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.AddOperator;

/**
 * 客户订单新增
 * 
 */
public class CustomerOrderAdd extends AddOperator {

	@Override
	public String getUrl() {
		return "customerOrderAdd.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		// The edit and view operators return this same activity class.
		return CustomerOrderActivity.class;
	}

}
