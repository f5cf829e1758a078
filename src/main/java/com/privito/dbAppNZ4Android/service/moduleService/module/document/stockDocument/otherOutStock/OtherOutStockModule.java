/*
 * Declares the other-out-stock module, whose constructor registers no operators at all.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.stockDocument.otherOutStock;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 其他出库模块
 * 
 */
public class OtherOutStockModule extends AbstractModule {

	public OtherOutStockModule() {
	}

}
