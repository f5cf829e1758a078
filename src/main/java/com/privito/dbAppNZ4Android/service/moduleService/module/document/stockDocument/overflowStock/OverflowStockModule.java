/*
 * Declares the overflow stock module, whose constructor registers no operators at all.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.stockDocument.overflowStock;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 报溢模块
 * 
 */
public class OverflowStockModule extends AbstractModule {

	public OverflowStockModule() {
	}

}
