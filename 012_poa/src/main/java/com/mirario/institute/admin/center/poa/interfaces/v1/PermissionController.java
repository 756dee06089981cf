/*
 * A REST controller that reports what an account is granted, optionally scoped by an application
 * id. Each of the four GET handlers follows the same path. It resolves the account name to an id
 * and loads that account's roles, then turns them into prefixed role tokens. It asks AuthnService
 * for candidate permission and resource entries and keeps those whose matches(userRoles) accepts
 * the tokens. Kept entries are copied with BeanUtils into DTOs keyed by id. The full permissions
 * handler merges menus, operations, resources and identities, while the other three return one
 * slice each. Nothing is held between requests beyond the injected services.
 */
package com.mirario.institute.admin.center.poa.interfaces.v1;

import com.mirario.institute.admin.center.poa.domain.admincenter.sa.model.PermissionRoleIds;
import com.mirario.institute.admin.center.poa.domain.admincenter.sa.model.PermissionRoleSet;
import com.mirario.institute.admin.center.poa.domain.admincenter.sa.model.ResourceRoleIds;
import com.mirario.institute.admin.center.poa.domain.admincenter.sa.model.ResourceRoleSet;
import com.mirario.institute.admin.center.poa.domain.admincenter.sa.service.AuthnService;
import com.mirario.institute.admin.center.poa.domain.userauthorizationservice.sa.entity.Role;
import com.mirario.institute.admin.center.poa.domain.userauthorizationservice.sa.service.SecurityRoleService;
import com.mirario.institute.admin.center.poa.domain.userdataservice.sa.model.SecurityAccountModel;
import com.mirario.institute.admin.center.poa.domain.userdataservice.sa.service.SecurityAccountService;
import com.mirario.institute.admin.center.poa.infrastructure.exception.BaseException;
import com.mirario.institute.admin.center.poa.infrastructure.vo.response.DefaultApiDataResponse;
import com.mirario.institute.admin.center.poa.interfaces.dto.GrantedMenu;
import com.mirario.institute.admin.center.poa.interfaces.dto.GrantedOperation;
import com.mirario.institute.admin.center.poa.interfaces.dto.GrantedResource;
import com.mirario.institute.admin.center.poa.interfaces.v1.response.GrantedMenusResponseData;
import com.mirario.institute.admin.center.poa.interfaces.v1.response.GrantedOperationsResponseData;
import com.mirario.institute.admin.center.poa.interfaces.v1.response.GrantedPermissionsResponseData;
import com.mirario.institute.admin.center.poa.interfaces.v1.response.GrantedResourcesResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;
import io.swagger.annotations.AuthorizationScope;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * All endpoints live under /v1/permissions. The Swagger annotations document an oauth2 scope for
 * reading admin center permissions, but they only describe the API; enforcement is not done here.
 */
@Api(value = "云平台权限", description = "云平台权限", tags = "Permission")
@RestController
@RequestMapping(path = "/v1/permissions")
public class PermissionController {
	private static final Logger log = LoggerFactory.getLogger(PermissionController.class);

	/**
	 * Source of the candidate entries. Every getter takes the applicationId exactly as received,
	 * which is null when the query parameter is absent.
	 */
	@Autowired
	private AuthnService authnService;

	@Autowired
	private SecurityAccountService securityAccountService;

	@Autowired
	private SecurityRoleService securityRoleService;

