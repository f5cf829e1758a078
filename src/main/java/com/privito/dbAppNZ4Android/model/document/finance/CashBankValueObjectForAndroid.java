/*
 * Extends the server's transport value object with one more string, subItems, held by this
 * subclass and read or set through plain accessors.
 */
package com.privito.dbAppNZ4Android.model.document.finance;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.financeDocumentValueObject.cashBankValueObject.CashBankValueObject;

public class CashBankValueObjectForAndroid extends CashBankValueObject {
	
	private String subItems;

	public String getSubItems() {
		return subItems;
	}

	public void setSubItems(String subItems) {
		this.subItems = subItems;
	}
	
}
