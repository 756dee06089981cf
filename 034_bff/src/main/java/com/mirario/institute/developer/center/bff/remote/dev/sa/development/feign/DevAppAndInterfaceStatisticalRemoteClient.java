/*
 * Declarative Feign client for the application and interface analysis endpoints of
 * developer-center-sa. The base URL comes from the developer-center-sa.server.url property, and
 * requests go through DevSaFeignClientConfiguration. Each method posts a statistics query and
 * returns the raw fastjson JSONObject. All but queryAppServiceStat share
 * DevAbilityStatisticalQueryRequest, so one request object can be reused across those calls. Each
 * method differs only in the path it targets.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityStatisticalQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAppServiceStatisticalQueryRequest;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * developer-center-sa 的应用与接口分析接口
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-app-interface-statistical-remote", url = "${developer-center-sa.server.url}/v1/sa/development/devAppAndInterfaceAnalysis")
public interface DevAppAndInterfaceStatisticalRemoteClient {

	/**
	 * Counts ability openings for the query's criteria.
	 */
	@PostMapping(path = "/queryAbilityOpenCount", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryAbilityOpenCount(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	/**
	 * Queries applications per business domain.
	 */
	@PostMapping(path = "/queryAppInBusinessDomain", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryAppInBusinessDomain(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	/**
	 * Queries application services per business domain.
	 */
	@PostMapping(path = "/queryAppServiceInBusinessDomain", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryAppServiceInBusinessDomain(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	/**
	 * Queries the application growth rate.
	 */
	@PostMapping(path = "/queryApplicationGrowthRate", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryApplicationGrowthRate(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	/**
	 * Queries application quantity growth, under a separate path from the growth rate.
	 */
	@PostMapping(path = "/queryApplicationQuantityGrowth", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryApplicationQuantityGrowth(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	/**
	 * Queries interface call status.
	 */
	@PostMapping(path = "/queryInterfaceCallStatus", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryInterfaceCallStatus(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	/**
	 * Queries growth in the number of scopes.
	 */
	@PostMapping(path = "/queryScopeQuantityGrowth", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryScopeQuantityGrowth(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	/**
	 * Queries services per business domain.
	 */
	@PostMapping(path = "/queryServiceInBusinessDomain", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryServiceInBusinessDomain(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	/**
	 * Queries growth in the number of services.
	 */
	@PostMapping(path = "/queryServiceQuantityGrowth", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryServiceQuantityGrowth(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	/**
	 * The only call here that takes DevAppServiceStatisticalQueryRequest instead of the shared
	 * request type.
	 */
	@PostMapping(path = "/queryAppServiceStat", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryAppServiceStat(@RequestBody DevAppServiceStatisticalQueryRequest queryRequest);
}
