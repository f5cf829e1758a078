/*
 * Declares the purchase plan module, whose constructor registers no operators at all.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.purchaseDocument.purchasePlan;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 采购计划模块
 * 
 */
public class PurchasePlanModule extends AbstractModule {

	public PurchasePlanModule() {
	}

}
