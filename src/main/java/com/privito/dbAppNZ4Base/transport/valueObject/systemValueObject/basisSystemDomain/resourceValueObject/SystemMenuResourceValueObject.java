/*
 * Resource that is also a menu node, adding an image, a visibility flag and a sort number. toMenu
 * converts it into a SystemResourceMenuValueObject.
 */
package com.privito.dbAppNZ4Base.transport.valueObject.systemValueObject.basisSystemDomain.resourceValueObject;

import com.privito.dbAppNZ4Base.transport.valueObject.systemValueObject.basisSystemDomain.menuValueObject.SystemResourceMenuValueObject;

public class SystemMenuResourceValueObject extends AbstractSystemResourceValueObject {

	/**
	 * 图片菜单
	 */
	private String menuImage;
	/**
	 * 是否可见：0、不可见；1、可见
	 */
	private Integer menuSee;

	/**
	 * 资源排序号
	 */
	private Integer menuSno;

	public String getMenuImage() {
		return menuImage;
	}

	public void setMenuImage(String menuImage) {
		this.menuImage = menuImage;
	}

	public Integer getMenuSee() {
		return menuSee;
	}

	public void setMenuSee(Integer menuSee) {
		this.menuSee = menuSee;
	}

	public Integer getMenuSno() {
		return menuSno;
	}

	public void setMenuSno(Integer menuSno) {
		this.menuSno = menuSno;
	}

	/**
	 * Builds a new menu object on each call; no URL rules are carried over.
	 */
	public SystemResourceMenuValueObject toMenu() {
		SystemResourceMenuValueObject result = new SystemResourceMenuValueObject();
		// The resource code becomes the menu's own ID and the resource's menuID becomes its
		// parent, so resources hang under the menu they belong to.
		result.setMenuID(getResCode());
		result.setParentID(getMenuID());
		result.setMenuName(getResName());
		result.setSno(getMenuSno());
		result.setImage(getMenuImage());
		result.setSee(getMenuSee());
		// Type is fixed at 1 for every menu built from a resource.
		result.setType(1);
		result.setResModule(getResModule());
		return result;
	}
}
