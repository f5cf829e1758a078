package com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.userSystemValueObject.userValueObject;

import java.io.Serializable;

/**
 * 用户位置（开单时上报）
 */
public class SystemUserLocationValueObject implements Serializable {
	private Double gis_lat;	// 纬度
	private Double gis_lng;	// 经度

	public SystemUserLocationValueObject() {
	}

	public Double getGis_lat() {
		return gis_lat;
	}

	public void setGis_lat(Double gis_lat) {
		this.gis_lat = gis_lat;
	}

	public Double getGis_lng() {
		return gis_lng;
	}

	public void setGis_lng(Double gis_lng) {
		this.gis_lng = gis_lng;
	}
}
