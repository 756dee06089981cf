/*
 * Integer result codes: 0 marks success and -1 marks error.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto;

public class Codes {
    public static final Integer SUCCESS = 0;
    public static final Integer ERROR = -1;
}
