package com.mirario.institute.admin.center.poa.infrastructure.exception;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 启用自定义异常配置
 * <ul>
 *   <li>{@link com.mirario.institute.admin.center.poa.infrastructure.exception.ExceptionConfiguration}</li>
 * </ul>
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import({ExceptionConfiguration.class})
public @interface EnableCustomExceptionHandler {

}
