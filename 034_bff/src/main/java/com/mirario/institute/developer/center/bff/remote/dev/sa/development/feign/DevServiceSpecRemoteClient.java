/*
 * Maps the OAS document endpoints of developer-center-sa onto Feign methods that return fastjson
 * JSONObject responses. A document can be addressed either by its own id or by the service id and
 * API version pair. That pair's path serves reading, refreshing and removing through GET, PUT and
 * DELETE. The four status setters at the end each PUT an AvailableRequest to a per-service path.
 * No fallback is named, so failures reach callers as exceptions.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceSpecCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceSpecQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceSpecRefreshRequest;
import java.util.List;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * developer-center-sa 的服务API版本（OAS 文档）接口
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-dev-service-spec-remote", url = "${developer-center-sa.server.url}/v1/sa/development/devServiceSpecs")
public interface DevServiceSpecRemoteClient {

	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject create(@RequestBody DevServiceSpecCreateRequest createRequest);

	/**
	 * Deletes by the document's own id, unlike removeSpec, which reaches the document through its
	 * service id and API version.
	 */
	@DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject delete(@PathVariable("id") String id);

	/**
	 * The service ids travel as a JSON array in the POST body, for example ["s1","s2"], rather
	 * than in the URL.
	 */
	@PostMapping(path = "/services", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject listSpecByServiceIds(@RequestBody List<String> serviceIds);

	/**
	 * For example, loadSpec("s1", "v3") sends GET .../devServiceSpecs/service/s1/apiVersion/v3,
	 * and refreshSpec and removeSpec send PUT and DELETE to that same URL.
	 */
	@GetMapping(path = "/service/{serviceId}/apiVersion/{apiVersion}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject loadSpec(@PathVariable("serviceId") String serviceId, @PathVariable("apiVersion") String apiVersion);

	@PutMapping(path = "/service/{serviceId}/apiVersion/{apiVersion}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject refreshSpec(@PathVariable("serviceId") String serviceId, @PathVariable("apiVersion") String apiVersion, @RequestBody DevServiceSpecRefreshRequest refreshRequest);

	@DeleteMapping(path = "/service/{serviceId}/apiVersion/{apiVersion}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject removeSpec(@PathVariable("serviceId") String serviceId, @PathVariable("apiVersion") String apiVersion);

	/**
	 * This query posts under the service path alone. selectListByServiceIdAndApiVersion adds the
	 * apiVersion segment before /query but sends the same body type.
	 */
	@PostMapping(path = "/service/{serviceId}/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject selectListByServiceId(@PathVariable("serviceId") String serviceId, @RequestBody DevServiceSpecQueryRequest queryRequest);

	@PostMapping(path = "/service/{serviceId}/apiVersion/{apiVersion}/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject selectListByServiceIdAndApiVersion(@PathVariable("serviceId") String serviceId, @PathVariable("apiVersion") String apiVersion, @RequestBody DevServiceSpecQueryRequest queryRequest);

	/**
	 * enabled, published, publishStage and useStatus share one body type and differ only in the
	 * last path segment. The keys placed in AvailableRequest.mapBean therefore have to match the
	 * endpoint being called.
	 */
	@PutMapping(path = "/service/{serviceId}/enabled", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject enabled(@PathVariable("serviceId") String serviceId, @RequestBody AvailableRequest availableRequest);

	@PutMapping(path = "/service/{serviceId}/published", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject published(@PathVariable("serviceId") String serviceId, @RequestBody AvailableRequest availableRequest);

	@PutMapping(path = "/service/{serviceId}/publishStage", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject publishStage(@PathVariable("serviceId") String serviceId, @RequestBody AvailableRequest availableRequest);

	@PutMapping(path = "/service/{serviceId}/useStatus", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject useStatus(@PathVariable("serviceId") String serviceId, @RequestBody AvailableRequest availableRequest);
}
