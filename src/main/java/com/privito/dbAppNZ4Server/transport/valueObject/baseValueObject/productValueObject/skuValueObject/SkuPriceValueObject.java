/*
 * Adds a product image link to the price fields of AbstractPriceValueObject.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.productValueObject.skuValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.AbstractPriceValueObject;

import java.io.Serializable;

/**
 * 商品价格
 */
public class SkuPriceValueObject extends AbstractPriceValueObject implements Serializable {
	/**
	 * A plain string; no link format is checked here.
	 */
	private String imageUrl;	// 商品图片

	public SkuPriceValueObject() {
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
