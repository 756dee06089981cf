/*
 * A marker subclass of BaseException for application-record errors, adding only a serialization
 * version id.
 */
package com.mirario.institute.developer.center.backend.flow.domain.exception;

import com.mirario.institute.developer.center.backend.common.exception.BaseException;

/**
 * 申请记录异常
 * 
 *
 */
public class ApplyRecordException extends BaseException {

	private static final long serialVersionUID = 326783431866750270L;
	
}
