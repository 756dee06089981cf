/*
 * Placing this annotation on a configuration class imports ExceptionConfiguration into the Spring
 * context.
 */
package com.mirario.institute.developer.center.bff.common.exception;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Documented
@Target(value = ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)
@Import(ExceptionConfiguration.class)
public @interface EnableCustomExceptionHandler {
}
