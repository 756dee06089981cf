/*
 * Implements ApiVersionService by passing lookups, creation and publishing straight to the
 * repository and returning its result. Only deletion does more: it removes the version's specs,
 * then its APIs, then the version record, all in one transaction.
 */
package com.mirario.institute.poa.app.apiversion;

import com.mirario.institute.poa.app.api.ApiService;
import com.mirario.institute.poa.app.apispec.ApiSpecService;
import com.mirario.institute.poa.domain.apiversion.ApiVersion;
import com.mirario.institute.poa.domain.apiversion.ApiVersionRepository;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public class ApiVersionServiceImpl implements ApiVersionService {

	private final ApiVersionRepository apiVersionRepository;
	private final ApiSpecService apiSpecService;
	private final ApiService apiService;

	public ApiVersionServiceImpl(ApiVersionRepository apiVersionRepository, ApiSpecService apiSpecService, ApiService apiService) {
		this.apiVersionRepository = apiVersionRepository;
		this.apiSpecService = apiSpecService;
		this.apiService = apiService;
	}

	@Override
	public List<ApiVersion> listByServiceId(String serviceId) {
		return apiVersionRepository.listByServiceId(serviceId);
	}

	@Override
	public ApiVersion getByKey(ApiVersion.Key key) {
		return apiVersionRepository.getByKey(key);
	}

	@Override
	public boolean create(ApiVersionCreatCmd cmd) {
		// A new version always starts unpublished; whether a duplicate key yields false is up to
		// the repository's save.
		ApiVersion apiVersion = new ApiVersion();
		apiVersion.setServiceId(cmd.getServiceId());
		apiVersion.setVersion(cmd.getApiVersion());
		apiVersion.setPublished(false);
		return apiVersionRepository.save(apiVersion);
	}

	@Override
	@Transactional
	public boolean deleteByKey(ApiVersion.Key key) {
		// The specs and APIs go before the version row. The result is only the repository's delete
		// result, so false means no version row matched, even though the spec and API deletes have
		// already run.
		apiSpecService.deleteByApiVersion(key);
		apiService.deleteByApiVersion(key);
		return apiVersionRepository.deleteByKey(key);
	}

	@Override
	public boolean publishByKey(ApiVersion.Key key) {
		return apiVersionRepository.publishByKey(key);
	}

	@Override
	public boolean unPublishBykey(ApiVersion.Key key) {
		return apiVersionRepository.unPublishByKey(key);
	}
}
