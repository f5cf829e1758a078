/*
 * Supplies the edit operator for customer conversion documents. It gives the server action URL for
 * saving changes and CustomerConversionActivity as the screen, which it shares with the add and
 * view operators.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerConversionActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.EditOperator;

/**
 * 客户转换修改
 * 
 */
public class CustomerConversionEdit extends EditOperator {

	@Override
	public String getUrl() {
		return "customerConversionEdit.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return CustomerConversionActivity.class;
	}

}
