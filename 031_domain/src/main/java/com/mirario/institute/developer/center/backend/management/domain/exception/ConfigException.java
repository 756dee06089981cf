/*
 * A config-specific exception type that adds nothing to BaseException except its own serialization
 * id.
 */
package com.mirario.institute.developer.center.backend.management.domain.exception;

import com.mirario.institute.developer.center.backend.common.exception.BaseException;

public class ConfigException extends BaseException {

	private static final long serialVersionUID = 8112079911386045865L;
	
}
