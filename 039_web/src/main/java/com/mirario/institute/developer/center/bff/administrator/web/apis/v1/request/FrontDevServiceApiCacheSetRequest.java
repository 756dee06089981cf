/*
 * Wraps a single DevServiceApiCacheModel as the request body for a cache setting. The field stays
 * null when the body omits it, and nothing here checks it.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiCacheModel;

public class FrontDevServiceApiCacheSetRequest {

    // model.DevServiceApiCacheModel
    private DevServiceApiCacheModel apiCache;

    public DevServiceApiCacheModel getApiCache() {
        return apiCache;
    }

    public void setApiCache(DevServiceApiCacheModel apiCache) {
        this.apiCache = apiCache;
    }
}
