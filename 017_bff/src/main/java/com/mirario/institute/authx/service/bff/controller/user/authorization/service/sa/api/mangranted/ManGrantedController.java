/*
 * Exposes the REST endpoints under /api/v2/admin/manGrantedAccounts for listing, loading, adding,
 * editing, replacing and revoking ManGranted records, and for listing the roles the caller may
 * grant or manage. Each handler is a thin pass-through. It takes the signed-in operator's account
 * id from CurrentUserUtil rather than from the request, hands it with the request data to
 * ManGrantedService, and returns the service's response as is. The five handlers that change data
 * first pass the same input to AuthxLogService and only then call the service.
 */
package com.mirario.institute.authx.service.bff.controller.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.authx.log.service.AuthxLogService;

import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.mangranted.ManGrantedService;
import com.mirario.institute.authx.service.bff.utils.CurrentUserUtil;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountReplaceRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountCanGrantRolesLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountCanManGrantRolesLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountDetailQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountReplaceResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountRevokeBatchResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountRevokeResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountRoleDetailResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesPostResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesUpdateResponse;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller控制层 - AuthX后台管理
 */
@LicenseControlSwitch(funcs = { "C-02-31"})
@Api(value = "授权服务 -  分级授权管理接口", tags = "授权服务 -  分级授权管理接口", description = "授权服务 -  分级授权管理接口")
@RestController
@RequestMapping("/api/v2/admin/manGrantedAccounts")
public class ManGrantedController {

	// Static logger; only the paged query handler writes to it, at debug level.
	private static final Logger log = LoggerFactory.getLogger(ManGrantedController.class);

	// Does the actual querying and changing; every handler delegates here, with the operator
	// account id as one of the arguments.
	@Autowired
	private ManGrantedService manGrantedService;

	// Records operation logs; only the data-changing handlers call it, each time before the
	// matching service call.
	@Autowired
	private AuthxLogService authxLogService;

