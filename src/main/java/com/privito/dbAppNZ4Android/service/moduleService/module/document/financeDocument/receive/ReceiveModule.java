package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 收款模块
 * 
 */
public class ReceiveModule extends AbstractModule {

	public ReceiveModule() {
	}

}
