/*
 * Carries a document that pairs header values with four child collections: items of
 * CustomerConversionItemValueObject, plus ext, fee and fin entries. It builds on
 * AbstractDocumentValueObject and computes nothing itself, so feeAmt and totalAmt are stored as
 * supplied rather than summed from the collections. Every accessor reads or writes one field
 * directly.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerConversionValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.AbstractDealingValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFeeValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.util.ArrayList;
import java.util.Collection;

public class CustomerConversionValueObject extends AbstractDocumentValueObject {

	private String conno ; 
	private String conName;
	/**
	 * The contact is held as the abstract dealing type, so an instance of any subclass can be
	 * stored; it starts as null.
	 */
	private AbstractDealingValueObject contact;
	private String orgCode;
	private String orgName;
	/**
	 * redFlag and useMemberPoint are Integer codes that may be null, and this class does not check
	 * their values.
	 */
	private Integer redFlag ; 
	/**
	 * feeAmt and totalAmt are stored as given; nothing in this class keeps them in step with fees
	 * or items.
	 */
	private Double feeAmt ; 
	private Double totalAmt ; 
	private Integer useMemberPoint;
	/**
	 * Each collection starts as an empty ArrayList, so a new object returns a non-null, modifiable
	 * collection and callers can add to it directly through the getter.
	 */
	private Collection<CustomerConversionItemValueObject> items = new ArrayList<CustomerConversionItemValueObject>();
	private Collection<DocumentExtValueObject> exts = new ArrayList<DocumentExtValueObject>();
	private Collection<DocumentFeeValueObject> fees = new ArrayList<DocumentFeeValueObject>();
	private Collection<DocumentFinValueObject> fins = new ArrayList<DocumentFinValueObject>();

	public String getConno() {
		return conno;
	}
	public void setConno(String conno) {
		this.conno = conno;
	}
	public String getConName() {
		return conName;
	}
	public void setConName(String conName) {
		this.conName = conName;
	}
	public AbstractDealingValueObject getContact() {
		return contact;
	}
	public void setContact(AbstractDealingValueObject contact) {
		this.contact = contact;
	}
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public Integer getRedFlag() {
		return redFlag;
	}
	public void setRedFlag(Integer redFlag) {
		this.redFlag = redFlag;
	}
	public Double getFeeAmt() {
		return feeAmt;
	}
	public void setFeeAmt(Double feeAmt) {
		this.feeAmt = feeAmt;
	}
	public Double getTotalAmt() {
		return totalAmt;
	}
	public void setTotalAmt(Double totalAmt) {
		this.totalAmt = totalAmt;
	}
	public Integer getUseMemberPoint() {
		return useMemberPoint;
	}
	public void setUseMemberPoint(Integer useMemberPoint) {
		this.useMemberPoint = useMemberPoint;
	}
	public Collection<CustomerConversionItemValueObject> getItems() {
		return items;
	}
	/**
	 * Replaces the held collection with the caller's own instance instead of copying it. Passing
	 * null makes getItems return null, and later changes to the passed collection show up in this
	 * object; the other collection setters behave the same way.
	 */
	public void setItems(
			Collection<CustomerConversionItemValueObject> items) {
		this.items = items;
	}
	public Collection<DocumentExtValueObject> getExts() {
		return exts;
	}
	public void setExts(Collection<DocumentExtValueObject> exts) {
		this.exts = exts;
	}
	public Collection<DocumentFeeValueObject> getFees() {
		return fees;
	}
	public void setFees(Collection<DocumentFeeValueObject> fees) {
		this.fees = fees;
	}
	public Collection<DocumentFinValueObject> getFins() {
		return fins;
	}
	public void setFins(Collection<DocumentFinValueObject> fins) {
		this.fins = fins;
	}

	
}
