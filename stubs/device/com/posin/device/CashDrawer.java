/*
 * Stand-in for com.posin.device.CashDrawer of the POSIN till SDK, which can't be had here.
 * 钱箱：每次弹开（kickOutPin2）记入一个静态计数器，测试可读取。
 */
package com.posin.device;

import java.util.concurrent.atomic.AtomicInteger;

public class CashDrawer {
	private static final AtomicInteger kickCount = new AtomicInteger();

	private CashDrawer() {
	}

	public static CashDrawer newInstance() {
		return new CashDrawer();
	}

	/**
	 * 经 2 号脚弹开钱箱
	 * 
	 * @param ms
	 *            脉冲时长（毫秒）
	 */
	public void kickOutPin2(int ms) {
		kickCount.incrementAndGet();
	}

	/**
	 * 至今弹开钱箱的次数
	 */
	public static int getKickCount() {
		return kickCount.get();
	}

	public static void resetKickCount() {
		kickCount.set(0);
	}
}
