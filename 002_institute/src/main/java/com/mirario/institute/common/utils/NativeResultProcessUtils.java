/*
 * Creates the bean through its no-argument constructor. Each writable property then takes the
 * first column whose alias matches its name ignoring case, with the value converted by Spring's
 * shared conversion service.
 */
package com.mirario.institute.common.utils;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.List;

import javax.persistence.Tuple;
import javax.persistence.TupleElement;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.core.convert.support.DefaultConversionService;

/**
 * 把原生SQL查询结果（Tuple）按列别名填入Bean的同名属性
 */
public class NativeResultProcessUtils {

	private NativeResultProcessUtils() {
	}

	/**
	 * @param tuple            一行查询结果
	 * @param clazz            目标类型
	 * @param ignoreProperties 不从结果中取值的属性
	 */
	@SuppressWarnings("unchecked")
	public static <T> T processResult(Tuple tuple, Class<T> clazz, String... ignoreProperties) {
		T bean = BeanUtils.instantiateClass(clazz);
		List<String> ignores = ignoreProperties == null ? List.of() : Arrays.asList(ignoreProperties);
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
		wrapper.setConversionService(DefaultConversionService.getSharedInstance());
		for (PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
			String name = pd.getName();
			// Properties with no matching column keep their constructed values; columns with no
			// matching property are ignored.
			if (ignores.contains(name) || !wrapper.isWritableProperty(name)) {
				continue;
			}
			for (TupleElement<?> element : tuple.getElements()) {
				if (name.equalsIgnoreCase(element.getAlias())) {
					// A value that can't be converted to the property type makes this throw.
					wrapper.setPropertyValue(name, tuple.get(element));
					break;
				}
			}
		}
		return bean;
	}

}
