/*
 * Declares the purchase change module, whose constructor registers no operators at all.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.purchaseDocument.purchaseChange;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 采购换货模块
 * 
 */
public class PurchaseChangeModule extends AbstractModule {

	public PurchaseChangeModule() {
	}

}
