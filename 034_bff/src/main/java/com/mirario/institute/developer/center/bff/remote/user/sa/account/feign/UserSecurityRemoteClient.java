/*
 * Declares the Feign client that looks up a user on the user data service by account name. It uses
 * the shared client configuration and falls back to UserSecurityRemoteFallbackFactory when a call
 * fails.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.user.sa.configuration.UserSaFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * Requests resolve under {user-data-service.server.url}/api/v1/security/accounts, so the account
 * name dev01 is looked up at .../accountName/dev01.
 */
@FeignClient(
    configuration = UserSaFeignClientConfiguration.class,
    name = "user-security-account-remote",
    url = "${user-data-service.server.url}/api/v1/security/accounts",
    fallbackFactory = UserSecurityRemoteFallbackFactory.class)
public interface UserSecurityRemoteClient {

    /**
     * 基于账号名查询统一身份中台的用户
     * 
     * @param accountName
     */
    @GetMapping(path = "/accountName/{accountName}", produces = {MediaType.APPLICATION_JSON_VALUE})
    public JSONObject queryUserByAccountName(@PathVariable("accountName") String accountName);
    
}
