/*
 * Holds one line of an inner send document as a plain bean, with one getter and one setter per
 * field and no logic. Beside the outgoing and incoming warehouse code and name, it keeps pur and
 * dc price, amount and no-tax amount triples, outTax and inTax, gift, sno and matuDate.
 * InnerSendValueObject collects these lines in its items.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerSendValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

import java.util.Date;

public class InnerSendItemValueObject extends AbstractDocumentItemValueObject {

	/**
	 * All fields are boxed, so each one stays null until its setter runs, and unboxing an unset
	 * value fails.
	 */
	private Integer sno;
	private Date matuDate;

	// 发货仓库
	private String outWhno;
	private String outWhName;
	// 入库仓库
	private String inWhno;
	private String inWhName;

	private Integer gift;

	/**
	 * purPrice, purAmt and purNoTaxAmt are independent fields, and no setter recomputes one from
	 * another.
	 */
	private Double purPrice;
	private Double purAmt;

	private Double purNoTaxAmt;

	/**
	 * The dc triple mirrors the pur one and is likewise not derived from it. Setting dcPrice
	 * leaves dcAmt and dcNoTaxAmt as they were.
	 */
	private Double dcPrice;

	private Double dcAmt;

	private Double outTax;

	private Double dcNoTaxAmt;

	private Double inTax;

	public String getOutWhno() {
		return outWhno;
	}

	public void setOutWhno(String outWhno) {
		this.outWhno = outWhno;
	}

	public String getOutWhName() {
		return outWhName;
	}

	public void setOutWhName(String outWhName) {
		this.outWhName = outWhName;
	}

	public String getInWhno() {
		return inWhno;
	}

	public void setInWhno(String inWhno) {
		this.inWhno = inWhno;
	}

	public String getInWhName() {
		return inWhName;
	}

	public void setInWhName(String inWhName) {
		this.inWhName = inWhName;
	}

	public Integer getGift() {
		return gift;
	}

	public void setGift(Integer gift) {
		this.gift = gift;
	}

	public Double getDcPrice() {
		return dcPrice;
	}

	public void setDcPrice(Double dcPrice) {
		this.dcPrice = dcPrice;
	}

	public Double getDcAmt() {
		return dcAmt;
	}

	public void setDcAmt(Double dcAmt) {
		this.dcAmt = dcAmt;
	}

	public Double getOutTax() {
		return outTax;
	}

	public void setOutTax(Double outTax) {
		this.outTax = outTax;
	}

	public Double getDcNoTaxAmt() {
		return dcNoTaxAmt;
	}

	public void setDcNoTaxAmt(Double dcNoTaxAmt) {
		this.dcNoTaxAmt = dcNoTaxAmt;
	}

	public Double getPurPrice() {
		return purPrice;
	}

	public void setPurPrice(Double purPrice) {
		this.purPrice = purPrice;
	}

	public Double getPurAmt() {
		return purAmt;
	}

	public void setPurAmt(Double purAmt) {
		this.purAmt = purAmt;
	}

	public Double getInTax() {
		return inTax;
	}

	public void setInTax(Double inTax) {
		this.inTax = inTax;
	}

	public Double getPurNoTaxAmt() {
		return purNoTaxAmt;
	}

	public void setPurNoTaxAmt(Double purNoTaxAmt) {
		this.purNoTaxAmt = purNoTaxAmt;
	}

	public Date getMatuDate() {
		return matuDate;
	}

	/**
	 * Keeps the caller's Date object rather than a copy, so later changes to it show through
	 * getMatuDate.
	 */
	public void setMatuDate(Date matuDate) {
		this.matuDate = matuDate;
	}

	public Integer getSno() {
		return sno;
	}

	public void setSno(Integer sno) {
		this.sno = sno;
	}
}
