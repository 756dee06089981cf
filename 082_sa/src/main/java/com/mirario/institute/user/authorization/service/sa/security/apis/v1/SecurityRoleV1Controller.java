/*
 * Serves account role look-ups under /v1/security/roles through two GET endpoints that return
 * JSON. The application-scoped endpoint adds no logic: it calls SecurityRoleV2Controller's method
 * directly and returns that response unchanged, so both versions share a single implementation.
 * The account-wide endpoint asks SecurityRoleRedisService for the account's roles and wraps the
 * result through RoleListResponseData.build. No input checks are made here; path variables pass
 * straight to the delegates.
 */
package com.mirario.institute.user.authorization.service.sa.security.apis.v1;

import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleListResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleListResponseData;
import com.mirario.institute.user.authorization.service.sa.security.apis.v2.SecurityRoleV2Controller;
import com.mirario.institute.user.authorization.service.sa.security.service.SecurityRoleRedisService;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The role look-ups under the path the gateways and CAS call: an account's roles in an
 * application as V2 gives them, and the roles granted to an account directly or through its role
 * groups.
 */
@RestController
@RequestMapping("/v1/security/roles")
@Api(value = "SecurityRole V1", tags = "SecurityRole", description = "登录用接口（角色相关）")
public class SecurityRoleV1Controller {

    /**
     * The V2 controller bean is injected and called as a plain object.
     */
    @Autowired
    private SecurityRoleV2Controller securityRoleV2Controller;

    @Autowired
    private SecurityRoleRedisService securityRoleRedisService;

    @GetMapping(path = "/applicationId/{applicationId}/accountId/{accountId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public RoleListResponse findByApplicationIdAccountId(@PathVariable("applicationId") String applicationId, @PathVariable("accountId") String accountId) {
        // Any change to the V2 method also changes this endpoint's response.
        return securityRoleV2Controller.findByApplicationIdAccountId(applicationId, accountId);
    }

    @GetMapping(path = "/accountId/{accountId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public RoleListResponse findByAccountId(@PathVariable("accountId") String accountId) {
        // Whatever the service returns, including an empty result, is wrapped as is.
        return new RoleListResponse(RoleListResponseData.build(securityRoleRedisService.findRolesByAccount(accountId)));
    }

}
