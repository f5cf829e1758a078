package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject;

import java.io.Serializable;

/**
 * 关联分类（零售开单的商品分类）
 */
public class RelateCateValueObject implements Serializable {
	private String cateCode;	// 分类代码
	private String cateName;	// 分类名称

	public RelateCateValueObject() {
	}

	public String getCateCode() {
		return cateCode;
	}

	public void setCateCode(String cateCode) {
		this.cateCode = cateCode;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
}
