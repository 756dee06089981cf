package com.mirario.institute.cas.common.scanner.core.scan;

import com.mirario.institute.cas.common.scanner.core.callback.ScannerCallback;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 方法扫描组件
 *
 */
public interface ParamScanComponent {

    /**
     * 扫描方法集合
     *
     * @param clazz 扫描类
     * @return List<Method>
     */
    List<Method> scanMethod(Class clazz);

    /**
     * 扫描方法注解集合
     *
     * @param clazz 扫描类
     * @param anno  注解
     * @return List<Method>
     */
    List<Method> scanMethodByAnno(Class clazz, Class<? extends Annotation> anno);

    /**
     * 扫描方法集合并回调
     *
     * @param clazz    扫描类
     * @param callback 回调
     */
    void scanMethodAndCallback(Class clazz, ScannerCallback callback);

    /**
     * 扫描方法注解集合并回调
     *
     * @param clazz    扫描类
     * @param anno     注解
     * @param callback 回调
     */
    void scanMethodAndCallbackByAnno(Class clazz, Class<? extends Annotation> anno, ScannerCallback callback);

}
