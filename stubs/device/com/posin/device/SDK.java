/*
 * Stand-in for com.posin.device.SDK of the POSIN till SDK, which can't be had here.
 * 真机上用于初始化收银机硬件；此替身的打印机、钱箱无需初始化。
 */
package com.posin.device;

import android.content.Context;

public class SDK {

	private SDK() {
	}

	public static void init(Context context) {
	}
}
