package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 客户退货模块
 * 
 */
public class CustomerReturnModule extends AbstractModule {

	public CustomerReturnModule() {
	}

}
