/*
 * Marks a model field for export, retained at runtime so ExportExcel can read its title by
 * reflection.
 */
package com.mirario.institute.common.utils.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 导出列：title 为列标题
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelField {

	String title();

}
