/*
 * Holds one line of an inner return document as a plain mutable bean. Each field has a getter that
 * returns it and a setter that overwrites it, with no checks and no derived values. Besides the
 * outgoing and incoming warehouse code and name, it keeps pur and chk price, amount and no-tax
 * amount triples, plus outTax and inTax, gift, sno and matuDate. InnerReturnValueObject collects
 * these lines in its items.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerReturnValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

import java.util.Date;

public class InnerReturnItemValueObject extends AbstractDocumentItemValueObject {

	/**
	 * Every field is a boxed type, so each stays null until its setter runs, and callers that
	 * unbox sno, gift or the Double amounts must handle null.
	 */
	private Integer sno;

	private String outWhno;
	private String outWhName;

	private String inWhno;
	private String inWhName;

	private Date matuDate;
	private Integer gift;

	/**
	 * Price, amount and no-tax amount are stored independently. Setting purPrice leaves purAmt and
	 * purNoTaxAmt unchanged, so whoever fills the object keeps the three in step.
	 */
	private Double purPrice;
	private Double purAmt;
	private Double purNoTaxAmt;

	/**
	 * The chk triple works the same way as the pur one, and nothing relates the two.
	 */
	private Double chkPrice;
	private Double chkAmt;
	private Double chkNoTaxAmt;

	private Double outTax;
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

	public Integer getGift() {
		return gift;
	}

	public void setGift(Integer gift) {
		this.gift = gift;
	}

	public Double getOutTax() {
		return outTax;
	}

	public void setOutTax(Double outTax) {
		this.outTax = outTax;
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

	public Double getChkPrice() {
		return chkPrice;
	}

	public void setChkPrice(Double chkPrice) {
		this.chkPrice = chkPrice;
	}

	public Double getChkAmt() {
		return chkAmt;
	}

	public void setChkAmt(Double chkAmt) {
		this.chkAmt = chkAmt;
	}

	public Double getChkNoTaxAmt() {
		return chkNoTaxAmt;
	}

	public void setChkNoTaxAmt(Double chkNoTaxAmt) {
		this.chkNoTaxAmt = chkNoTaxAmt;
	}

	public Date getMatuDate() {
		return matuDate;
	}

	/**
	 * The caller's Date object is stored as is, so later changes to it show through getMatuDate.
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
