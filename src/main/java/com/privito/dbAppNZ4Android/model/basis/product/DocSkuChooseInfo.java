/*
 * Holds one chosen product row as a serializable bean of string fields, boxed Double fields and
 * one boxed Integer, for product picking and the favourites list. Its only logic is in setSkuno,
 * which overwrites the favourite key with the product number, so the two stay equal unless setKey
 * is called afterwards.
 */
package com.privito.dbAppNZ4Android.model.basis.product;

import java.io.Serializable;

/**
 * 选择的商品（开单选商品、我的收藏）
 */
public class DocSkuChooseInfo implements Serializable {
	/**
	 * setSkuno copies the product number into this key, so calling setSkuno after setKey discards
	 * the earlier key.
	 */
	private String key;				// 收藏键值，即商品编号
	private String skuno;			// 商品编号
	private String skuName;			// 商品名称
	private String skuTypeDisplay;	// 商品类型
	private String bcd;				// 条码
	private String spec;			// 规格
	private String model;			// 型号
	private String unitid;			// 单位ID
	private String salUnit;			// 单位
	private String unitDesc;		// 单位描述
	private Double finQty;			// 库存数量
	private Double qty;				// 数量
	private Double inTax;			// 进项税率
	private Double outTax;			// 销项税率
	private Integer shelfLife;		// 保质期（天）

	/**
	 * Leaves every field null, including the boxed numbers, so finQty, qty, the tax rates and
	 * shelfLife must be checked for null before unboxing.
	 */
	public DocSkuChooseInfo() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSkuno() {
		return skuno;
	}

	/**
	 * 设置商品编号，收藏键值随之改为商品编号
	 */
	public void setSkuno(String skuno) {
		// Both fields take the same value, e.g. setSkuno("A01") also makes getKey() return "A01",
		// and a null argument clears both.
		this.skuno = skuno;
		this.key = skuno;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public String getSkuTypeDisplay() {
		return skuTypeDisplay;
	}

	public void setSkuTypeDisplay(String skuTypeDisplay) {
		this.skuTypeDisplay = skuTypeDisplay;
	}

	public String getBcd() {
		return bcd;
	}

	public void setBcd(String bcd) {
		this.bcd = bcd;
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

	public Double getFinQty() {
		return finQty;
	}

	public void setFinQty(Double finQty) {
		this.finQty = finQty;
	}

	public Double getQty() {
		return qty;
	}

	public void setQty(Double qty) {
		this.qty = qty;
	}

	public Double getInTax() {
		return inTax;
	}

	public void setInTax(Double inTax) {
		this.inTax = inTax;
	}

	public Double getOutTax() {
		return outTax;
	}

	public void setOutTax(Double outTax) {
		this.outTax = outTax;
	}

	public Integer getShelfLife() {
		return shelfLife;
	}

	public void setShelfLife(Integer shelfLife) {
		this.shelfLife = shelfLife;
	}
}
