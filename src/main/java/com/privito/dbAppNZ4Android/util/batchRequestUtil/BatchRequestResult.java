/*
 * Fixed success flag plus message for one batch record; BatchRequestUtil stores "成功" on success
 * and the exception message on a fault.
 */
package com.privito.dbAppNZ4Android.util.batchRequestUtil;

import java.io.Serializable;

/**
 * 批量请求中一条请求的结果
 */
public class BatchRequestResult implements Serializable {
	private boolean success;
	private String message;

	public BatchRequestResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
