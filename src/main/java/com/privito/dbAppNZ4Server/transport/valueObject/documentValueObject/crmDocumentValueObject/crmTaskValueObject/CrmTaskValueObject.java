/*
 * Carries one CRM visit task between layers: the inherited document header, the member contacted,
 * the visit address and date, feedback and handling notes, order details and five status checks,
 * plus lists of crop entries and descriptions. Each check is a pair of an Integer status and a
 * String info field. Accessors read and write fields directly; no value is derived or validated
 * here.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.crmDocumentValueObject.crmTaskValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * CRM 回访任务（单据备注为主要回访内容）
 */
public class CrmTaskValueObject extends AbstractDocumentValueObject implements Serializable {
	/**
	 * Integer codes are boxed, so null means unset and differs from zero; unboxing a null into int
	 * throws NullPointerException. Which numbers are allowed is not defined in this class.
	 */
	private Integer taskType;	// 任务类型
	private String memberno;	// 会员编号
	private String memberName;	// 会员名称
	private String mobile;	// 手机
	private String fullAddress;	// 回访地址
	/**
	 * The visit date is shared by reference through both accessors, so mutating the returned Date
	 * changes this task.
	 */
	private Date visitDate;	// 回访日期
	private String visitNotes;	// 回访反馈信息
	private String handleNotes;	// 回访任务处理信息
	private Integer orderType;	// 订单类型
	private Integer orderPay;	// 付款方式
	/**
	 * Nothing ties a status to its info field: either can be set, null or stale while the other
	 * changes.
	 */
	private Integer memberCheck;	// 回访任务状态 - 会员有关联
	private String memberCheckInfo;	// 回访任务反馈信息 - 会员有关联
	private Integer orderCheck;	// 回访任务状态 - 订单有关联
	private String orderCheckInfo;	// 回访任务反馈信息 - 订单有关联
	private Integer memberConcert;	// 回访任务状态 - 会员联系
	private String memberConcertInfo;	// 回访任务反馈信息 - 会员联系
	private Integer productCheck;	// 回访任务状态 - 产品数据跟进
	private String productCheckInfo;	// 回访任务反馈信息 - 产品数据跟进
	private Integer serviceCheck;	// 回访任务状态 - 服务跟进
	private String serviceCheckInfo;	// 回访任务反馈信息 - 服务跟进
	/**
	 * Both lists start empty, so getters return non-null on a new task; the getters hand out the
	 * live collection, so adding to the returned list changes this task.
	 */
	private Collection<CrmTaskItemValueObject> items = new ArrayList<CrmTaskItemValueObject>();	// 作物信息
	private Collection<CrmTaskDescValueObject> descs = new ArrayList<CrmTaskDescValueObject>();	// 回访任务描述

	public CrmTaskValueObject() {
	}

	public Integer getTaskType() {
		return taskType;
	}

	public void setTaskType(Integer taskType) {
		this.taskType = taskType;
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

	public String getMobile() {
		return mobile;
	}

	/**
	 * Stored as given; no phone format is checked.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFullAddress() {
		return fullAddress;
	}

	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}

	public Date getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(Date visitDate) {
		this.visitDate = visitDate;
	}

	public String getVisitNotes() {
		return visitNotes;
	}

	public void setVisitNotes(String visitNotes) {
		this.visitNotes = visitNotes;
	}

	public String getHandleNotes() {
		return handleNotes;
	}

	public void setHandleNotes(String handleNotes) {
		this.handleNotes = handleNotes;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public Integer getOrderPay() {
		return orderPay;
	}

	public void setOrderPay(Integer orderPay) {
		this.orderPay = orderPay;
	}

	public Integer getMemberCheck() {
		return memberCheck;
	}

	public void setMemberCheck(Integer memberCheck) {
		this.memberCheck = memberCheck;
	}

	public String getMemberCheckInfo() {
		return memberCheckInfo;
	}

	public void setMemberCheckInfo(String memberCheckInfo) {
		this.memberCheckInfo = memberCheckInfo;
	}

	public Integer getOrderCheck() {
		return orderCheck;
	}

	public void setOrderCheck(Integer orderCheck) {
		this.orderCheck = orderCheck;
	}

	public String getOrderCheckInfo() {
		return orderCheckInfo;
	}

	public void setOrderCheckInfo(String orderCheckInfo) {
		this.orderCheckInfo = orderCheckInfo;
	}

	public Integer getMemberConcert() {
		return memberConcert;
	}

	public void setMemberConcert(Integer memberConcert) {
		this.memberConcert = memberConcert;
	}

	public String getMemberConcertInfo() {
		return memberConcertInfo;
	}

	public void setMemberConcertInfo(String memberConcertInfo) {
		this.memberConcertInfo = memberConcertInfo;
	}

	public Integer getProductCheck() {
		return productCheck;
	}

	public void setProductCheck(Integer productCheck) {
		this.productCheck = productCheck;
	}

	public String getProductCheckInfo() {
		return productCheckInfo;
	}

	public void setProductCheckInfo(String productCheckInfo) {
		this.productCheckInfo = productCheckInfo;
	}

	public Integer getServiceCheck() {
		return serviceCheck;
	}

	public void setServiceCheck(Integer serviceCheck) {
		this.serviceCheck = serviceCheck;
	}

	public String getServiceCheckInfo() {
		return serviceCheckInfo;
	}

	public void setServiceCheckInfo(String serviceCheckInfo) {
		this.serviceCheckInfo = serviceCheckInfo;
	}

	public Collection<CrmTaskItemValueObject> getItems() {
		return items;
	}

	/**
	 * Replaces the list reference without copying: the caller's collection becomes this task's
	 * list, a null makes getItems return null, and serialization needs the collection to be
	 * serializable.
	 */
	public void setItems(Collection<CrmTaskItemValueObject> items) {
		this.items = items;
	}

	public Collection<CrmTaskDescValueObject> getDescs() {
		return descs;
	}

	/**
	 * Same rule as setItems: the given collection is kept as is, null included.
	 */
	public void setDescs(Collection<CrmTaskDescValueObject> descs) {
		this.descs = descs;
	}
}
