/*
 * Holds one crop entry for a CRM visit task: crop name, yield, planted area, advice and two spare
 * fields, every one of them a String, including yield and area.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.crmDocumentValueObject.crmTaskValueObject;

import java.io.Serializable;

/**
 * CRM 回访任务的作物信息
 */
public class CrmTaskItemValueObject implements Serializable {
	private String cropName;	// 作物名称
	/**
	 * Kept as text and never parsed here, so callers that need a number must convert it and handle
	 * values that are not numeric.
	 */
	private String outQty;	// 产量
	private String cropm;	// 种植面积
	private String rvs;	// 建议
	private String rvs1;	// 备用1
	private String rvs2;	// 备用2

	public CrmTaskItemValueObject() {
	}

	public String getCropName() {
		return cropName;
	}

	public void setCropName(String cropName) {
		this.cropName = cropName;
	}

	public String getOutQty() {
		return outQty;
	}

	public void setOutQty(String outQty) {
		this.outQty = outQty;
	}

	public String getCropm() {
		return cropm;
	}

	public void setCropm(String cropm) {
		this.cropm = cropm;
	}

	public String getRvs() {
		return rvs;
	}

	public void setRvs(String rvs) {
		this.rvs = rvs;
	}

	public String getRvs1() {
		return rvs1;
	}

	public void setRvs1(String rvs1) {
		this.rvs1 = rvs1;
	}

	public String getRvs2() {
		return rvs2;
	}

	public void setRvs2(String rvs2) {
		this.rvs2 = rvs2;
	}
}
