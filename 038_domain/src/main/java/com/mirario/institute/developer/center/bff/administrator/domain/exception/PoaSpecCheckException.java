/*
 * Error type that carries a caller-supplied message, which is passed unchanged to the
 * BaseException constructor. It adds no fields or logic.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.exception;

import com.mirario.institute.developer.center.bff.common.exception.BaseException;

public class PoaSpecCheckException extends BaseException {

	private static final long serialVersionUID = 1572848939648246774L;
	
	public PoaSpecCheckException(String message) {
		super(message);
	}

}
