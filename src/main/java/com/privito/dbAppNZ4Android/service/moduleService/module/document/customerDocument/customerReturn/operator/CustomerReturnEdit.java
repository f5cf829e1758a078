/*
 * Edit operator for customer returns. It returns the edit action path and CustomerReturnActivity,
 * the same screen as the add operator, without reading the context.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerReturnActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.EditOperator;

/**
 * 客户退货修改
 * 
 */
public class CustomerReturnEdit extends EditOperator {

	@Override
	public String getUrl() {
		return "customerReturnEdit.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return CustomerReturnActivity.class;
	}

}
