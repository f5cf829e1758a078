/*
 * Describes editing a customer sale document: a fixed server action path plus
 * CustomerSaleActivity, the screen class shared with add and view; the context argument is
 * ignored.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerSaleActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.EditOperator;

/**
 * 客户销售修改
 * 
 */
public class CustomerSaleEdit extends EditOperator {

	@Override
	public String getUrl() {
		return "customerSaleEdit.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return CustomerSaleActivity.class;
	}
}
