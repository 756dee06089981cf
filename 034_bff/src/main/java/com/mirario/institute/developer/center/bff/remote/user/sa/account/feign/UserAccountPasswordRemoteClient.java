/*
 * Declares a Spring Cloud OpenFeign client whose base URL is the user-data-service.server.url
 * property plus the admin password strategy path. Its headers and codecs come from
 * UserSaFeignClientConfiguration.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.user.sa.configuration.UserSaFeignClientConfiguration;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * user-data-service 的密码策略接口
 */
@FeignClient(configuration = UserSaFeignClientConfiguration.class, name = "user-sa-password-strategy-remote", url = "${user-data-service.server.url}/v1/admin/passwordStrategies")
public interface UserAccountPasswordRemoteClient {

	/**
	 * A GET on /default with no arguments; the JSON reply is returned unparsed as a fastjson
	 * JSONObject for the caller to read.
	 */
	@GetMapping(path = "/default", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryDefaultPasswordStrategy();
}
