/*
 * Feign client for the API versions of a service under the configured server URL plus
 * /v1/services. Each call addresses /{serviceId}/apiVersions, and all but list add /{apiVersion}:
 * it lists, reads, creates and deletes versions, and switches their publish state. Results come
 * back as raw JSONObject, and failures go to PoaApiVersionsRemoteFallbackFactory.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.configuration.PoaSaFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;

@FeignClient(configuration = PoaSaFeignClientConfiguration.class, name = "poa-sa-apiVersions-remote",
    url = "${platform-openapi-sa.server.url}/v1/services", fallbackFactory = PoaApiVersionsRemoteFallbackFactory.class)
public interface PoaApiVersionsRemoteClient {

  /**
   * GET .../v1/services/svc/apiVersions lists every version of service svc.
   */
  @GetMapping("/{serviceId}/apiVersions")
  JSONObject list(@PathVariable String serviceId);

  /**
   * GET on the same path that create POSTs to and delete DELETEs, so the HTTP method alone selects
   * the operation.
   */
  @GetMapping("/{serviceId}/apiVersions/{apiVersion}")
  JSONObject get(@PathVariable String serviceId, @PathVariable String apiVersion);

  /**
   * Creates the version named in the path with a POST that has no request body.
   */
  @PostMapping("/{serviceId}/apiVersions/{apiVersion}")
  JSONObject create(@PathVariable String serviceId, @PathVariable String apiVersion);

  /**
   * DELETE on .../svc/apiVersions/v1 removes that version.
   */
  @DeleteMapping("/{serviceId}/apiVersions/{apiVersion}")
  JSONObject delete(@PathVariable String serviceId, @PathVariable String apiVersion);

  /**
   * POST to .../publish with no body. It changes the state of the version given in the path.
   */
  @PostMapping("/{serviceId}/apiVersions/{apiVersion}/publish")
  JSONObject publish(@PathVariable String serviceId, @PathVariable String apiVersion);

  /**
   * Counterpart of publish, posting to .../unPublish with no body.
   */
  @PostMapping("/{serviceId}/apiVersions/{apiVersion}/unPublish")
  JSONObject unPublish(@PathVariable String serviceId, @PathVariable String apiVersion);
}
