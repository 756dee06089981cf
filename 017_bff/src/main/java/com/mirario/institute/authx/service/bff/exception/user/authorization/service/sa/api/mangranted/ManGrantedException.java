/*
 * Adds nothing to BaseException but a serialization version. It declares no constructor, so it is
 * created only through the implicit no-argument one.
 */
package com.mirario.institute.authx.service.bff.exception.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.exception.BaseException;

/**
 * An error of the mangranted jobs.
 */
public class ManGrantedException extends BaseException {

	private static final long serialVersionUID = 433648219592858356L;
}
