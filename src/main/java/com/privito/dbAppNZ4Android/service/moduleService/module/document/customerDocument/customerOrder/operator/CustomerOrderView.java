package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerOrderActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;

/**
 * 客户订单查看
 * 
 */
public class CustomerOrderView extends ViewOperator {

	@Override
	public String getUrl() {
		// CustomerOrderPrint fetches its data through this URL, so changing it changes what is
		// printed.
		return "customerOrderView.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		// Context is ignored. View opens the same activity as add and edit.
		return CustomerOrderActivity.class;
	}

}
