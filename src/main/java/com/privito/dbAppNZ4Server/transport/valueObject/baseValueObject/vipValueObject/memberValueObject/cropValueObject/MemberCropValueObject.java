/*
 * Names one crop a member grows by code, name and a type index.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.cropValueObject;

import java.io.Serializable;

/**
 * 会员种植的作物
 */
public class MemberCropValueObject implements Serializable {
	private String cropno;	// 作物代码
	private String cropName;	// 作物名称
	/**
	 * A primitive int, so it defaults to 0 and can never be null, unlike the boxed fields
	 * elsewhere; 0 therefore cannot be told apart from unset.
	 */
	private int cropType;	// 作物类型（类型列表中的序号）

	public MemberCropValueObject() {
	}

	public String getCropno() {
		return cropno;
	}

	public void setCropno(String cropno) {
		this.cropno = cropno;
	}

	public String getCropName() {
		return cropName;
	}

	public void setCropName(String cropName) {
		this.cropName = cropName;
	}

	public int getCropType() {
		return cropType;
	}

	public void setCropType(int cropType) {
		this.cropType = cropType;
	}
}
