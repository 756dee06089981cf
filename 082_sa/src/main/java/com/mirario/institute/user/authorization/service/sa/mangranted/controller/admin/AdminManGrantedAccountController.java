/*
 * Exposes the REST endpoints under /v1/admin/manGrantedAccounts for managing graded grants of
 * roles from an operating account to other accounts: paged query, detail by record id or account
 * id, add, update, replace, revoke one or many, listing the roles an operator may grant or manage,
 * and per-account role and role-group counts. Each handler validates its inputs, hands the work to
 * ManGrantedAccountService, and wraps the result in a response object built from a matching
 * ResponseData type. The write handlers first send an audit entry through AuthxLogCallback and
 * only then validate and call the service. The class holds no state of its own beyond the two
 * injected collaborators, so handlers do not depend on call order.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.controller.admin;

import com.mirario.institute.common.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.common.authx.log.enums.DataType;
import com.mirario.institute.common.authx.log.enums.Level;
import com.mirario.institute.common.authx.log.enums.OperateType;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.user.authorization.service.common.log.LogOperation;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccount;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.mangranted.modal.ManGrantedAccountRoleCount;
import com.mirario.institute.user.authorization.service.sa.mangranted.modal.ManGrantedAccountRolegroupCount;
import com.mirario.institute.user.authorization.service.sa.mangranted.service.ManGrantedAccountService;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.request.ManGrantedAccountQueryRequest;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.request.ManGrantedAccountReplaceRequest;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.request.ManGrantedAccountRolesPostRequest;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.request.ManGrantedAccountRolesUpdateRequest;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.request.StatManGrantedAccountRoleCountRequest;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.request.StatManGrantedAccountRolegroupCountRequest;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.ManGrantedAccountCanGrantRolesLoadResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.ManGrantedAccountCanManGrantRolesLoadResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.ManGrantedAccountLoadResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.ManGrantedAccountQueryResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.ManGrantedAccountReplaceResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.ManGrantedAccountRevokeBatchResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.ManGrantedAccountRevokeResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.ManGrantedAccountRolesPostResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.ManGrantedAccountRolesUpdateResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.StatManGrantedAccountRoleCountResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.StatManGrantedAccountRolegroupCountResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountCanGrantRolesLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountCanManGrantRolesLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountReplaceResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountRevokeBatchResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountRevokeResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountRolesPostResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountRolesUpdateResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.StatManGrantedAccountRoleCountResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.StatManGrantedAccountRolegroupCountResponseData;
import com.mirario.institute.user.authorization.service.sa.utils.CommonUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * The license switch names the function code that gates this controller, and the Swagger tags
 * group all endpoints below under one API section; the class-level mapping is the prefix for every
 * path in this class.
 */
@LicenseControlSwitch(funcs = "C-02-31")
@Api(value = "AdminManGranted", tags = "AdminManGranted", description = "分级授权的操作接口")
@RestController
@RequestMapping(value = "/v1/admin/manGrantedAccounts")
public class AdminManGrantedAccountController {

	private static final String MODULE = "AdminManGranted";

    /**
     * Every handler reads and writes grant data only through this service; the controller builds
     * no queries itself.
     */
    @Autowired
	private ManGrantedAccountService manGrantedAccountService;

    /**
     * Used only by the five write handlers (add, update, replace, revoke, batch revoke) to emit
     * audit entries; the read and statistics handlers do not call it.
     */
    @Autowired
	private AuthxLogCallback authxLogCallback;

