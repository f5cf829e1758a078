/*
 * Carries one menu entry's identity, parent link, sort order, image, visibility and type, and
 * copies itself through cloneMenu.
 */
package com.privito.dbAppNZ4Base.transport.valueObject.systemValueObject.basisSystemDomain.menuValueObject;

import java.io.Serializable;

/**
 * 系统菜单
 */
public class SystemMenuValueObject implements Serializable {
	private String menuID;		// 菜单ID
	private String parentID;	// 上级菜单ID
	private String menuName;	// 菜单名称
	private Integer sno;		// 排序号
	private String image;		// 图片
	private Integer see;		// 是否可见：0、不可见；1、可见
	private Integer type;		// 菜单类型：1、资源菜单

	public SystemMenuValueObject() {
	}

	public String getMenuID() {
		return menuID;
	}

	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public Integer getSno() {
		return sno;
	}

	public void setSno(Integer sno) {
		this.sno = sno;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public Integer getSee() {
		return see;
	}

	public void setSee(Integer see) {
		this.see = see;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * 复制菜单：子类在 doCloneOther 中创建自身实例并复制自己的属性
	 */
	public SystemMenuValueObject cloneMenu() {
		// The hook runs first so a subclass builds its own type and fills its own fields; the base
		// fields are then copied over whatever it set. The copy shares the same String and Integer
		// objects, which are immutable.
		SystemMenuValueObject result = doCloneOther();
		result.setMenuID(getMenuID());
		result.setParentID(getParentID());
		result.setMenuName(getMenuName());
		result.setSno(getSno());
		result.setImage(getImage());
		result.setSee(getSee());
		result.setType(getType());
		return result;
	}

	/**
	 * Subclasses override this to return an instance of their own type; the base returns a plain
	 * menu.
	 */
	protected SystemMenuValueObject doCloneOther() {
		return new SystemMenuValueObject();
	}
}
