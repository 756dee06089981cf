/*
 * Wraps one two-level map whose outer keys each lead to an inner string-to-string map. Both levels
 * are LinkedHashMaps, so iteration follows the order in which groups and entries were inserted.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.util.LinkedHashMap;

public class DevApplicationInBusinessDomainModel extends ABaseEntity implements java.io.Serializable{
    private static final long serialVersionUID = 4057528567647840738L;

    /**
     * Null until the setter runs; the getter hands back the stored map, not a copy.
     */
    private LinkedHashMap<String, LinkedHashMap<String, String>> appMessageInBusinessDomain;
    

    public void setAppMessageInBusinessDomain(final LinkedHashMap<String, LinkedHashMap<String, String>> appMessageInBusinessDomain) {
        this.appMessageInBusinessDomain = appMessageInBusinessDomain;
    }
    
    public LinkedHashMap<String, LinkedHashMap<String, String>> getAppMessageInBusinessDomain() {
        return appMessageInBusinessDomain;
    }
   
}
