/*
 * Keeps a client key per thread in a static ThreadLocal, so each thread sees only what it set
 * itself. Pooled threads keep the key until clearClientKey is called.
 */
package com.privito.dbAppNZ4Server.transport.valueObject;

/**
 * 用ThreadLocal来记录当前线程的clientKey
 */
public class ClientKeyContextHolder {

	@SuppressWarnings("unchecked")
	private static final ThreadLocal<String> holder = new ThreadLocal();

	/**
	 * 设置当前线程的clientKey(放在ThreadLocal中)
	 * 
	 * @param clientKey
	 */
	public static void setClientKey(String clientKey) {
		holder.set(clientKey);
	}

	/**
	 * 获取当前线程的clientKey
	 */
	public static String getClientKey() {
		return (String) holder.get();
	}

	/**
	 * 清除当前线程的clientKey
	 */
	public static void clearClientKey() {
		holder.remove();
	}
}
