/*
 * Declares read and delete operations on API records grouped under an API version key, with one
 * method that fans out over several service/version pairs.
 */
package com.mirario.institute.poa.app.api;

import com.mirario.institute.poa.domain.api.Api;
import com.mirario.institute.poa.domain.apiversion.ApiVersion;

import java.util.List;

public interface ApiService {
    List<Api> listLatestByVersion(ApiVersion.Key key);

    List<Api> queryLatest(List<ServiceVersionCordDto> cords);

    List<Api> listByApiVersionEditVersion(ApiVersion.Key key, Long editVersion);

    boolean deleteByApiVersion(ApiVersion.Key key);
}
