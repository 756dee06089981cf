/*
 * Distinct BaseException subtype with only the implicit no-argument constructor and a
 * serialization id.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.exception;

import com.mirario.institute.developer.center.bff.common.exception.BaseException;

public class ParameterException extends BaseException {

	private static final long serialVersionUID = -5963730160900300873L;

}
