/*
 * Holds the payable and receivable accounts shared by trading partners such as members: opening
 * amounts, current amounts, amounts already verified, balances, and purchase and sales totals.
 * Every amount is a boxed Double that starts null, and nothing here derives one amount from
 * another, so each balance is whatever the sender set.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.OperatorLogsValueObject;

import java.io.Serializable;

/**
 * 往来单位（客户、会员等）的公共部分：往来账款
 */
public class AbstractDealingValueObject extends OperatorLogsValueObject implements Serializable {
	/**
	 * The same four accounts repeat through the next four groups in this order: advance paid,
	 * advance received, payable, receivable.
	 */
	private Double begPayAdvAmt;	// 期初预付款
	private Double begRecAdvAmt;	// 期初预收款
	private Double begPayAccAmt;	// 期初应付款
	private Double begRecAccAmt;	// 期初应收款
	private Double payAdvAmt;	// 预付款
	private Double recAdvAmt;	// 预收款
	private Double payAccAmt;	// 应付款
	private Double recAccAmt;	// 应收款
	/**
	 * Verified amounts are stored beside the totals, not subtracted from them here.
	 */
	private Double payAdvVldAmt;	// 已核销预付款
	private Double recAdvVldAmt;	// 已核销预收款
	private Double payAccVldAmt;	// 已核销应付款
	private Double recAccVldAmt;	// 已核销应收款
	/**
	 * Balances are set directly; keeping them consistent with the amounts above is left to whoever
	 * fills the object.
	 */
	private Double payAdvBlcAmt;	// 预付款余额
	private Double recAdvBlcAmt;	// 预收款余额
	private Double payAccBlcAmt;	// 应付款余额
	private Double recAccBlcAmt;	// 应收款余额
	/**
	 * Purchase, purchase-return, sales and sales-return totals stay separate, with no net figure
	 * stored.
	 */
	private Double purAmt;	// 采购金额
	private Double purRetAmt;	// 采购退货金额
	private Double salesAmt;	// 销售金额
	private Double salesRetAmt;	// 销售退货金额

	/**
	 * Leaves every amount null rather than zero.
	 */
	public AbstractDealingValueObject() {
	}

	/**
	 * Like every getter here, returns null when nothing was set, and unboxing that null in
	 * arithmetic throws NullPointerException.
	 */
	public Double getBegPayAdvAmt() {
		return begPayAdvAmt;
	}

	public void setBegPayAdvAmt(Double begPayAdvAmt) {
		this.begPayAdvAmt = begPayAdvAmt;
	}

	public Double getBegRecAdvAmt() {
		return begRecAdvAmt;
	}

	public void setBegRecAdvAmt(Double begRecAdvAmt) {
		this.begRecAdvAmt = begRecAdvAmt;
	}

	public Double getBegPayAccAmt() {
		return begPayAccAmt;
	}

	public void setBegPayAccAmt(Double begPayAccAmt) {
		this.begPayAccAmt = begPayAccAmt;
	}

	public Double getBegRecAccAmt() {
		return begRecAccAmt;
	}

	public void setBegRecAccAmt(Double begRecAccAmt) {
		this.begRecAccAmt = begRecAccAmt;
	}

	public Double getPayAdvAmt() {
		return payAdvAmt;
	}

	public void setPayAdvAmt(Double payAdvAmt) {
		this.payAdvAmt = payAdvAmt;
	}

	public Double getRecAdvAmt() {
		return recAdvAmt;
	}

	public void setRecAdvAmt(Double recAdvAmt) {
		this.recAdvAmt = recAdvAmt;
	}

	public Double getPayAccAmt() {
		return payAccAmt;
	}

	public void setPayAccAmt(Double payAccAmt) {
		this.payAccAmt = payAccAmt;
	}

	public Double getRecAccAmt() {
		return recAccAmt;
	}

	public void setRecAccAmt(Double recAccAmt) {
		this.recAccAmt = recAccAmt;
	}

	public Double getPayAdvVldAmt() {
		return payAdvVldAmt;
	}

	public void setPayAdvVldAmt(Double payAdvVldAmt) {
		this.payAdvVldAmt = payAdvVldAmt;
	}

	public Double getRecAdvVldAmt() {
		return recAdvVldAmt;
	}

	public void setRecAdvVldAmt(Double recAdvVldAmt) {
		this.recAdvVldAmt = recAdvVldAmt;
	}

	public Double getPayAccVldAmt() {
		return payAccVldAmt;
	}

	public void setPayAccVldAmt(Double payAccVldAmt) {
		this.payAccVldAmt = payAccVldAmt;
	}

	public Double getRecAccVldAmt() {
		return recAccVldAmt;
	}

	public void setRecAccVldAmt(Double recAccVldAmt) {
		this.recAccVldAmt = recAccVldAmt;
	}

	public Double getPayAdvBlcAmt() {
		return payAdvBlcAmt;
	}

	public void setPayAdvBlcAmt(Double payAdvBlcAmt) {
		this.payAdvBlcAmt = payAdvBlcAmt;
	}

	public Double getRecAdvBlcAmt() {
		return recAdvBlcAmt;
	}

	public void setRecAdvBlcAmt(Double recAdvBlcAmt) {
		this.recAdvBlcAmt = recAdvBlcAmt;
	}

	public Double getPayAccBlcAmt() {
		return payAccBlcAmt;
	}

	public void setPayAccBlcAmt(Double payAccBlcAmt) {
		this.payAccBlcAmt = payAccBlcAmt;
	}

	public Double getRecAccBlcAmt() {
		return recAccBlcAmt;
	}

	public void setRecAccBlcAmt(Double recAccBlcAmt) {
		this.recAccBlcAmt = recAccBlcAmt;
	}

	public Double getPurAmt() {
		return purAmt;
	}

	public void setPurAmt(Double purAmt) {
		this.purAmt = purAmt;
	}

	public Double getPurRetAmt() {
		return purRetAmt;
	}

	public void setPurRetAmt(Double purRetAmt) {
		this.purRetAmt = purRetAmt;
	}

	public Double getSalesAmt() {
		return salesAmt;
	}

	public void setSalesAmt(Double salesAmt) {
		this.salesAmt = salesAmt;
	}

	public Double getSalesRetAmt() {
		return salesRetAmt;
	}

	public void setSalesRetAmt(Double salesRetAmt) {
		this.salesRetAmt = salesRetAmt;
	}
}
