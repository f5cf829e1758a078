/*
 * Defines the cash and bank module; its constructor registers no operators of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.cashBank;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 现金银行模块
 * 
 */
public class CashBankModule extends AbstractModule {

	public CashBankModule() {
	}

}
