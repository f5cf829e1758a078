package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 内部要货模块
 * 
 */
public class InnerSupplyModule extends AbstractModule {

	public InnerSupplyModule() {
	}

}
