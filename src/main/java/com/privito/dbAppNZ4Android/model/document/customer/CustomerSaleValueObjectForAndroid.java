/*
 * Sale document prepared for submission, holding its item lines and other child collections as one
 * JSON string in subItems.
 */
package com.privito.dbAppNZ4Android.model.document.customer;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerSaleValueObject.CustomerSaleValueObject;

/**
 * 客户销售单（提交用）：明细等子集合以 JSON 文本放在 subItems 中
 */
public class CustomerSaleValueObjectForAndroid extends CustomerSaleValueObject {
	private String subItems;

	public String getSubItems() {
		return subItems;
	}

	public void setSubItems(String subItems) {
		this.subItems = subItems;
	}
}
