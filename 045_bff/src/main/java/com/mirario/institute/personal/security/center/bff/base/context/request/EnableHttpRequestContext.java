/*
 * Putting this annotation on a configuration class imports HttpRequestContextFilterConfiguration,
 * which registers the filter that records each request's client IP in HttpRequestContext.
 */
package com.mirario.institute.personal.security.center.bff.base.context.request;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import(HttpRequestContextFilterConfiguration.class)
public @interface EnableHttpRequestContext {

}
