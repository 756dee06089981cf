/*
 * Holds two string codes, "1" and "2", for sorting authentication exceptions.
 */
package com.mirario.institute.cas.core.constants;

public class AuthExceptionType {
    public static final String AUTH_EXCEPTION_TYPE_COUNT = "1"; //可预知
    public static final String AUTH_RESULT_TYPE_ERR = "2"; //未预知
}
