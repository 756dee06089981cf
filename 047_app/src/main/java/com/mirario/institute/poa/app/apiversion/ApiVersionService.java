package com.mirario.institute.poa.app.apiversion;

import com.mirario.institute.poa.domain.apiversion.ApiVersion;

import java.util.List;

/**
 * API versions of services; the boolean methods return false when no version matches (or, for
 * create, when it already exists).
 */
public interface ApiVersionService {

	List<ApiVersion> listByServiceId(String serviceId);

	ApiVersion getByKey(ApiVersion.Key key);

	boolean create(ApiVersionCreatCmd cmd);

	/**
	 * Also deletes the version's specs and APIs.
	 */
	boolean deleteByKey(ApiVersion.Key key);

	boolean publishByKey(ApiVersion.Key key);

	boolean unPublishBykey(ApiVersion.Key key);
}
