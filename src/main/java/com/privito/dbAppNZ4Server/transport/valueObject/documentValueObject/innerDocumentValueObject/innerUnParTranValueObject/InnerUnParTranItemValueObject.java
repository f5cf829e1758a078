/*
 * Describes one line of an internal transfer between two warehouses: source and target warehouse
 * numbers and names, expiry date, gift flag, tax rates, purchase price and amount, transfer price,
 * untaxed price and amount, and a line number. All fields are wrappers or a Date that start as
 * null, and they are read and written through plain accessors with no calculation. Amounts such as
 * transAmt are therefore not derived from a price here and must be set by the caller.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerUnParTranValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

import java.util.Date;

/**
 * 内部不平调拨明细单值对象
 *
 */
public class InnerUnParTranItemValueObject extends AbstractDocumentItemValueObject {
	
	// 赠品标志
	private Integer gift;
	/**
	 * 税率
	 */
	private Double inTax;
	/**
	 * 调入库房名称
	 */
	private String inWhName;
	/**
	 * 调入库房编号
	 */
	private String inWhno;
	/**
	 * 有效期
	 */
	private Date matuDate;
	/**
	 * 未税金额
	 */
	private Double noTaxAmt;
	/**
	 * 商品销项税率
	 */
	private Double outTax;
	/**
	 * 调出库房名称
	 */
	private String outWhName;
	/**
	 * 调出库房编号
	 */
	private String outWhno;
	/**
	 * 采购金额
	 */
	private Double purAmt;
	/**
	 * 采购单价
	 */
	private Double purPrice;
	/**
	 * 行号
	 */
	private Integer sno;
	/**
	 * 调拨金额
	 */
	private Double transAmt;
	/**
	 * 调拨未税单价
	 */
	private Double transNoTaxAmt;
	/**
	 * 调拨单价
	 */
	private Double transPrice;

	public Integer getGift() {
		return gift;
	}

	public void setGift(Integer gift) {
		this.gift = gift;
	}

	/**
	 * inTax and outTax are each stored as given; nothing here relates them to each other or to the
	 * untaxed values.
	 */
	public Double getInTax() {
		return inTax;
	}

	public void setInTax(Double inTax) {
		this.inTax = inTax;
	}

	public String getInWhName() {
		return inWhName;
	}

	public void setInWhName(String inWhName) {
		this.inWhName = inWhName;
	}

	public String getInWhno() {
		return inWhno;
	}

	public void setInWhno(String inWhno) {
		this.inWhno = inWhno;
	}

	/**
	 * The Date is stored and returned as the same object, so changing it after setting or getting
	 * it also changes this line.
	 */
	public Date getMatuDate() {
		return matuDate;
	}

	public void setMatuDate(Date matuDate) {
		this.matuDate = matuDate;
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

	public String getOutWhName() {
		return outWhName;
	}

	public void setOutWhName(String outWhName) {
		this.outWhName = outWhName;
	}

	public String getOutWhno() {
		return outWhno;
	}

	public void setOutWhno(String outWhno) {
		this.outWhno = outWhno;
	}

	public Double getPurAmt() {
		return purAmt;
	}

	public void setPurAmt(Double purAmt) {
		this.purAmt = purAmt;
	}

	public Double getPurPrice() {
		return purPrice;
	}

	public void setPurPrice(Double purPrice) {
		this.purPrice = purPrice;
	}

	/**
	 * sno reads back as null when unset, not zero.
	 */
	public Integer getSno() {
		return sno;
	}

	public void setSno(Integer sno) {
		this.sno = sno;
	}

	public Double getTransAmt() {
		return transAmt;
	}

	public void setTransAmt(Double transAmt) {
		this.transAmt = transAmt;
	}

	public Double getTransNoTaxAmt() {
		return transNoTaxAmt;
	}

	public void setTransNoTaxAmt(Double transNoTaxAmt) {
		this.transNoTaxAmt = transNoTaxAmt;
	}

	public Double getTransPrice() {
		return transPrice;
	}

	public void setTransPrice(Double transPrice) {
		this.transPrice = transPrice;
	}

}
