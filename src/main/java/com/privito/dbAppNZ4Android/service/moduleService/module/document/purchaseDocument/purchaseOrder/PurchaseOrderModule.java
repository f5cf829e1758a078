/*
 * Declares the purchase order module, whose constructor registers no operators at all.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.purchaseDocument.purchaseOrder;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 采购订单模块
 * 
 */
public class PurchaseOrderModule extends AbstractModule {

	public PurchaseOrderModule() {
	}

}
