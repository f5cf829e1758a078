/*
 * Supplies the fixed server action path for validating (审核) advance receipt documents; getUrl is
 * its only member.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ValidOperator;

/**
 * 预收款审核
 * 
 */
public class AdvReceiveValid implements ValidOperator {

	@Override
	public String getUrl() {
		return "advReceiveValid.action";
	}

}
