/*
 * Describes one goods line of an internal transfer document. It extends
 * AbstractDocumentItemValueObject with tax, purchase-price, gift, sequence and source/target
 * warehouse fields, each behind a plain getter and setter. No value is computed or checked, and
 * every field starts as null.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerParTranValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

import java.util.Date;

public class InnerParTranItemValueObject extends AbstractDocumentItemValueObject {
	/**
	 * noTaxAmt and inTax are stored as given. Nothing here derives them from purPrice or purAmt,
	 * or checks that they add up.
	 */
	private Double noTaxAmt;	// 不含税额
	private Double inTax;		// 进项税额
	/**
	 * java.util.Date is mutable, and the getter returns the stored instance itself. Changing the
	 * returned Date therefore changes this item.
	 */
	private Date matuDate;		// 生产日期
	private Double purPrice;	// 采购单价
	private Double purAmt;		// 采购金额
	private Integer gift;		// 赠品
	/**
	 * The outgoing and incoming warehouse codes and names are independent fields. Setting a code
	 * does not update its name.
	 */
	private String outWhno;
	private String outWhName;
	private String inWhno;
	private String inWhName;
	/**
	 * Nothing here checks that sno is unique within a document. It stays null until set.
	 */
	private Integer sno; // 序号

	public Integer getGift() {
		return gift;
	}
	
	public void setGift(Integer gift) {
		this.gift = gift;
	}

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

	public Integer getSno() {
		return sno;
	}

	public void setSno(Integer sno) {
		this.sno = sno;
	}
}
