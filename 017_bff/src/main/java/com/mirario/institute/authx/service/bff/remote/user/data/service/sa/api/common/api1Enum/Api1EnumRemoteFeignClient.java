/*
 * Declares a Feign HTTP client for the enum endpoints of the user data service, addressed by the
 * user-data-service.server.url property followed by /api/v1/base/enum. Requests go through the
 * transport built by UserDataSaApiFeignClientConfiguration, and Api1EnumRemoteFallbackFactory is
 * named as the source of answers when a call fails.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.api1Enum;

import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.api1Enum.fallback.Api1EnumRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(
		name = "api-1-enum-remote-feign-common",
		configuration = {UserDataSaApiFeignClientConfiguration.class},
		url = "${user-data-service.server.url}/api/v1/base/enum",
    fallbackFactory = Api1EnumRemoteFallbackFactory.class
)
public interface Api1EnumRemoteFeignClient {

  // 查询列表
  @RequestMapping(
    method=RequestMethod.GET,
    produces= MediaType.APPLICATION_JSON_VALUE,
    consumes=MediaType.APPLICATION_JSON_VALUE
  )
  List<Map> list();

  // 动态下拉列表
  @RequestMapping(
    value = "/select/{type}",
    method=RequestMethod.GET,
    produces= MediaType.APPLICATION_JSON_VALUE,
    consumes=MediaType.APPLICATION_JSON_VALUE
  )
  List<Map> getEnum(@PathVariable("type") String type);
}
