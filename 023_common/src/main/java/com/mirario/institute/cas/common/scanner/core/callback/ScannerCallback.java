/*
 * Routes scan results by a numeric type code: 0 passes a list of classes to the package callback,
 * and 1 passes a list of methods to the class callback. The raw list's element type must match the
 * chosen code.
 */
package com.mirario.institute.cas.common.scanner.core.callback;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 扫描回调
 *
 */
public interface ScannerCallback {

    /**
     * 回调
     *
     * @param classList
     * @param type
     */
    default void scancallback(List classList, int type) {
        switch (type) {
            case 0:
                scanPkgcallback(classList);
                break;
            case 1:
                scanClacallback(classList);
                break;

            // Any other code is ignored, so neither callback runs.
            default:
                break;
        }
    }

    /**
     * 包回调
     *
     * @param classList
     */
    void scanPkgcallback(List<Class> classList);

    /**
     * 类回调
     *
     * @param methodList
     */
    void scanClacallback(List<Method> methodList);

}
