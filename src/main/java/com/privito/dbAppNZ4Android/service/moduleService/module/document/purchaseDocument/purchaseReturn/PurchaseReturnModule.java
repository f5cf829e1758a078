/*
 * Declares the purchase return module, whose constructor registers no operators at all.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.purchaseDocument.purchaseReturn;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 采购退货模块
 * 
 */
public class PurchaseReturnModule extends AbstractModule {

	public PurchaseReturnModule() {
	}

}
