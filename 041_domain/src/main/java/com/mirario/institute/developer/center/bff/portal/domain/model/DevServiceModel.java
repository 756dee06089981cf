/*
 * Extends DevService with a scope count that falls back to the size of the inherited scope list.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevService;

import org.springframework.util.CollectionUtils;

public class DevServiceModel extends DevService {
    private static final long serialVersionUID = 1049912484323311398L;

    private Integer scopeCount;

    /**
     * If scopeCount was never set and the scope list is non-empty, returns the list size, so 3
     * scopes give 3. Otherwise it returns the stored value, so an explicit count wins, and an
     * unset count with an empty or null list gives null.
     */
    public Integer getScopeCount() {
        if ((this.scopeCount == null) && !CollectionUtils.isEmpty(this.getScopeList())) {
            return this.getScopeList().size();
        }
        return this.scopeCount;
    }

    public void setScopeCount(Integer scopeCount) {
        this.scopeCount = scopeCount;
    }
}
