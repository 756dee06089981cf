/*
 * Carries two trend series, one of counts and one of rates, each as a string-to-string map.
 * LinkedHashMap keeps insertion order, so iterating a series returns its points in the order the
 * producer added them, not sorted by key.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.util.LinkedHashMap;

public class DevApplicationCountAndRateTrendsModel extends ABaseEntity implements java.io.Serializable{
    private static final long serialVersionUID = 7482774198070180583L;

    /**
     * Setters store the caller's map itself, so later changes to that map show through the
     * getters.
     */
    private LinkedHashMap<String,String> countTrends;
    private LinkedHashMap<String,String> rateTrends;
    

    public void setCountTrends(final LinkedHashMap<String,String> countTrends) {
        this.countTrends = countTrends;
    }
    public void setRateTrends(final LinkedHashMap<String, String> rateTrends) {
        this.rateTrends = rateTrends;
    }
    
    public LinkedHashMap<String,String> getCountTrends() {
        return countTrends;
    }
    public LinkedHashMap<String,String> getRateTrends() {
        return rateTrends;
    }
}
