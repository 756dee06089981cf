/*
 * Maps the statistical analysis endpoints of developer-center-sa onto Feign methods that each
 * return the response as a fastjson JSONObject. Most are POSTs whose body is a
 * DevAbilityStatisticalQueryRequest carrying paging, sort and filter maps. The per-app and
 * per-interface variants add ids to the path. queryInterfaceList is the only GET and sends no
 * body. No fallback is named, so failures reach callers as exceptions.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityStatisticalQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAppCallOfAppQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAppCallOfInterfaceQueryRequest;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * developer-center-sa 的统计分析接口
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-statistical-analysis-remote", url = "${developer-center-sa.server.url}/v1/sa/development/devStatisticalAnalysis")
public interface DevStatisticalAnalysisServiceRemoteClient {

	/**
	 * The eight methods from here through queryInterfaceCallStatusByService post the same request
	 * type. Only the endpoint path decides what is counted, ranked or grouped.
	 */
	@PostMapping(path = "/queryAbilityCount", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryAbilityCount(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	@PostMapping(path = "/queryAbilityOpenCount", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryAbilityOpenCount(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	@PostMapping(path = "/queryAppCount", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryAppCount(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	@PostMapping(path = "/queryAppServiceScopeCount", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryAppServiceScopeCount(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	@PostMapping(path = "/queryInterfaceCallRank", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryInterfaceCallRank(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	@PostMapping(path = "/queryInterfaceCallStatus", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryInterfaceCallStatus(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	@PostMapping(path = "/queryInterfaceCallStatusByApp", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryInterfaceCallStatusByApp(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	@PostMapping(path = "/queryInterfaceCallStatusByService", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryInterfaceCallStatusByService(@RequestBody DevAbilityStatisticalQueryRequest queryRequest);

	/**
	 * The body parameter comes before the path variable here. Feign binds arguments by their
	 * annotations, not their position, so the order has no effect: appId "a9" yields POST
	 * .../queryInterfaceCallStatusListOfApp/a9.
	 */
	@PostMapping(path = "/queryInterfaceCallStatusListOfApp/{appId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryInterfaceCallStatusListOfApp(@RequestBody DevAbilityStatisticalQueryRequest queryRequest, @PathVariable("appId") String appId);

	@PostMapping(path = "/queryInterfaceCallStatusOfApp/{appId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryInterfaceCallStatusOfApp(@RequestBody DevAbilityStatisticalQueryRequest queryRequest, @PathVariable("appId") String appId);

	@PostMapping(path = "/queryServiceScopeCountOfApp/{appId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryServiceScopeCountOfApp(@RequestBody DevAbilityStatisticalQueryRequest queryRequest, @PathVariable("appId") String appId);

	/**
	 * This method and queryAppCallOfInterface use their own request types instead of
	 * DevAbilityStatisticalQueryRequest.
	 */
	@PostMapping(path = "/queryAppCallOfApp/{appId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryAppCallOfApp(@RequestBody DevAppCallOfAppQueryRequest queryRequest, @PathVariable("appId") String appId);

	/**
	 * The three path variables are filled by name, not by argument position. For example, ("svcA",
	 * "v1", "op7") becomes POST .../queryAppCallOfInterface/svcA/v1/op7 with the query as the JSON
	 * body.
	 */
	@PostMapping(path = "/queryAppCallOfInterface/{serviceId}/{apiVersion}/{operationId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryAppCallOfInterface(@RequestBody DevAppCallOfInterfaceQueryRequest queryRequest, @PathVariable("serviceId") String serviceId, @PathVariable("apiVersion") String apiVersion, @PathVariable("operationId") String operationId);

	/**
	 * Unlike the other methods, this one is keyed by a service name rather than an id.
	 */
	@GetMapping(path = "/queryInterfaceList/{serviceName}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryInterfaceList(@PathVariable("serviceName") String serviceName);
}
