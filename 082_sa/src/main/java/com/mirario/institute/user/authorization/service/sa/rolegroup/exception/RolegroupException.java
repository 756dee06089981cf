/*
 * Role group exception type that adds nothing to BaseException, so callers can catch it
 * separately.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.exception;

import com.mirario.institute.common.exception.BaseException;

public class RolegroupException extends BaseException{

	private static final long serialVersionUID = 326783431866750270L;

}
