/*
 * Serializable tree node for a product category with an id, name, parent id, leaf flag and child
 * nodes. Children start as an empty ArrayList, so getChildren is non-null unless setChildren is
 * given null.
 */
package com.privito.dbAppNZ4Android.model.basis.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 商品类目（树节点）
 */
public class CategoryValueObjectForAndroid implements Serializable {
	private String id;	// 类目编号
	private String text;	// 类目名称
	private String parentCateno;	// 上级类目编号
	/**
	 * The leaf flag is independent of children; nothing checks that a leaf has no children.
	 */
	private boolean leaf;	// 是否末级类目
	private Collection<CategoryValueObjectForAndroid> children = new ArrayList<CategoryValueObjectForAndroid>();	// 子类目

	public CategoryValueObjectForAndroid() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getParentCateno() {
		return parentCateno;
	}

	public void setParentCateno(String parentCateno) {
		this.parentCateno = parentCateno;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public Collection<CategoryValueObjectForAndroid> getChildren() {
		return children;
	}

	public void setChildren(Collection<CategoryValueObjectForAndroid> children) {
		// Stores the given collection itself rather than a copy, so later changes by the caller
		// show through.
		this.children = children;
	}
}
