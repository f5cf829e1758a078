/*
 * Holds one description for a CRM visit task: a text and up to nine photo URLs. The photos live in
 * nine fixed fields rather than a list, so a tenth photo has no place, and adding one means a new
 * field with its own getter and setter.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.crmDocumentValueObject.crmTaskValueObject;

import java.io.Serializable;

/**
 * CRM 回访任务描述（文字和照片）
 */
public class CrmTaskDescValueObject implements Serializable {
	private String dsc;	// 描述
	/**
	 * Slots are independent: any of them may be null while a later one is set, and nothing here
	 * compacts or orders them, so readers must check each slot.
	 */
	private String photoUrl1;	// 照片1
	private String photoUrl2;	// 照片2
	private String photoUrl3;	// 照片3
	private String photoUrl4;	// 照片4
	private String photoUrl5;	// 照片5
	private String photoUrl6;	// 照片6
	private String photoUrl7;	// 照片7
	private String photoUrl8;	// 照片8
	private String photoUrl9;	// 照片9

	public CrmTaskDescValueObject() {
	}

	public String getDsc() {
		return dsc;
	}

	/**
	 * Stored as given, with no length limit or trimming here.
	 */
	public void setDsc(String dsc) {
		this.dsc = dsc;
	}

	public String getPhotoUrl1() {
		return photoUrl1;
	}

	public void setPhotoUrl1(String photoUrl1) {
		this.photoUrl1 = photoUrl1;
	}

	public String getPhotoUrl2() {
		return photoUrl2;
	}

	public void setPhotoUrl2(String photoUrl2) {
		this.photoUrl2 = photoUrl2;
	}

	public String getPhotoUrl3() {
		return photoUrl3;
	}

	public void setPhotoUrl3(String photoUrl3) {
		this.photoUrl3 = photoUrl3;
	}

	public String getPhotoUrl4() {
		return photoUrl4;
	}

	public void setPhotoUrl4(String photoUrl4) {
		this.photoUrl4 = photoUrl4;
	}

	public String getPhotoUrl5() {
		return photoUrl5;
	}

	public void setPhotoUrl5(String photoUrl5) {
		this.photoUrl5 = photoUrl5;
	}

	public String getPhotoUrl6() {
		return photoUrl6;
	}

	public void setPhotoUrl6(String photoUrl6) {
		this.photoUrl6 = photoUrl6;
	}

	public String getPhotoUrl7() {
		return photoUrl7;
	}

	public void setPhotoUrl7(String photoUrl7) {
		this.photoUrl7 = photoUrl7;
	}

	public String getPhotoUrl8() {
		return photoUrl8;
	}

	public void setPhotoUrl8(String photoUrl8) {
		this.photoUrl8 = photoUrl8;
	}

	public String getPhotoUrl9() {
		return photoUrl9;
	}

	public void setPhotoUrl9(String photoUrl9) {
		this.photoUrl9 = photoUrl9;
	}
}
