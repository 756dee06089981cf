/*
 * Reads, writes and copies bean properties by name through Spring's BeanWrapperImpl, wrapping the
 * given objects anew on every call.
 */
package com.mirario.institute.authx.log.common.utils;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 实体属性的反射读写与复制
 */
public class DataDomainUtil {

    private DataDomainUtil() {
    }

    public static void setValue(Object dataDomain, String propertyName, Object value) {
        new BeanWrapperImpl(dataDomain).setPropertyValue(propertyName, value);
    }

    public static Object returnValue(String propertyName, Object dataDomain) {
        BeanWrapper wrapper = new BeanWrapperImpl(dataDomain);
        // Unknown or unreadable properties give null instead of an exception, so null can mean
        // absent as well as empty.
        return wrapper.isReadableProperty(propertyName) ? wrapper.getPropertyValue(propertyName) : null;
    }

    /**
     * 把source中不为空的属性复制到target
     */
    public static void copy(Object target, Object source) {
        copy(target, source, new String[0]);
    }

    /**
     * 把source中不为空的属性复制到target；canNullPropertyNames所列属性为空时也复制
     */
    public static void copy(Object target, Object source, String[] canNullPropertyNames) {
        // A null array counts as empty, so only non-null values are copied.
        List<String> canNull = canNullPropertyNames == null ? List.of() : Arrays.asList(canNullPropertyNames);
        BeanWrapper from = new BeanWrapperImpl(source);
        BeanWrapper to = new BeanWrapperImpl(target);
        for (java.beans.PropertyDescriptor pd : from.getPropertyDescriptors()) {
            String name = pd.getName();
            // Skips properties the target cannot take, such as the read-only class property every
            // bean exposes.
            if (!from.isReadableProperty(name) || !to.isWritableProperty(name)) {
                continue;
            }
            Object value = from.getPropertyValue(name);
            // Example: source name null and age 5 with canNullPropertyNames {name} sets both;
            // without it only age is copied.
            if (value != null || canNull.contains(name)) {
                to.setPropertyValue(name, value);
            }
        }
    }

}
