/*
 * Declares the purchase-in module; its constructor registers no operators at all.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.purchaseDocument.purchaseIn;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 采购入库模块
 * 
 */
public class PurchaseInModule extends AbstractModule {

	public PurchaseInModule() {
	}

}
