/*
 * Declares storage for spec edits, each addressed by an API version key plus an edit version
 * number.
 */
package com.mirario.institute.poa.domain.apispec;

import com.mirario.institute.poa.domain.apiversion.ApiVersion;

import java.util.List;

public interface ApiSpecRepository {

    boolean save(ApiSpec apiSpec);

    List<ApiSpec> listByApiVersion(ApiVersion.Key apiVersionKey);

    /**
     * Returns the edit with the highest edit version for that API version.
     */
    ApiSpec getLatestByApiVersion(ApiVersion.Key apiVersionKey);

    ApiSpec getByApiVersionEditVersion(ApiVersion.Key apiVersionKey, long editVersion);

    boolean deleteByApiVersionEditVersion(ApiVersion.Key apiVersionKey, long editVersion);

    List<Long> listEditVersions(ApiVersion.Key apiVersionKey);

    boolean deleteByApiVersion(ApiVersion.Key apiVersionKey);

}