	/**
	 * Combined endpoint. It walks four candidate lists in a fixed order: permission role sets,
	 * resource role sets, permission role ids, then resource role ids. That order decides which
	 * entry wins when two share an id.
	 */
	@ApiOperation(tags = "Permission",
			value = "获取用户帐号拥有的权限",
			notes = "获取用户帐号拥有的权限",
			nickname = "loadAccountPermissions",
			authorizations = {
					@Authorization(value = "oauth2", scopes = {
							@AuthorizationScope(scope = "admincenter:v1:readAdminCenterPermission", description = "读取权限"),
					}),
			}
	)
	@ApiImplicitParams({
			@ApiImplicitParam(name = "accountName", value = "用户帐号", required = true, dataType = "string", paramType = "path"),
			@ApiImplicitParam(name = "applicationId", value = "应用标识", required = false, dataType = "string", paramType = "query"),
	})
	@RequestMapping(method = RequestMethod.GET, path = "/accountName/{accountName}/permissions", produces = MediaType.APPLICATION_JSON_VALUE)
	public DefaultApiDataResponse<GrantedPermissionsResponseData> loadAccountPermissions(
				@PathVariable(name = "accountName") String accountName,
				@RequestParam(name = "applicationId", required = false) String applicationId
			) {

		// An unknown account name aborts the request with BaseException carrying the name. The
		// caller's HTTP status depends on how that exception is handled elsewhere.
		SecurityAccountModel securityAccountModel = securityAccountService.loadUserInfoByAccountName(accountName);
		if(securityAccountModel == null) {
			throw new BaseException("accountName [" + accountName + "] not exist");
		}
		String accountId = securityAccountModel.getId();

		// Roles may come back null or empty. userRoles then stays empty, and every matches call
		// below receives an empty list.
		List<Role> roles = securityRoleService.loadByAccountId(accountId);

		List<String> userRoles = new ArrayList<>();
		if(roles != null && roles.size() > 0) {
			for(Role role : roles) {
				// Each role adds two tokens to one flat list, so a role with code "admin" and id
				// "7" yields "__ROLE_CODE__admin" and "__ROLE_ID__7". The same list is passed to
				// every matches call in this method.
				userRoles.add("__ROLE_CODE__" + role.getCode());
				userRoles.add("__ROLE_ID__" + role.getId());
			}
		}

		// The LinkedHashSet drops repeated identities while keeping the order in which each was
		// first seen.
		Set<String> setGrantedIdentities = new LinkedHashSet<>();

		// Keyed by DTO id. A later put with the same id replaces the value but keeps the key's
		// original position. If a role set gives menu "m1" and a role ids entry later gives "m1"
		// again, the role ids copy is returned, in the first slot.
		Map<String, GrantedMenu> mapGrantedMenus = new LinkedHashMap<>();

		Map<String, GrantedOperation> mapGrantedOperations = new LinkedHashMap<>();

		Map<String, GrantedResource> mapGrantedResources = new LinkedHashMap<>();

		// A null list is treated as having no entries and is skipped.
		List<PermissionRoleSet> permissionRoleSets = authnService.getPermissionRoleSets(applicationId);
		if(permissionRoleSets != null) {

			for(PermissionRoleSet permissionRoleSet : permissionRoleSets) {
				if(!permissionRoleSet.matches(userRoles)) {
					continue;
				}

				// Types "1" and "2" both become menus and "3" becomes an operation. Any other
				// type, including null, is dropped, since the constant-first equals never throws
				// on null.
				if(
						"1".equals(permissionRoleSet.getType()) ||
						"2".equals(permissionRoleSet.getType())
						) {
					// In this endpoint, identities are gathered only from menu-type role sets with
					// a non-blank value. The role ids pass below adds menus but no identities.
					if(StringUtils.isNotBlank(permissionRoleSet.getSupportIdentity())) {
						setGrantedIdentities.add(permissionRoleSet.getSupportIdentity());
					}

					// copyProperties copies each property that has a matching name and compatible
					// type, so the DTO's id comes from the source entry. An entry with a null id
					// lands under the map's single null key.
					GrantedMenu grantedMenu = new GrantedMenu();

					// 将 permissionRoleSet 复制到 grantedMenu
					BeanUtils.copyProperties(permissionRoleSet, grantedMenu);

					mapGrantedMenus.put(grantedMenu.getId(), grantedMenu);

				} else if ("3".equals(permissionRoleSet.getType()) ){

					GrantedOperation grantedOperation = new GrantedOperation();

					// 将 permissionRoleSet 复制到 grantedOperation
					BeanUtils.copyProperties(permissionRoleSet, grantedOperation);

					mapGrantedOperations.put(grantedOperation.getId(), grantedOperation);
				}
			}

		}

		// Resources carry no type filter: every matching entry is kept.
		List<ResourceRoleSet> resourceRoleSets = authnService.getResourceRoleSets(applicationId);
		if(resourceRoleSets != null) {

			for(ResourceRoleSet resourceRoleSet : resourceRoleSets) {
				if(!resourceRoleSet.matches(userRoles)) {
					continue;
				}

				GrantedResource grantedResource = new GrantedResource();

				// 将 resourceRoleSet 复制到 grantedResource
				BeanUtils.copyProperties(resourceRoleSet, grantedResource);

				mapGrantedResources.put(grantedResource.getId(), grantedResource);
			}

		}

		// This pass runs after both role-set passes, so for a shared id its menu or operation
		// overwrites the earlier value.
		List<PermissionRoleIds> permissionRoleIdsList = authnService.getPermissionRoleIdsList(applicationId);
		if(permissionRoleIdsList != null) {

			for(PermissionRoleIds permissionRoleIds : permissionRoleIdsList) {
				if(!permissionRoleIds.matches(userRoles)) {
					continue;
				}

				if(
						"1".equals(permissionRoleIds.getType()) ||
						"2".equals(permissionRoleIds.getType())
						) {

					GrantedMenu grantedMenu = new GrantedMenu();

					// 将 permissionRoleIds 复制到 grantedMenu
					BeanUtils.copyProperties(permissionRoleIds, grantedMenu);

					mapGrantedMenus.put(grantedMenu.getId(), grantedMenu);

				} else if ("3".equals(permissionRoleIds.getType()) ){

					GrantedOperation grantedOperation = new GrantedOperation();

					// 将 permissionRoleIds 复制到 grantedOperation
					BeanUtils.copyProperties(permissionRoleIds, grantedOperation);

					mapGrantedOperations.put(grantedOperation.getId(), grantedOperation);
				}
			}

		}

		// This is the last pass, so a matching resource here replaces a role-set resource with the
		// same id.
		List<ResourceRoleIds> resourceRoleIdsList = authnService.getResourceRoleIdsList(applicationId);
		if(resourceRoleIdsList != null) {

			for(ResourceRoleIds resourceRoleIds : resourceRoleIdsList) {
				if(!resourceRoleIds.matches(userRoles)) {
					continue;
				}

				GrantedResource grantedResource = new GrantedResource();

				// 将 resourceRoleIds 复制到 grantedResource
				BeanUtils.copyProperties(resourceRoleIds, grantedResource);

				mapGrantedResources.put(grantedResource.getId(), grantedResource);
			}

		}



		// The set and map values are copied into lists in insertion order. Output therefore
		// follows the order in which the services returned entries and the first appearance of
		// each id.
		List<String> grantedIdentities = new ArrayList<>();
		grantedIdentities = new ArrayList<>(setGrantedIdentities);

		List<GrantedMenu> grantedMenus = new ArrayList<>();
		List<GrantedOperation> grantedOperations = new ArrayList<>();
		List<GrantedResource> grantedResources = new ArrayList<>();

		grantedMenus = new ArrayList<>(mapGrantedMenus.values());
		grantedOperations = new ArrayList<>(mapGrantedOperations.values());
		grantedResources = new ArrayList<>(mapGrantedResources.values());

		// The four lists go into one response payload, which is wrapped in the standard data
		// response.
		GrantedPermissionsResponseData data = GrantedPermissionsResponseData.of(grantedIdentities, grantedMenus, grantedOperations, grantedResources);

		return new DefaultApiDataResponse<>(data);
	}



