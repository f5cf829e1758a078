/*
 * Supplies the view operator: the URL that returns one customer conversion document, and
 * CustomerConversionActivity as the screen to open. CustomerConversionPrint reuses this URL to
 * fetch the document it prints.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerConversionActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;

/**
 * 客户转换查看
 * 
 */
public class CustomerConversionView extends ViewOperator {

	@Override
	public String getUrl() {
		return "customerConversionView.action";
	}

	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return CustomerConversionActivity.class;
	}

}
