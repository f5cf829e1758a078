/*
 * Defines the cash increase module; its constructor registers no operators of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.cashIncrease;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 现金增加模块
 * 
 */
public class CashIncreaseModule extends AbstractModule {

	public CashIncreaseModule() {
	}

}
