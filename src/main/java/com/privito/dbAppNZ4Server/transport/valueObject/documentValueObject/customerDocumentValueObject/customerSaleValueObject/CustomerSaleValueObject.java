/*
 * Holds a customer sale document: organization, order number, expected receipt date, redFlag,
 * member points used, document discount and total, and lists of item lines, extension entries, fee
 * lines, payment lines and receipt lines, on top of the members of
 * AbstractContactDocumentValueObject. Every list starts empty, so a new document's getters return
 * empty lists rather than null. Nothing here sums the lines into totalAmt or checks the header
 * orderCode against each line's orderCode.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerSaleValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractContactDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFeeValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * 客户销售单
 */
public class CustomerSaleValueObject extends AbstractContactDocumentValueObject implements Serializable {
	private String orgCode;	// 机构代码
	private String orgName;	// 机构名称
	private String orderCode;	// 订单号
	/**
	 * Stored and returned by reference, so mutating the returned Date changes this document.
	 */
	private Date forRecDate;	// 预计收款日期
	private Integer redFlag;	// 红蓝字标记
	/**
	 * Boxed Integer: null means no points value was set, and unboxing null throws
	 * NullPointerException.
	 */
	private Integer useMemberPoint;	// 使用积分
	private Double disAmt;	// 单据折扣额
	/**
	 * Not recomputed when lines change, so it holds whatever value was last set.
	 */
	private Double totalAmt;	// 总金额
	private Collection<CustomerSaleItemValueObject> items = new ArrayList<CustomerSaleItemValueObject>();
	private Collection<DocumentExtValueObject> exts = new ArrayList<DocumentExtValueObject>();
	private Collection<DocumentFeeValueObject> fees = new ArrayList<DocumentFeeValueObject>();	// 单据的费用项目
	private Collection<DocumentFinValueObject> payFins = new ArrayList<DocumentFinValueObject>();	// 单据的付款项目
	/**
	 * The receipt list is separate from payFins but of the same element type, so only the list a
	 * line is placed in tells the two apart.
	 */
	private Collection<DocumentFinValueObject> fins = new ArrayList<DocumentFinValueObject>();	// 单据的收款项目

	public CustomerSaleValueObject() {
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

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public Date getForRecDate() {
		return forRecDate;
	}

	public void setForRecDate(Date forRecDate) {
		this.forRecDate = forRecDate;
	}

	public Integer getRedFlag() {
		return redFlag;
	}

	public void setRedFlag(Integer redFlag) {
		this.redFlag = redFlag;
	}

	public Integer getUseMemberPoint() {
		return useMemberPoint;
	}

	public void setUseMemberPoint(Integer useMemberPoint) {
		this.useMemberPoint = useMemberPoint;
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

	public Collection<CustomerSaleItemValueObject> getItems() {
		return items;
	}

	/**
	 * Stores the caller's collection itself, not a copy; later changes to it show through
	 * getItems, and passing null leaves the document without a list.
	 */
	public void setItems(Collection<CustomerSaleItemValueObject> items) {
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
