/*
 * Describes a sellable product: identifiers and names, descriptive fields, purchase, sale and
 * discount flags, an extension record and a price record, plus the fields of
 * OperatorLogsValueObject.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.productValueObject.skuValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.OperatorLogsValueObject;

import java.io.Serializable;

/**
 * 商品
 */
public class SkuMainValueObject extends OperatorLogsValueObject implements Serializable {
	private String skuno;	// 商品编号
	private String skuName;	// 商品名称
	private String pyCode;	// 拼音码
	private String alias;	// 别名
	private String spec;	// 规格
	private String model;	// 型号
	private String place;	// 产地
	private String unitDesc;	// 单位描述
	/**
	 * The three flags are boxed Integers, so each can be null as well as holding the sender's
	 * codes.
	 */
	private Integer isPur;	// 是否采购
	private Integer isSales;	// 是否销售
	private Integer discount;	// 是否折扣
	/**
	 * Created eagerly, so getSkuExpand returns an object ready to fill unless setSkuExpand
	 * replaced it with null.
	 */
	private SkuExpandValueObject skuExpand = new SkuExpandValueObject();	// 商品扩展信息
	/**
	 * Unlike skuExpand this starts null, so reading prices through it throws NullPointerException
	 * until setSkuPrice is called.
	 */
	private SkuPriceValueObject skuPrice;	// 商品价格

	public SkuMainValueObject() {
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

	public String getPyCode() {
		return pyCode;
	}

	public void setPyCode(String pyCode) {
		this.pyCode = pyCode;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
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

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getUnitDesc() {
		return unitDesc;
	}

	public void setUnitDesc(String unitDesc) {
		this.unitDesc = unitDesc;
	}

	public Integer getIsPur() {
		return isPur;
	}

	public void setIsPur(Integer isPur) {
		this.isPur = isPur;
	}

	public Integer getIsSales() {
		return isSales;
	}

	public void setIsSales(Integer isSales) {
		this.isSales = isSales;
	}

	public Integer getDiscount() {
		return discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	/**
	 * Returns the held object itself, so edits through it change this product.
	 */
	public SkuExpandValueObject getSkuExpand() {
		return skuExpand;
	}

	public void setSkuExpand(SkuExpandValueObject skuExpand) {
		this.skuExpand = skuExpand;
	}

	public SkuPriceValueObject getSkuPrice() {
		return skuPrice;
	}

	public void setSkuPrice(SkuPriceValueObject skuPrice) {
		this.skuPrice = skuPrice;
	}
}
