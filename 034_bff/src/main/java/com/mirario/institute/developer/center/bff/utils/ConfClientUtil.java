/*
 * Exposes three server URLs from Spring configuration through static getters. Spring injects each
 * property into the component bean through its setter, which copies the value into a static field.
 * Until the bean is created, every getter returns null.
 */
package com.mirario.institute.developer.center.bff.utils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ConfClientUtil {



    /**
     * These fields are static so code without the bean can read them; only the setters below write
     * them.
     */
    private static String formDesignServerUrl;
    private static String poaServerUrl;
    private static String poaDocsServerUrl;

    /**
     * 表单设计服务器地址
     */
    @Value(value = "${form-design.server.url}")
    public void setFormDesignServerUrl(String formDesignServerUrl) {
        // No default is given in the placeholder, so a missing property key makes creation of this
        // bean fail.
        ConfClientUtil.formDesignServerUrl = formDesignServerUrl;
    }

    public static String getFormDesignServerUrl() {
        return formDesignServerUrl;
    }

    /**
     * POA 服务器地址
     */
    @Value(value = "${poa.server.url}")
    public void setPoaServerUrl(String poaServerUrl) {
        ConfClientUtil.poaServerUrl = poaServerUrl;
    }

    public static String getPoaServerUrl() {
        return poaServerUrl;
    }

    /**
     * POA文档服务器地址
     */
    @Value(value = "${poa-docs.server.url}")
    public void setPoaDocsServerUrl(String poaDocsServerUrl) {
        ConfClientUtil.poaDocsServerUrl = poaDocsServerUrl;
    }

    public static String getPoaDocsServerUrl() {
        return poaDocsServerUrl;
    }

}