	/**
	 * Menu-only endpoint. It uses the same account lookup, role tokens and type "1"/"2" filter as
	 * the combined endpoint but skips operations and resources.
	 */
	@ApiOperation(tags = "Permission",
			value = "获取用户帐号拥有的菜单",
			notes = "获取用户帐号拥有的菜单",
			nickname = "loadAccountPermissionMenus",
			authorizations = {
					@Authorization(value = "oauth2", scopes = {
							@AuthorizationScope(scope = "admincenter:v1:readAdminCenterPermission", description = "读取权限"),
					}),
			}
	)
	@ApiImplicitParams({
			@ApiImplicitParam(name = "accountName", value = "用户帐号", required = true, dataType = "string", paramType = "path"),
			@ApiImplicitParam(name = "applicationId", value = "应用标识", required = false, dataType = "string", paramType = "query"),
	})
	@RequestMapping(method = RequestMethod.GET, path = "/accountName/{accountName}/menus", produces = MediaType.APPLICATION_JSON_VALUE)
	public DefaultApiDataResponse<GrantedMenusResponseData> loadAccountPermissionMenus(
				@PathVariable(name = "accountName") String accountName,
				@RequestParam(name = "applicationId", required = false) String applicationId
			) {

		SecurityAccountModel securityAccountModel = securityAccountService.loadUserInfoByAccountName(accountName);
		if(securityAccountModel == null) {
			throw new BaseException("accountName [" + accountName + "] not exist");
		}
		String accountId = securityAccountModel.getId();

		List<Role> roles = securityRoleService.loadByAccountId(accountId);

		List<String> userRoles = new ArrayList<>();
		if(roles != null && roles.size() > 0) {
			for(Role role : roles) {
				userRoles.add("__ROLE_CODE__" + role.getCode());
				userRoles.add("__ROLE_ID__" + role.getId());
			}
		}

		// Identities are collected alongside menus and returned with them.
		Set<String> setGrantedIdentities = new LinkedHashSet<>();

		Map<String, GrantedMenu> mapGrantedMenus = new LinkedHashMap<>();

		List<PermissionRoleSet> permissionRoleSets = authnService.getPermissionRoleSets(applicationId);
		if(permissionRoleSets != null) {

			for(PermissionRoleSet permissionRoleSet : permissionRoleSets) {
				if(!permissionRoleSet.matches(userRoles)) {
					continue;
				}

				// Only menu types are handled. Type "3" and unknown types fall through and are
				// ignored.
				if(
						"1".equals(permissionRoleSet.getType()) ||
						"2".equals(permissionRoleSet.getType())
						) {
					if(StringUtils.isNotBlank(permissionRoleSet.getSupportIdentity())) {
						setGrantedIdentities.add(permissionRoleSet.getSupportIdentity());
					}

					GrantedMenu grantedMenu = new GrantedMenu();

					// 将 permissionRoleSet 复制到 grantedMenu
					BeanUtils.copyProperties(permissionRoleSet, grantedMenu);

					mapGrantedMenus.put(grantedMenu.getId(), grantedMenu);

				}
			}

		}


		// Unlike the combined endpoint, this pass also collects supportIdentity. A menu-only
		// request can therefore report identities that the combined endpoint omits for the same
		// account.
		List<PermissionRoleIds> permissionRoleIdsList = authnService.getPermissionRoleIdsList(applicationId);
		if(permissionRoleIdsList != null) {

			for(PermissionRoleIds permissionRoleIds : permissionRoleIdsList) {
				if(!permissionRoleIds.matches(userRoles)) {
					continue;
				}

				if(
						"1".equals(permissionRoleIds.getType()) ||
						"2".equals(permissionRoleIds.getType())
						) {
					// Non-blank only. Duplicates across both passes collapse in the set, keeping
					// the first position.
					if(StringUtils.isNotBlank(permissionRoleIds.getSupportIdentity())) {
						setGrantedIdentities.add(permissionRoleIds.getSupportIdentity());
					}

					GrantedMenu grantedMenu = new GrantedMenu();

					// 将 permissionRoleIds 复制到 grantedMenu
					BeanUtils.copyProperties(permissionRoleIds, grantedMenu);

					mapGrantedMenus.put(grantedMenu.getId(), grantedMenu);

				}
			}

		}


		// The list follows first-seen order across both passes.
		List<String> grantedIdentities = new ArrayList<>(setGrantedIdentities);

		List<GrantedMenu> grantedMenus = new ArrayList<>(mapGrantedMenus.values());

		// Menus and identities are returned together, since the identities come only from
		// menu-type entries.
		GrantedMenusResponseData data = GrantedMenusResponseData.of(grantedIdentities, grantedMenus);

		return new DefaultApiDataResponse<>(data);
	}



