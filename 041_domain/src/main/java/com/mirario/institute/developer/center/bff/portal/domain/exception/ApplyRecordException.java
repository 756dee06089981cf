/*
 * Distinct BaseException subtype with only the implicit no-argument constructor and a
 * serialization id.
 */
package com.mirario.institute.developer.center.bff.portal.domain.exception;

import com.mirario.institute.developer.center.bff.common.exception.BaseException;

public class ApplyRecordException extends BaseException {

	private static final long serialVersionUID = 6414463201113592072L;

}
