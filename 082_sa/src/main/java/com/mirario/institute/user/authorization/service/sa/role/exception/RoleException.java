/*
 * Marks errors from role handling as a distinct type that adds nothing to BaseException beyond a
 * serialization id.
 */
package com.mirario.institute.user.authorization.service.sa.role.exception;

import com.mirario.institute.common.exception.BaseException;

public class RoleException extends BaseException {

	private static final long serialVersionUID = 326783431866750270L;

}
