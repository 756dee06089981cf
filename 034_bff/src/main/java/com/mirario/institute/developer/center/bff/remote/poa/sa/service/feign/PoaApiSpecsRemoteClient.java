/*
 * Feign client for OpenAPI specification documents under the configured server URL plus
 * /v1/services. Every path is scoped by a service id and an API version. It covers reading a spec
 * by edit version or the latest one, uploading a new spec with validation switches, and listing
 * edit versions and scopes. Failures go to PoaApiSpecsRemoteFallbackFactory, which gives upload
 * special treatment.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.configuration.PoaSaFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(configuration = PoaSaFeignClientConfiguration.class, name = "poa-sa-apiSpecs-remote",
    url = "${platform-openapi-sa.server.url}/v1/services", fallbackFactory = PoaApiSpecsRemoteFallbackFactory.class)
public interface PoaApiSpecsRemoteClient {

  /**
   * Reads the spec at one edit version, for example GET
   * .../svc/apiVersions/v1/apiSpecs?editVersion=3. Here editVersion is a required query parameter.
   */
  @GetMapping("/{serviceId}/apiVersions/{apiVersion}/apiSpecs")
  JSONObject getByEditVersion(@PathVariable String serviceId, @PathVariable String apiVersion, @RequestParam Long editVersion);

  @PostMapping(path = "/{serviceId}/apiVersions/{apiVersion}/apiSpecs", consumes = "application/yaml")
  JSONObject upload(@PathVariable String serviceId, @PathVariable String apiVersion,
      @RequestParam(required = false, defaultValue = "true", name = "checkStyle") Boolean checkStyle,
      @RequestParam(required = false, defaultValue = "true", name = "checkCompatibility") Boolean checkCompatibility,
      @RequestParam(required = false, defaultValue = "true", name = "checkCase") Boolean checkCase,
      @RequestParam(required = false, defaultValue = "false", name = "dryRun") Boolean dryRun,
      @RequestBody String oasSpec);

  /**
   * GET .../apiSpecs/latest returns the newest spec of the service version. It takes no edit
   * version.
   */
  @GetMapping("/{serviceId}/apiVersions/{apiVersion}/apiSpecs/latest")
  JSONObject getLatest(@PathVariable String serviceId, @PathVariable String apiVersion);

  /**
   * Lists the edit versions known for a service version, whose numbers can be passed as
   * editVersion to the other calls.
   */
  @GetMapping("/{serviceId}/apiVersions/{apiVersion}/apiSpecs/editVersions")
  JSONObject listEditVersions(@PathVariable String serviceId, @PathVariable String apiVersion);

  /**
   * Same path shape as getByEditVersion with /scopes appended, and the same required editVersion
   * query parameter.
   */
  @GetMapping("/{serviceId}/apiVersions/{apiVersion}/apiSpecs/scopes")
  JSONObject listScopes(@PathVariable String serviceId, @PathVariable String apiVersion, @RequestParam Long editVersion);
}
