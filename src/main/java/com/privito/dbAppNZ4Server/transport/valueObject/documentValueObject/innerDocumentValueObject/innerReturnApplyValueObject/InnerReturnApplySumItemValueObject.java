/*
 * Holds one summed SKU row for internal return applications. It is Serializable on its own rather
 * than extending the document item base. Along with plain getters and setters, its four quantity
 * and measure fields start at 0.0, while every other field starts as null.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerReturnApplyValueObject;

import java.io.Serializable;

public class InnerReturnApplySumItemValueObject implements Serializable {
	private String skuno;
	private String skuName;
	private String unitDesc;
	private String unitid;
	private String salUnit;
	/**
	 * Unlike the quantity fields below, packageQty has no default value, so it is null until set.
	 */
	private Double packageQty;
	private Integer gift;
	/**
	 * Because this starts at 0.0, getQty on a fresh object returns zero rather than null. Calling
	 * setQty(null) still makes it null.
	 */
	private Double qty = new Double(0.0);		// 数量, 基础单位, 下单数量
	/**
	 * finQty is kept separately from qty. Nothing here converts between the two using packageQty.
	 */
	private Double finQty = new Double(0.0);	// 业务数量, 出货数量
	/**
	 * volumes and weights also start at 0.0 and are stored as given, with no link to qty.
	 */
	private Double volumes = new Double(0.0);	// 体积
	private Double weights = new Double(0.0);	// 重量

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

	public String getUnitDesc() {
		return unitDesc;
	}

	public void setUnitDesc(String unitDesc) {
		this.unitDesc = unitDesc;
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

	public Double getPackageQty() {
		return packageQty;
	}

	public void setPackageQty(Double packageQty) {
		this.packageQty = packageQty;
	}

	public Integer getGift() {
		return gift;
	}

	public void setGift(Integer gift) {
		this.gift = gift;
	}

	public Double getQty() {
		return qty;
	}

	public void setQty(Double qty) {
		this.qty = qty;
	}

	public Double getFinQty() {
		return finQty;
	}

	public void setFinQty(Double finQty) {
		this.finQty = finQty;
	}

	public Double getVolumes() {
		return volumes;
	}

	public void setVolumes(Double volumes) {
		this.volumes = volumes;
	}

	public Double getWeights() {
		return weights;
	}

	public void setWeights(Double weights) {
		this.weights = weights;
	}
}
