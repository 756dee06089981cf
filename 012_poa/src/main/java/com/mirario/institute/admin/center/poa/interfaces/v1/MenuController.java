/*
 * Serves the menus an account may use. It resolves the account name to an id and turns the
 * account's roles into prefixed code and id tokens. It then matches those tokens against the
 * permission role sets and permission role id lists from AuthnService. Matching entries of type
 * "1" or "2" become GrantedMenu objects, and their support identities are collected. Menus and
 * identities are deduplicated in first-seen order and returned together in a success response.
 */
package com.mirario.institute.admin.center.poa.interfaces.v1;

import com.mirario.institute.admin.center.poa.domain.admincenter.sa.model.PermissionRoleIds;
import com.mirario.institute.admin.center.poa.domain.admincenter.sa.model.PermissionRoleSet;
import com.mirario.institute.admin.center.poa.domain.admincenter.sa.service.AuthnService;
import com.mirario.institute.admin.center.poa.domain.userauthorizationservice.sa.entity.Role;
import com.mirario.institute.admin.center.poa.domain.userauthorizationservice.sa.service.SecurityRoleService;
import com.mirario.institute.admin.center.poa.domain.userdataservice.sa.model.SecurityAccountModel;
import com.mirario.institute.admin.center.poa.domain.userdataservice.sa.service.SecurityAccountService;
import com.mirario.institute.admin.center.poa.infrastructure.exception.BaseException;
import com.mirario.institute.admin.center.poa.infrastructure.vo.response.DefaultApiDataResponse;
import com.mirario.institute.admin.center.poa.interfaces.dto.GrantedMenu;
import com.mirario.institute.admin.center.poa.interfaces.v1.response.GrantedMenusResponseData;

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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "管理中心菜单", 
			description = "管理中心菜单",
			tags = {"Menu"} )
@RestController
@RequestMapping(path = "/v1/menus")
public class MenuController {
	private static final Logger log = LoggerFactory.getLogger(MenuController.class);
	
	@Autowired
	private AuthnService authnService;
	
	@Autowired
	private SecurityAccountService securityAccountService;
	
	@Autowired
	private SecurityRoleService securityRoleService;
	
	@ApiOperation(tags = "Menu", value = "获取用户帐号可访问的菜单", notes = "获取用户帐号可访问的菜单",
			nickname = "loadAccountMenus",
			authorizations = @Authorization(value = "oauth2",
					scopes = @AuthorizationScope(
							scope = "admincenter:v1:readAdminCenterMenu",
							description = "读取后台菜单") ) )
	@ApiImplicitParams(value = {
			@ApiImplicitParam(name = "accountName", value = "用户帐号", required = true, dataType = "string", paramType = "path"),
			@ApiImplicitParam(name = "applicationId", value = "应用标识", required = false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = {RequestMethod.GET}, path = "/accountName/{accountName}/menus", produces="application/json")
	public DefaultApiDataResponse<GrantedMenusResponseData> loadAccountMenus(
			@PathVariable(name="accountName") String accountName,
			@RequestParam(name="applicationId", required=false) String applicationId) {
		
		//
		// 通过 accountName 获取 accountId
		//
		SecurityAccountModel securityAccountModel = securityAccountService.loadUserInfoByAccountName(accountName);
		// An unknown name, or a failed or empty remote reply, ends the request with a DEFAULT_CODE
		// BaseException, which the global handler returns as HTTP 500.
		if (securityAccountModel == null)
			throw new BaseException("accountName ["+accountName+"] not exist");
		String accountId = securityAccountModel.getId();
		
		//
		// 通过 accountId 获取 角色
		//
		List<Role> roles = securityRoleService.loadByAccountId(accountId);
		
		//
		// 补充 role code 前缀
		//
		List<String> userRoles = new ArrayList<String>();
		// Each role yields two tokens, so permission entries can match by either. For example,
		// code ADMIN and id 7 give __ROLE_CODE__ADMIN and __ROLE_ID__7; with no roles the list
		// stays empty.
		if (roles != null && roles.size() > 0) {
			for (Role role : roles) {
				userRoles.add("__ROLE_CODE__"+role.getCode());
				userRoles.add("__ROLE_ID__"+role.getId());
			}
		}
		
		//
		// 获取此用户应当获得授权的元素标识
		//
		Set<String> setGrantedIdentities = new LinkedHashSet<String>();
		// Linked collections keep the order in which entries first appear across both loops, which
		// follows the order AuthnService returns them.
		Map<String, GrantedMenu> mapGrantedMenus = new LinkedHashMap<String, GrantedMenu>();
		
		//
		// 权限角色集合
		//
		List<PermissionRoleSet> permissionRoleSets = authnService.getPermissionRoleSets(applicationId);
		if (permissionRoleSets != null) {
			for (PermissionRoleSet permissionRoleSet : permissionRoleSets) {
				
				// Only entries of type "1" or "2" that match the user's tokens are granted; other
				// types are ignored even when the roles match.
				if (permissionRoleSet.matches(userRoles) && 
						("1".equals(permissionRoleSet.getType()) || "2".equals(permissionRoleSet.getType()))) {
					
					// A blank support identity is not collected, but its entry still becomes a
					// menu.
					if (StringUtils.isNotBlank(permissionRoleSet.getSupportIdentity())) {
						setGrantedIdentities.add(permissionRoleSet.getSupportIdentity());
					}
					
					GrantedMenu grantedMenu = new GrantedMenu();
					// copyProperties copies the properties whose names and types match, so the
					// menu's id comes from the permission entry.
					BeanUtils.copyProperties(permissionRoleSet, grantedMenu);
					
					// Entries that share an id collapse into one menu. A later match, including
					// one from the id-list loop below, overwrites the earlier menu but keeps its
					// original position.
					mapGrantedMenus.put(grantedMenu.getId(), grantedMenu);
				}
			}
		}
		
		//
		// 授权元素标识集合
		//
		List<PermissionRoleIds> permissionRoleIdsList = authnService.getPermissionRoleIdsList(applicationId);
		if (permissionRoleIdsList != null) {
			for (PermissionRoleIds permissionRoleIds : permissionRoleIdsList) {
				
				// Same rules as the role-set loop, so an entry found in both sources yields one
				// menu whose fields come from the last source.
				if (permissionRoleIds.matches(userRoles) && 
						("1".equals(permissionRoleIds.getType()) || "2".equals(permissionRoleIds.getType()))) {
					
					if (StringUtils.isNotBlank(permissionRoleIds.getSupportIdentity())) {
						setGrantedIdentities.add(permissionRoleIds.getSupportIdentity());
					}
					
					GrantedMenu grantedMenu = new GrantedMenu();
					BeanUtils.copyProperties(permissionRoleIds, grantedMenu);
					
					mapGrantedMenus.put(grantedMenu.getId(), grantedMenu);
				}
			}
		}
		
		// Copying out of the set and map fixes the deduplicated, first-seen order into lists for
		// the response.
		List<String> grantedIdentities = new ArrayList<String>(setGrantedIdentities);
		List<GrantedMenu> grantedMenus = new ArrayList<GrantedMenu>(mapGrantedMenus.values());
		
		//
		// 生成响应
		//
		GrantedMenusResponseData data = GrantedMenusResponseData.of(grantedIdentities, grantedMenus);
		// Code 0 with a null message marks success, even when the menu list is empty.
		return new DefaultApiDataResponse<GrantedMenusResponseData>(data);
	}
}
