package com.mirario.institute.poa.domain.apifieldmod;

import com.mirario.institute.poa.domain.api.Api;

import java.util.Map;

/**
 * Per-API field modification (masking) rules: jsonpath to rule name.
 */
public interface ApiFieldModRulesRepository {

    /**
     * Replaces all rules of the API with the given ones.
     */
    void setFieldRules(Api.Key apiKey, Map<String, String> jsonpathRules);

    /**
     * Empty when the API has no rules.
     */
    Map<String, String> getFieldRules(Api.Key apiKey);
}
