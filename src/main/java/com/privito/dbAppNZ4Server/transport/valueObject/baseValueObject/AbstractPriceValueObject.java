/*
 * Carries a product's prices as nullable Doubles: six sales order prices, six sales prices, and
 * the DC, member and purchase prices, alongside the inherited log keyword. The two findSalesPrice
 * overloads pick one of these prices. Each asks the customer config for a price model for the
 * given sales type. Model 0 reads the salesPrice series and model 1 the salesOrderPrice series.
 * Any other model returns null.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.LogInfoValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.otherSystemValueObject.customerConfigValueObject.SystemCustomerConfigValueObject;

import java.io.Serializable;

public class AbstractPriceValueObject extends LogInfoValueObject implements Serializable {
	/**
	 * 价格1
	 */
	private Double salesOrderPrice;

	public Double getSalesOrderPrice() {
		return salesOrderPrice;
	}

	public void setSalesOrderPrice(Double salesOrderPrice) {
		this.salesOrderPrice = salesOrderPrice;
	}

	/**
	 * 价格2
	 */
	private Double salesOrderPrice1;

	public Double getSalesOrderPrice1() {
		return salesOrderPrice1;
	}

	public void setSalesOrderPrice1(Double salesOrderPrice1) {
		this.salesOrderPrice1 = salesOrderPrice1;
	}

	/**
	 * 价格3
	 */
	private Double salesOrderPrice2;

	public Double getSalesOrderPrice2() {
		return salesOrderPrice2;
	}

	public void setSalesOrderPrice2(Double salesOrderPrice2) {
		this.salesOrderPrice2 = salesOrderPrice2;
	}

	/**
	 * 价格4
	 */
	private Double salesOrderPrice3;

	public Double getSalesOrderPrice3() {
		return salesOrderPrice3;
	}

	public void setSalesOrderPrice3(Double salesOrderPrice3) {
		this.salesOrderPrice3 = salesOrderPrice3;
	}

	/**
	 * 价格5
	 */
	private Double salesOrderPrice4;

	public Double getSalesOrderPrice4() {
		return salesOrderPrice4;
	}

	public void setSalesOrderPrice4(Double salesOrderPrice4) {
		this.salesOrderPrice4 = salesOrderPrice4;
	}

	/**
	 * 价格6
	 */
	private Double salesOrderPrice5;

	public Double getSalesOrderPrice5() {
		return salesOrderPrice5;
	}

	public void setSalesOrderPrice5(Double salesOrderPrice5) {
		this.salesOrderPrice5 = salesOrderPrice5;
	}

	/**
	 * DC价
	 */
	private Double dcPrice;

	public Double getDcPrice() {
		return dcPrice;
	}

	public void setDcPrice(Double dcPrice) {
		this.dcPrice = dcPrice;
	}

	/**
	 * 会员价
	 */
	private Double memberPrice;

	public Double getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(Double memberPrice) {
		this.memberPrice = memberPrice;
	}

	/**
	 * 采购价格
	 */
	private Double purPrice;
	/**
	 * 销售预留字段
	 */
	private Double salesPrice;
	/**
	 * 销售预留字段
	 */
	private Double salesPrice1;
	/**
	 * 销售预留字段
	 */
	private Double salesPrice2;
	/**
	 * 销售预留字段
	 */
	private Double salesPrice3;
	/**
	 * 销售预留字段
	 */
	private Double salesPrice4;
	/**
	 * 销售预留字段
	 */
	private Double salesPrice5;

	public Double getPurPrice() {
		return purPrice;
	}

	public void setPurPrice(Double purPrice) {
		this.purPrice = purPrice;
	}

	public Double getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(Double salesPrice) {
		this.salesPrice = salesPrice;
	}

	public Double getSalesPrice1() {
		return salesPrice1;
	}

	public void setSalesPrice1(Double salesPrice1) {
		this.salesPrice1 = salesPrice1;
	}

	public Double getSalesPrice2() {
		return salesPrice2;
	}

	public void setSalesPrice2(Double salesPrice2) {
		this.salesPrice2 = salesPrice2;
	}

	public Double getSalesPrice3() {
		return salesPrice3;
	}

	public void setSalesPrice3(Double salesPrice3) {
		this.salesPrice3 = salesPrice3;
	}

	public Double getSalesPrice4() {
		return salesPrice4;
	}

	public void setSalesPrice4(Double salesPrice4) {
		this.salesPrice4 = salesPrice4;
	}

	public Double getSalesPrice5() {
		return salesPrice5;
	}

	public void setSalesPrice5(Double salesPrice5) {
		this.salesPrice5 = salesPrice5;
	}

	/**
	 * Returns the first price of the chosen series: salesPrice for model 0, salesOrderPrice for
	 * model 1, null otherwise. A null config throws NullPointerException. The result may also be
	 * null when that field was never set.
	 */
	public Double findSalesPrice(Integer salesType, SystemCustomerConfigValueObject config) {
		Double result = null;
		int chooseType = config.findSalesPriceModelBySalesType(salesType);
		if (chooseType == 0) {
			result = getSalesPrice();
		} else if (chooseType == 1) {
			result = getSalesOrderPrice();
		}
		return result;
	}

	/**
	 * Makes the same model choice, then uses salesPriceType 1 to 6 to pick the position in the
	 * chosen series. For example, model 1 with type 3 returns salesOrderPrice2. Types outside 1 to
	 * 6 return null.
	 */
	public Double findSalesPrice(Integer salesPriceType, Integer salesType, SystemCustomerConfigValueObject config) {
		Double result = null;
		int chooseType = config.findSalesPriceModelBySalesType(salesType);
		if (chooseType == 0) {
			// Type n maps to salesPrice with suffix n-1, and type 1 maps to the unsuffixed
			// salesPrice. A null salesPriceType is unboxed by the switch and throws
			// NullPointerException.
			switch (salesPriceType) {
				case 1:
					result = getSalesPrice();
					break;
				case 2:
					result = getSalesPrice1();
					break;
				case 3:
					result = getSalesPrice2();
					break;
				case 4:
					result = getSalesPrice3();
					break;
				case 5:
					result = getSalesPrice4();
					break;
				case 6:
					result = getSalesPrice5();
					break;
			}
		} else if (chooseType == 1) {
			// Uses the same positions 1 to 6 over the salesOrderPrice fields, so both series stay
			// aligned by type number.
			switch (salesPriceType) {
				case 1:
					result = getSalesOrderPrice();
					break;
				case 2:
					result = getSalesOrderPrice1();
					break;
				case 3:
					result = getSalesOrderPrice2();
					break;
				case 4:
					result = getSalesOrderPrice3();
					break;
				case 5:
					result = getSalesOrderPrice4();
					break;
				case 6:
					result = getSalesOrderPrice5();
					break;
			}
		}
		return result;
	}

}
