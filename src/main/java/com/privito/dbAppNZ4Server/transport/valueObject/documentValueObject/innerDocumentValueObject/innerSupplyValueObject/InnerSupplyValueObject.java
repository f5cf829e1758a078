/*
 * Holds one supply document: the inherited header plus the deal company code and name, a total
 * amount, a count, and its line items and extension records. Both collections start as empty
 * ArrayLists, but the setters replace them with whatever is passed, including null. The getters
 * return the live collection, so a caller adding to it changes this object.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerSupplyValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;

import java.util.ArrayList;
import java.util.Collection;

public class InnerSupplyValueObject extends AbstractDocumentValueObject {
	
	// 成交公司编号、成交公司名称、总数量、总金额
	private String orgCode, orgName;
	private Double totalAmt;
	private Integer sumCount;
	
	/**
	 * totalAmt and sumCount are stored separately and are not recomputed from these items here.
	 */
	private Collection<InnerSupplyItemValueObject> items = new ArrayList<InnerSupplyItemValueObject>();
	private Collection<DocumentExtValueObject> exts = new ArrayList<DocumentExtValueObject>();
	
	
	public Integer getSumCount() {
		return sumCount;
	}

	public void setSumCount(Integer sumCount) {
		this.sumCount = sumCount;
	}

	public Collection<DocumentExtValueObject> getExts() {
		return exts;
	}

	public void setExts(Collection<DocumentExtValueObject> exts) {
		this.exts = exts;
	}

	public Collection<InnerSupplyItemValueObject> getItems() {
		return items;
	}

	public void setItems(Collection<InnerSupplyItemValueObject> items) {
		this.items = items;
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

	public Double getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(Double totalAmt) {
		this.totalAmt = totalAmt;
	}

	
}
