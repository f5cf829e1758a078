/*
 * Per-thread store for the current logged-in user, kept in a static ThreadLocal with set, get and
 * clear operations.
 */
package com.privito.dbAppNZ4Server.transport.valueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.userSystemValueObject.userValueObject.SimpleSystemUserValueObject;

public class SimpleLoginUserHolder {
	@SuppressWarnings("unchecked")
	private final static ThreadLocal<SimpleSystemUserValueObject> holder = new ThreadLocal();

	/**
	 * 设置登录用户信息
	 * 
	 * @param loginUser
	 */
	public static void setSimpleLoginUserInfo(SimpleSystemUserValueObject loginUser) {
		holder.set(loginUser);
	}

	/**
	 * Returns null on a thread where nothing was set, or after clearSimpleLoginUserInfo. A pooled
	 * thread keeps its last user until it is cleared.
	 */
	public static SimpleSystemUserValueObject getSimpleLoginUserInfo() {
		return holder.get();
	}

	/**
	 * 清除登录用户信息
	 */
	public static void clearSimpleLoginUserInfo() {
		holder.remove();
	}
}
