/*
 * Collects the spreadsheet columns of a class by reflection. It gathers every field and get-method
 * marked ExcelField, from the class up through its superclasses, pairs each with a property name
 * and sorts them by the annotation's sort value. ExportExcel reads values by these property names
 * and takes titles and alignment from the annotations.
 */
package com.mirario.institute.authx.service.bff.utils.excel;

import com.mirario.institute.authx.service.bff.utils.excel.annotation.ExcelField;

import java.beans.Introspector;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The columns of a class: its fields and getters marked {@link ExcelField}, in their order.
 */
final class ExcelFields {

	/**
	 * A column: the property it holds and its annotation.
	 */
	static final class Column {

		final String property;

		final ExcelField field;

		Column(String property, ExcelField field) {
			this.property = property;
			this.field = field;
		}
	}

	private ExcelFields() {
	}

	static List<Column> of(Class<?> cls) {
		List<Column> columns = new ArrayList<>();
		// Walks the class and each superclass, stopping before Object.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(ExcelField.class)) {
					columns.add(new Column(field.getName(), field.getAnnotation(ExcelField.class)));
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				// Only methods named get... count. The property name drops "get" and lowercases
				// the first letter; for example, getUserName gives userName. A field and its
				// getter that are both marked give two columns.
				if (method.isAnnotationPresent(ExcelField.class) && method.getName().startsWith("get")) {
					columns.add(new Column(Introspector.decapitalize(method.getName().substring(3)),
							method.getAnnotation(ExcelField.class)));
				}
			}
		}
		// The sort is stable, so columns with equal sort values keep the order in which they were
		// collected.
		columns.sort(Comparator.comparingInt(column -> column.field.sort()));
		return columns;
	}
}
