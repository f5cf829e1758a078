/*
 * Describes one entry in CustomerOrderValueObject's items collection, adding fifteen fields to
 * AbstractDocumentItemValueObject: ten Double quantities and amounts, gift, show and sno as
 * Integer, and two String codes. Accessors only read or write their own field, and no price,
 * discount or tax value is derived from the others here.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

public class CustomerOrderItemValueObject extends AbstractDocumentItemValueObject {

	/**
	 * Amounts and prices are Double, so they carry binary floating-point rounding, and each starts
	 * as null rather than 0.
	 */
	private Double chkQty ; 
	private Double chkSalesAmt;
	private Double disAmt;
	private Double discount;
	private String discountCode;
	/**
	 * gift and show are Integer codes with no range check, and null is a possible value.
	 */
	private Integer gift ; 
	private Double noTaxAmt ; 
	/**
	 * oriSalesAmt and oriSalesPrice are held apart from salesAmt and salesPrice; setting one pair
	 * never updates the other.
	 */
	private Double oriSalesAmt ; 
	private Double oriSalesPrice;
	private Double outTax ; 
	private Double salesAmt ; 
	private Double salesPrice;
	private Integer show;
	private String skuGroupDocode;
	/**
	 * sno is stored as given; this class does not assign it or check it against other items.
	 */
	private Integer sno ; 

	public String getDiscountCode() {
		return discountCode;
	}
	public void setDiscountCode(String discountCode) {
		this.discountCode = discountCode;
	}
	public String getSkuGroupDocode() {
		return skuGroupDocode;
	}
	public void setSkuGroupDocode(String skuGroupDocode) {
		this.skuGroupDocode = skuGroupDocode;
	}
	public Integer getShow() {
		return show;
	}
	public void setShow(Integer show) {
		this.show = show;
	}
	public Double getOriSalesAmt() {
		return oriSalesAmt;
	}
	public void setOriSalesAmt(Double oriSalesAmt) {
		this.oriSalesAmt = oriSalesAmt;
	}
	public Double getChkQty() {
		return chkQty;
	}
	public void setChkQty(Double chkQty) {
		this.chkQty = chkQty;
	}
	public Double getChkSalesAmt() {
		return chkSalesAmt;
	}
	public void setChkSalesAmt(Double chkSalesAmt) {
		this.chkSalesAmt = chkSalesAmt;
	}
	public Double getDisAmt() {
		return disAmt;
	}
	public void setDisAmt(Double disAmt) {
		this.disAmt = disAmt;
	}
	public Double getDiscount() {
		return discount;
	}
	public void setDiscount(Double discount) {
		this.discount = discount;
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
	public Double getOriSalesPrice() {
		return oriSalesPrice;
	}
	public void setOriSalesPrice(Double oriSalesPrice) {
		this.oriSalesPrice = oriSalesPrice;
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
	public Integer getSno() {
		return sno;
	}
	public void setSno(Integer sno) {
		this.sno = sno;
	}



}
