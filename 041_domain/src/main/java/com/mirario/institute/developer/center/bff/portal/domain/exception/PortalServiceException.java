/*
 * Distinct BaseException subtype with only the implicit no-argument constructor and a
 * serialization id.
 */
package com.mirario.institute.developer.center.bff.portal.domain.exception;

import com.mirario.institute.developer.center.bff.common.exception.BaseException;

public class PortalServiceException extends BaseException {

	private static final long serialVersionUID = 6786720952689330035L;

}
