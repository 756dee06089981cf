/*
 * Plain bean with four string properties that describe a skipped field: its JSON path, its field
 * name, the reason it was skipped and a mod rule value.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.domain.dto;

public class ModSkip {
    private String jsonpath;
    private String skipReason;
    private String fieldName;
    /**
     * Holds a rule name as a plain string; nothing in this class checks it against any list.
     */
    private String modRule;

    public String getModRule() {
        return modRule;
    }

    public void setModRule(String modRule) {
        this.modRule = modRule;
    }

    public String getJsonpath() {
        return jsonpath;
    }

    public void setJsonpath(String jsonpath) {
        this.jsonpath = jsonpath;
    }

    public String getSkipReason() {
        return skipReason;
    }

    public void setSkipReason(String skipReason) {
        this.skipReason = skipReason;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
