/*
 * Serves read-only GET queries under /v1/admin/grantAudits over grants, role and role-group
 * membership, and grant operation logs. Each handler takes the same path: its response-data type
 * is built from the PageApiRequest by of(), the matching GrantAuditService method is called with
 * loadAll, pageIndex, pageSize, mapBean and orderBy, and the returned page is passed to build()
 * before being wrapped in DefaultApiResponse. Nothing is kept between requests except the injected
 * service. Map fields bind with Spring's bracket syntax, such as
 * ?pageSize=50&mapBean[k]=v&orderBy[k]=asc.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.controller.admin;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.grantaudit.service.GrantAuditService;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditGrantOperateLogConfirmResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditGrantOperateLogResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditGrantedAccountRoleResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditGrantedAccountRolegroupResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditGroupGrantedGroupRolegroupResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditManGrantedAccountRoleResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditRoleBelongRolegroupGrantOperateLogResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditRoleBelongRolegroupResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditRoleGrantedAccountRoleResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditRoleGrantedGroupRoleResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditRoleOrRolegroupGrantOperateLogResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditRolegroupGrantedAccountRolegroupResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditRolegroupGrantedGroupRolegroupResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditRolegroupIncludeRoleGrantOperateLogResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data.AuditRolegroupIncludeRoleResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The grant audit queries: paging and the mapBean filters bind from query parameters.
 */
@Api(value = "AdminGrantAudit", tags = "AdminGrantAudit", description = "授权审计的查询接口")
@RestController
@RequestMapping("/v1/admin/grantAudits")
public class AdminGrantAuditController {

	/**
	 * The only dependency; every endpoint delegates its query to it.
	 */
	@Autowired
	private GrantAuditService grantAuditService;

