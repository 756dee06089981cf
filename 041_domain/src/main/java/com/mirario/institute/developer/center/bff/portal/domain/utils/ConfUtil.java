/*
 * Copies three server URLs from Spring configuration into static fields, so code with no bean
 * reference can read them through static getters. Each getter returns null until Spring has
 * created this component and run its setters.
 */
package com.mirario.institute.developer.center.bff.portal.domain.utils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ConfUtil {

    private static String formDesignServerUrl;

    /**
     * Spring calls this instance setter with the resolved property at startup, and the value then
     * lives in the shared static field.
     */
    @Value("${form-design.server.url}")
    public void setFormDesignServerUrl(String formDesignServerUrl) {
        ConfUtil.formDesignServerUrl = formDesignServerUrl;
    }

    public static String getFormDesignServerUrl() {
        return formDesignServerUrl;
    }

    private static String poaServerUrl;

    @Value("${poa.server.url}")
    public void setPoaServerUrl(String poaServerUrl) {
        ConfUtil.poaServerUrl = poaServerUrl;
    }

    public static String getPoaServerUrl() {
        return poaServerUrl;
    }

    private static String poaDocsServerUrl;

    @Value("${poa-docs.server.url}")
    public void setPoaDocsServerUrl(String poaDocsServerUrl) {
        ConfUtil.poaDocsServerUrl = poaDocsServerUrl;
    }

    public static String getPoaDocsServerUrl() {
        return poaDocsServerUrl;
    }

}
