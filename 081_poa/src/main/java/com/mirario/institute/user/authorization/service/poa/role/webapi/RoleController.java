/*
 * Exposes lookup endpoints under /v1 for one application: its roles, the accounts or groups
 * holding a role, and the roles an account holds. Each handler follows the same path: it writes an
 * audit entry through AuthxLogCallback, then resolves the role (by code or external id) or the
 * account through RoleService or AccountService. If that lookup returns null, the handler throws a
 * RuntimeException. Otherwise it copies the request keys and the service result into a data object
 * and wraps that in its matching envelope. The controller keeps no request state.
 */
package com.mirario.institute.user.authorization.service.poa.role.webapi;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.common.authx.log.enums.DataType;
import com.mirario.institute.common.authx.log.enums.Level;
import com.mirario.institute.common.authx.log.enums.OperateType;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.user.authorization.service.common.log.LogOperation;
import com.mirario.institute.user.authorization.service.poa.role.entity.Role;
import com.mirario.institute.user.authorization.service.poa.role.service.RoleService;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.AccountApplicationRolesResponse;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.ApplicationExternalRoleAccountsResponse;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.ApplicationExternalRolesAccountsResponse;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.ApplicationRoleAccountsResponse;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.ApplicationRoleGroupsResponse;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.ApplicationRolesResponse;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.data.AccountApplicationRolesResponseData;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.data.ApplicationExternalRoleAccountsResponseData;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.data.ApplicationExternalRolesAccountsResponseData;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.data.ApplicationRoleAccountsResponseData;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.data.ApplicationRoleGroupsResponseData;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.data.ApplicationRolesResponseData;
import com.mirario.institute.user.authorization.service.poa.user.model.GroupModel;
import com.mirario.institute.user.authorization.service.poa.user.service.AccountService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;
import io.swagger.annotations.AuthorizationScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class carries a LicenseControlSwitch with a single function code, and its Swagger tag Role
 * groups all six handlers, each of which also declares the authz:v1:readRole OAuth2 scope in its
 * API description.
 */
@LicenseControlSwitch(funcs = "C-04-01")
@Api(value = "角色", description = "角色", tags = { "Role" })
@RestController
@RequestMapping(path = "/v1")
public class RoleController {

	private static final Logger log = LoggerFactory.getLogger(RoleController.class);

	// Module name shared by all six LogOperation annotations, so one edit changes the module
	// recorded for every handler in this class.
	private static final String MODULE = "PoaRole";

	// Set by Spring field injection; the handlers use all three collaborators directly and never
	// check them for null.
	@Autowired
	private RoleService roleService;
	
	@Autowired
	private AccountService accountService;

	@Autowired
	private AuthxLogCallback authxLogCallback;

	@ApiOperation(tags = { "Role" }, 
			value = "获取应用下的角色列表", 
			notes = "获取应用下的角色列表", 
			nickname = "loadApplicationRoles",
			authorizations = @Authorization(value = "oauth2", scopes = { @AuthorizationScope(scope = "authz:v1:readRole", description = "读取角色") }))
	@LogOperation(operation = "获取应用下的角色列表", module = MODULE)
	@RequestMapping(method = RequestMethod.GET, path = { "/application/{applicationId}/roles" })
	public ApplicationRolesResponse loadApplicationRoles(
			@PathVariable(name = "applicationId") String applicationId
			) {
		// The audit entry is sent before any lookup, so a request is recorded even when the
		// service call later fails. Index 1 of the stack trace is normally this handler's own
		// frame, since index 0 is getStackTrace itself.
		String logContent = "获取应用ID【"+applicationId+"】下的角色列表";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.SELECT.name(),
					DataType.ROLE_OR_ROLEGROUP_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);
		
