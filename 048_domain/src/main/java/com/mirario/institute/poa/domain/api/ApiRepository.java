/*
 * Persistence contract for API operations keyed by service, API version and operation. Each row
 * carries an edit version, and reads fetch either a given edit version or the latest one.
 */
package com.mirario.institute.poa.domain.api;

import com.mirario.institute.poa.domain.apiversion.ApiVersion;

import java.util.List;

public interface ApiRepository {

    List<Api> listLatestByVersion(ApiVersion.Key apiVersionKey);

    List<Api> listByApiVersionEditVersion(final ApiVersion.Key apiVersionKey, final long editVersion);

    boolean deleteByApiVersionEditVersion(final ApiVersion.Key apiVersionKey, final long editVersion);

    Api getLatestByKey(final Api.Key key);

    Api getByKeyAndEditVersion(final Api.Key key, final long editVersion);

    boolean save(final Api api);

    List<PublishedApiView> listLatestPublishedApis();

    boolean deleteByApiVersion(ApiVersion.Key apiVersionKey);

}
