package com.mirario.institute.admin.center.common.entity;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Copies properties between entities, request and response objects.
 */
public class EntityUtils {

	/** Copies every property that both objects have, by name, and returns the target. */
	public static <T> T copy(Object source, T target) {
		BeanUtils.copyProperties(source, target);
		return target;
	}

	/**
	 * Writes the non-null properties of changes onto origin (so a null id keeps origin's id) and
	 * returns origin.
	 */
	public static <T> T merge(T origin, T changes) {
		BeanWrapper src = new BeanWrapperImpl(changes);
		List<String> nullProperties = new ArrayList<>();
		for (PropertyDescriptor pd : src.getPropertyDescriptors()) {
			if (src.isReadableProperty(pd.getName()) && src.getPropertyValue(pd.getName()) == null) {
				nullProperties.add(pd.getName());
			}
		}
		BeanUtils.copyProperties(changes, origin, nullProperties.toArray(new String[0]));
		return origin;
	}

	/** The entities in their order, each id once (the first occurrence is kept). */
	public static <E extends ABaseEntity> List<E> distinctList(List<E> entities) {
		Map<String, E> map = new LinkedHashMap<>();
		for (E entity : entities) {
			map.putIfAbsent(entity.getId(), entity);
		}
		return new ArrayList<>(map.values());
	}

}
