/*
 * Feign client for user endpoints under the base path of the user data service. It updates a
 * password, checks a password and updates the safety details held in SafetyModel. In all three
 * calls the user id goes in the URL path, and each reply comes back as a raw JSONObject.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.user.sa.configuration.UserSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.user.sa.user.domain.model.SafetyModel;
import java.util.Map;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * user-data-service 的用户接口：密码与安全信息
 */
@FeignClient(configuration = UserSaFeignClientConfiguration.class, name = "user-sa-user-base-remote", url = "${user-data-service.server.url}/api/v1/base")
public interface UserBaseRemoteClient {

	/**
	 * Changes the password for the user id in the path; the string map is sent as the JSON body of
	 * a PUT.
	 */
	@PutMapping(path = "/user/updatePassWord/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject updatePassWord(@PathVariable("id") String id, @RequestBody Map<String, String> map);

	/**
	 * The password to check is sent as the query parameter named password on a GET.
	 */
	@GetMapping(path = "/user/validPassword/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject validPassword(@PathVariable("id") String id, @RequestParam("password") String password);

	/**
	 * SafetyModel is serialized as the JSON body, so its own userId field travels alongside the id
	 * in the path.
	 */
	@PutMapping(path = "/safety/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject updateUserSafety(@PathVariable("id") String id, @RequestBody SafetyModel safetyModel);
}
