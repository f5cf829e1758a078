/*
 * Serializable holder for a chosen area: ids for five levels from province down to village plus
 * the full address text. The getters and setters only store values, with no check that the levels
 * or the address agree with each other.
 */
package com.privito.dbAppNZ4Android.model.area;

import java.io.Serializable;

/**
 * 地区信息（选择地区时使用）
 */
public class AreaInfo implements Serializable {
	private String provinceId;	// 省
	private String cityId;	// 市
	private String countyId;	// 县
	private String townId;	// 乡镇
	private String villageId;	// 村
	/**
	 * Stored on its own; setting any id does not update this text.
	 */
	private String areaAddress;	// 地区全称（省市县乡村）

	public AreaInfo() {
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public String getTownId() {
		return townId;
	}

	public void setTownId(String townId) {
		this.townId = townId;
	}

	public String getVillageId() {
		return villageId;
	}

	public void setVillageId(String villageId) {
		this.villageId = villageId;
	}

	public String getAreaAddress() {
		return areaAddress;
	}

	public void setAreaAddress(String areaAddress) {
		this.areaAddress = areaAddress;
	}
}
