/*
 * Holds one line of a customer return: warehouse, production and expiry dates, shelf life, line
 * number, gift field, original and net prices and amounts, discount and output tax rate, on top of
 * the members of AbstractDocumentItemValueObject. Every value is stored exactly as set; no amount
 * is computed from price, discount or tax here.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerReturnValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

import java.io.Serializable;
import java.util.Date;

/**
 * 客户退货单明细
 */
public class CustomerReturnItemValueObject extends AbstractDocumentItemValueObject implements Serializable {
	private String whno;	// 仓库代码
	private String whName;	// 仓库名称
	private Date prodDate;	// 生产日期
	private Date matuDate;	// 到期日期
	/**
	 * Shelf life, production date and expiry date are set separately, so nothing keeps expiry
	 * equal to production date plus shelf life.
	 */
	private Integer shelfLife;	// 保质期（天）
	private Integer sno;	// 序号
	private Integer gift;	// 赠品
	private Double oriSalesPrice;	// 原价
	private Double oriSalesAmt;	// 原金额
	/**
	 * No range or scale is enforced on the discount.
	 */
	private Double discount;	// 折扣
	private Double disAmt;	// 折扣额
	private Double salesPrice;	// 单价
	private Double salesAmt;	// 金额
	private Double outTax;	// 销项税率

	public CustomerReturnItemValueObject() {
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

	public Date getProdDate() {
		return prodDate;
	}

	public void setProdDate(Date prodDate) {
		this.prodDate = prodDate;
	}

	public Date getMatuDate() {
		return matuDate;
	}

	public void setMatuDate(Date matuDate) {
		this.matuDate = matuDate;
	}

	public Integer getShelfLife() {
		return shelfLife;
	}

	public void setShelfLife(Integer shelfLife) {
		this.shelfLife = shelfLife;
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

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public Double getDisAmt() {
		return disAmt;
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
	 * Primitive overload: a literal such as 12.5 binds here and is boxed, so this path always
	 * stores a non-null value.
	 */
	public void setSalesAmt(double salesAmt) {
		this.salesAmt = salesAmt;
	}

	/**
	 * A null argument cannot bind to the double overload, so clearing the amount goes through this
	 * Double version.
	 */
	public void setSalesAmt(Double salesAmt) {
		this.salesAmt = salesAmt;
	}

	public Double getOutTax() {
		return outTax;
	}

	public void setOutTax(Double outTax) {
		this.outTax = outTax;
	}
}
