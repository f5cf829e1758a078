/*
 * Extends the server's transport value object with one string field, subItems, declared here and
 * read or replaced through simple accessors.
 */
package com.privito.dbAppNZ4Android.model.member;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.crmDocumentValueObject.crmTaskValueObject.CrmTaskValueObject;

public class CrmTaskValueObjectForAndroid extends CrmTaskValueObject {
	
	private String subItems;

	public String getSubItems() {
		return subItems;
	}

	public void setSubItems(String subItems) {
		this.subItems = subItems;
	}
	
}
