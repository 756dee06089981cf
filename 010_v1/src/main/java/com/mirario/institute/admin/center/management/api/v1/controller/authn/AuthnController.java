/*
 * Serves read-only endpoints under /v1/authn. They return account details, account roles, typed
 * account permissions, and catalogues of applications, roles and routes. They also return
 * permission-to-role and resource-to-role mappings, each wrapped in a DefaultApiResponse.
 * Per-account endpoints take a username from the path, reject an empty one and confirm through
 * AccountService that the account exists before running their own query; otherwise they throw a
 * RuntimeException with a message key. Permission lookups are split by a type code, where the
 * existing comments give 1 as application, 2 as menu and 3 as operation. Every catalogue endpoint
 * builds a filter map holding deleted=false and status "1", and the mapping endpoints add
 * applicationId and type only when those optional parameters are non-empty.
 */
package com.mirario.institute.admin.center.management.api.v1.controller.authn;

import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.management.api.v1.vo.response.AuthnAccountPermissionsResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.AuthnAccountResourcesResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.AuthnAccountResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.AuthnAccountRolesResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.AuthnApplicationsResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.AuthnPermissionRoleIdsResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.AuthnPermissionRoleListResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.AuthnResourceRoleIdsResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.AuthnResourceRoleListResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.AuthnRolesResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.AuthnRoutesResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Account;
import com.mirario.institute.admin.center.management.domain.entity.Application;
import com.mirario.institute.admin.center.management.domain.entity.Permission;
import com.mirario.institute.admin.center.management.domain.entity.Resource;
import com.mirario.institute.admin.center.management.domain.entity.Role;
import com.mirario.institute.admin.center.management.domain.entity.Route;
import com.mirario.institute.admin.center.management.domain.model.PermissionRoleIds;
import com.mirario.institute.admin.center.management.domain.model.PermissionRoleSet;
import com.mirario.institute.admin.center.management.domain.model.ResourceRoleIds;
import com.mirario.institute.admin.center.management.domain.model.ResourceRoleSet;
import com.mirario.institute.admin.center.management.domain.service.AccountService;
import com.mirario.institute.admin.center.management.domain.service.ApplicationService;
import com.mirario.institute.admin.center.management.domain.service.PermissionService;
import com.mirario.institute.admin.center.management.domain.service.ResourceService;
import com.mirario.institute.admin.center.management.domain.service.RoleService;
import com.mirario.institute.admin.center.management.domain.service.RouteService;

import io.swagger.annotations.Api;

import java.util.HashMap;
import java.util.LinkedHashMap;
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

/**
 * 认证授权相关接口
 */
@Api(
		value = "BaseAuthn",
		tags = "BaseAuthn", 
		description = "认证授权接口")
@RestController
@RequestMapping(path = "/v1/authn")
public class AuthnController {
    private static final Logger log = LoggerFactory.getLogger(AuthnController.class);

    /**
     * Used by every per-account endpoint to check that the username exists. The account() endpoint
     * also returns the account it loads.
     */
    @Autowired
	private AccountService accountService;
    
    /**
     * Used only by the applications catalogue endpoint.
     */
    @Autowired
	private ApplicationService applicationService;

    /**
     * Serves two endpoints: the per-account roles lookup, which goes by username, and the full
     * roles catalogue, which goes by filter map.
     */
    @Autowired
    private RoleService roleService;

    /**
     * Supplies per-account permissions filtered by type code. It also supplies the
     * permission-to-role sets and the permission-to-role id lists.
     */
    @Autowired
    private PermissionService permissionService;

    /**
     * Supplies the resource-to-role sets and the resource-to-role id lists, both selected through
     * the shared filter map.
     */
    @Autowired
	private ResourceService resourceService;

    /**
     * Used only by the routes catalogue endpoint.
     */
    @Autowired
	private RouteService routeService;

