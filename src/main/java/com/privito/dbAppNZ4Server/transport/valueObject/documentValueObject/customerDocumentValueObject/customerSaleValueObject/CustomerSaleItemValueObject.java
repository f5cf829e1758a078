/*
 * Holds one line of a customer sale: warehouse, expiry date, line number, gift and show fields,
 * original and net prices and amounts, tax-exclusive amount, tax rate, promotion code, order
 * number, source order line and summary, on top of the members of AbstractDocumentItemValueObject.
 * Values are stored as set; no amount is derived from price, discount or tax here.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerSaleValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

import java.io.Serializable;
import java.util.Date;

/**
 * 客户销售单明细
 */
public class CustomerSaleItemValueObject extends AbstractDocumentItemValueObject implements Serializable {
	private String whno;	// 仓库代码
	private String whName;	// 仓库名称
	private Date matuDate;	// 到期日期
	private Integer sno;	// 序号
	private Integer gift;	// 赠品
	/**
	 * Boxed Integer fields such as gift and show may be null, which differs from zero; the meaning
	 * of each value is not defined here.
	 */
	private Integer show;	// 显示
	private Double oriSalesPrice;	// 原价
	private Double oriSalesAmt;	// 原金额
	private Double discount;	// 折扣
	private Double disAmt;	// 折扣额
	private Double salesPrice;	// 单价
	private Double salesAmt;	// 金额
	private Double salesNoTaxAmt;	// 不含税金额
	private Double outTax;	// 销项税率
	private String discountCode;	// 促销策略代码
	private String orderCode;	// 订单号
	/**
	 * Stored independently of orderCode; nothing here checks that the two refer to the same order.
	 */
	private String srcTuid;	// 来源订单明细
	private String summary;	// 摘要

	public CustomerSaleItemValueObject() {
	}

	public String getWhno() {
		return whno;
	}

	public void setWhno(String whno) {
		this.whno = whno;
	}

	public String getWhName() {
		return whName;
	}

	public void setWhName(String whName) {
		this.whName = whName;
	}

	public Date getMatuDate() {
		return matuDate;
	}

	public void setMatuDate(Date matuDate) {
		this.matuDate = matuDate;
	}

	public Integer getSno() {
		return sno;
	}

	public void setSno(Integer sno) {
		this.sno = sno;
	}

	public Integer getGift() {
		return gift;
	}

	public void setGift(Integer gift) {
		this.gift = gift;
	}

	public Integer getShow() {
		return show;
	}

	public void setShow(Integer show) {
		this.show = show;
	}

	public Double getOriSalesPrice() {
		return oriSalesPrice;
	}

	public void setOriSalesPrice(Double oriSalesPrice) {
		this.oriSalesPrice = oriSalesPrice;
	}

	public Double getOriSalesAmt() {
		return oriSalesAmt;
	}

	public void setOriSalesAmt(Double oriSalesAmt) {
		this.oriSalesAmt = oriSalesAmt;
	}

	public Double getDiscount() {
		return discount;
	}

	/**
	 * Overloaded with a Double version: a double argument binds here and is boxed, while null can
	 * only bind to the Double version; both store into the same field.
	 */
	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public Double getDisAmt() {
		return disAmt;
	}

	/**
	 * Same pair as setDiscount: the double form always stores a value, the Double form also
	 * accepts null.
	 */
	public void setDisAmt(double disAmt) {
		this.disAmt = disAmt;
	}

	public void setDisAmt(Double disAmt) {
		this.disAmt = disAmt;
	}

	public Double getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(Double salesPrice) {
		this.salesPrice = salesPrice;
	}

	public Double getSalesAmt() {
		return salesAmt;
	}

	/**
	 * Only a Double overload exists here, so a double argument is boxed automatically;
	 * salesNoTaxAmt is a separate field and not derived from this one.
	 */
	public void setSalesAmt(Double salesAmt) {
		this.salesAmt = salesAmt;
	}

	public Double getSalesNoTaxAmt() {
		return salesNoTaxAmt;
	}

	public void setSalesNoTaxAmt(Double salesNoTaxAmt) {
		this.salesNoTaxAmt = salesNoTaxAmt;
	}

	public Double getOutTax() {
		return outTax;
	}

	public void setOutTax(Double outTax) {
		this.outTax = outTax;
	}

	public String getDiscountCode() {
		return discountCode;
	}

	public void setDiscountCode(String discountCode) {
		this.discountCode = discountCode;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getSrcTuid() {
		return srcTuid;
	}

	public void setSrcTuid(String srcTuid) {
		this.srcTuid = srcTuid;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
