/*
 * Declares lookup, creation, publish-flag changes, deletion and listing for API versions, each
 * identified by service id and version.
 */
package com.mirario.institute.poa.domain.apiversion;

import java.util.List;

public interface ApiVersionRepository {

    ApiVersion getByKey(ApiVersion.Key key);

    List<ApiVersion> listByServiceId(String serviceId);

    boolean save(ApiVersion apiVersion);

    boolean publishByKey(ApiVersion.Key key);

    boolean unPublishByKey(ApiVersion.Key key);

    boolean deleteByKey(ApiVersion.Key key);

    List<ApiVersion> listUnpublished();

    List<ApiVersion> listPublished();

}
