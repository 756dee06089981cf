/*
 * Biz-specific exception type that adds no fields or behaviour to BaseException.
 */
package com.mirario.institute.backend.biz.domain.exception;

import com.mirario.institute.developer.center.backend.common.exception.BaseException;

public class BizException extends BaseException {

	private static final long serialVersionUID = 8112079911386045865L;

}
