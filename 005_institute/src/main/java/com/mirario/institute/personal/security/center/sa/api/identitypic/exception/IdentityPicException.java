/*
 * Identity-photo subtype of BaseException that adds nothing beyond a serial version.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.exception;

import com.mirario.institute.common.exception.BaseException;

public class IdentityPicException extends BaseException {
	
	private static final long serialVersionUID = 5931443808063067375L;

}
