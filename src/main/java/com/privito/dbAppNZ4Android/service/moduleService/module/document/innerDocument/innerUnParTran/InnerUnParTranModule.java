/*
 * Declares the uneven-price transfer module, whose constructor registers no operators at all.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerUnParTran;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 内部不平调拨模块
 * 
 */
public class InnerUnParTranModule extends AbstractModule {

	public InnerUnParTranModule() {
	}

}
