/*
 * Carries the header of an inner return document: outgoing and incoming organization code and
 * name, totalAmt, feeAmt, redFlag and tranType. It also holds its line items and ext, fee and fin
 * collections, whose element types are the shared document value objects. It is a passive bean,
 * and no method computes totalAmt or feeAmt from items or fees, so whoever fills it sets those
 * separately. Field for field it matches InnerSendValueObject, except that its items are
 * InnerReturnItemValueObject.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerReturnValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFeeValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.util.ArrayList;
import java.util.Collection;

public class InnerReturnValueObject extends AbstractDocumentValueObject {
	private String outOrgCode;
	private String outOrgName;
	private String inOrgCode;
	private String inOrgName;
	private Double totalAmt;
	private Double feeAmt;
	/**
	 * redFlag and tranType accept any Integer, null included, because nothing checks the value.
	 */
	private Integer redFlag;
	private Integer tranType;
	
	/**
	 * The four collections start as empty ArrayLists, so a freshly built object returns non-null,
	 * empty collections, and callers can add to them through the getters.
	 */
	private Collection<InnerReturnItemValueObject> items = new ArrayList<InnerReturnItemValueObject>();
	private Collection<DocumentExtValueObject> exts = new ArrayList<DocumentExtValueObject>();
	private Collection<DocumentFeeValueObject> fees = new ArrayList<DocumentFeeValueObject>();
	private Collection<DocumentFinValueObject> fins = new ArrayList<DocumentFinValueObject>();

	/**
	 * Returns the live collection, not a copy, so elements added here become part of this
	 * document.
	 */
	public Collection<InnerReturnItemValueObject> getItems() {
		return items;
	}

	/**
	 * Stores the given reference without copying, so the caller and this object share later
	 * changes. Passing null makes getItems return null afterwards.
	 */
	public void setItems(Collection<InnerReturnItemValueObject> items) {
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

	/**
	 * Like setItems, this keeps the caller's collection by reference.
	 */
	public void setFins(Collection<DocumentFinValueObject> fins) {
		this.fins = fins;
	}

	public Integer getTranType() {
		return tranType;
	}

	public void setTranType(Integer tranType) {
		this.tranType = tranType;
	}

	public String getOutOrgCode() {
		return outOrgCode;
	}

	public void setOutOrgCode(String outOrgCode) {
		this.outOrgCode = outOrgCode;
	}

	public String getOutOrgName() {
		return outOrgName;
	}

	public void setOutOrgName(String outOrgName) {
		this.outOrgName = outOrgName;
	}

	public String getInOrgCode() {
		return inOrgCode;
	}

	public void setInOrgCode(String inOrgCode) {
		this.inOrgCode = inOrgCode;
	}

	public String getInOrgName() {
		return inOrgName;
	}

	public void setInOrgName(String inOrgName) {
		this.inOrgName = inOrgName;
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
}
