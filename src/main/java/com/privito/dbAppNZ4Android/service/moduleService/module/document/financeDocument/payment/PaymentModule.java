/*
 * Defines the payment module; its constructor registers no operators of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.payment;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 付款模块
 * 
 */
public class PaymentModule extends AbstractModule {

	public PaymentModule() {
	}

}
