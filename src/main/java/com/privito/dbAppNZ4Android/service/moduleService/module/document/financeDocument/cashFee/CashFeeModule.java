/*
 * Defines the cash fee module; its constructor registers no operators of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.cashFee;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 现金费用模块
 * 
 */
public class CashFeeModule extends AbstractModule {

	public CashFeeModule() {
	}

}