	/**
	 * GET auditGrantedAccountRoles, documented as the accounts that have been granted roles,
	 * paired account by role.
	 */
	@ApiOperation(value = "查询被授权的账号-角色", notes = "查询被授权的账号-角色", nickname = "v1AdminGrantAuditGrantedAccountRoles")
	@GetMapping(path = "/auditGrantedAccountRoles", produces = "application/json")
	public DefaultApiResponse<AuditGrantedAccountRoleResponseData> auditGrantedAccountRoles(PageApiRequest request) {
		// of(request) echoes the paging and filter values, then build() receives the service
		// result, so the service has to return a non-null page for this call chain to complete.
		return new DefaultApiResponse<>(AuditGrantedAccountRoleResponseData.of(request).build(grantAuditService.auditGrantedAccountRoles(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * GET auditGrantedAccountRolegroups, the same as the endpoint above but for role groups
	 * granted to accounts.
	 */
	@ApiOperation(value = "查询被授权的账号-角色组", notes = "查询被授权的账号-角色组", nickname = "v1AdminGrantAuditGrantedAccountRolegroups")
	@GetMapping(path = "/auditGrantedAccountRolegroups", produces = "application/json")
	public DefaultApiResponse<AuditGrantedAccountRolegroupResponseData> auditGrantedAccountRolegroups(PageApiRequest request) {
		return new DefaultApiResponse<>(AuditGrantedAccountRolegroupResponseData.of(request).build(grantAuditService.auditGrantedAccountRolegroups(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * GET auditManGrantedAccountRoles, documented as the account-role pairs granted through a
	 * managed grant.
	 */
	@ApiOperation(value = "查询被托管授权的账号-角色", notes = "查询被托管授权的账号-角色", nickname = "v1AdminGrantAuditManGrantedAccountRoles")
	@GetMapping(path = "/auditManGrantedAccountRoles", produces = "application/json")
	public DefaultApiResponse<AuditManGrantedAccountRoleResponseData> auditManGrantedAccountRoles(PageApiRequest request) {
		return new DefaultApiResponse<>(AuditManGrantedAccountRoleResponseData.of(request).build(grantAuditService.auditManGrantedAccountRoles(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * GET auditGrantOperateLogs, documented as the log of role grant operations.
	 */
	@ApiOperation(value = "查询角色授权日志", notes = "查询角色授权日志", nickname = "v1AdminGrantAuditGrantOperateLogs")
	@GetMapping(path = "/auditGrantOperateLogs", produces = "application/json")
	public DefaultApiResponse<AuditGrantOperateLogResponseData> auditGrantOperateLogs(PageApiRequest request) {
		return new DefaultApiResponse<>(AuditGrantOperateLogResponseData.of(request).build(grantAuditService.auditGrantOperateLogs(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * GET auditGrantOperateLogConfirms, documented as the role grant operation logs still waiting
	 * for confirmation.
	 */
	@ApiOperation(value = "查询待确认的角色授权日志", notes = "查询待确认的角色授权日志", nickname = "v1AdminGrantAuditGrantOperateLogConfirms")
	@GetMapping(path = "/auditGrantOperateLogConfirms", produces = "application/json")
	public DefaultApiResponse<AuditGrantOperateLogConfirmResponseData> auditGrantOperateLogConfirms(PageApiRequest request) {
		return new DefaultApiResponse<>(AuditGrantOperateLogConfirmResponseData.of(request).build(grantAuditService.auditGrantOperateLogConfirms(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * GET auditRoleBelongRolegroups, documented as the role groups each role belongs to.
	 */
	@ApiOperation(value = "查询角色所属角色组", notes = "查询角色所属角色组", nickname = "v1AdminGrantAuditRoleBelongRolegroups")
	@GetMapping(path = "/auditRoleBelongRolegroups", produces = "application/json")
	public DefaultApiResponse<AuditRoleBelongRolegroupResponseData> auditRoleBelongRolegroups(PageApiRequest request) {
		return new DefaultApiResponse<>(AuditRoleBelongRolegroupResponseData.of(request).build(grantAuditService.auditRoleBelongRolegroups(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * GET auditRolegroupIncludeRoles, documented as the roles each role group contains; its
	 * response data copies the page totals and items from the returned page.
	 */
	@ApiOperation(value = "查询角色组包含的角色", notes = "查询角色组包含的角色", nickname = "v1AdminGrantAuditRolegroupIncludeRoles")
	@GetMapping(path = "/auditRolegroupIncludeRoles", produces = "application/json")
	public DefaultApiResponse<AuditRolegroupIncludeRoleResponseData> auditRolegroupIncludeRoles(PageApiRequest request) {
		return new DefaultApiResponse<>(AuditRolegroupIncludeRoleResponseData.of(request).build(grantAuditService.auditRolegroupIncludeRoles(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * GET auditRoleBelongRolegroupGrantOperateLogs, documented as the grant operation logs for the
	 * role groups a role belongs to.
	 */
	@ApiOperation(value = "查询角色所属角色组授权操作日志", notes = "查询角色所属角色组授权操作日志", nickname = "v1AdminGrantAuditRoleBelongRolegroupGrantOperateLogs")
	@GetMapping(path = "/auditRoleBelongRolegroupGrantOperateLogs", produces = "application/json")
	public DefaultApiResponse<AuditRoleBelongRolegroupGrantOperateLogResponseData> auditRoleBelongRolegroupGrantOperateLogs(PageApiRequest request) {
		return new DefaultApiResponse<>(AuditRoleBelongRolegroupGrantOperateLogResponseData.of(request).build(grantAuditService.auditRoleBelongRolegroupGrantOperateLogs(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * GET auditRolegroupIncludeRoleGrantOperateLogs, documented as the grant operation logs for
	 * the roles a role group contains.
	 */
	@ApiOperation(value = "查询角色组所包含的角色授权操作日志", notes = "查询角色组所包含的角色授权操作日志", nickname = "v1AdminGrantAuditRolegroupIncludeRoleGrantOperateLogs")
	@GetMapping(path = "/auditRolegroupIncludeRoleGrantOperateLogs", produces = "application/json")
	public DefaultApiResponse<AuditRolegroupIncludeRoleGrantOperateLogResponseData> auditRolegroupIncludeRoleGrantOperateLogs(PageApiRequest request) {
		return new DefaultApiResponse<>(AuditRolegroupIncludeRoleGrantOperateLogResponseData.of(request).build(grantAuditService.auditRolegroupIncludeRoleGrantOperateLogs(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * GET auditRoleOrRolegroupGrantOperateLogs, documented as the grant operation logs of either
	 * roles or role groups.
	 */
	@ApiOperation(value = "查询角色或角色组授权操作日志", notes = "查询角色或角色组授权操作日志", nickname = "v1AdminGrantAuditRoleOrRolegroupGrantOperateLogs")
	@GetMapping(path = "/auditRoleOrRolegroupGrantOperateLogs", produces = "application/json")
	public DefaultApiResponse<AuditRoleOrRolegroupGrantOperateLogResponseData> auditRoleOrRolegroupGrantOperateLogs(PageApiRequest request) {
		return new DefaultApiResponse<>(AuditRoleOrRolegroupGrantOperateLogResponseData.of(request).build(grantAuditService.auditRoleOrRolegroupGrantOperateLogs(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * GET auditRolegroupGrantedAccountRolegroups, documented as the account and role-group pairs
	 * through which a role group has been granted.
	 */
	@ApiOperation(value = "查询角色组被授权的账号-角色组", notes = "查询角色组被授权的账号-角色组", nickname = "v1AdminGrantAuditRolegroupGrantedAccountRolegroups")
	@GetMapping(path = "/auditRolegroupGrantedAccountRolegroups", produces = "application/json")
	public DefaultApiResponse<AuditRolegroupGrantedAccountRolegroupResponseData> auditRolegroupGrantedAccountRolegroups(PageApiRequest request) {
		return new DefaultApiResponse<>(AuditRolegroupGrantedAccountRolegroupResponseData.of(request).build(grantAuditService.auditRolegroupGrantedAccountRolegroups(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * GET auditRolegroupGrantedGroupRolegroups, documented as the user group and role-group pairs
	 * through which a role group has been granted.
	 */
	@ApiOperation(value = "查询角色组被授权的用户组-角色组", notes = "查询角色组被授权的用户组-角色组", nickname = "v1AdminGrantAuditRolegroupGrantedGroupRolegroups")
	@GetMapping(path = "/auditRolegroupGrantedGroupRolegroups", produces = "application/json")
	public DefaultApiResponse<AuditRolegroupGrantedGroupRolegroupResponseData> auditRolegroupGrantedGroupRolegroups(PageApiRequest request) {
		return new DefaultApiResponse<>(AuditRolegroupGrantedGroupRolegroupResponseData.of(request).build(grantAuditService.auditRolegroupGrantedGroupRolegroups(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * GET auditRoleGrantedAccountRoles, documented as the account and role pairs through which a
	 * role has been granted.
	 */
	@ApiOperation(value = "查询角色被授权的账号-角色", notes = "查询角色被授权的账号-角色", nickname = "v1AdminGrantAuditRoleGrantedAccountRoles")
	@GetMapping(path = "/auditRoleGrantedAccountRoles", produces = "application/json")
	public DefaultApiResponse<AuditRoleGrantedAccountRoleResponseData> auditRoleGrantedAccountRoles(PageApiRequest request) {
		return new DefaultApiResponse<>(AuditRoleGrantedAccountRoleResponseData.of(request).build(grantAuditService.auditRoleGrantedAccountRoles(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * GET auditRoleGrantedGroupRoles, documented as the user group and role pairs through which a
	 * role has been granted.
	 */
	@ApiOperation(value = "查询角色被授权的用户组-角色", notes = "查询角色被授权的用户组-角色", nickname = "v1AdminGrantAuditRoleGrantedGroupRoles")
	@GetMapping(path = "/auditRoleGrantedGroupRoles", produces = "application/json")
	public DefaultApiResponse<AuditRoleGrantedGroupRoleResponseData> auditRoleGrantedGroupRoles(PageApiRequest request) {
		return new DefaultApiResponse<>(AuditRoleGrantedGroupRoleResponseData.of(request).build(grantAuditService.auditRoleGrantedGroupRoles(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * GET auditGroupGrantedGroupRolegroups, documented as the user group and role-group pairs
	 * granted to a user group.
	 */
	@ApiOperation(value = "查询用户组被授权的用户组-角色组", notes = "查询用户组被授权的用户组-角色组", nickname = "v1AdminGrantAuditGroupGrantedGroupRolegroups")
	@GetMapping(path = "/auditGroupGrantedGroupRolegroups", produces = "application/json")
	public DefaultApiResponse<AuditGroupGrantedGroupRolegroupResponseData> auditGroupGrantedGroupRolegroups(PageApiRequest request) {
		return new DefaultApiResponse<>(AuditGroupGrantedGroupRolegroupResponseData.of(request).build(grantAuditService.auditGroupGrantedGroupRolegroups(request.isLoadAll(),
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

}
