/*
 * Holds quantity, volume and weight figures together with sku and unit strings for one row. Unlike
 * the item classes it extends no base class and only implements Serializable.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderValueObject;

import java.io.Serializable;

public class CustomerOrderSumItemValueObject implements Serializable {

	private Integer gift;
	/**
	 * finQty, qty, volumes and weights start at 0.0, so totals can be added to them without a null
	 * check. packageQty and gift start as null, so unboxing them before they are set throws
	 * NullPointerException.
	 */
	private Double finQty = new Double(0);
	private Double packageQty ; 
	private Double qty = new Double(0);
	private String salUnit;
	private String skuName;
	private String skuno;
	private String unitDesc;
	private String unitid;
	private Double volumes = new Double(0);
	private Double weights = new Double(0);

	public Integer getGift() {
		return gift;
	}
	public void setGift(Integer gift) {
		this.gift = gift;
	}
	public Double getFinQty() {
		return finQty;
	}
	public void setFinQty(Double finQty) {
		this.finQty = finQty;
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
		// Setters accept null, which replaces the 0.0 starting value, so a later unboxing can
		// fail.
		this.qty = qty;
	}
	public String getSalUnit() {
		return salUnit;
	}
	public void setSalUnit(String salUnit) {
		this.salUnit = salUnit;
	}
	public String getSkuName() {
		return skuName;
	}
	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}
	public String getSkuno() {
		return skuno;
	}
	public void setSkuno(String skuno) {
		this.skuno = skuno;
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
