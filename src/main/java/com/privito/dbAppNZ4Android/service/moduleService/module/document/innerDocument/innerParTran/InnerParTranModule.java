package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 同价调拨模块
 * 
 */
public class InnerParTranModule extends AbstractModule {

	public InnerParTranModule() {
	}

}