    /**
     * 根据用户名获取用户信息
     * @param username 用户名
     * @return
     */
    @GetMapping(
			path = {"/{username}/account"},
			produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnAccountResponseData> account(@PathVariable("username") String username) {

		// Every per-account endpoint repeats this guard and its message key. The username
		// therefore has to be non-empty before any service is called.
		if (username == null || username.length() == 0) {
			throw new RuntimeException("exception.get.username.must.not.empty"); // 获取的用户名不能为空
		}
		
		// A null account, meaning the account is unknown or deleted, is turned into an exception.
		// It is never returned as empty data.
		Account account = accountService.selectByUsername(username);
		if (account == null) {
			throw new RuntimeException("exception.get.account.not.exist"); // 用户不存在 或 已被删除
		}
        
        AuthnAccountResponseData data = AuthnAccountResponseData.of(account);
        return new DefaultApiResponse<>(data);
    }

    /**
     * 根据用户名获取用户角色
     * @param username 用户名
     * @return
     */
    @GetMapping(
			path = {"/{username}/roles"},
			produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnAccountRolesResponseData> accountRoles(@PathVariable("username") String username) {

		if (username == null || username.length() == 0) {
			throw new RuntimeException("exception.get.username.must.not.empty"); // 获取的用户名不能为空
		}
		
		// The account is loaded only to prove that it exists. The role query below goes by the
		// username string, not by the loaded account.
		Account account = accountService.selectByUsername(username);
		if (account == null) {
			throw new RuntimeException("exception.get.account.not.exist"); // 用户不存在 或 已被删除
		}
        
        // The roles list is handed to the response builder as returned.
        List<Role> roles = roleService.selectByUsername(username);
        
        AuthnAccountRolesResponseData data = AuthnAccountRolesResponseData.of(roles);
        return new DefaultApiResponse<>(data);
    }

    /**
     * 根据用户名获取用户应用列表(得到的是权限列表，通过权限列表获取用户的应用列表)
     * @param username 用户名
     * @param applicationId 指定应用标识
     * @return
     */
    @GetMapping(
			path = {"/{username}/applicationPermissions"},
			produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnAccountPermissionsResponseData> accountApplicationPermissions(@PathVariable("username") String username, @RequestParam(name = "applicationId", required = false) String applicationId) {

		if (username == null || username.length() == 0) {
			throw new RuntimeException("exception.get.username.must.not.empty"); // 获取的用户名不能为空
		}
		
		// Existence is checked first, so an unknown username fails before the permission query
		// runs.
		Account account = accountService.selectByUsername(username);
		if (account == null) {
			throw new RuntimeException("exception.get.account.not.exist"); // 用户不存在 或 已被删除
		}
        
        // Passes null as the application argument together with type "1", the application code.
        // The optional applicationId parameter is therefore not forwarded in this lookup.
        List<Permission> applications = permissionService.selectByUsername(username, null, "1"); // 类型，1-应用，2-菜单，3-操作
        
        AuthnAccountPermissionsResponseData data = AuthnAccountPermissionsResponseData.of(applications);
        return new DefaultApiResponse<>(data);
    }

    /**
     * 根据用户名获取用户菜单列表(得到的是权限列表，通过权限列表获取用户的菜单列表)
     * @param username 用户名
     * @param applicationId 指定应用标识
     * @return
     */
    @GetMapping(
			path = {"/{username}/menuPermissions"},
			produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnAccountPermissionsResponseData> accountMenuPermissions(@PathVariable("username") String username, @RequestParam(name = "applicationId", required = false) String applicationId) {

		if (username == null || username.length() == 0) {
			throw new RuntimeException("exception.get.username.must.not.empty"); // 获取的用户名不能为空
		}
		
		// Same existence check as the other per-account endpoints. Only the permission type passed
		// below differs.
		Account account = accountService.selectByUsername(username);
		if (account == null) {
			throw new RuntimeException("exception.get.account.not.exist"); // 用户不存在 或 已被删除
		}
        
        // Forwards applicationId together with type "2", the menu code. applicationId is optional,
        // so the service may receive null here when the caller leaves it out.
        List<Permission> menus = permissionService.selectByUsername(username, applicationId, "2"); // 类型，1-应用，2-菜单，3-操作
        
        AuthnAccountPermissionsResponseData data = AuthnAccountPermissionsResponseData.of(menus);
        return new DefaultApiResponse<>(data);
    }

    /**
     * 根据用户名和指定的应用获取用户操作列表(得到的是权限列表，通过权限列表获取用户的操作列表)
     * @param username 用户名
     * @param applicationId 指定应用标识
     * @return
     */
    @GetMapping(
			path = {"/{username}/operationPermissions"},
			produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnAccountPermissionsResponseData> accountOperationPermissions(@PathVariable("username") String username, @RequestParam(name = "applicationId", required = false) String applicationId) {

		if (username == null || username.length() == 0) {
			throw new RuntimeException("exception.get.username.must.not.empty"); // 获取的用户名不能为空
		}
		
		// Existence check repeated before the operation lookup.
		Account account = accountService.selectByUsername(username);
		if (account == null) {
			throw new RuntimeException("exception.get.account.not.exist"); // 用户不存在 或 已被删除
		}
        
        // Forwards applicationId together with type "3", the operation code. This is the same call
        // shape as the menu lookup with a different type.
        List<Permission> operations = permissionService.selectByUsername(username, applicationId, "3"); // 类型，1-应用，2-菜单，3-操作
        
        AuthnAccountPermissionsResponseData data = AuthnAccountPermissionsResponseData.of(operations);
        return new DefaultApiResponse<>(data);
    }

    /**
     * 根据用户名和指定的应用获取用户资源列表
     * @param username 用户名
     * @param applicationId 指定应用标识
     * @return
     */
    @GetMapping(
			path = {"/{username}/resources"},
			produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnAccountResourcesResponseData> accountResources(@PathVariable("username") String username, @RequestParam(name = "applicationId", required = false) String applicationId) {

		if (username == null || username.length() == 0) {
			throw new RuntimeException("exception.get.username.must.not.empty"); // 获取的用户名不能为空
		}
		
		// Like the other per-account endpoints, this fails on an unknown username before the
		// response is built.
		Account account = accountService.selectByUsername(username);
		if (account == null) {
			throw new RuntimeException("exception.get.account.not.exist"); // 用户不存在 或 已被删除
		}
        
        List<Resource> resources = null;
        
        AuthnAccountResourcesResponseData data = AuthnAccountResourcesResponseData.of(resources);
        return new DefaultApiResponse<>(data);
    }

    /**
     * 获取应用列表
     * @return
     */
    @GetMapping(
			path = {"/applications"},
			produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnApplicationsResponseData> applications() {

    	// Both filters are fixed: deleted=false and status "1". The orderBy is null, so no
    	// ordering is passed to the service.
    	Map<String, Object> mapBean = new HashMap<>();
    	LinkedHashMap<String, String> orderBy = null;
        mapBean.put("deleted", false);
        mapBean.put("status", "1");
        // The service receives only the fixed filter map, so this endpoint takes no request
        // parameters at all.
        List<Application> applications = applicationService.selectList(mapBean, orderBy);
        
        AuthnApplicationsResponseData data = AuthnApplicationsResponseData.of(applications);
        return new DefaultApiResponse<>(data);
    }

    /**
     * 获取角色列表
     * @return
     */
    @GetMapping(
			path = {"/roles"},
			produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnRolesResponseData> roles() {

    	// Uses the same fixed filter as the applications endpoint, here applied to roles.
    	Map<String, Object> mapBean = new HashMap<>();
    	LinkedHashMap<String, String> orderBy = null;
        mapBean.put("deleted", false);
        mapBean.put("status", "1");
        // The result is passed unchanged to the roles response builder.
        List<Role> roles = roleService.selectList(mapBean, orderBy);
        
        AuthnRolesResponseData data = AuthnRolesResponseData.of(roles);
        return new DefaultApiResponse<>(data);
    }

    /**
     * 获取权限角色集合列表
     * @param applicationId 应用标识
     * @param type 类型，1-应用，2-菜单，3-操作
     * @return
     */
    @GetMapping(
			path = {"/permissionRoleSets"},
			produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnPermissionRoleListResponseData> permissionRoleSets(@RequestParam(name = "applicationId", required = false) String applicationId, @RequestParam(name = "type", required = false) String type) {

    	// The base filter is deleted=false and status "1". Optional narrowing entries are added
    	// below.
    	Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("deleted", false);
        mapBean.put("status", "1");
		// applicationId is added only when it is non-null and non-empty. A request such as
		// ?applicationId= therefore produces the same map as omitting the parameter.
		if (applicationId != null && !applicationId.isEmpty()) {
	        mapBean.put("applicationId", applicationId);
		}
		// type is added under the same rule. For example, ?type=2 yields the map {deleted=false,
		// status=1, type=2}.
		if (type != null && !type.isEmpty()) {
	        mapBean.put("type", type);
		}
        // The whole filter map is handed to the service. There is no separate ordering argument
        // here, unlike the catalogue lookups.
        List<PermissionRoleSet> permissionRoleSets = permissionService.selectPermissionRoleSet(mapBean);
        
        AuthnPermissionRoleListResponseData data = AuthnPermissionRoleListResponseData.of(permissionRoleSets);
        return new DefaultApiResponse<>(data);
    }

    /**
     * 获取资源角色集合列表
     * @param applicationId 应用标识
     * @return
     */
    @GetMapping(
			path = {"/resourceRoleSets"},
			produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnResourceRoleListResponseData> resourceRoleSets(@RequestParam(name = "applicationId", required = false) String applicationId) {

    	// Base filter for resource-role sets. Unlike the permission variant, this endpoint has no
    	// type parameter.
    	Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("deleted", false);
        mapBean.put("status", "1");
		// An empty applicationId is skipped just like a missing one.
		if (applicationId != null && !applicationId.isEmpty()) {
	        mapBean.put("applicationId", applicationId);
		}
        // The resource service receives the assembled map and returns one set per resource.
        List<ResourceRoleSet> resourceRoleSets = resourceService.selectResourceRoleSet(mapBean);
        
        AuthnResourceRoleListResponseData data = AuthnResourceRoleListResponseData.of(resourceRoleSets);
        return new DefaultApiResponse<>(data);
    }

    /**
     * 获取路由列表
     * @return
     */
    @GetMapping(
			path = {"/routes"},
			produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnRoutesResponseData> routes() {

    	// Same fixed filter and null ordering as the applications and roles endpoints.
    	Map<String, Object> mapBean = new HashMap<>();
    	LinkedHashMap<String, String> orderBy = null;
        mapBean.put("deleted", false);
        mapBean.put("status", "1");
        // The routes are returned without any per-user filtering. They depend only on the fixed
        // filter.
        List<Route> routes = routeService.selectList(mapBean, orderBy);
        
        AuthnRoutesResponseData data = AuthnRoutesResponseData.of(routes);
        return new DefaultApiResponse<>(data);
    }

    /**
     * 获取权限角色id集合列表
     * @param applicationId 应用标识
     * @param type 类型，1-应用，2-菜单，3-操作
     * @return
     */
    @GetMapping(
			path = {"/permissionRoleIds"},
			produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnPermissionRoleIdsResponseData> permissionRoleIdSets(@RequestParam(name = "applicationId", required = false) String applicationId, @RequestParam(name = "type", required = false) String type) {

    	// Builds the same filter as permissionRoleSets, but the call below returns id lists
    	// instead of role sets.
    	Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("deleted", false);
        mapBean.put("status", "1");
		// Non-empty applicationId only, e.g. ?applicationId=a1 adds "applicationId"→"a1".
		if (applicationId != null && !applicationId.isEmpty()) {
	        mapBean.put("applicationId", applicationId);
		}
		// Non-empty type only; the existing comments give 1 as application, 2 as menu and 3 as
		// operation.
		if (type != null && !type.isEmpty()) {
	        mapBean.put("type", type);
		}
        // Each entry pairs a permission with role ids rather than full roles.
        List<PermissionRoleIds> permissionRoleIds = permissionService.selectPermissionRoleIds(mapBean);
        
        AuthnPermissionRoleIdsResponseData data = AuthnPermissionRoleIdsResponseData.of(permissionRoleIds);
        return new DefaultApiResponse<>(data);
    }

    /**
     * 获取资源角色id集合列表
     * @param applicationId 应用标识
     * @return
     */
    @GetMapping(
			path = {"/resourceRoleIds"},
			produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<AuthnResourceRoleIdsResponseData> resourceRoleIdSets(@RequestParam(name = "applicationId", required = false) String applicationId) {

    	// Base filter for resource-role id lists, with no type filter.
    	Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("deleted", false);
        mapBean.put("status", "1");
		// applicationId is added only when present and non-empty.
		if (applicationId != null && !applicationId.isEmpty()) {
	        mapBean.put("applicationId", applicationId);
		}
        // Same selection map as resourceRoleSets, but the service call returns id lists here.
        List<ResourceRoleIds> resourceRoleIds = resourceService.selectResourceRoleIds(mapBean);
        
        AuthnResourceRoleIdsResponseData data = AuthnResourceRoleIdsResponseData.of(resourceRoleIds);
        return new DefaultApiResponse<>(data);
    }

}
