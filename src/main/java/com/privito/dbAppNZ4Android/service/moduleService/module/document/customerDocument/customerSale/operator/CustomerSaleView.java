/*
 * Describes viewing a customer sale document: the fixed server action path that fetches it, which
 * CustomerSalePrint also requests to load the data it prints, and CustomerSaleActivity as the
 * screen class.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerSaleActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;

/**
 * 客户销售查看
 * 
 */
public class CustomerSaleView extends ViewOperator {

	@Override
	public String getUrl() {
		return "customerSaleView.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return CustomerSaleActivity.class;
	}
}
