/*
 * Declares two Feign calls to the admin granted endpoint of the user-authz-sa server. Both use the
 * /grantedRoleAccounts path and differ only by HTTP method. Each sends the acting account as the
 * operateAccount query parameter and returns the raw JSON reply. Both use the client configuration
 * and fallback-factory setup of the other admin clients.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.auth.sa.configuration.AuthSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.GrantedRoleAccountsPostRequest;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.GrantedRoleGroupsGetRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

@FeignClient(
        configuration = AuthSaFeignClientConfiguration.class,
        name = "user-authz-sa-adminGranted-remote",
        url = "${user-authz-sa.server.url}/v1/admin/granted",
        fallbackFactory = ApiAdminGrantedRemoteFallbackFactory.class
)
public interface ApiAdminGrantedRemoteClient {

    @RequestMapping(
            method = RequestMethod.GET,
            path = "/grantedRoleAccounts",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    JSONObject getGrantedRoleGroups(
            @RequestParam(name = "operateAccount") String operateAccount,
            GrantedRoleGroupsGetRequest grantedRoleGroupsGetRequest
    );

    /**
     * Declares consumes, so the request body goes out with a JSON Content-Type.
     */
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/grantedRoleAccounts",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    JSONObject postGrantedRoleAccounts(
            @RequestParam(name = "operateAccount") String operateAccount,
            @RequestBody GrantedRoleAccountsPostRequest grantedRoleAccountsPostRequest
    );

}
