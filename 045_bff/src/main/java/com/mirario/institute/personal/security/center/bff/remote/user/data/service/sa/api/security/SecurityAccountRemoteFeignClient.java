/*
 * Declares a Feign client for security accounts in user-data-service. It can look up an account by
 * account name or by certificate number, and it can attach an account to a user with a PUT that
 * carries both ids in the path. Every call returns the raw fastjson reply.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.security;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

/**
 * user-data-service 的安全账号（账号及其用户、密码）
 */
@FeignClient(
        configuration = { UserDataSaApiFeignClientConfiguration.class },
        name = "user-data-service-security-account-remote-feign-client",
        url = "${user-data-service.server.url}/api/v1/security/accounts"
)
public interface SecurityAccountRemoteFeignClient {

    // The account name is sent as a path segment, not as a query parameter. Feign expands it into
    // the path template.
    @GetMapping(path = "/accountName/{accountName}")
    JSONObject loadByAccountName(@PathVariable("accountName") String accountName);

    // The lookup key here is a certificate number rather than an account name. It also goes in the
    // path, and the reply is returned unparsed.
    @GetMapping(path = "/certificateNumber/{certificateNumber}")
    JSONObject loadByCertificateNumber(@PathVariable("certificateNumber") String certificateNumber);

    /** 将账号归到用户名下 */
    @PutMapping(path = "/{accountId}/user/{userId}")
    JSONObject bindUser(@PathVariable("accountId") String accountId, @PathVariable("userId") String userId);

}
