/*
 * Empty Spring configuration class, imported by EnableCustomExceptionHandler; it declares no
 * beans.
 */
package com.mirario.institute.developer.center.bff.common.exception;

import org.springframework.context.annotation.Configuration;

@Configuration
public class ExceptionConfiguration {
    public ExceptionConfiguration(){}

}
