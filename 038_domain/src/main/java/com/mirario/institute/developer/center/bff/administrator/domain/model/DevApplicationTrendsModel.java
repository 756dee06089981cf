/*
 * Holds one trend series as a string-to-string LinkedHashMap, so iteration returns entries in
 * insertion order. The setter stores the caller's map reference.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.util.LinkedHashMap;

public class DevApplicationTrendsModel extends ABaseEntity implements java.io.Serializable{
    private static final long serialVersionUID = 5832452271563507506L;

    private LinkedHashMap<String,String> trends;

    public void setTrends(final LinkedHashMap<String,String> trends) {
        this.trends = trends;
    }

    public LinkedHashMap<String,String> getTrends() {
        return trends;
    }
}
