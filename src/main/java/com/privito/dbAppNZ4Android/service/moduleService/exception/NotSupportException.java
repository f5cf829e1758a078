/*
 * Unchecked exception that AbstractModule throws when an operator is missing or has the wrong
 * type.
 */
package com.privito.dbAppNZ4Android.service.moduleService.exception;

/**
 * 模块不支持此操作时抛出的异常
 * 
 */
public class NotSupportException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NotSupportException() {
		super();
	}

	public NotSupportException(String message) {
		super(message);
	}

}
