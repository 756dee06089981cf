/*
 * Declares a Feign client that sends GET requests to the federation endpoint of the user data
 * service and returns the raw JSON reply as a JSONObject. The base URL comes from the
 * user-data-service.server.url property, and UserSaFederationRemoteFallbackFactory answers when a
 * call fails.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.federation;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.federation.fallback.UserSaFederationRemoteFallbackFactory;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Every request carries the fixed parameters pageIndex=0, pageSize=99 and mapBean[deleted]=false,
 * so one page of up to 99 records not marked deleted is asked for. The valueType argument is sent
 * as mapBean[userId].
 */
@FeignClient(
        configuration = UserDataSaApiFeignClientConfiguration.class,
        name = "user-data-service-federation-remote-feign-client",
        url = "${user-data-service.server.url}/api/v1/base/federation",
        fallbackFactory = UserSaFederationRemoteFallbackFactory.class)
public interface UserSaFederationRemoteFeignClient {
	/**
     * 根据映射ID/联合账号获取联合账号信息
     * @param valueType
     * @param federatedType
     * @return
     */
	@RequestMapping(method = RequestMethod.GET, path = "?pageIndex=0&pageSize=99&mapBean[deleted]=false")
	JSONObject query(@RequestParam(name = "mapBean[userId]") String valueType,
			@RequestParam(name = "mapBean[federatedType]") String federatedType);

}
