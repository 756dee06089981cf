/*
 * Distinct BaseException subtype that has only the implicit no-argument constructor and a
 * serialization id.
 */
package com.mirario.institute.developer.center.bff.portal.domain.exception;

import com.mirario.institute.developer.center.bff.common.exception.BaseException;

public class PortalBusinessDomainException extends BaseException {

	private static final long serialVersionUID = -5480981900641640638L;

}
