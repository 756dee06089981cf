/*
 * copy overwrites every matching property of the target through Spring's BeanUtils. merge only
 * fills target properties that are still null, so values already set are kept.
 */
package com.mirario.institute.common.utils;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * 领域对象之间按同名属性复制
 */
public class DomainUtils {

	private DomainUtils() {
	}

	/**
	 * 把 source 的同名属性全部复制到 target，返回 target
	 */
	public static <T> T copy(Object source, T target) {
		// Null source values are copied too, so a null in the source clears the target's value.
		BeanUtils.copyProperties(source, target);
		return target;
	}

	public static <T> T merge(T target, Object source) {
		return merge(target, source, null);
	}

	/**
	 * target 中为null的属性取 source 的同名值（ignoreProperties 除外），返回 target
	 */
	public static <T> T merge(T target, Object source, String[] ignoreProperties) {
		if (target == null || source == null) {
			return target;
		}
		List<String> ignores = ignoreProperties == null ? List.of() : Arrays.asList(ignoreProperties);
		BeanWrapper targetWrapper = PropertyAccessorFactory.forBeanPropertyAccess(target);
		BeanWrapper sourceWrapper = PropertyAccessorFactory.forBeanPropertyAccess(source);
		for (PropertyDescriptor pd : targetWrapper.getPropertyDescriptors()) {
			String name = pd.getName();
			// Only null target values are filled, so a primitive property, which never reads as
			// null, is never merged.
			if (ignores.contains(name) || !targetWrapper.isWritableProperty(name) || !targetWrapper.isReadableProperty(name)
					|| !sourceWrapper.isReadableProperty(name) || targetWrapper.getPropertyValue(name) != null) {
				continue;
			}
			Object value = sourceWrapper.getPropertyValue(name);
			// The source value is taken only when its runtime type fits the target property; a
			// same-named property of another type is skipped, not converted.
			if (value != null && pd.getPropertyType().isInstance(value)) {
				targetWrapper.setPropertyValue(name, value);
			}
		}
		return target;
	}

}