	/**
	 * Operation-only endpoint. Only type "3" entries from the permission lists are kept, no
	 * identities are gathered, and resources are never fetched.
	 */
	@ApiOperation(tags = "Permission",
			value = "获取用户帐号拥有的操作",
			notes = "获取用户帐号拥有的操作",
			nickname = "loadAccountPermissionOperations",
			authorizations = {
					@Authorization(value = "oauth2", scopes = {
							@AuthorizationScope(scope = "admincenter:v1:readAdminCenterPermission", description = "读取权限"),
					}),
			}
	)
	@ApiImplicitParams({
			@ApiImplicitParam(name = "accountName", value = "用户帐号", required = true, dataType = "string", paramType = "path"),
			@ApiImplicitParam(name = "applicationId", value = "应用标识", required = false, dataType = "string", paramType = "query"),
	})
	@RequestMapping(method = RequestMethod.GET, path = "/accountName/{accountName}/operations", produces = MediaType.APPLICATION_JSON_VALUE)
	public DefaultApiDataResponse<GrantedOperationsResponseData> loadAccountPermissionOperations(
				@PathVariable(name = "accountName") String accountName,
				@RequestParam(name = "applicationId", required = false) String applicationId
			) {

		SecurityAccountModel securityAccountModel = securityAccountService.loadUserInfoByAccountName(accountName);
		if(securityAccountModel == null) {
			throw new BaseException("accountName [" + accountName + "] not exist");
		}
		String accountId = securityAccountModel.getId();

		List<Role> roles = securityRoleService.loadByAccountId(accountId);

		List<String> userRoles = new ArrayList<>();
		if(roles != null && roles.size() > 0) {
			for(Role role : roles) {
				userRoles.add("__ROLE_CODE__" + role.getCode());
				userRoles.add("__ROLE_ID__" + role.getId());
			}
		}

		// Keyed by operation id, so a role ids entry with the same id replaces the role-set copy.
		Map<String, GrantedOperation> mapGrantedOperations = new LinkedHashMap<>();

		List<PermissionRoleSet> permissionRoleSets = authnService.getPermissionRoleSets(applicationId);
		if(permissionRoleSets != null) {

			for(PermissionRoleSet permissionRoleSet : permissionRoleSets) {
				if(!permissionRoleSet.matches(userRoles)) {
					continue;
				}

				// Entries of every other type are silently skipped here.
				if ("3".equals(permissionRoleSet.getType()) ){

					GrantedOperation grantedOperation = new GrantedOperation();

					// 将 permissionRoleSet 复制到 grantedOperation
					BeanUtils.copyProperties(permissionRoleSet, grantedOperation);

					mapGrantedOperations.put(grantedOperation.getId(), grantedOperation);
				}
			}

		}


		// Runs after role sets, and that order settles which copy survives for a duplicated id.
		List<PermissionRoleIds> permissionRoleIdsList = authnService.getPermissionRoleIdsList(applicationId);
		if(permissionRoleIdsList != null) {

			for(PermissionRoleIds permissionRoleIds : permissionRoleIdsList) {
				if(!permissionRoleIds.matches(userRoles)) {
					continue;
				}

				if ("3".equals(permissionRoleIds.getType())) {

					GrantedOperation grantedOperation = new GrantedOperation();

					// 将 permissionRoleIds 复制到 grantedOperation
					BeanUtils.copyProperties(permissionRoleIds, grantedOperation);

					mapGrantedOperations.put(grantedOperation.getId(), grantedOperation);
				}
			}

		}


		// The result follows the map's insertion order.
		List<GrantedOperation> grantedOperations = new ArrayList<>();
		grantedOperations = new ArrayList<>(mapGrantedOperations.values());

		GrantedOperationsResponseData data = GrantedOperationsResponseData.of(grantedOperations);

		return new DefaultApiDataResponse<>(data);
	}



