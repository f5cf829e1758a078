/*
 * Carries the extra values of one supply document line on top of the inherited item fields:
 * discount and discount amount, original and current sales price and amount, untaxed value, tax,
 * gift and merge flags, a price group code and a line number. Every field is a wrapper type that
 * starts as null. Fields are read and written only through plain accessors, with no checks,
 * defaults or derived values, so callers must handle null for any field that was never set.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerSupplyValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

public class InnerSupplyItemValueObject extends AbstractDocumentItemValueObject {
	
	//　折扣(订单明细)  成交折扣(销售出库明细)
	private Double discount;
	//　优惠金额(订单明细)
	private Double disAmt;
	//　原销售金额(销售发票明细)
	private Double oriSalesAmt;
	//　原销售单价(销售发票明细)
	private Double oriSalesPrice; 
	// 合并标志(订单明细)
	private Integer sumFlag;
	// 取价团号(销售出库明细)
	private String skuGroupDocode;
	// 赠品标志(销售出库明细)
	private Integer gift;
	// 未税单价(销售出库明细)
	private Double noTaxAmt;
	// 税额(销售出库明细)
	private Double outTax;
	// 销售金额(销售出库明细)
	private Double salesAmt;
	// 销售单价(销售出库明细)
	private Double salesPrice;
	// 行号(销售出库明细)
	private Integer sno;

	
	
	
	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}
		
	public Double getDisAmt() {
		return disAmt;
	}

	public void setDisAmt(Double disAmt) {
		this.disAmt = disAmt;
	}

	public Double getOriSalesAmt() {
		return oriSalesAmt;
	}

	public void setOriSalesAmt(Double oriSalesAmt) {
		this.oriSalesAmt = oriSalesAmt;
	}

	public Double getOriSalesPrice() {
		return oriSalesPrice;
	}

	public void setOriSalesPrice(Double oriSalesPrice) {
		this.oriSalesPrice = oriSalesPrice;
	}

	/**
	 * The flag is stored as given; no range or code check is made, so null and any integer pass
	 * through unchanged.
	 */
	public Integer getSumFlag() {
		return sumFlag;
	}

	public void setSumFlag(Integer sumFlag) {
		this.sumFlag = sumFlag;
	}

	public String getSkuGroupDocode() {
		return skuGroupDocode;
	}

	public void setSkuGroupDocode(String skuGroupDocode) {
		this.skuGroupDocode = skuGroupDocode;
	}

	public Integer getGift() {
		return gift;
	}

	public void setGift(Integer gift) {
		this.gift = gift;
	}

	public Double getNoTaxAmt() {
		return noTaxAmt;
	}

	public void setNoTaxAmt(Double noTaxAmt) {
		this.noTaxAmt = noTaxAmt;
	}

	public Double getOutTax() {
		return outTax;
	}

	public void setOutTax(Double outTax) {
		this.outTax = outTax;
	}

	public Double getSalesAmt() {
		return salesAmt;
	}

	public void setSalesAmt(Double salesAmt) {
		this.salesAmt = salesAmt;
	}

	public Double getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(Double salesPrice) {
		this.salesPrice = salesPrice;
	}

	/**
	 * Because sno is an Integer, an unset line number reads back as null rather than zero.
	 */
	public Integer getSno() {
		return sno;
	}

	public void setSno(Integer sno) {
		this.sno = sno;
	}

}
