/*
 * Defines the cash decrease module; its constructor registers no operators of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.cashDecrease;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 现金减少模块
 * 
 */
public class CashDecreaseModule extends AbstractModule {

	public CashDecreaseModule() {
	}

}
