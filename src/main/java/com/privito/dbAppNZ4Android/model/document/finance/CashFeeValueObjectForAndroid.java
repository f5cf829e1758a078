/*
 * Adds to the server's transport value object one string field, subItems, declared on this
 * subclass and reached through a plain getter and setter.
 */
package com.privito.dbAppNZ4Android.model.document.finance;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.financeDocumentValueObject.cashFeeValueObject.CashFeeValueObject;

public class CashFeeValueObjectForAndroid extends CashFeeValueObject {
	
	private String subItems;

	public String getSubItems() {
		return subItems;
	}

	public void setSubItems(String subItems) {
		this.subItems = subItems;
	}
	
}
