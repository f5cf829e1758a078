/*
 * Unchecked exception for a module lookup that finds nothing; callers need not declare it.
 */
package com.privito.dbAppNZ4Android.service.moduleService.exception;

/**
 * 找不到模块时抛出的异常
 * 
 */
public class NotFoundModuleException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NotFoundModuleException() {
		super();
	}

	public NotFoundModuleException(String message) {
		super(message);
	}

}
