package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import java.util.LinkedHashMap;

/**
 * Holds modification rules as a map from a string key to string arrays. LinkedHashMap keeps the
 * keys in insertion order, so callers see them in the order they were put.
 */
public class DevServiceModRulesResponseData implements IApiResponseData {

    private static final long serialVersionUID = -7557510783552805849L;

    private LinkedHashMap<String, String[]> modRules;

    public LinkedHashMap<String, String[]> getModRules() {
        return modRules;
    }

    public void setModRules(LinkedHashMap<String, String[]> modRules) {
        this.modRules = modRules;
    }
}
