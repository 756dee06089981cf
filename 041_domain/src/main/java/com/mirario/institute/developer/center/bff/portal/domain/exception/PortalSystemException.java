/*
 * Distinct BaseException subtype with only the implicit no-argument constructor and a
 * serialization id.
 */
package com.mirario.institute.developer.center.bff.portal.domain.exception;

import com.mirario.institute.developer.center.bff.common.exception.BaseException;

public class PortalSystemException extends BaseException {

	private static final long serialVersionUID = -841910583773600822L;

}
