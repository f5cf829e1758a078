/*
 * Describes one line of an internal return application. It extends AbstractDocumentItemValueObject
 * with original and current sales prices and amounts, discount, output tax, gift, grouping and
 * sequence fields. Every member is a plain getter and setter pair with no calculation, and all
 * fields start as null.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerReturnApplyValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

public class InnerReturnApplyItemValueObject extends AbstractDocumentItemValueObject {
	/**
	 * The original price and amount are held beside the current salesPrice and salesAmt. Nothing
	 * here derives either pair from the other or applies the discount.
	 */
	private Double oriSalesPrice;
	private Double oriSalesAmt;// 原销售金额 
	/**
	 * discount and disAmt are both stored as given. No relation between them, or with salesAmt, is
	 * enforced by this class.
	 */
	private Double discount;					// 折扣
	private Double salesPrice;	// 销售单价
	private Double salesAmt;	// 销售金额
	private Double disAmt;		// 折扣金额
	/**
	 * outTax and noTaxAmt are not computed from salesAmt here, so they can disagree if the sender
	 * sets them inconsistently.
	 */
	private Double outTax;		// 销项税额
	private Double noTaxAmt;	// 不含税金额
	private Integer gift;		// 赠品
	/**
	 * skuGroupDocode and sumFlag are stored without any validation, and both are null when unset.
	 */
	private String skuGroupDocode;
	private Integer sumFlag;
	/**
	 * Nothing checks that sno is unique, and it stays null until set.
	 */
	private Integer sno;

	public Double getOriSalesPrice() {
		return oriSalesPrice;
	}

	public void setOriSalesPrice(Double oriSalesPrice) {
		this.oriSalesPrice = oriSalesPrice;
	}

	public Double getOriSalesAmt() {
		return oriSalesAmt;
	}

	public void setOriSalesAmt(Double oriSalesAmt) {
		this.oriSalesAmt = oriSalesAmt;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public Double getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(Double salesPrice) {
		this.salesPrice = salesPrice;
	}

	public Double getSalesAmt() {
		return salesAmt;
	}

	public void setSalesAmt(Double salesAmt) {
		this.salesAmt = salesAmt;
	}

	public Double getDisAmt() {
		return disAmt;
	}

	public void setDisAmt(Double disAmt) {
		this.disAmt = disAmt;
	}

	public Double getOutTax() {
		return outTax;
	}

	public void setOutTax(Double outTax) {
		this.outTax = outTax;
	}

	public Double getNoTaxAmt() {
		return noTaxAmt;
	}

	public void setNoTaxAmt(Double noTaxAmt) {
		this.noTaxAmt = noTaxAmt;
	}

	public Integer getGift() {
		return gift;
	}

	public void setGift(Integer gift) {
		this.gift = gift;
	}

	public String getSkuGroupDocode() {
		return skuGroupDocode;
	}

	public void setSkuGroupDocode(String skuGroupDocode) {
		this.skuGroupDocode = skuGroupDocode;
	}

	public Integer getSumFlag() {
		return sumFlag;
	}

	public void setSumFlag(Integer sumFlag) {
		this.sumFlag = sumFlag;
	}

	public Integer getSno() {
		return sno;
	}

	public void setSno(Integer sno) {
		this.sno = sno;
	}
}
