/*
 * Holds the product line shared by document types: line key, product identity and description,
 * barcode, unit data, case and unit quantities and a note. Everything is null until set, and
 * nothing here computes one field from another.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject;

import java.io.Serializable;

/**
 * 单据商品明细的公共部分
 */
public class AbstractDocumentItemValueObject implements Serializable {
	private String pkuid;	// 明细主键
	private String skuno;	// 商品编号
	private String skuName;	// 商品名称
	private String spec;	// 规格
	private String model;	// 型号
	/**
	 * Stored as text, so barcodes with leading zeros keep every digit.
	 */
	private String bcd;	// 条码
	/**
	 * unitid, salUnit and unitDesc are three independent strings; the class does not look one up
	 * from another.
	 */
	private String unitid;	// 单位ID
	private String salUnit;	// 单位
	private String unitDesc;	// 单位描述
	/**
	 * packageQty and qty are separate Double values; no conversion between cases and units happens
	 * here, and either may be null or fractional.
	 */
	private Double packageQty;	// 整件数
	private Double qty;	// 数量
	private String notes;	// 备注

	/**
	 * Leaves every field null, so quantities must be set before use in arithmetic.
	 */
	public AbstractDocumentItemValueObject() {
	}

	public String getPkuid() {
		return pkuid;
	}

	public void setPkuid(String pkuid) {
		this.pkuid = pkuid;
	}

	public String getSkuno() {
		return skuno;
	}

	public void setSkuno(String skuno) {
		this.skuno = skuno;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getBcd() {
		return bcd;
	}

	public void setBcd(String bcd) {
		this.bcd = bcd;
	}

	public String getUnitid() {
		return unitid;
	}

	public void setUnitid(String unitid) {
		this.unitid = unitid;
	}

	public String getSalUnit() {
		return salUnit;
	}

	public void setSalUnit(String salUnit) {
		this.salUnit = salUnit;
	}

	public String getUnitDesc() {
		return unitDesc;
	}

	public void setUnitDesc(String unitDesc) {
		this.unitDesc = unitDesc;
	}

	public Double getPackageQty() {
		return packageQty;
	}

	public void setPackageQty(Double packageQty) {
		this.packageQty = packageQty;
	}

	public Double getQty() {
		return qty;
	}

	public void setQty(Double qty) {
		this.qty = qty;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
