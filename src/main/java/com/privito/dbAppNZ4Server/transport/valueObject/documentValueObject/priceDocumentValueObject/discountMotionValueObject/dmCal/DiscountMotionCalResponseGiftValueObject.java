/*
 * Describes one gift line offered by a discount: the inherited item fields plus the discountCode
 * it belongs to and a salesPrice. Neither field has a default, so both stay null until set.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

public class DiscountMotionCalResponseGiftValueObject extends AbstractDocumentItemValueObject {
	private String discountCode;
	private Double salesPrice;


	public String getDiscountCode() {
		return discountCode;
	}

	public void setDiscountCode(String discountCode) {
		this.discountCode = discountCode;
	}

	public Double getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(Double salesPrice) {
		this.salesPrice = salesPrice;
	}
}
