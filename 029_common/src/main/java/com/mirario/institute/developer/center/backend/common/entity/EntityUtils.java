/*
 * Static helpers for beans and entities: copy overwrites target properties from a source, merge
 * only fills target properties that are still null, and distinctList drops entries whose ID was
 * already seen.
 */
package com.mirario.institute.developer.center.backend.common.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 实体工具：属性复制、合并与按ID去重
 */
public class EntityUtils {

    private EntityUtils() {
    }

    /**
     * 将源对象的同名属性复制到目标对象，返回目标对象
     */
    public static <T> T copy(Object source, T target) {
        // A null source leaves target untouched; otherwise Spring copies each readable source
        // property to a writable target property of the same name and assignable type, null values
        // included.
        if (source != null) {
            BeanUtils.copyProperties(source, target);
        }
        return target;
    }

    /**
     * 以新对象为准，其中为空的属性取原对象的值，返回新对象
     */
    public static <T> T merge(T origin, T target) {
        BeanWrapper from = new BeanWrapperImpl(origin);
        BeanWrapper to = new BeanWrapperImpl(target);
        // Example: origin {name=a, age=3} and target {name=null, age=5} give target {name=a,
        // age=5}; primitive properties are never null, so they are never filled, and read-only
        // ones such as class are skipped.
        for (java.beans.PropertyDescriptor pd : to.getPropertyDescriptors()) {
            String name = pd.getName();
            if (to.isWritableProperty(name) && from.isReadableProperty(name) && to.isReadableProperty(name)
                    && to.getPropertyValue(name) == null) {
                to.setPropertyValue(name, from.getPropertyValue(name));
            }
        }
        return target;
    }

    /**
     * 按ID去重，保留首次出现的顺序
     */
    public static <E extends ABaseEntity> List<E> distinctList(List<E> entities) {
        Map<String, E> map = new LinkedHashMap<>();
        for (E entity : entities) {
            // putIfAbsent keeps the first entity for each ID while the LinkedHashMap keeps
            // first-seen order; entities with a null ID share the null key, so only the first of
            // them survives.
            map.putIfAbsent(entity.getId(), entity);
        }
        return new ArrayList<>(map.values());
    }

}
