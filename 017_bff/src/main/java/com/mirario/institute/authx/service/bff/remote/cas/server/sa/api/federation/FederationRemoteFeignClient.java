/*
 * Declares a Feign client that lists federation records for one user and federation type from
 * cas-server-sa-api.server.url plus /v1/admin/federations. On failure,
 * FederationRemoteFallbackFactory supplies an empty result.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.federation;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.configuration.CasServerSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.federation.fallback.FederationRemoteFallbackFactory;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
	configuration = { CasServerSaApiFeignClientConfiguration.class },
	name="federation-remote-feign-client",
	url="${cas-server-sa-api.server.url}/v1/admin/federations",
	fallbackFactory = FederationRemoteFallbackFactory.class
)
public interface FederationRemoteFeignClient {
	
	// The path fixes the first page, a page size of 99 and mapBean[deleted]=false; userNo and
	// federatedType are added as mapBean[userNo] and mapBean[federatedType] query parameters, so
	// one call asks for at most 99 non-deleted records.
	@RequestMapping(
		method = RequestMethod.GET,
		path = "?pageIndex=0&pageSize=99&mapBean[deleted]=false"
	)
	public JSONObject query(
		@RequestParam(name = "mapBean[userNo]") String userNo,
		@RequestParam(name = "mapBean[federatedType]") String federatedType
	);
	
	
}