	// Paged list. The request object is bound from the query string (no @RequestBody), so the
	// required flags and defaults in the Swagger parameters below are documentation only: a call
	// without pageIndex is not rejected here, and whatever the request type holds by default goes
	// to the service.
	@GetMapping(produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(value = "分页查询分级授权", notes = "分页查询分级授权", nickname = "v1AdminManGrantedAccountQuery")
	@ApiImplicitParams({
			// Bracketed names such as mapBean[keyword] use Spring's indexed binding syntax, so a
			// query like ?mapBean[state]=x would fill the key state of a map property named
			// mapBean on the request object.
			@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
			@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（帐号、姓名）", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[identityType]", value = "查询条件 - 身份", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[organization]", value = "查询条件 - 组织机构", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[state]", value = "查询条件 - 状态", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[grantAccount]", value = "查询条件 - 授权用户", required = false, dataType = "string", paramType = "query") })
	public ManGrantedAccountDetailQueryResponse getManGrantedAccountModels(
			final ManGrantedAccountQueryRequest queryRequest) {
		log.debug("ManGrantedController.getManGrantedAccountModels");
		// The operator id is taken from CurrentUserUtil and passed separately from the
		// mapBean[grantAccount] filter; the third argument is a fixed true on this route.
		final String grantAccount = CurrentUserUtil.currentUserAccountId();
		return manGrantedService.getManGrantedAccountModels(grantAccount,queryRequest,true);
	}

	// Loads one record by its id. Spring prefers literal path segments over templates, so GET
	// /canGrantRoles reaches the literal handler further down, not this one with id
	// "canGrantRoles".
	@ApiOperation(value = "根据 id 获取分级授权详情", notes = "根据 id 获取分级授权详情", nickname = "v1AdminManGrantedAccountLoad")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/{id}", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ManGrantedAccountLoadResponse load(
			@PathVariable(name = "id") String id) {
		// Record id goes first and operator id second; both are Strings, so swapping them would
		// still compile and silently query the wrong thing.
		return manGrantedService.load(id,CurrentUserUtil.currentUserAccountId());
	}

	// Detail for editing, keyed by the record id; shares its service method with the by-account
	// handler and differs only in the lookup flag.
	@ApiOperation(value = "根据 id 获取编辑分级授权详情", notes = "根据 id 获取编辑分级授权详情", nickname = "v1AdminManGrantedAccountLoadManGrantedAccountRoleDetailById")

	@ApiImplicitParams({
			@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/{id}/manGrantedAccountDetail", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ManGrantedAccountRoleDetailResponse loadManGrantedAccountRoleDetailById(
		@PathVariable(name = "id") String id) {
		// 1: look up by grant record id
		return manGrantedService.loadManGrantedAccountRoleDetail(id,CurrentUserUtil.currentUserAccountId(), 1);

	}

	// The extra literal segment accountId gives three path segments, so
	// /accountId/abc/manGrantedAccountDetail cannot match /{id}/manGrantedAccountDetail, which has
	// two. The template variable accountId is bound to the parameter named id.
	@ApiOperation(value = "根据 accountId 获取编辑分级授权详情", notes = "根据 accountId 获取编辑分级授权详情", nickname = "v1AdminManGrantedAccountLoadManGrantedAccountRoleDetailByAccountId")

	@ApiImplicitParams({
		@ApiImplicitParam(name = "accountId", value = "account ID", required = true, dataType = "string", paramType = "path")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/accountId/{accountId}/manGrantedAccountDetail", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ManGrantedAccountRoleDetailResponse loadManGrantedAccountRoleDetailByAccountId(
		@PathVariable(name = "accountId") String id) {
		// 2: look up by account id
		return manGrantedService.loadManGrantedAccountRoleDetail(id,CurrentUserUtil.currentUserAccountId(), 2);

	}


	// Adds grants. There is no @ResponseStatus here, but inside @RestController the returned
	// object is still written as the JSON body with the default 200. The consumes setting makes
	// Spring answer 415 to non-JSON bodies.
	@ApiOperation(value = "添加分级授权", notes = "添加分级授权", nickname = "v1AdminManGrantedAccountRolesPost")
	@RequestMapping(method = RequestMethod.POST, path = "/roles", produces = "application/json", consumes = "application/json")
	public ManGrantedAccountRolesPostResponse postManGrantedAccountRoles(
			@RequestBody ManGrantedAccountRolesPostRequest manGrantedAccountCreateRequest) {
		// Logs the request before the service runs, so the log entry already exists if the add
		// then fails with an exception.
		authxLogService.postManGrantedAccountRolesLogInfo(manGrantedAccountCreateRequest);
		// For the add, the operator id comes first and the body second. Update and replace instead
		// put the record id before the operator id.
		return manGrantedService.postManGrantedAccountRoles(CurrentUserUtil.currentUserAccountId(), manGrantedAccountCreateRequest);
	}

	// Updates the roles of the record given by the path id; the body carries the new role data and
	// must be JSON.
	@ApiOperation(value = "修改分级授权", notes = "修改分级授权", nickname = "v1AdminManGrantedAccountRolesUpdate")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
	})
	@RequestMapping(method = RequestMethod.PUT, path = "/{id}/roles", produces = "application/json", consumes = "application/json")
	public ManGrantedAccountRolesUpdateResponse updateManGrantedAccountRoles(
		@PathVariable("id") final String id,
		@RequestBody ManGrantedAccountRolesUpdateRequest manGrantedAccountRolesUpdateRequest) {
			// Same order as the add handler: log first, then change.
			authxLogService.updateManGrantedAccountRolesLogInfo(id,manGrantedAccountRolesUpdateRequest);
		return manGrantedService.updateManGrantedAccountRoles(id,CurrentUserUtil.currentUserAccountId(), manGrantedAccountRolesUpdateRequest);
	}

	// Replace operation on the record given by the path id; the body must be JSON.
	@ApiOperation(value = "替换分级授权", notes = "替换分级授权", nickname = "v1AdminManGrantedAccountReplace")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"),
		@ApiImplicitParam(name = "accountName", value = "查询条件 - 账号 (模糊)", required = false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.PUT, path = "/{id}/replace", produces = "application/json", consumes = "application/json")
	public ManGrantedAccountReplaceResponse replaceManGrantedAccount(
		@PathVariable("id") final String id,
		@RequestBody ManGrantedAccountReplaceRequest manGrantedAccountReplaceRequest) {
		// The log call precedes the replace, so the attempt is recorded even if the service
		// throws.
		authxLogService.replaceManGrantedAccountLogInfo(id,manGrantedAccountReplaceRequest);
		return manGrantedService.replaceManGrantedAccount(id,CurrentUserUtil.currentUserAccountId(), manGrantedAccountReplaceRequest);
	}

	// Revokes one record. This DELETE declares no body, so only the path id and the operator id
	// reach the logger and the service.
	@ApiOperation(value = "撤销分级授权", notes = "撤销分级授权", nickname = "v1AdminManGrantedAccountRevoke")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
	})
	@RequestMapping(method = RequestMethod.DELETE, path = "/{id}/revoke", produces = "application/json")
	public ManGrantedAccountRevokeResponse revokeManGrantedAccount(
		@PathVariable("id") final String id) {
		authxLogService.revokeManGrantedAccountLogInfo(id);
		return manGrantedService.revokeManGrantedAccount(id, CurrentUserUtil.currentUserAccountId());
	}

