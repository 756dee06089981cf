/*
 * Keys for caller parameters in the validation context, each built from this class's full name
 * plus a suffix.
 */
package com.mirario.institute.poa.oascomplcheck;

public class AttrConstants {
	public static final String BASE_URL = AttrConstants.class.getName() + ".BASE_URL";
	public static final String SERVICE_ID = AttrConstants.class.getName() + ".SERVICE_ID";
	public static final String API_VERSION = AttrConstants.class.getName() + ".API_VERSION";
}