	/**
	 * Resource-only endpoint. It merges matching resource role sets and resource role ids without
	 * any type filter.
	 */
	@ApiOperation(tags = "Permission",
			value = "获取用户帐号拥有的资源",
			notes = "获取用户帐号拥有的资源",
			nickname = "loadAccountPermissionResources",
			authorizations = {
					@Authorization(value = "oauth2", scopes = {
							@AuthorizationScope(scope = "admincenter:v1:readAdminCenterPermission", description = "读取权限"),
					}),
			}
	)
	@ApiImplicitParams({
			@ApiImplicitParam(name = "accountName", value = "用户帐号", required = true, dataType = "string", paramType = "path"),
			@ApiImplicitParam(name = "applicationId", value = "应用标识", required = false, dataType = "string", paramType = "query"),
	})
	@RequestMapping(method = RequestMethod.GET, path = "/accountName/{accountName}/resources", produces = MediaType.APPLICATION_JSON_VALUE)
	public DefaultApiDataResponse<GrantedResourcesResponseData> loadAccountPermissionResources(
				@PathVariable(name = "accountName") String accountName,
				@RequestParam(name = "applicationId", required = false) String applicationId
			) {

		SecurityAccountModel securityAccountModel = securityAccountService.loadUserInfoByAccountName(accountName);
		if(securityAccountModel == null) {
			throw new BaseException("accountName [" + accountName + "] not exist");
		}
		String accountId = securityAccountModel.getId();

		List<Role> roles = securityRoleService.loadByAccountId(accountId);

		List<String> userRoles = new ArrayList<>();
		if(roles != null && roles.size() > 0) {
			for(Role role : roles) {
				userRoles.add("__ROLE_CODE__" + role.getCode());
				userRoles.add("__ROLE_ID__" + role.getId());
			}
		}

		// Keyed by resource id, so duplicates across the two sources collapse to one entry, and
		// the later source wins.
		Map<String, GrantedResource> mapGrantedResources = new LinkedHashMap<>();

		// A null result means no role-set resources, not a failure.
		List<ResourceRoleSet> resourceRoleSets = authnService.getResourceRoleSets(applicationId);
		if(resourceRoleSets != null) {

			for(ResourceRoleSet resourceRoleSet : resourceRoleSets) {
				if(!resourceRoleSet.matches(userRoles)) {
					continue;
				}

				GrantedResource grantedResource = new GrantedResource();

				// 将 resourceRoleSet 复制到 grantedResource
				BeanUtils.copyProperties(resourceRoleSet, grantedResource);

				mapGrantedResources.put(grantedResource.getId(), grantedResource);
			}

		}


		// Processed second, so a matching resource here overwrites a role-set resource with the
		// same id.
		List<ResourceRoleIds> resourceRoleIdsList = authnService.getResourceRoleIdsList(applicationId);
		if(resourceRoleIdsList != null) {

			for(ResourceRoleIds resourceRoleIds : resourceRoleIdsList) {
				if(!resourceRoleIds.matches(userRoles)) {
					continue;
				}

				GrantedResource grantedResource = new GrantedResource();

				// 将 resourceRoleIds 复制到 grantedResource
				BeanUtils.copyProperties(resourceRoleIds, grantedResource);

				mapGrantedResources.put(grantedResource.getId(), grantedResource);
			}

		}


		// The list is built from the map in insertion order, then wrapped in the response payload.
		List<GrantedResource> grantedResources = new ArrayList<>();
		grantedResources = new ArrayList<>(mapGrantedResources.values());

		GrantedResourcesResponseData data = GrantedResourcesResponseData.of(grantedResources);

		return new DefaultApiDataResponse<>(data);
	}
}
