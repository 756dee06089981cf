/*
 * Serves login-time role queries and cache refresh triggers under /v2/security/roles. The lookup
 * endpoint reads an application's full role list from SecurityRoleService and a list of role ids
 * for the account from SecurityRoleRedisService. It returns only the roles found in both, wrapped
 * in a RoleListResponse. The two POST endpoints only publish Spring application events and return
 * at once; the rebuild they ask for runs in listeners of those events, such as
 * RedisAccountRolesRefreshCronjob for the account-roles event.
 */
package com.mirario.institute.user.authorization.service.sa.security.apis.v2;

import com.mirario.institute.user.authorization.service.common.log.LogOperation;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.exception.RoleException;
import com.mirario.institute.user.authorization.service.sa.role.service.SecurityRoleService;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleListResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleListResponseData;
import com.mirario.institute.user.authorization.service.sa.security.event.RedisAccountRolesRefreshEvent;
import com.mirario.institute.user.authorization.service.sa.security.event.RedisGroupRolesRefreshEvent;
import com.mirario.institute.user.authorization.service.sa.security.service.SecurityRoleRedisService;
import com.mirario.institute.user.authorization.service.sa.user.account.service.AccountService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v2/security/roles")
@Api(value = "SecurityRole V2", tags = "SecurityRole", description = "登录用接口（角色相关）")
public class SecurityRoleV2Controller {

	private static final Logger log = LoggerFactory.getLogger(SecurityRoleV2Controller.class);

    private static final String MODULE = "SecurityRole";

    @Autowired
    private AccountService accountService;

    @Autowired
    private SecurityRoleService securityRoleService;

    @Autowired
    private SecurityRoleRedisService securityRoleRedisService;

    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;

    /**
     * Returns the roles of one account within one application; both path variables must be
     * non-empty, or a RoleException with code -1 and a message key is thrown before any lookup
     * runs.
     */
    @GetMapping(path = "/applicationId/{applicationId}/accountId/{accountId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "获取应用下帐号的角色 V2", module = MODULE)
    @ApiOperation(value = "获取应用下帐号的角色 V2", notes = "获取应用下帐号的角色 V2", nickname = "v2_SecurityRole_findByApplicationIdAccountId")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "查询条件 - 应用标识", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "accountId", value = "查询条件 - 帐号ID", required = true, dataType = "string", paramType = "path")
    })
    public RoleListResponse findByApplicationIdAccountId(@PathVariable("applicationId") String applicationId, @PathVariable("accountId") String accountId) {
        if (applicationId == null || applicationId.length() == 0) {
            throw new RoleException().newInstance(-1, "exception.findByApplicationIdAccountId.applicationId.must.not.empty");
        }

        if (accountId == null || accountId.length() == 0) {
            throw new RoleException().newInstance(-1, "exception.findByApplicationIdAccountId.accountId.must.not.empty");
        }

        // The application's role list decides which ids are valid; it is indexed by id so each id
        // from Redis can be checked in constant time, and if two roles shared an id the later one
        // in the list would win.
        List<Role> applicationRoles = securityRoleService.loadRolesByApplication(applicationId);

        Map<String, Role> mapApplicationRoles = new HashMap<>();
        for (Role role : applicationRoles) {
            mapApplicationRoles.put(role.getId(), role);
        }

        // Result order follows this id list, not the application's list; an id missing from the
        // application's roles is dropped, and a repeated id yields the same Role twice. Example:
        // application roles {a, b} and ids [b, x, a] give [b, a].
        List<String> roleIds = securityRoleRedisService.loadApplicationRolesByAccountGroup(applicationId, accountId);
        List<Role> roles = new ArrayList<>();
        for (String roleId : roleIds) {
            if (mapApplicationRoles.containsKey(roleId)) {
                Role role = mapApplicationRoles.get(roleId);
                roles.add(role);
            }
        }

        log.debug("roles size is [{}]", roles.size());

        // An empty roles list still builds a normal response rather than an error.
        RoleListResponseData resp = RoleListResponseData.build(roles);

        return new RoleListResponse(resp);
    }

    @PostMapping(path = "/refreshRedis/accountRoles", produces = MediaType.APPLICATION_JSON_VALUE)
    public void refreshRedisOfAccountRoles() {
        applicationEventPublisher.publishEvent(new RedisAccountRolesRefreshEvent("RefreshRedisOfAccountRoles"));
    }

    @PostMapping(path = "/refreshRedis/groupRoles", produces = MediaType.APPLICATION_JSON_VALUE)
    public void refreshRedisOfGroupRoles() {
        // Same pattern for the group-roles cache; the source string is what listeners get from
        // event.getSource().
        applicationEventPublisher.publishEvent(new RedisGroupRolesRefreshEvent("RefreshRedisOfGroupRoles"));
    }

}
