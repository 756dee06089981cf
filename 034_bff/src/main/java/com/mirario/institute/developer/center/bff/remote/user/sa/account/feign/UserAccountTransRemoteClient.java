/*
 * Feign client for the security accounts endpoint of the user data service, sharing
 * UserSaFeignClientConfiguration with the other user clients. It exposes one call, which changes a
 * password by account name.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.user.sa.configuration.UserSaFeignClientConfiguration;
import java.util.Map;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * user-data-service 的安全账号接口：按账号名修改密码
 */
@FeignClient(configuration = UserSaFeignClientConfiguration.class, name = "user-sa-account-trans-remote", url = "${user-data-service.server.url}/api/v1/security/accounts")
public interface UserAccountTransRemoteClient {

	/**
	 * A PUT where the account name is the path segment and the string map is the JSON body; the
	 * reply is a raw JSONObject.
	 */
	@PutMapping(path = "/updatePassword/{accountName}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject updatePassword(@PathVariable("accountName") String accountName, @RequestBody Map<String, String> map);
}
