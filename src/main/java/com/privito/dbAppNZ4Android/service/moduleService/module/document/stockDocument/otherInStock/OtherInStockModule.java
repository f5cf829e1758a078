/*
 * Declares the other-in-stock module, whose constructor registers no operators at all.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.stockDocument.otherInStock;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 其他入库模块
 * 
 */
public class OtherInStockModule extends AbstractModule {

	public OtherInStockModule() {
	}

}
