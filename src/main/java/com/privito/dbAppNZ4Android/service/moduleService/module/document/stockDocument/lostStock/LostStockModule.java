/*
 * Declares the lost stock module; its constructor registers no operators at all.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.stockDocument.lostStock;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 报损模块
 * 
 */
public class LostStockModule extends AbstractModule {

	public LostStockModule() {
	}

}
