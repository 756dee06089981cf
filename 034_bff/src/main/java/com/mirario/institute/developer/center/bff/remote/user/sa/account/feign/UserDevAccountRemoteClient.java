/*
 * Declares the Feign client that saves or updates a developer account on the user data service by
 * posting it as JSON. Spring builds the implementation, sends each call through the HTTP client
 * from UserSaFeignClientConfiguration, and routes failed calls to
 * UserDevAccountRemoteFallbackFactory.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.model.UserDevAccountModel;
import com.mirario.institute.developer.center.bff.remote.user.sa.configuration.UserSaFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * 开发者账号远程调用接口
 *
 */
@FeignClient(
    configuration = UserSaFeignClientConfiguration.class,
    name = "user-dev-account-remote",
    url = "${user-data-service.server.url}/api/v1/dev/account",
    fallbackFactory = UserDevAccountRemoteFallbackFactory.class)
public interface UserDevAccountRemoteClient {

    /**
     * Posts the model as the JSON body to the base URL itself, with no extra path, and returns the
     * reply as a JSONObject; callers get null when the fallback answers instead.
     */
    @ResponseStatus(HttpStatus.OK)
    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public JSONObject saveOrUpdate(@RequestBody UserDevAccountModel developer);

}
