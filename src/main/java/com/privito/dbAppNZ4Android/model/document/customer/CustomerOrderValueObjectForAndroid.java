/*
 * Order document prepared for submission; its item lines and other child collections travel as one
 * JSON string in subItems.
 */
package com.privito.dbAppNZ4Android.model.document.customer;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderValueObject.CustomerOrderValueObject;

/**
 * 客户订单（提交用）：明细等子集合以 JSON 文本放在 subItems 中
 */
public class CustomerOrderValueObjectForAndroid extends CustomerOrderValueObject {
	private String subItems;

	public String getSubItems() {
		return subItems;
	}

	public void setSubItems(String subItems) {
		this.subItems = subItems;
	}
}
