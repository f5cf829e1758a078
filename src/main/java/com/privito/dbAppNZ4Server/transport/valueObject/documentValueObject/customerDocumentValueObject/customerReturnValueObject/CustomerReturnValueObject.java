/*
 * Holds a customer return document: organization, redFlag, document discount and total, and lists
 * of item lines, extension entries, fee lines, payment lines and receipt lines, on top of the
 * members of AbstractContactDocumentValueObject. Every list starts empty and is exposed and
 * replaced by reference. Totals are stored as set and are not summed from the lines.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerReturnValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractContactDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFeeValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 客户退货单
 */
public class CustomerReturnValueObject extends AbstractContactDocumentValueObject implements Serializable {
	private String orgCode;	// 机构代码
	private String orgName;	// 机构名称
	/**
	 * Boxed Integer: null means unset, and the allowed values are not defined here.
	 */
	private Integer redFlag;	// 红蓝字标记
	/**
	 * The document discount is held apart from each line's disAmt; this class does not relate
	 * them.
	 */
	private Double disAmt;	// 单据折扣额
	private Double totalAmt;	// 总金额
	private Collection<CustomerReturnItemValueObject> items = new ArrayList<CustomerReturnItemValueObject>();
	private Collection<DocumentExtValueObject> exts = new ArrayList<DocumentExtValueObject>();
	private Collection<DocumentFeeValueObject> fees = new ArrayList<DocumentFeeValueObject>();	// 单据的费用项目
	/**
	 * payFins and fins share an element type, so the compiler does not stop a line going into the
	 * wrong list; only the field chosen marks its role.
	 */
	private Collection<DocumentFinValueObject> payFins = new ArrayList<DocumentFinValueObject>();	// 单据的付款项目
	private Collection<DocumentFinValueObject> fins = new ArrayList<DocumentFinValueObject>();	// 单据的收款项目

	public CustomerReturnValueObject() {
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

	public Double getDisAmt() {
		return disAmt;
	}

	public void setDisAmt(Double disAmt) {
		this.disAmt = disAmt;
	}

	public Double getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(Double totalAmt) {
		this.totalAmt = totalAmt;
	}

	public Collection<CustomerReturnItemValueObject> getItems() {
		return items;
	}

	/**
	 * Keeps the given collection itself rather than a copy; null makes getItems return null, and
	 * the same holds for the other list setters below.
	 */
	public void setItems(Collection<CustomerReturnItemValueObject> items) {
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

	public Collection<DocumentFinValueObject> getPayFins() {
		return payFins;
	}

	public void setPayFins(Collection<DocumentFinValueObject> payFins) {
		this.payFins = payFins;
	}

	public Collection<DocumentFinValueObject> getFins() {
		return fins;
	}

	public void setFins(Collection<DocumentFinValueObject> fins) {
		this.fins = fins;
	}
}
