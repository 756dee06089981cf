/*
 * Serves read-only lookups under /v1/authn that report, for a username, its account, roles and
 * permission lists, along with system-wide lists of applications, roles, routes and role sets.
 * Each per-user handler follows the same steps: reject an empty username, confirm through
 * AccountService that the account exists, then query the relevant service and wrap the result in
 * DefaultApiResponse. The system-wide handlers build a filter map that always contains status "1"
 * and, for the role-set lookups, an applicationId. The six injected services are used
 * independently, and no call depends on an earlier one.
 */
package com.mirario.institute.backend.base.api.v1.controller.authn;

import com.mirario.institute.backend.base.api.v1.vo.authn.response.AuthnAccountPermissionsResponseData;
import com.mirario.institute.backend.base.api.v1.vo.authn.response.AuthnAccountResourcesResponseData;
import com.mirario.institute.backend.base.api.v1.vo.authn.response.AuthnAccountResponseData;
import com.mirario.institute.backend.base.api.v1.vo.authn.response.AuthnAccountRolesResponseData;
import com.mirario.institute.backend.base.api.v1.vo.authn.response.AuthnApplicationsResponseData;
import com.mirario.institute.backend.base.api.v1.vo.authn.response.AuthnPermissionRoleListResponseData;
import com.mirario.institute.backend.base.api.v1.vo.authn.response.AuthnResourceRoleListResponseData;
import com.mirario.institute.backend.base.api.v1.vo.authn.response.AuthnRolesResponseData;
import com.mirario.institute.backend.base.api.v1.vo.authn.response.AuthnRoutesResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Account;
import com.mirario.institute.developer.center.backend.management.domain.entity.Application;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;
import com.mirario.institute.developer.center.backend.management.domain.entity.Resource;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;
import com.mirario.institute.developer.center.backend.management.domain.entity.Route;
import com.mirario.institute.developer.center.backend.management.domain.model.PermissionRoleSet;
import com.mirario.institute.developer.center.backend.management.domain.model.ResourceRoleSet;
import com.mirario.institute.developer.center.backend.management.domain.service.AccountService;
import com.mirario.institute.developer.center.backend.management.domain.service.ApplicationService;
import com.mirario.institute.developer.center.backend.management.domain.service.PermissionService;
import com.mirario.institute.developer.center.backend.management.domain.service.ResourceService;
import com.mirario.institute.developer.center.backend.management.domain.service.RoleService;
import com.mirario.institute.developer.center.backend.management.domain.service.RouteService;
import com.mirario.institute.backend.common.framework.vo.response.DefaultApiResponse;

import io.swagger.annotations.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "BaseAuthn", tags = { "BaseAuthn" }, description = "认证授权接口")
@RestController
@RequestMapping(path = "/v1/authn")
public class AuthnController {

    private static final Logger log = LoggerFactory.getLogger(AuthnController.class);

    // Used by every per-user handler to check that the username belongs to an account before
    // anything else is queried.
    @Autowired
    private AccountService accountService;

    @Autowired
    private RoleService roleService;

    @Autowired
    private ApplicationService applicationService;

    @Autowired
    private PermissionService permissionService;

    @Autowired
    private ResourceService resourceService;

    @Autowired
    private RouteService routeService;

