package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSend;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 内部配送模块
 * 
 */
public class InnerSendModule extends AbstractModule {

	public InnerSendModule() {
	}

}
