/*
 * Holds one ordered map of trend strings on top of the fields inherited from ABaseEntity, so the
 * whole set can be serialized and passed as a single value.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class DevScopeTrendsModel extends ABaseEntity implements Serializable {

    private static final long serialVersionUID = 7694665957524916580L;

    /**
     * LinkedHashMap keeps insertion order, and the setter stores the caller's map reference
     * itself, so later edits to that map show through here.
     */
    private LinkedHashMap<String,String> trends;

    public void setTrends(final LinkedHashMap<String, String> trends) {
        this.trends = trends;
    }

    public LinkedHashMap<String, String> getTrends() {
        return trends;
    }
}
