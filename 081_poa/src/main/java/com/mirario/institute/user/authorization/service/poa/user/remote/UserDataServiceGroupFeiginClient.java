/*
 * Declares an OpenFeign client that queries groups on the user data service at /api/v1/base/group
 * using a single GET, with paging and filters sent as query parameters.
 * UserDataServiceFeignClientConfiguration provides the HTTP client. On failure,
 * UserDataServiceGroupFallbackFactory supplies a stub that returns null instead of a result.
 */
package com.mirario.institute.user.authorization.service.poa.user.remote;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.poa.user.remote.configuration.UserDataServiceFeignClientConfiguration;
import com.mirario.institute.user.authorization.service.poa.user.remote.fallback.UserDataServiceGroupFallbackFactory;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(configuration = {UserDataServiceFeignClientConfiguration.class
}, name = "user-data-service-group-feign-client", url = "${user-data-service.server.url}/api/v1/base/group", fallbackFactory = UserDataServiceGroupFallbackFactory.class)
public interface UserDataServiceGroupFeiginClient {
	
	// Paging is set by loadAll, pageIndex and pageSize. The filters go under bracketed
	// mapBean[...] query names, and of these only type, common and ids are marked not required.
	@RequestMapping(method = RequestMethod.GET)
	JSONObject query(
			@RequestParam(name = "loadAll") boolean loadAll,
			@RequestParam(name = "pageIndex") int pageIndex,
			@RequestParam(name = "pageSize") int pageSize,
			@RequestParam(name = "mapBean[deleted]", required = true) Boolean deleted,
			@RequestParam(name = "mapBean[type]", required = false) String type,
			@RequestParam(name = "mapBean[common]", required = false) Boolean common,
			@RequestParam(name = "mapBean[applicationIds]") String applicationIds,
			@RequestParam(name = "mapBean[ids]", required = false) String ids
			);

}
