/*
 * Adds nothing to BaseException but a serialization version. It declares no constructor, so only
 * the implicit no-argument one exists.
 */
package com.mirario.institute.authx.service.bff.exception.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.exception.BaseException;

/**
 * An error of the role jobs.
 */
public class RoleException extends BaseException {

	private static final long serialVersionUID = 845458315934851831L;
}
