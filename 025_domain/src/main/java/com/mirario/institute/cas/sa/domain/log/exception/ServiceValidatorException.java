/*
 * Declares an exception type that adds nothing to BaseException beyond its own serial version id.
 */
package com.mirario.institute.cas.sa.domain.log.exception;

import com.mirario.institute.cas.common.exception.BaseException;

public class ServiceValidatorException extends BaseException {

	private static final long serialVersionUID = -1240405538970393721L;

}
