/*
 * Holds one summary row for supplied goods: the quantity, completed quantity and assessed quantity
 * of one product and unit, together with its name, number, unit description and package volume and
 * weight. It is Serializable and has no behaviour beyond accessors.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerSupplyValueObject;

import java.io.Serializable;

public class InnerSupplySumItemValueObject implements Serializable {
	
	// 配品数量(配品汇总明细)
	private Double qty = new Double(0);
	// 统计单位(配品汇总明细)
	private String salUnit;
	// 商品名称(配品汇总明细)
	private String skuName;
	// 商品编号(配品汇总明细)
	private String skuno;
	// 单位描述(包装规格)
	private String unitDesc;
	// 单位标识(包装规格)
	private String unitid;
	// 体积(包装规格)
	private Double volumes = new Double(0);
	// 重量(包装规格)
	private Double weights = new Double(0);
	// 赠品标志
	private Integer gift;
	// 完成数量
	private Double finQty = new Double(0);
	// 考核数量
	private Double packageQty;
	
	
    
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

	/**
	 * Unlike the other quantities, packageQty has no zero default, so code that sums it must
	 * handle null.
	 */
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
