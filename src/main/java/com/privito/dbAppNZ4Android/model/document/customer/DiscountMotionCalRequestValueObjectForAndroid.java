/*
 * Promotion calculation request prepared for submission; the product lines go to the server as one
 * JSON string in subItems, beside the inherited fields.
 */
package com.privito.dbAppNZ4Android.model.document.customer;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalRequestValueObject;

/**
 * 促销计算请求（提交用）：商品明细（skus）以 JSON 文本放在 subItems 中
 */
public class DiscountMotionCalRequestValueObjectForAndroid extends DiscountMotionCalRequestValueObject {
	private String subItems;

	public String getSubItems() {
		return subItems;
	}

	public void setSubItems(String subItems) {
		this.subItems = subItems;
	}
}
