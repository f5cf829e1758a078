/*
 * Supplies the add operator for customer conversion documents. It gives the server action URL for
 * creating one and CustomerConversionActivity as the screen to open, the same screen edit and view
 * use.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerConversionActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.AddOperator;

/**
 * 客户转换新增
 * 
 */
public class CustomerConversionAdd extends AddOperator {

	@Override
	public String getUrl() {
		return "customerConversionAdd.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return CustomerConversionActivity.class;
	}

}