    // Returns the account for a username, so a caller can read the account record before asking
    // for its roles or permissions.
    @GetMapping(path = "/{username}/account", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnAccountResponseData> account(@PathVariable(value = "username") String username) {
        // Both null and an empty string are rejected before any lookup, so the services never
        // receive a blank username.
        if(username == null || username.length() == 0) {
            throw new RuntimeException("exception.get.username.must.not.empty");
        }

        // The account is looked up by username, and a null result is turned into the not-exist
        // exception.
        Account account = accountService.selectByUsername(username);
        if (account == null) {
            throw new RuntimeException("exception.get.account.not.exist");
        }

        // The response object is built directly from the loaded Account entity.
        AuthnAccountResponseData data = AuthnAccountResponseData.of(account);
        return new DefaultApiResponse<>(data);
    }

    @GetMapping(path = "/{username}/roles", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnAccountRolesResponseData> accountRoles(@PathVariable(value = "username") String username) {
        if(username == null || username.length() == 0) {
            throw new RuntimeException("exception.get.username.must.not.empty");
        }

        // The account check runs even though only roles are returned, so an unknown username
        // raises an error instead of yielding an empty role list.
        Account account = accountService.selectByUsername(username);
        if (account == null) {
            throw new RuntimeException("exception.get.account.not.exist");
        }

        // Roles are fetched by username, not by account id, so the account loaded above serves
        // only as an existence check.
        List<Role> roles = roleService.selectByUsername(username);

        AuthnAccountRolesResponseData data = AuthnAccountRolesResponseData.of(roles);
        return new DefaultApiResponse<>(data);
    }

    @GetMapping(path = "/{username}/applications", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnAccountPermissionsResponseData> accountApplications(@PathVariable(value = "username") String username, @RequestParam(name = "applicationId", required = false) String applicationId) {
        if(username == null || username.length() == 0) {
            throw new RuntimeException("exception.get.username.must.not.empty");
        }

        Account account = accountService.selectByUsername(username);
        if (account == null) {
            throw new RuntimeException("exception.get.account.not.exist");
        }

        // The permission service receives the username, an application filter and the type code
        // "1"; the menu and operation endpoints below make the same call with "2" and "3".
        List<Permission> applications = permissionService.selectByUsername(username, null, "1");

        AuthnAccountPermissionsResponseData data = AuthnAccountPermissionsResponseData.of(applications);
        return new DefaultApiResponse<>(data);
    }

    @GetMapping(path = "/{username}/menus", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnAccountPermissionsResponseData> accountMenus(@PathVariable(value = "username") String username, @RequestParam(name = "applicationId", required = false) String applicationId) {
        if(username == null || username.length() == 0) {
            throw new RuntimeException("exception.get.username.must.not.empty");
        }

        Account account = accountService.selectByUsername(username);
        if (account == null) {
            throw new RuntimeException("exception.get.account.not.exist");
        }

        // The optional applicationId query value is passed straight through, so an absent
        // parameter reaches the service as null.
        List<Permission> menus = permissionService.selectByUsername(username, applicationId, "2");

        AuthnAccountPermissionsResponseData data = AuthnAccountPermissionsResponseData.of(menus);
        return new DefaultApiResponse<>(data);
    }

    @GetMapping(path = "/{username}/operations", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnAccountPermissionsResponseData> accountOperations(@PathVariable(value = "username") String username, @RequestParam(name = "applicationId", required = false) String applicationId) {
        if(username == null || username.length() == 0) {
            throw new RuntimeException("exception.get.username.must.not.empty");
        }

        Account account = accountService.selectByUsername(username);
        if (account == null) {
            throw new RuntimeException("exception.get.account.not.exist");
        }

        // This matches the menu lookup except for the type code "3", and both results are wrapped
        // in the same response type.
        List<Permission> operations = permissionService.selectByUsername(username, applicationId, "3");

        AuthnAccountPermissionsResponseData data = AuthnAccountPermissionsResponseData.of(operations);
        return new DefaultApiResponse<>(data);
    }

    @GetMapping(path = "/{username}/resources", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnAccountResourcesResponseData> accountResources(@PathVariable(value = "username") String username, @RequestParam(name = "applicationId", required = false) String applicationId) {
        if(username == null || username.length() == 0) {
            throw new RuntimeException("exception.get.username.must.not.empty");
        }

        Account account = accountService.selectByUsername(username);
        if (account == null) {
            throw new RuntimeException("exception.get.account.not.exist");
        }

        List<Resource> resources = null;

        AuthnAccountResourcesResponseData data = AuthnAccountResourcesResponseData.of(resources);
        return new DefaultApiResponse<>(data);
    }

    @GetMapping(path = "/applications", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnApplicationsResponseData> applications() {
        // The filter map holds a single entry, status "1", and the ordering map stays null, so the
        // service applies no ordering given by this caller.
        Map<String, Object> mapBean = new HashMap<>();
        Map<String, String> orderBy = null;

        mapBean.put("status", "1");
        List<Application> applications = applicationService.selectList(mapBean, orderBy);
        AuthnApplicationsResponseData data = AuthnApplicationsResponseData.of(applications);
        return new DefaultApiResponse<>(data);
    }

    @GetMapping(path = "/roles", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnRolesResponseData> roles() {
        Map<String, Object> mapBean = new HashMap<>();
        Map<String, String> orderBy = null;

        mapBean.put("status", "1");
        // This uses the same status-only filter as the application list, and it covers all roles
        // rather than those of one user.
        List<Role> roles = roleService.selectList(mapBean, orderBy);
        AuthnRolesResponseData data = AuthnRolesResponseData.of(roles);
        return new DefaultApiResponse<>(data);
    }

    @GetMapping(path = "/permissionRoleSets", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnPermissionRoleListResponseData> permissionRoleSets(@RequestParam(name = "applicationId", required = false, defaultValue = "1") String applicationId) {
        // A status "1" entry is always present; applicationId is added only when a value arrives,
        // and when the parameter is omitted, defaultValue supplies "1".
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("status", "1");
        // The non-empty check keeps an empty string from becoming an applicationId filter value.
        if(applicationId != null && !applicationId.isEmpty()) {
            mapBean.put("applicationId", applicationId);
        }

        // The filter map is passed to the service without an ordering map, unlike the list lookups
        // above.
        List<PermissionRoleSet> permissionRoleSets = permissionService.selectPermissionRoleSet(mapBean);
        AuthnPermissionRoleListResponseData data = AuthnPermissionRoleListResponseData.of(permissionRoleSets);
        return new DefaultApiResponse<>(data);
    }

    @GetMapping(path = "/resourceRoleSets", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnResourceRoleListResponseData> resourceRoleSets(@RequestParam(name = "applicationId", required = false, defaultValue = "1") String applicationId) {
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("status", "1");
        if(applicationId != null && !applicationId.isEmpty()) {
            mapBean.put("applicationId", applicationId);
        }

        // This follows the permission role-set lookup step by step but reads resource role sets
        // from ResourceService.
        List<ResourceRoleSet> resourceRoleSets = resourceService.selectResourceRoleSet(mapBean);
        AuthnResourceRoleListResponseData data = AuthnResourceRoleListResponseData.of(resourceRoleSets);
        return new DefaultApiResponse<>(data);
    }

    @GetMapping(path = "/routes", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnRoutesResponseData> routes() {
        Map<String, Object> mapBean = new HashMap<>();
        Map<String, String> orderBy = null;

        // Routes are listed with the same status-only filter, and unlike the admin route query
        // there is no paging.
        mapBean.put("status", "1");
        List<Route> routes = routeService.selectList(mapBean, orderBy);
        AuthnRoutesResponseData data = AuthnRoutesResponseData.of(routes);
        return new DefaultApiResponse<>(data);
    }
}
