/*
 * Holds one internal transfer document: the inherited header plus the deal and supplying company
 * codes and names, a fee amount, a total amount, a redFlag, and four child collections of line
 * items, extension, fee and financial records. The values are only stored. feeAmt and totalAmt are
 * not summed from the fee or item collections here, and nothing checks the value of redFlag.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerUnParTranValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFeeValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 内部不平调拨单值对象
 *
 */
public class InnerUnParTranValueObject extends AbstractDocumentValueObject {

	/**
	 * 费用金额
	 */
	private Double feeAmt;
	/**
	 * 成交公司编号
	 */
	private String inOrgCode;
	/**
	 * 成交公司名称
	 */
	private String inOrgName;
	/**
	 * 配品公司编号
	 */
	private String outOrgCode;
	/**
	 * 配品公司名称
	 */
	private String outOrgName;
	/**
	 * 红冲标志 1
	 */
	private Integer redFlag;
	/**
	 * 总金额
	 */
	private Double totalAmt;

	/**
	 * Each collection starts as an empty ArrayList, so a new document can be filled through the
	 * getters without a null check. A setter swaps in the caller's collection itself, which may be
	 * null, and the getter then returns that same object.
	 */
	private Collection<InnerUnParTranItemValueObject> items =
		new ArrayList<InnerUnParTranItemValueObject>();
	private Collection<DocumentExtValueObject> exts = new ArrayList<DocumentExtValueObject>();
	/**
	 * Fee rows and feeAmt are independent fields, so changing the fee rows leaves feeAmt as it
	 * was.
	 */
	private Collection<DocumentFeeValueObject> fees = new ArrayList<DocumentFeeValueObject>();
	private Collection<DocumentFinValueObject> fins = new ArrayList<DocumentFinValueObject>();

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

	public Collection<InnerUnParTranItemValueObject> getItems() {
		return items;
	}

	public void setItems(Collection<InnerUnParTranItemValueObject> items) {
		this.items = items;
	}

	public Double getFeeAmt() {
		return feeAmt;
	}

	public void setFeeAmt(Double feeAmt) {
		this.feeAmt = feeAmt;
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

	public Integer getRedFlag() {
		return redFlag;
	}

	/**
	 * Any Integer, including null, is accepted here; no value is checked or defaulted.
	 */
	public void setRedFlag(Integer redFlag) {
		this.redFlag = redFlag;
	}

	public Double getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(Double totalAmt) {
		this.totalAmt = totalAmt;
	}

}
