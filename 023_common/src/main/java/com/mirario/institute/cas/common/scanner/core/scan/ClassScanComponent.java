package com.mirario.institute.cas.common.scanner.core.scan;

import com.mirario.institute.cas.common.scanner.core.callback.ScannerCallback;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * 类扫描组件
 *
 */
public interface ClassScanComponent {

    /**
     * 扫描类集合
     *
     * @param packageList 扫描包
     * @return List<Class>
     */
    List<Class> scan(List<String> packageList);

    /**
     * 扫描类注解集合
     *
     * @param packageList 扫描包
     * @param anno        注解
     * @return List<Class>
     */
    List<Class> scanByAnno(List<String> packageList, Class<? extends Annotation> anno);

    /**
     * 扫描类集合并回调
     *
     * @param packageList 扫描包
     * @param callback    回调
     */
    void scanAndCallback(List<String> packageList, ScannerCallback callback);

    /**
     * 扫描类注解集合并回调
     *
     * @param packageList 扫描包
     * @param anno        注解
     * @param callback    回调
     */
    void scanAndCallbackByAnno(List<String> packageList, Class<? extends Annotation> anno, ScannerCallback callback);

}
