package com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.otherSystemValueObject.customerConfigValueObject;

import java.io.Serializable;

/**
 * 客户（账套）的系统配置
 */
public class SystemCustomerConfigValueObject implements Serializable {
	private boolean clientChangeGift;				// 是否可以调整商品赠品状态
	private boolean clientChangePrice;				// 是否可以调整商品价格、折扣信息
	private boolean allowSalesDebt;					// 是否允许赊销
	private boolean innerDocOrgPermissionControl;	// 内部单据是否按机构权限控制
	private Integer salesPriceModel;				// 销售取价模式：0 取销售价，1 取订货价

	public SystemCustomerConfigValueObject() {
	}

	public boolean isClientChangeGift() {
		return clientChangeGift;
	}

	public void setClientChangeGift(boolean clientChangeGift) {
		this.clientChangeGift = clientChangeGift;
	}

	public boolean isClientChangePrice() {
		return clientChangePrice;
	}

	public void setClientChangePrice(boolean clientChangePrice) {
		this.clientChangePrice = clientChangePrice;
	}

	public boolean isAllowSalesDebt() {
		return allowSalesDebt;
	}

	public void setAllowSalesDebt(boolean allowSalesDebt) {
		this.allowSalesDebt = allowSalesDebt;
	}

	public boolean isInnerDocOrgPermissionControl() {
		return innerDocOrgPermissionControl;
	}

	public void setInnerDocOrgPermissionControl(boolean innerDocOrgPermissionControl) {
		this.innerDocOrgPermissionControl = innerDocOrgPermissionControl;
	}

	public Integer getSalesPriceModel() {
		return salesPriceModel;
	}

	public void setSalesPriceModel(Integer salesPriceModel) {
		this.salesPriceModel = salesPriceModel;
	}

	/**
	 * 按销售类型取销售取价模式（各销售类型共用一个设置）
	 * 
	 * @param salesType
	 *            销售类型
	 * @return 0 取销售价，1 取订货价
	 */
	public int findSalesPriceModelBySalesType(Integer salesType) {
		return salesPriceModel == null ? 0 : salesPriceModel.intValue();
	}
}
