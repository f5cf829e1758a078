/*
 * Add operator for customer returns: it gives the create action path and opens
 * CustomerReturnActivity, the same screen the edit operator opens; the context argument is
 * ignored.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerReturnActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.AddOperator;

/**
 * 客户退货新增
 * 
 */
public class CustomerReturnAdd extends AddOperator {

	@Override
	public String getUrl() {
		return "customerReturnAdd.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return CustomerReturnActivity.class;
	}

}