	/**
	 * GET on the bare prefix. Paging and filter values come from query parameters that Spring
	 * binds onto ManGrantedAccountQueryRequest; the filter keys use the mapBean[...] form listed
	 * below, so a client sends e.g. mapBean[keyword]=abc&pageIndex=0&pageSize=20.
	 */
	@LogOperation(value = "分页查询分级授权", module = MODULE)
    @ApiOperation(value = "分页查询分级授权", notes = "分页查询分级授权",
    		nickname = "v1AdminManGrantedAccountQuery")
    @ApiImplicitParams({
		@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
    	@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（帐号、姓名）", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[keywordIdentityTypeIds]", value = "查询条件 - 关键字（身份代码、名称）", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[keywordOrganizationIds]", value = "查询条件 - 关键字（组织机构代码、名称）", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[identityType]", value = "查询条件 - 身份", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[organizationIds]", value = "查询条件 - 组织机构IDs", required = false, dataType = "string", paramType = "query", allowMultiple = true),
		@ApiImplicitParam(name = "mapBean[state]", value = "查询条件 - 状态", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[includeNotDirect]", value = "查询条件 - 是否获取非直接授权操作人授权账号", required = false, dataType = "boolean", paramType = "query"),
    })
    @RequestMapping(value = {""},
    		method = RequestMethod.GET,
    		produces = { "application/json" })
    public ManGrantedAccountQueryResponse query(
			@RequestParam(name = "operateAccount") String operateAccount,
    		ManGrantedAccountQueryRequest queryRequest
    		) {

		// Spring already rejects a missing required parameter, so this check mainly catches an
		// empty value such as operateAccount= and turns it into a message key rather than an
		// empty-operator query.
		if (operateAccount == null || operateAccount.length() == 0) {
			throw new RuntimeException("exception.query.operateAccount.must.not.empty");
		}

		//分页查询分级授权
		Page<ManGrantedAccount> page = manGrantedAccountService.selectPageList(
				operateAccount,
				queryRequest.isLoadAll(),
				queryRequest.getPageIndex(), queryRequest.getPageSize(),
				queryRequest.getMapBean(),
				queryRequest.getOrderBy());

    	// The response data is seeded from the request so the page index, size and filters echo
    	// back alongside the rows from the returned Page.
    	ManGrantedAccountQueryResponseData data = ManGrantedAccountQueryResponseData.of(queryRequest).build(page);
        return new ManGrantedAccountQueryResponse(data);
    }

	/**
	 * Loads one grant record by its own id, not by the granted account's id; the next handler
	 * covers the account-id lookup.
	 */
	@LogOperation(value = "根据 id 获取分级授权详情", module = MODULE)
    @ApiOperation(value = "根据 id 获取分级授权详情", notes = "根据 id 获取分级授权详情",
    		nickname = "v1AdminManGrantedAccountLoad")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"),
    		@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
    })
    @RequestMapping(value = {"/{id}"},
            method = RequestMethod.GET,
            produces = { "application/json" })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public ManGrantedAccountLoadResponse load(
            @PathVariable(name = "id") String id,
    		@RequestParam(name = "operateAccount") String operateAccount
    		) {

        // A path variable cannot normally arrive empty for this mapping, but the check keeps the
        // method's contract explicit if it is ever invoked directly.
        if (id == null || id.length() == 0) {
        	throw new RuntimeException("exception.get.id.must.not.empty");
        }

		if (operateAccount == null || operateAccount.length() == 0) {
			throw new RuntimeException("exception.get.operateAccount.must.not.empty");
		}

		//根据 id 获取分级授权详情
		ManGrantedAccount manGrantedAccount = manGrantedAccountService.load(id);
		// Two separate failures: no record at all, or a record that exists but was granted by
		// someone other than operateAccount. Comparing against getGrantAccount means an operator
		// can only read grants they made themselves; e.g. a record with grantAccount "a1"
		// requested with operateAccount "b2" throws the no.mangrant key.
		if(manGrantedAccount == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		} else if(!operateAccount.equals(manGrantedAccount.getGrantAccount())) {
			throw new RuntimeException("exception.get.domain.no.mangrant");
		}

        //根据账号 id 获取账号授权分级角色
        List<ManGrantedAccountRole> manGrantedAccountRoles = manGrantedAccountService.loadRolesByAccountId(operateAccount,manGrantedAccount.getAccountId());

    	// Roles are looked up by the record's accountId, scoped to the operator, and combined with
    	// the record; the path id is reused as the response id.
    	ManGrantedAccountLoadResponseData data = ManGrantedAccountLoadResponseData.of(id).build(manGrantedAccount, manGrantedAccountRoles);
        return new ManGrantedAccountLoadResponse(data);
    }

    /**
     * Same result shape as load, but the record is found from the granted account's id together
     * with the operator, which suits callers that know the account but not the grant record id.
     */
    @LogOperation(value = "根据 accountId 获取分级授权详情", module = MODULE)
    @ApiOperation(value = "根据 accountId 获取分级授权详情", notes = "根据 accountId 获取分级授权详情",
            nickname = "v1AdminManGrantedAccountLoadByAccountId")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "accountId", value = "account ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
    })
    @RequestMapping(value = {"/{accountId}/manGrantedAccountDetail"},
            method = RequestMethod.GET,
            produces = { "application/json" })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public ManGrantedAccountLoadResponse loadByAccountId(
            @PathVariable(name = "accountId") String accountId,
            @RequestParam(name = "operateAccount") String operateAccount
    ) {

        // Rejects an empty account id before any service call; the error key mirrors the get.*
        // family used by load.
        if (accountId == null || accountId.length() == 0) {
            throw new RuntimeException("exception.get.accountId.must.not.empty");
        }

        if (operateAccount == null || operateAccount.length() == 0) {
            throw new RuntimeException("exception.get.operateAccount.must.not.empty");
        }

        //根据 accountId 获取分级授权详情
        ManGrantedAccount manGrantedAccount = manGrantedAccountService.loadByAccountId(operateAccount,accountId);
        // The ownership check is repeated even though the operator was passed into the lookup, so
        // a service that matches loosely still cannot expose another operator's grant.
        if(manGrantedAccount == null) {
            throw new RuntimeException("exception.get.domain.not.exist");
        } else if(!operateAccount.equals(manGrantedAccount.getGrantAccount())) {
            throw new RuntimeException("exception.get.domain.no.mangrant");
        }

        //根据账号 id 获取账号授权分级角色
        List<ManGrantedAccountRole> manGrantedAccountRoles = manGrantedAccountService.loadRolesByAccountId(operateAccount,manGrantedAccount.getAccountId());

        // Here the response id comes from the loaded record, since the path carried an account id,
        // not a grant record id.
        ManGrantedAccountLoadResponseData data = ManGrantedAccountLoadResponseData.of(manGrantedAccount.getId()).build(manGrantedAccount, manGrantedAccountRoles);
        return new ManGrantedAccountLoadResponse(data);
    }

	/**
	 * Creates grants for a batch of accounts in one call: every account in the body receives the
	 * same role list and the same expiry date.
	 */
	@LogOperation(value = "添加分级授权", module = MODULE)
	@ApiOperation(value = "添加分级授权", notes = "添加分级授权",
			nickname = "v1AdminManGrantedAccountRolesPost")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
	})
	@RequestMapping(value = "/roles",
			method = RequestMethod.POST,
			produces = { "application/json" },
			consumes = { "application/json" })
	public ManGrantedAccountRolesPostResponse postManGrantedAccountRoles(
			@RequestParam(name = "operateAccount") String operateAccount,
			@RequestBody ManGrantedAccountRolesPostRequest manGrantedAccountCreateRequest) {

		//记录日志
		String logContent="添加分级授权,操作人【"+operateAccount+"】";
		// The audit entry is sent before any validation, so even a request that the checks below
		// reject leaves a GENERAL/ADD entry. Index 1 of the current thread's stack trace is
		// typically the frame of this handler method, which lets the log record where it was
		// emitted.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(),logContent, OperateType.ADD.name(), DataType.MAN_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);

		// Because the log line above already concatenated operateAccount, an empty operator
		// appears in the log as an empty bracket pair before being refused here.
		if (operateAccount == null || operateAccount.length() == 0) {
			throw new RuntimeException("exception.postManGrantedAccountRoles.operateAccount.must.not.empty");
		}

		// The account list is passed to the service as received; only the role list is checked in
		// this handler.
		List<ManGrantedAccount> accounts = manGrantedAccountCreateRequest.getAccounts();
		List<ManGrantedAccountRole> manGrantedAccountRoles = manGrantedAccountCreateRequest.getManGrantedAccountRoles();

		// Adding a grant with no roles is refused; null and an empty list give the same error key.
		if (manGrantedAccountRoles == null || manGrantedAccountRoles.isEmpty()) {
			throw new RuntimeException("exception.postManGrantedAccountRoles.manGrantedAccountRoles.must.not.empty");
		}

		//添加分级授权
		manGrantedAccountService.postManGrantedAccountRoles(operateAccount, manGrantedAccountCreateRequest.getGrantExpiredDate(),accounts,manGrantedAccountRoles);

		// The reply carries only a fixed success message, not the created records; a client
		// needing ids must query again.
		ManGrantedAccountRolesPostResponseData data = ManGrantedAccountRolesPostResponseData.of("保存成功");
		return new ManGrantedAccountRolesPostResponse(data);
	}

	/**
	 * PUT on one grant record: replaces its role list and expiry date with the values in the body,
	 * scoped to the operator.
	 */
	@LogOperation(value = "修改分级授权", module = MODULE)
	@ApiOperation(value = "修改分级授权", notes = "修改分级授权",
			nickname = "v1AdminManGrantedAccountRolesUpdate")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"),
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
	})
	@RequestMapping(value={"/{id}/roles"},
			method = RequestMethod.PUT,
			produces = { "application/json" },
			consumes = { "application/json" })
	public ManGrantedAccountRolesUpdateResponse updateManGrantedAccountRoles(
			@PathVariable(value = "id") String id,
			@RequestParam(name = "operateAccount") String operateAccount,
			@RequestBody ManGrantedAccountRolesUpdateRequest manGrantedAccountRolesUpdateRequest) {

		//记录日志
		String logContent="修改分级授权,操作人【"+operateAccount+"】,ID【"+id+"】";
		// Logged as an UPDATE with both operator and record id in the text, again before
		// validation.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(),logContent, OperateType.UPDATE.name(), DataType.MAN_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);

		if (operateAccount == null || operateAccount.length() == 0) {
			throw new RuntimeException("exception.updateManGrantedAccountRoles.operateAccount.must.not.empty");
		}

		// No emptiness check is made on this list here, so whatever the body carries, null
		// included, reaches the service.
		List<ManGrantedAccountRole> manGrantedAccountRoles = manGrantedAccountRolesUpdateRequest.getManGrantedAccountRoles();

		//修改分级授权
		manGrantedAccountService.updateManGrantedAccountRoles(operateAccount, manGrantedAccountRolesUpdateRequest.getGrantExpiredDate(), id, manGrantedAccountRoles);

		// Fixed success message only; the updated record is not returned.
		ManGrantedAccountRolesUpdateResponseData data = ManGrantedAccountRolesUpdateResponseData.of("修改成功");
		return new ManGrantedAccountRolesUpdateResponse(data);
	}

	/**
	 * Moves an existing grant record, identified by the path id, onto another account given in the
	 * body.
	 */
	@LogOperation(value = "替换分级授权", module = MODULE)
	@ApiOperation(value = "替换分级授权", notes = "替换分级授权",
			nickname = "v1AdminManGrantedAccountReplace")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"),
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
	})
	@RequestMapping(value = {"/{id}/replace"},
			method = RequestMethod.PUT,
			produces = { "application/json" },
			consumes = { "application/json" }
			)
	public ManGrantedAccountReplaceResponse replaceManGrantedAccount(
            @PathVariable(value = "id") String id,
            @RequestParam(name = "operateAccount") String operateAccount,
            @RequestBody ManGrantedAccountReplaceRequest manGrantedAccountReplaceRequest){

		//记录日志
		String logContent="替换分级授权,操作人【"+operateAccount+"】,ID【"+id+"】";
		// Replace shares the UPDATE operate type with role updates, so the log text is what tells
		// the two apart.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(),logContent, OperateType.UPDATE.name(), DataType.MAN_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);

		if (operateAccount == null || operateAccount.length() == 0) {
			throw new RuntimeException("exception.replaceManGrantedAccount.operateAccount.must.not.empty");
		}

		// Only the account object is taken from the body; the service decides which of its fields
		// identify the target account.
		ManGrantedAccount account = manGrantedAccountReplaceRequest.getAccount();

		//替换授权
		manGrantedAccountService.replaceManGrantedAccount(operateAccount,id,account);

		ManGrantedAccountReplaceResponseData data = ManGrantedAccountReplaceResponseData.of("替换成功");
		return new ManGrantedAccountReplaceResponse(data);
	}

    /**
     * DELETE for a single grant record; the operator is passed along so the service can scope the
     * revoke to that operator's grants.
     */
    @LogOperation(value = "撤销分级授权", module = MODULE)
    @ApiOperation(value = "撤销分级授权", notes = "撤销分级授权",
            nickname = "v1AdminManGrantedAccountRevoke")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
    })
    @RequestMapping(value = {"/{id}/revoke"},
            method = RequestMethod.DELETE,
            produces = { "application/json" })
    public ManGrantedAccountRevokeResponse revokeManGrantedAccount(@PathVariable(value = "id") String id, @RequestParam(name = "operateAccount") String operateAccount) {

        //记录日志
        String logContent="撤销分级授权,操作人【"+operateAccount+"】,ID【"+id+"】";
        // Sent as a DELETE-type audit entry before the operator is validated.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),logContent, OperateType.DELETE.name(), DataType.MAN_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);

        if (operateAccount == null || operateAccount.length() == 0) {
            throw new RuntimeException("exception.revokeManGrantedAccount.operateAccount.must.not.empty");
        }

        //撤销授权
        manGrantedAccountService.revokeManGrantedAccount(operateAccount,id);

        ManGrantedAccountRevokeResponseData data = ManGrantedAccountRevokeResponseData.of("撤销成功");
        return new ManGrantedAccountRevokeResponse(data);
    }

	/**
	 * Batch form of revoke; ids arrive as a repeated or comma-separated query parameter bound to a
	 * List.
	 */
	@LogOperation(value = "批量撤销分级授权", module = MODULE)
	@ApiOperation(value = "批量撤销分级授权", notes = "批量撤销分级授权",
			nickname = "v1AdminManGrantedAccountRevokeBatch")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "ids", value = "IDs", required = true, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
	})
	@RequestMapping(value = {"/revokeBatch"},
			method = RequestMethod.DELETE,
			produces = { "application/json" }
	)
	public ManGrantedAccountRevokeBatchResponse revokeBatchManGrantedAccount(@RequestParam(value = "ids") List<String> ids, @RequestParam(name = "operateAccount") String operateAccount) {

		//记录日志
		String logContent="批量撤销分级授权,操作人【"+operateAccount+"】,ids【"+ids+"】";
		// The list is rendered with its toString into the log text, e.g. ids [x, y] becomes
		// "ids【[x, y]】".
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(),logContent, OperateType.DELETE.name(), DataType.MAN_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);

		// An empty id list is refused before the operator check, so a request missing both values
		// reports the ids error first.
		if (ids == null || ids.size() == 0) {
			throw new RuntimeException("exception.revokeBatchManGrantedAccount.ids.must.not.empty");
		}

		if (operateAccount == null || operateAccount.length() == 0) {
			throw new RuntimeException("exception.revokeBatchManGrantedAccount.operateAccount.must.not.empty");
		}

		//批量撤销授权
		manGrantedAccountService.revokeBatchManGrantedAccount(operateAccount,ids);

		ManGrantedAccountRevokeBatchResponseData data = ManGrantedAccountRevokeBatchResponseData.of("批量撤销成功");
		return new ManGrantedAccountRevokeBatchResponse(data);
	}

	/**
	 * Returns the roles the operator may hand out; the role source depends on whether the operator
	 * is a super administrator.
	 */
	@LogOperation(value = "根据 操作人帐号 获取可授权的角色", module = MODULE)
	@ApiOperation(value = "根据 操作人帐号 获取可授权的角色", notes = "根据 操作人帐号 获取可授权的角色",
			nickname = "v1AdminManGrantedAccountCanGrantRolesLoad")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
	})
	@RequestMapping(value = {"/canGrantRoles"},
			method = RequestMethod.GET,
			produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ManGrantedAccountCanGrantRolesLoadResponse loadManGrantedAccountCanGrantRoles(
			@RequestParam(name = "operateAccount") String operateAccount
	) {
		// isEmpty is equivalent to the length() == 0 test used elsewhere in this class.
		if (operateAccount == null || operateAccount.isEmpty()) {
			throw new RuntimeException("exception.loadManGrantedAccountCanGrantRoles.operateAccount.must.not.empty");
		}

		List<ManGrantedAccountRole> manGrantedAccountRoles;
		// The super-admin decision is made by CommonUtil from the account string alone; a super
		// administrator gets every role via loadAllRoles, anyone else gets only the roles recorded
		// as grantable for them.
		boolean isSuperAdmin = CommonUtil.isSuperAdmin(operateAccount);
		if (isSuperAdmin) {
			manGrantedAccountRoles = manGrantedAccountService.loadAllRoles(operateAccount);
		} else {
			manGrantedAccountRoles = manGrantedAccountService.loadCanGrantRolesByAccountId(operateAccount);
		}

		// The flag is passed into the response as well as the list, so a client can tell a full
		// role list from a restricted one.
		ManGrantedAccountCanGrantRolesLoadResponseData data = ManGrantedAccountCanGrantRolesLoadResponseData.of().build(isSuperAdmin, manGrantedAccountRoles);
		return new ManGrantedAccountCanGrantRolesLoadResponse(data);
	}

	/**
	 * Mirrors the grantable-roles handler, but the non-super-admin branch loads the roles the
	 * operator may manage rather than grant; super administrators get the same full list from both
	 * endpoints.
	 */
	@LogOperation(value = "根据 操作人帐号 获取可管理的角色", module = MODULE)
	@ApiOperation(value = "根据 操作人帐号 获取可管理的角色", notes = "根据 操作人帐号 获取可管理的角色",
			nickname = "v1AdminManGrantedAccountCanManGrantRolesLoad")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
	})
	@RequestMapping(value = {"/canManGrantRoles"},
			method = RequestMethod.GET,
			produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ManGrantedAccountCanManGrantRolesLoadResponse loadManGrantedAccountCanManGrantRoles(
			@RequestParam(name = "operateAccount") String operateAccount
	) {
		if (operateAccount == null || operateAccount.length() == 0) {
			throw new RuntimeException("exception.loadManGrantedAccountCanManGrantRoles.operateAccount.must.not.empty");
		}

		// Both branches below assign the list, so the value returned always comes from the
		// service.
		List<ManGrantedAccountRole> manGrantedAccountRoles = new ArrayList<>();
		boolean isSuperAdmin = CommonUtil.isSuperAdmin(operateAccount);
		if (isSuperAdmin) {
			manGrantedAccountRoles = manGrantedAccountService.loadAllRoles(operateAccount);
		} else {
			manGrantedAccountRoles = manGrantedAccountService.loadCanManGrantRolesByAccountId(operateAccount);
		}

		ManGrantedAccountCanManGrantRolesLoadResponseData data = ManGrantedAccountCanManGrantRolesLoadResponseData.of().build(isSuperAdmin, manGrantedAccountRoles);
		return new ManGrantedAccountCanManGrantRolesLoadResponse(data);
	}

	/**
	 * Counts roles per account for the given account ids. Parameters bind from the query onto the
	 * request object, and the three booleans are optional filters on which kind of role assignment
	 * is counted.
	 */
	@LogOperation(value = "按帐号统计角色数", module = MODULE)
	@ApiOperation(value = "按帐号统计角色数", notes = "按帐号统计角色数",
			nickname = "v1AdminManGrantedStatManGrantedAccountRoleCount")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "accountIds", value = "帐号IDs", required = true, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "operateAccount", value = "操作人ID", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "canGrant", value = "可授权", required = false, dataType = "boolean", paramType = "query"),
			@ApiImplicitParam(name = "canDataGrant", value = "可数据授权", required = false, dataType = "boolean", paramType = "query"),
			@ApiImplicitParam(name = "canManGrant", value = "可管理", required = false, dataType = "boolean", paramType = "query"),
	})
	@RequestMapping(value = {"/statManGrantedAccountRoleCount"},
			method = RequestMethod.GET,
			produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public StatManGrantedAccountRoleCountResponse statManGrantedAccountRoleCount(StatManGrantedAccountRoleCountRequest request) {

		// No validation happens in this handler; null filters and a null operator are forwarded
		// unchanged, and their meaning is left to the service.
		List<ManGrantedAccountRoleCount> manGrantedAccountRoleCounts = manGrantedAccountService.statManGrantedAccountRoleCount(request.getOperateAccount(), request.getAccountIds(), request.getCanGrant(), request.getCanDataGrant(), request.getCanManGrant());
		StatManGrantedAccountRoleCountResponseData data = StatManGrantedAccountRoleCountResponseData.of(manGrantedAccountRoleCounts);
		return new StatManGrantedAccountRoleCountResponse(data);
	}

	/**
	 * Same shape as the role count endpoint, but counts role groups per account instead of
	 * individual roles.
	 */
	@LogOperation(value = "按帐号统计角色组数", module = MODULE)
	@ApiOperation(value = "按帐号统计角色组数", notes = "按帐号统计角色组数",
			nickname = "v1AdminManGrantedStatManGrantedAccountRolegroupCount")
	@ApiImplicitParams({
			// Documented as required here while the role count endpoint marks operateAccount
			// optional; neither handler checks it, so the annotation affects only the Swagger
			// description.
			@ApiImplicitParam(name = "accountIds", value = "帐号IDs", required = true, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "operateAccount", value = "操作人ID", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "canGrant", value = "可授权", required = false, dataType = "boolean", paramType = "query"),
			@ApiImplicitParam(name = "canDataGrant", value = "可数据授权", required = false, dataType = "boolean", paramType = "query"),
			@ApiImplicitParam(name = "canManGrant", value = "可管理", required = false, dataType = "boolean", paramType = "query"),
	})
	@RequestMapping(value = {"/statManGrantedAccountRolegroupCount"},
			method = RequestMethod.GET,
			produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public StatManGrantedAccountRolegroupCountResponse statManGrantedAccountRolegroupCount(StatManGrantedAccountRolegroupCountRequest request) {

		// Service result is wrapped as is; the order and contents of the per-account counts are
		// whatever the service returns.
		List<ManGrantedAccountRolegroupCount> manGrantedAccountRolegroupCounts = manGrantedAccountService.statManGrantedAccountRolegroupCount(request.getOperateAccount(), request.getAccountIds(), request.getCanGrant(), request.getCanDataGrant(), request.getCanManGrant());
		StatManGrantedAccountRolegroupCountResponseData data = StatManGrantedAccountRolegroupCountResponseData.of(manGrantedAccountRolegroupCounts);
		return new StatManGrantedAccountRolegroupCountResponse(data);
	}

}
