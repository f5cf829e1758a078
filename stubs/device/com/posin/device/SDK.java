/*
 * Stand-in for com.posin.device.SDK of the POSIN till SDK, which can't be had here.
 * 真机上用于初始化收银机硬件；此替身的打印机、钱箱无需初始化。
 * 系统属性 posin.device.absent=true 时如同没有收银机硬件的设备：初始化失败。
 */
package com.posin.device;

import android.content.Context;

public class SDK {
	public static final String ABSENT_PROPERTY = "posin.device.absent";

	private SDK() {
	}

	public static void init(Context context) {
		if (Boolean.getBoolean(ABSENT_PROPERTY)) {
			throw new UnsatisfiedLinkError("没有收银机硬件");
		}
	}
}
