/*
 * String codes for authentication outcomes: "1" for success, "2" for fail.
 */
package com.mirario.institute.cas.core.constants;

public class AuthResultStatusType {
    public static final String AUTH_RESULT_TYPE_SUCCESS = "1";
    public static final String AUTH_RESULT_TYPE_FAIL = "2";
}
