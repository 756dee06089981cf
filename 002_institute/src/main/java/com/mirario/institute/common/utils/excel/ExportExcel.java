/*
 * Looks up the column title that @ExcelField gives a field, searching the class and its
 * superclasses by field name. Returns null when the field is missing or not annotated.
 */
package com.mirario.institute.common.utils.excel;

import com.mirario.institute.common.utils.excel.annotation.ExcelField;

import org.springframework.util.ReflectionUtils;

import java.lang.reflect.Field;

public class ExportExcel {

	private ExportExcel() {
	}

	/**
	 * 导出模型中字段的列标题（@ExcelField），字段不存在或无标题时返回null
	 */
	public static String getAnnoName(Class<?> cls, String fieldName) {
		Field field = ReflectionUtils.findField(cls, fieldName);
		if (field == null || !field.isAnnotationPresent(ExcelField.class)) {
			return null;
		}
		return field.getAnnotation(ExcelField.class).title();
	}

}
