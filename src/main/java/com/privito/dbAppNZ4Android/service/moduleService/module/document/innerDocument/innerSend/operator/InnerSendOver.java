/*
 * Supplies the request path that marks an inner send document as over; no screen is attached.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSend.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.OverOperator;

/**
 * 配送单完结
 * 
 */
public class InnerSendOver implements OverOperator {

	@Override
	public String getUrl() {
		return "innerSendOver.action";
	}
	
}
