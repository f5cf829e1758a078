/*
 * Describes adding a customer sale document: a fixed server action path and CustomerSaleActivity
 * as the screen class, the same class the edit and view operators return.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerSaleActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.AddOperator;

/**
 * 客户销售新增
 * 
 */
public class CustomerSaleAdd extends AddOperator {

	@Override
	public String getUrl() {
		return "customerSaleAdd.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return CustomerSaleActivity.class;
	}
}
