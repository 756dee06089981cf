/*
 * Runtime annotation for fields or getters carrying an export column's title, alignment code and
 * sort order, which default to empty and zero.
 */
package com.mirario.institute.authx.log.common.utils.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 导出Excel的列：标题、对齐（0 自动、1 靠左、2 居中、3 靠右）与顺序
 */
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelField {

    String title() default "";

    int align() default 0;

    int sort() default 0;

}
