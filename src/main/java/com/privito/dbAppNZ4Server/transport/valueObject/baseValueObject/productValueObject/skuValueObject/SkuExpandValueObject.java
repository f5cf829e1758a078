/*
 * Holds a product's free-text extras: usage notes, brand, maker, size details and registration and
 * licence numbers, kept next to the main product record.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.productValueObject.skuValueObject;

import java.io.Serializable;

/**
 * 商品扩展信息
 */
public class SkuExpandValueObject implements Serializable {
	private String useInfo;	// 使用说明
	private String notes;	// 备注
	private String brand;	// 品牌
	private String factory;	// 生产厂家
	/**
	 * Weight and volume are plain strings with no unit or format enforced, so code that needs
	 * numbers must parse them.
	 */
	private String weight;	// 重量
	private String volume;	// 体积
	/**
	 * Both numbers are strings, which keeps leading zeros or letters intact.
	 */
	private String registerNo;	// 登记证号
	private String licenceNo;	// 生产许可证号

	/**
	 * Every field starts null.
	 */
	public SkuExpandValueObject() {
	}

	public String getUseInfo() {
		return useInfo;
	}

	public void setUseInfo(String useInfo) {
		this.useInfo = useInfo;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getRegisterNo() {
		return registerNo;
	}

	public void setRegisterNo(String registerNo) {
		this.registerNo = registerNo;
	}

	public String getLicenceNo() {
		return licenceNo;
	}

	public void setLicenceNo(String licenceNo) {
		this.licenceNo = licenceNo;
	}
}
