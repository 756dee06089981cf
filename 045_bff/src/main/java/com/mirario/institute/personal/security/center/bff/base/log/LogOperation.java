/*
 * Method annotation kept at runtime, so it can be read by reflection, naming a module and an
 * operation. All three attributes default to empty.
 */
package com.mirario.institute.personal.security.center.bff.base.log;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志：模块及操作名称（operation 为空时取 value）
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LogOperation {

	String value() default "";

	String module() default "";

	String operation() default "";

}
