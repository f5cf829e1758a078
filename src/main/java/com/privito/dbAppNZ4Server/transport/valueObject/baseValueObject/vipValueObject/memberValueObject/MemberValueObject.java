/*
 * Describes a member as a trading partner: inherited payable and receivable amounts, identity and
 * contact fields, grade, owning organization, salesperson, a five-level address with its display
 * text, and an optional balance record. Codes and their names are separate strings, and nothing
 * here keeps a pair in step.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.AbstractDealingValueObject;

import java.io.Serializable;

/**
 * 会员
 */
public class MemberValueObject extends AbstractDealingValueObject implements Serializable {
	private String memberno;	// 会员编号
	private String memberName;	// 会员名称
	/**
	 * Stored as given; no code here derives it from memberName.
	 */
	private String pyCode;	// 拼音码
	private String mobile;	// 手机
	/**
	 * Held as a plain string, not as a linked member object.
	 */
	private String introMember;	// 介绍人
	private String gradeno;	// 会员等级
	private String gradeName;	// 会员等级名称
	/**
	 * A plain string; no image is loaded or checked here.
	 */
	private String imageUrl;	// 头像
	private String orgCode;	// 所属机构代码
	private String orgName;	// 所属机构名称
	private String busPsn;	// 业务员
	/**
	 * Province to village are five separate ids with no check that each lies within the one above.
	 */
	private String provinceId;	// 省
	private String cityId;	// 市
	private String countyId;	// 县
	private String townId;	// 乡镇
	private String villageId;	// 村
	/**
	 * areaName and fullAddress are stored, not built from the ids and address, so they match only
	 * if the sender built them that way.
	 */
	private String areaName;	// 地区名称
	private String address;	// 详细地址
	private String fullAddress;	// 完整地址
	/**
	 * Null until setMemberBalance is called; reading balances through getMemberBalance before that
	 * throws NullPointerException.
	 */
	private MemberBalanceValueObject memberBalance;	// 会员余额、积分

	/**
	 * Leaves every field null, including the inherited amounts.
	 */
	public MemberValueObject() {
	}

	public String getMemberno() {
		return memberno;
	}

	public void setMemberno(String memberno) {
		this.memberno = memberno;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getPyCode() {
		return pyCode;
	}

	public void setPyCode(String pyCode) {
		this.pyCode = pyCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIntroMember() {
		return introMember;
	}

	public void setIntroMember(String introMember) {
		this.introMember = introMember;
	}

	public String getGradeno() {
		return gradeno;
	}

	public void setGradeno(String gradeno) {
		this.gradeno = gradeno;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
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

	public String getBusPsn() {
		return busPsn;
	}

	public void setBusPsn(String busPsn) {
		this.busPsn = busPsn;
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

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFullAddress() {
		return fullAddress;
	}

	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}

	public MemberBalanceValueObject getMemberBalance() {
		return memberBalance;
	}

	public void setMemberBalance(MemberBalanceValueObject memberBalance) {
		this.memberBalance = memberBalance;
	}
}