		// Whatever list the service returns goes into the response unchanged, with no null or
		// empty check here.
		List<Role> roles = roleService.loadApplicationRoles(applicationId);
		ApplicationRolesResponseData data = new ApplicationRolesResponseData();
		data.setApplicationId(applicationId);
		data.setRoles(roles);
		ApplicationRolesResponse response = new ApplicationRolesResponse(data);
		return response;
	}

	@ApiOperation(tags = { "Role" }, 
			value = "获取应用下的一个角色的用户帐号", 
			notes = "获取应用下的一个角色的用户帐号", 
			nickname = "loadApplicationRoleAccounts",
			authorizations = @Authorization(value = "oauth2", scopes = { @AuthorizationScope(scope = "authz:v1:readRole", description = "读取角色") }))
	@LogOperation(operation = "获取应用下的一个角色的用户帐号", module = MODULE)
	@RequestMapping(method = RequestMethod.GET, path = { "/application/{applicationId}/role/{rolecode}/accounts" })
	public ApplicationRoleAccountsResponse loadApplicationRoleAccounts(
			@PathVariable(name = "applicationId") String applicationId, 
			@PathVariable(name = "rolecode") String rolecode,
			@RequestParam(name = "loadAll", defaultValue = "false", required = false) boolean loadAll,
			@RequestParam(name = "pageIndex", defaultValue = "0", required = false) int pageIndex,
			@RequestParam(name = "pageSize", defaultValue = "1000", required = false) int pageSize
			) {
		// Same audit step as the other handlers; it runs before the role lookup below, so a
		// request for an unknown role code still leaves a log entry.
		String logContent = "获取应用ID【"+applicationId+"】下角色CODE【"+rolecode+"】的账号列表";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.SELECT.name(),
				DataType.ROLE_OR_ROLEGROUP_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);
		
		// The role code from the path is resolved to the internal role id because the account
		// query takes the id; a null result ends the request with a RuntimeException and no
		// account query runs.
		Role role = roleService.loadRole(applicationId, rolecode);
		if (role == null) {
			throw new RuntimeException("role not found");
		}
		String roleId = role.getId(); 
		// Paging values come straight from the query string with defaults loadAll=false,
		// pageIndex=0 and pageSize=1000, so a plain GET passes (false, 0, 1000); nothing here
		// validates them, and zero or negative values reach the service as given.
		List<String> accountIds = roleService.loadApplicationRoleAccountIds(loadAll, pageIndex, pageSize, applicationId, roleId);
		// Dereferences the list, so the service must return a list, possibly empty, never null.
		log.debug("accounts size is [{}]", accountIds.size());
		ApplicationRoleAccountsResponseData data = new ApplicationRoleAccountsResponseData();
		data.setApplicationId(applicationId);
		// The response echoes the caller's role code, not the internal id resolved above.
		data.setRolecode(rolecode);
		data.setAccounts(accountIds);
		ApplicationRoleAccountsResponse response = new ApplicationRoleAccountsResponse(data);
		return response;
	}

	@ApiOperation(tags = { "Role" }, 
			value = "获取用户帐号在某一应用下所拥有的角色", 
			notes = "获取用户帐号在某一应用下所拥有的角色", 
			nickname = "loadAccountApplicationRoles",
			authorizations = @Authorization(value = "oauth2", scopes = { @AuthorizationScope(scope = "authz:v1:readRole", description = "读取角色") }))
	@LogOperation(operation = "获取用户帐号在某一应用下所拥有的角色", module = MODULE)
	@RequestMapping(method = RequestMethod.GET, path = { "/application/{applicationId}/account/{username}/roles" })
	public AccountApplicationRolesResponse loadAccountApplicationRoles(
			@PathVariable(name = "username") String username,
			@PathVariable(name = "applicationId") String applicationId
			) {
		String logContent = "获取账号【"+username+"】在应用ID【"+applicationId+"】下所拥有的角色";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.SELECT.name(),
				DataType.ROLE_OR_ROLEGROUP_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);
		
		// The trace lines bracket each of the three service calls with System.currentTimeMillis,
		// so the time spent in each step can be read from the log at trace level.
		log.trace("loadAccountApplicationRoles, username is {}, loadSecurityAccountInfo start at {}", username, System.currentTimeMillis());		
		// The account lookup runs first; a null result aborts with "account not found" before any
		// role data is loaded.
		JSONObject securityAccountInfo = accountService.loadSecurityAccountInfo(username);
		log.trace("loadAccountApplicationRoles, username is {}, loadSecurityAccountInfo end   at {}", username, System.currentTimeMillis());
		if (securityAccountInfo == null) {
			throw new RuntimeException("account not found");
		}
		
		log.trace("loadAccountApplicationRoles, username is {}, loadApplicationRoles start at {}", username, System.currentTimeMillis());
		// All roles of the application are indexed by id; this map later filters the account's
		// role ids down to roles of this application, and if two roles share an id the later one
		// wins.
		List<Role> applicationRoles = roleService.loadApplicationRoles(applicationId);
		log.trace("loadAccountApplicationRoles, username is {}, loadApplicationRoles end   at {}", username, System.currentTimeMillis());		
		Map<String, Role> mapApplicationRoles = new HashMap<String, Role>();
		for (Role role: applicationRoles) {
			mapApplicationRoles.put(role.getId(), role);
		}
		
		// Reads the account id from the nested account object and the group ids from the groupIds
		// array of the security info; both keys must be present for this step to succeed.
		String accountId = securityAccountInfo.getJSONObject("account").getString("id");
		List<String> groupIds = securityAccountInfo.getJSONArray("groupIds").toJavaList(String.class);
		log.trace("loadAccountApplicationRoles, username is {}, loadApplicationRolesByAccountGroup start at {}", username, System.currentTimeMillis());
		// The service receives the account id and its group ids and returns only role ids, which
		// is why the map built above is needed to turn them back into Role objects.
		List<String> roleIds = roleService.loadApplicationRolesByAccountGroup(applicationId, accountId, groupIds);
		log.trace("loadAccountApplicationRoles, username is {}, loadApplicationRolesByAccountGroup end   at {}", username, System.currentTimeMillis());
		
		List<Role> roles = new ArrayList<Role>();
		// Keeps the service's order and drops ids absent from the map, but keeps duplicates: with
		// application roles {r1, r2} and role ids [r2, r3, r2], the result is [r2, r2].
		for (String roleId: roleIds) {
			if (mapApplicationRoles.containsKey(roleId)) {
				Role role = mapApplicationRoles.get(roleId);
				roles.add(role);
			}
		}
		
		log.debug("roles size is [{}]", roles.size());
		AccountApplicationRolesResponseData data = new AccountApplicationRolesResponseData();
		// The response echoes the username from the path, not the account id read from the
		// security info.
		data.setUsername(username);
		data.setApplicationId(applicationId);
		data.setRoles(roles);
		AccountApplicationRolesResponse userRolesResponse = new AccountApplicationRolesResponse(data);
		return userRolesResponse;
	}
	
	@ApiOperation(tags = { "Role" }, 
			value = "获取应用下的一个角色关联的用户组", 
			notes = "获取应用下的一个角色关联的用户组",
			nickname = "loadApplicationRoleGroups",
			authorizations = @Authorization(value = "oauth2", scopes = { @AuthorizationScope(scope = "authz:v1:readRole", description = "读取角色") }))
	@LogOperation(operation = "获取应用下的一个角色关联的用户组", module = MODULE)
	@RequestMapping(method = RequestMethod.GET, path = { "/application/{applicationId}/role/{rolecode}/groups" })
	public ApplicationRoleGroupsResponse loadApplicationRoleGroups(
			@PathVariable(name = "applicationId") String applicationId, 
			@PathVariable(name = "rolecode") String rolecode,
			@RequestParam(name = "groupType", required = false) String groupType
			) {
		String logContent = "获取应用ID【"+applicationId+"】下角色CODE【"+rolecode+"】关联的用户组";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.SELECT.name(),
				DataType.ROLE_OR_ROLEGROUP_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);
		
		// Resolved the same way as in the account lookup; an unknown role code throws before the
		// group query runs.
		Role role = roleService.loadRole(applicationId, rolecode);
		if (role == null) {
			throw new RuntimeException("role not found");
		}
		String roleId = role.getId();
		
		// This empty list is handed to the service and then stored in the response as is, so the
		// groups field holds whatever the service adds to it, while the returned id list becomes
		// groupIds.
		List<GroupModel> groups = new ArrayList<GroupModel>();
		// groupType is optional and has no default, so it reaches the service as null when the
		// parameter is absent.
		List<String> groupIds = roleService.loadGroupIdsByApplicationRole(applicationId, roleId, groupType, groups);
		log.debug("groups size is [{}]", groupIds.size());
		ApplicationRoleGroupsResponseData data = new ApplicationRoleGroupsResponseData();
		data.setApplicationId(applicationId);
		data.setRolecode(rolecode);
		data.setGroupIds(groupIds);
		data.setGroups(groups);
		ApplicationRoleGroupsResponse response = new ApplicationRoleGroupsResponse(data);
		return response;
	}

	@ApiOperation(tags = { "Role" }, 
			value = "获取应用下的一个角色的用户帐号", 
			notes = "获取应用下的一个角色的用户帐号",
			nickname = "loadAccountsByApplicationExternalRole",
			authorizations = @Authorization(value = "oauth2", scopes = { @AuthorizationScope(scope = "authz:v1:readRole", description = "读取角色") }))
	@LogOperation(operation = "获取应用下的一个角色的用户帐号", module = MODULE)
	@RequestMapping(method = RequestMethod.GET, path = { "/application/{applicationId}/externalRole/{externalId}/accounts" })
	public ApplicationExternalRoleAccountsResponse loadAccountsByApplicationExternalRole(
			@PathVariable(name = "applicationId") String applicationId, 
			@PathVariable(name = "externalId") String externalId,
			@RequestParam(name = "loadAll", defaultValue = "false", required = false) boolean loadAll,
			@RequestParam(name = "pageIndex", defaultValue = "0", required = false) int pageIndex,
			@RequestParam(name = "pageSize", defaultValue = "1000", required = false) int pageSize
			) {
		String logContent = "获取应用ID【"+applicationId+"】下角色扩展ID【"+externalId+"】的账号列表";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.SELECT.name(),
					DataType.ROLE_OR_ROLEGROUP_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);
			
		// The path carries the role's external id instead of its code; once that id is resolved,
		// the account query is the same call the role-code endpoint uses, with the same paging
		// defaults.
		Role role = roleService.loadRoleByExternalId(applicationId, externalId);
		if (role == null) {
			throw new RuntimeException("role not found");
		}
		String roleId = role.getId();
		List<String> accountIds = roleService.loadApplicationRoleAccountIds(loadAll, pageIndex, pageSize, applicationId, roleId);
		log.debug("accounts size is [{}]", accountIds.size());
		ApplicationExternalRoleAccountsResponseData data = new ApplicationExternalRoleAccountsResponseData();
		data.setApplicationId(applicationId);
		// The response echoes the external id, not the role code or the internal id.
		data.setExternalId(externalId);
		data.setAccounts(accountIds);
		ApplicationExternalRoleAccountsResponse response = new ApplicationExternalRoleAccountsResponse(data);
		return response;
	}

	@ApiOperation(tags = { "Role" }, 
			value = "获取应用下的多个角色的用户帐号",
			notes = "获取应用下的多个角色的用户帐号",
			nickname = "loadAccountsByApplicationExternalRoles",
			authorizations = @Authorization(value = "oauth2", scopes = { @AuthorizationScope(scope = "authz:v1:readRole", description = "读取角色") }))
	@LogOperation(operation = "获取应用下的多个角色的用户帐号", module = MODULE)
	@RequestMapping(method = RequestMethod.POST, path = { "/application/{applicationId}/externalRoles/accounts" })
	public ApplicationExternalRolesAccountsResponse loadAccountsByApplicationExternalRoles(
			@PathVariable(name = "applicationId") String applicationId, 
			@RequestParam(name = "loadAll", defaultValue = "false", required = false) boolean loadAll,
			@RequestParam(name = "pageIndex", defaultValue = "0", required = false) int pageIndex,
			@RequestParam(name = "pageSize", defaultValue = "1000", required = false) int pageSize,
			@RequestBody List<String> externalIds
			) {
		String logContent = "获取应用ID【"+applicationId+"】下角色扩展IDs【"+externalIds+"】的账号列表";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.SELECT.name(),
					DataType.ROLE_OR_ROLEGROUP_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);
			
		// All external ids are resolved in list order before any account query. The first unknown
		// id aborts the whole request with that id in the message, and no accounts are loaded.
		// Duplicate external ids give duplicate role ids.
		List<String> roleIds = new ArrayList<String>();
		for (String externalId: externalIds) {
			Role role = roleService.loadRoleByExternalId(applicationId, externalId);
			if (role == null) {
				throw new RuntimeException(String.format("external role [%s] not found", externalId));
			}
			roleIds.add(role.getId());
		}
		// The whole id list goes to the service in one call; an empty request body gives an empty
		// roleIds list, which is passed on unchanged.
		List<String> accountIds = roleService.loadAccountsByApplicationRoles(loadAll, pageIndex, pageSize, applicationId, roleIds);
		log.debug("accounts size is [{}]", accountIds.size());
		ApplicationExternalRolesAccountsResponseData data = new ApplicationExternalRolesAccountsResponseData();
		data.setApplicationId(applicationId);
		// The response echoes the requested external ids exactly as sent, including any
		// duplicates.
		data.setExternalIds(externalIds);
		data.setAccounts(accountIds);
		ApplicationExternalRolesAccountsResponse response = new ApplicationExternalRolesAccountsResponse(data);
		return response;
	}

}
