package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

import java.io.Serializable;

/**
 * 促销策略的赠品
 */
public class DiscountMotionGiftValueObject extends AbstractDocumentItemValueObject implements Serializable {
	private Integer sno;	// 序号

	public DiscountMotionGiftValueObject() {
	}

	public Integer getSno() {
		return sno;
	}

	public void setSno(Integer sno) {
		this.sno = sno;
	}
}
