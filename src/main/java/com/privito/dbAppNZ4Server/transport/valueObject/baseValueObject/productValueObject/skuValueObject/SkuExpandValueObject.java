package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.productValueObject.skuValueObject;

import java.io.Serializable;

/**
 * 商品扩展信息
 */
public class SkuExpandValueObject implements Serializable {
	private String useInfo;	// 使用说明
	private String notes;	// 备注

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
}
