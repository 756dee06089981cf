package com.mirario.institute.authx.service.bff.utils.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field (or a getter) that is a column of an Excel sheet: its title, alignment and place.
 */
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelField {

	/**
	 * 列标题.
	 */
	String title();

	/**
	 * 对齐方式: 0 自动, 1 靠左, 2 居中, 3 靠右.
	 */
	int align() default 0;

	/**
	 * 列的次序, from the left.
	 */
	int sort() default 0;
}
