/*
 * Subclass of BaseException that adds nothing but a fixed serialization version id.
 */
package com.mirario.institute.admin.center.management.domain.exception;

import com.mirario.institute.admin.center.common.exception.BaseException;

public class ConfigException extends BaseException {
	private static final long serialVersionUID = 8112079911386045865L;
}
