/*
 * Starts with no operators; until addOperator is called, getOperator throws NotSupportException.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.base.organization.contact;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 往来单位模块
 * 
 */
public class ContactModule extends AbstractModule {

	public ContactModule() {
	}

}
