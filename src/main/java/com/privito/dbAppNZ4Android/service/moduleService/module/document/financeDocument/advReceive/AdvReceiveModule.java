package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 预收款模块
 * 
 */
public class AdvReceiveModule extends AbstractModule {

	public AdvReceiveModule() {
	}

}
