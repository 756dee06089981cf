package com.mirario.institute.oasv.util;

/**
 * Stand-in for the oasv library's parse error: thrown when an OAS spec gives parser messages.
 */
public class OasSpecParseException extends RuntimeException {

	public OasSpecParseException(String message) {
		super(message);
	}
}
