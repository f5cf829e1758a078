/*
 * Adds to the server's transport value object a subItems string declared on this subclass, with a
 * plain getter and setter.
 */
package com.privito.dbAppNZ4Android.model.document.inner;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerSupplyValueObject.InnerSupplyValueObject;

public class InnerSupplyValueObjectForAndroid extends InnerSupplyValueObject {
	private String subItems;

	public String getSubItems() {
		return subItems;
	}

	public void setSubItems(String subItems) {
		this.subItems = subItems;
	}
}
