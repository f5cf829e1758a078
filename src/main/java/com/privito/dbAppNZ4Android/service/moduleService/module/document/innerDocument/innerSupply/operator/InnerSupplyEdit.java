/*
 * Pairs the supply edit request path with InnerSupplyActivity, which the inherited
 * EditOperator.toActivity launches.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator;

import android.app.Activity;
import android.content.Context;

import com.privito.dbAppNZ4Android.activity.docManager.innerDocument.InnerSupplyActivity;
import com.privito.dbAppNZ4Android.service.moduleService.operator.EditOperator;

/**
 * 要货申请修改
 * 
 */
public class InnerSupplyEdit extends EditOperator {

	@Override
	public String getUrl() {
		return "innerSupplyEdit.action";
	}

	/**
	 * The context argument is ignored here; add and view return this same screen class.
	 */
	@Override
	public <T> Class<? extends Activity> getActivity(Context context) {
		return InnerSupplyActivity.class;
	}

}
