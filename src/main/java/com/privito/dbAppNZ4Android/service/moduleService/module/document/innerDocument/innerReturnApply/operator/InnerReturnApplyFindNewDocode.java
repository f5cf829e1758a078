/*
 * Supplies the request path that fetches a new document code for return applications.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.FindNewDocodeOperator;

/**
 * 退货申请查询新单号
 * 
 */
public class InnerReturnApplyFindNewDocode implements FindNewDocodeOperator {

	@Override
	public String getUrl() {
		// The path is built on the add action name with a findNewDocode suffix.
		return "innerReturnApplyAdd!findNewDocode.action";
	}
	
}
