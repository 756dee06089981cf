/*
 * Runtime annotation for a type or method that lists the function ids guarding it; value and funcs
 * are Spring aliases, so setting either gives the same list, empty by default.
 */
package com.mirario.institute.license;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface LicenseControlSwitch {
	// Alias for {@link #funcs()}.
	@AliasFor("funcs")
	String[] value() default {};
	// funcIds
	@AliasFor("value")
	String[] funcs() default {};
}
