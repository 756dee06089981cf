/*
 * Lists the methods declared on one class by reflection and can keep only those that carry a given
 * annotation. Either list can be handed to a ScannerCallback with type code 1, which sends it to
 * the class callback. Every variant goes through scanMethod, so its null handling applies to all
 * of them.
 */
package com.mirario.institute.cas.common.scanner.core.scan.impl;

import com.mirario.institute.cas.common.scanner.core.callback.ScannerCallback;
import com.mirario.institute.cas.common.scanner.core.scan.MethodScanComponent;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 方法扫描组件默认实现
 *
 */
public class DefaultMethodScanComponent implements MethodScanComponent {

    private static final Logger log = LoggerFactory.getLogger(DefaultMethodScanComponent.class);

    @Override
    public List<Method> scanMethod(Class scanClass) {
        List<Method> methodList = new LinkedList<>();
        // A null class gives an empty list instead of throwing.
        if (scanClass == null) {
            return methodList;
        }
        // getDeclaredMethods includes every visibility but no inherited methods. The list is
        // backed by that array, so it cannot grow or shrink.
        methodList = Arrays.asList(scanClass.getDeclaredMethods());
        return methodList;
    }

    @Override
    public List<Method> scanMethodByAnno(Class scanClass, Class<? extends Annotation> anno) {
        List<Method> methodList = this.scanMethod(scanClass);
        return methodList.parallelStream().filter(method -> {
            try {
                if (method.getAnnotation(anno) != null) {
                    return true;
                } else {
                    return false;
                }
            } catch (Throwable e) {
                // If a lookup throws, it is logged at debug level and that method is left out
                // instead of failing the whole scan.
                log.debug(e.getMessage());
                return false;
            }
        }).collect(Collectors.toList());
    }

    @Override
    public void scanMethodAndCallback(Class scanClass, ScannerCallback callback) {
        List<Method> methodList = this.scanMethod(scanClass);
        callback.scancallback(methodList, 1);
    }

    @Override
    public void scanMethodAndCallbackByAnno(Class scanClass, Class<? extends Annotation> anno, ScannerCallback callback) {
        List<Method> classList = this.scanMethodByAnno(scanClass, anno);
        callback.scancallback(classList, 1);
    }

}