	// Batch revoke, also logged before it runs.
	@ApiOperation(value = "批量撤销分级授权", notes = "批量撤销分级授权", nickname = "v1AdminManGrantedAccountRevokeBatch")
	@ApiImplicitParams({
		// @RequestParam is required by default, so a request without ids gets a 400 before the
		// method runs. Spring fills the list from repeated or comma-separated values: ?ids=a&ids=b
		// and ?ids=a,b both give [a, b].
		@ApiImplicitParam(name = "ids", value = "IDs", required = true, dataType = "string", paramType = "query", allowMultiple = true)
	})
	@RequestMapping(method = RequestMethod.DELETE, path = "/revokeBatch", produces = "application/json")
	public ManGrantedAccountRevokeBatchResponse revokeBatchManGrantedAccount(
		@RequestParam("ids") List<String> ids) {
		// The whole list is logged in one call and then sent to the service in one call; this
		// controller does not loop over the ids.
		authxLogService.revokeBatchManGrantedAccountLogInfo(ids);
		return manGrantedService.revokeBatchManGrantedAccount(ids, CurrentUserUtil.currentUserAccountId());
	}

	// Roles the operator may grant; it takes no input besides the operator id from
	// CurrentUserUtil.
	@ApiOperation(value = "根据 操作人帐号 获取可授权的角色", notes = "根据 操作人帐号 获取可授权的角色", nickname = "v1AdminManGrantedAccountCanGrantRolesLoad")
	@RequestMapping(method = RequestMethod.GET, path = "/canGrantRoles" , produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ManGrantedAccountCanGrantRolesLoadResponse loadManGrantedAccountCanGrantRoles() {
		return manGrantedService.loadManGrantedAccountCanGrantRoles(CurrentUserUtil.currentUserAccountId());
	}

	// Roles the operator may manage. The empty @ApiImplicitParams block declares no parameters,
	// matching the method, which reads only the operator id.
	@ApiOperation(value = "根据 操作人帐号 获取可管理的角色", notes = "根据 操作人帐号 获取可管理的角色", nickname = "v1AdminManGrantedAccountCanManGrantRolesLoad")
	@ApiImplicitParams({
	})
	@RequestMapping(method = RequestMethod.GET, path = "/canManGrantRoles" , produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ManGrantedAccountCanManGrantRolesLoadResponse loadManGrantedAccountCanManGrantRoles() {
		return manGrantedService.loadManGrantedAccountCanManGrantRoles(CurrentUserUtil.currentUserAccountId());
	}
}
