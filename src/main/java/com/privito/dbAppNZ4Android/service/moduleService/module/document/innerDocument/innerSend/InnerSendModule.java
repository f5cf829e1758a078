/*
 * Fills the inner send module with just two operators when it is constructed: view, which opens a
 * screen, and over, which supplies only a request path. No add, edit or valid operator is
 * registered for this document type.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSend;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSend.operator.InnerSendOver;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSend.operator.InnerSendView;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;

/**
 * 内部配送模块
 * 
 */
public class InnerSendModule extends AbstractModule {

	public InnerSendModule() {
		this.addOperator(OperatorEnum.view, new InnerSendView());
		// Stored under over, unlike the other modules, which register their OverOperator under
		// forceOver.
		this.addOperator(OperatorEnum.over, new InnerSendOver());
	}

}
