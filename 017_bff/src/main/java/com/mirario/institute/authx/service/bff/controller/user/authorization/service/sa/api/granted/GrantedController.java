/*
 * Exposes the admin REST endpoints under /api/v2/admin/granteds that grant roles and role groups
 * to accounts, user groups and user scopes, and that list, export and import those grants. Each
 * handler binds query parameters or a JSON body into a request object and passes it to
 * GrantedService, which does the lookups and writes. Most calls also pass the signed-in account ID
 * from CurrentUserUtil as the operator. The four JSON write endpoints record an audit entry
 * through AuthxLogService before calling the service. The Excel exports create an ExportExcel
 * sheet, have the service fill it, then write it to the HTTP response and dispose of it.
 */
package com.mirario.institute.authx.service.bff.controller.user.authorization.service.sa.api.granted;

import com.google.common.collect.ImmutableMap;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.Account;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.Group;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedAccountRolesPostResponse;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedGroupRolesGetResponse;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedGroupRolesPostResponse;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedRoleAccountsPostResponse;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedUserscopeRolesPostResponse;
import com.mirario.institute.authx.service.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.authx.service.bff.authx.log.service.AuthxLogService;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.base.vo.response.DefaultDownLoadResponse;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroup;
import com.mirario.institute.authx.service.bff.exception.user.authorization.service.sa.api.granted.GrantedException;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.granted.GrantedService;
import com.mirario.institute.authx.service.bff.utils.CurrentUserUtil;
import com.mirario.institute.authx.service.bff.utils.DateUtils;
import com.mirario.institute.authx.service.bff.utils.FileUtils;
import com.mirario.institute.authx.service.bff.utils.excel.ExportExcel;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountDetailRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupDetailRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupModelsExportQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRoleAccountsGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRoleAccountsPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRoleGroupsGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedUserscopeRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedUserscopeRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedAccountDetailResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedAccountQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedAccountRolesGetResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedGroupDetailResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedGroupQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRoleAccountsGetResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRoleGroupsGetResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRolegroupAccountCountLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedUserscopeRolesGetResponse;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Holds no per-request state, only injected collaborators, so one instance serves concurrent
 * requests. The license switch annotation lists four function codes for this controller. The
 * Swagger annotations only document parameters and do not change how Spring binds them.
 */
@SuppressWarnings("ALL")
@LicenseControlSwitch(funcs = {"C-02-11","C-02-12","C-02-13","C-02-14"})
@RestController()
@RequestMapping("/api/v2/admin/granteds")
@Api(
		value = "授权服务 -  用户授权管理接口",
		tags = {"授权服务 -  用户授权管理接口"},
		description = "授权服务 -  用户授权管理接口"
)
public class GrantedController {

	// Only debug-level entry traces are logged here, so nothing from this class shows at info
	// level or above.
	private static final Logger log = LoggerFactory.getLogger(GrantedController.class);


	// Backs every endpoint except the template download. The controller adds little of its own: a
	// deleted-flag default on group queries, unpacking of some request fields, the operator on
	// group-role exports, and building the export files.
	@Autowired
    private GrantedService grantedService;

	// Base location of the import template, read from the template.path property. downLoadTemplate
	// appends the file name with no separator, so the value must end with one: "/opt/templates/"
	// gives "/opt/templates/grantedImport.xls", while "/opt/templates" would give
	// "/opt/templatesgrantedImport.xls".
	@Value("${template.path}")
	private String grantedPath;

	@Autowired
	private AuthxLogCallback authxLogCallback;

	// Writes the audit entry for each of the four JSON write endpoints, always before the grant is
	// applied. The Excel import does not call it.
	@Autowired
	private AuthxLogService authxLogService;

	// Paged account search for the grant screens. Each mapBean[...] parameter is bound by Spring's
	// indexed-property binding into the request's filter map under the bracketed key, so
	// mapBean[keyword]=abc becomes the entry keyword=abc. pageIndex is zero-based, so pageIndex 2
	// with pageSize 20 asks for the third page of twenty. The bound request goes to the service
	// unchanged.
	@ApiOperation(value = "分页获取人员列表",
			notes = "分页获取人员列表",
			nickname = "v1AdminGrantedGetGrantedAccountDetails"
	)
	@ApiImplicitParams({
		@ApiImplicitParam(
			name = "pageIndex",
			value = "当前第页数，默认0，为第一页",
			dataType = "integer",
			paramType = "query",
			defaultValue = "0"
		),
		@ApiImplicitParam(
			name = "pageSize",
			value = "每页条数，默认20",
			dataType = "integer",
			paramType = "query",
			defaultValue = "20"
		),
		@ApiImplicitParam(name = "mapBean[keyword]",   value = "帐号keyword(账号、姓名、身份、组织机构、证件、性别、地区)",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[genderId]",   value = "性别Id",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[nationId]",   value = "民族Id",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[countryId]",   value = "国家Id",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[addressId]",   value = "地区Id",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[phoneNumber]",   value = "手机号码",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[certificateTypeId]",   value = "证件类型ID；默认为身份证",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[certificateNumber]",   value = "证件号码",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[identityTypeId]",   value = "身份类型Id",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[organizationId]",   value = "所属组织机构Id",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[organizationCode]",   value = "所属组织机构code",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[activation]",   value = "是否激活 0:未激活   1:激活;默认激活  ",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[state]",   value = "账户状态 NORMAL:正常      FREEZE:冻结     WRITTENOFF:注销;默认正常状态",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[startAccountExpiryDate]",   value = "账户有效日期大于该日期[yyyy-MM-dd]",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[endAccountExpiryDate]",   value = "账户有效日期小于该日期[yyyy-MM-dd]",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[userName]",   value = "用户姓名",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[accountAndUserName]",   value = "根据账号和用户姓名查询",   dataType = "String", paramType = "query", defaultValue = ""),
		@ApiImplicitParam(name = "mapBean[userKeyword]",   value = "根据账号/用户姓名/标签查询",   dataType = "String", paramType = "query", defaultValue = "")

	})
	@GetMapping(
			path = {"/getGrantedAccountDetails"},
			produces = {"application/json"}
	)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedAccountQueryResponse getGrantedAccountModels(GrantedAccountQueryRequest grantedAccountQueryRequest){
		log.debug("GrantedController.getGrantedAccountModels");

		return
			grantedService
			.getGrantedAccountModels(grantedAccountQueryRequest);
	}

	// Paged user-group search. Unlike the account search, it adjusts the filter map before
	// delegating, so that groups are filtered as not deleted when the caller sent filters without
	// a deleted entry. loadAll is documented as required. applicationIds and systemIds may repeat
	// to give several values.
	@ApiOperation(value = "分页获取用户组列表",
			notes = "分页获取用户组列表",
			nickname = "v1AdminGrantedGetGrantedGroupDetails"
	)
	@ApiImplicitParams({
		@ApiImplicitParam(
			name = "loadAll",
			value = "是否加载全部",
			required = true,
			dataType = "boolean",
			paramType = "query",
			defaultValue = "false"
		),
			@ApiImplicitParam(
					name = "pageIndex",
					value = "当前第页数，默认0，为第一页",
					dataType = "integer",
					paramType = "query",
					defaultValue = "0"
			),
			@ApiImplicitParam(
					name = "pageSize",
					value = "每页条数，默认20",
					dataType = "integer",
					paramType = "query",
					defaultValue = "20"
			),
			@ApiImplicitParam(name = "mapBean[common]",   value = "用户组(是否公共 [ false：否  true：是 ])",   dataType = "boolean", paramType = "query"	),
			@ApiImplicitParam(name = "mapBean[applicationIds]",   value = "用户组所属应用（-1 表示公共的，其他为 应用私有的）",   dataType = "String", paramType = "query", allowMultiple = true	),
			@ApiImplicitParam(name = "mapBean[systemIds]",   value = "用户组所属系统IDs",   dataType = "String", paramType = "query", allowMultiple = true	),
			@ApiImplicitParam(name = "mapBean[keyword]",   value = "根据用户组关键词查询",   dataType = "String", paramType = "query", defaultValue = "")	,
			@ApiImplicitParam(name = "mapBean[name]",   value = "用户组名称",   dataType = "String", paramType = "query", defaultValue = ""	)
	})
	@GetMapping(
			path = {"/getGrantedGroupDetails"},
			produces = {"application/json"}
	)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedGroupQueryResponse getGrantedGroupModels(GrantedGroupQueryRequest grantedGroupQueryRequest){
		log.debug("GrantedController.getGrantedAccountModels");


		// The filter map comes from whatever mapBean[...] query parameters were sent and may be
		// null.
		Map<String, Object> mapBean = grantedGroupQueryRequest.getMapBean();
		if (null == mapBean) {
			mapBean = ImmutableMap.of("deleted", Boolean.valueOf(false));
		} else {
			// A deleted value sent by the caller is kept. Otherwise false is put into the map the
			// request returned, so mapBean[name]=ops becomes {name=ops, deleted=false}.
			if (!MapBeanUtils.containsValue(mapBean, "deleted")) { mapBean.put("deleted", false); }
		}

		return
			grantedService
			.getGrantedGroupModels(grantedGroupQueryRequest);
	}

	// Returns the roles and role groups of the selected accounts for the account-based grant
	// dialog. Per the parameter notes, union=1 asks for the union across the accounts and union=0
	// for only those every selected account shares. roleKey narrows by role or group name. The
	// signed-in account ID goes to the service as the operator.
	@ApiOperation(value = "添加授权，按人员授权，获取 已选人员 共有的 角色/组",
			notes = "添加授权，按人员授权，获取 已选人员 共有的 角色/组",
			nickname = "v1AdminGrantedGetGrantedAccountRoles"
	)
	@ApiImplicitParams({
		@ApiImplicitParam(
				name = "union",
				value = "是否取并集(0/1)",
				required = true,
				dataType = "int",
				paramType = "query"
		),
		@ApiImplicitParam(
				name = "accountIds",
				value = "已选人员的帐号ID",
				required = true,
				dataType = "string",
				paramType = "query",
				allowMultiple = true
		),
		@ApiImplicitParam(
				name = "roleKey",
				value = "角色/组名称",
				required = false,
				dataType = "string",
				paramType = "query"
		)
	})
	@GetMapping(
			path = {"/grantedAccountRoles"},
			produces = {"application/json"}
	)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedAccountRolesGetResponse getGrantedAccountRoles(GrantedAccountRolesGetRequest grantedAccountRolesGetRequest){
		log.debug("GrantedController.getGrantedAccountRoles");

		return
			grantedService
			.getGrantedAccountRoles(
				CurrentUserUtil.currentUserAccountId(),
				grantedAccountRolesGetRequest
			);

	}

	// Applies an account-based grant sent as a JSON body. The mapping declares both consumes and
	// produces as application/json, so other content types do not match this handler.
	@ApiOperation(value = "添加授权，按人员授权，提交",
			notes = "添加授权，按人员授权，提交",
			nickname = "v1AdminGrantedPostGrantedAccountRoles"
	)
	@RequestMapping(
			method = RequestMethod.POST,
			path = {"/grantedAccountRoles"},
			consumes = {"application/json"},
			produces = {"application/json"}
	)
	public GrantedAccountRolesPostResponse postGrantedAccountRoles (
			@RequestBody GrantedAccountRolesPostRequest grantedAccountRolesPostRequest
	){
		// The audit record is written first. It is made even if the grant call below throws, and
		// if logging itself throws, the request ends before anything is granted.
		authxLogService.postGrantedAccountRolesLogInfo(grantedAccountRolesPostRequest);
		return
			grantedService
			.grantedAccountRoles(
				CurrentUserUtil.currentUserAccountId(),
				grantedAccountRolesPostRequest
			);
	}


	// Lists the accounts that hold the selected roles or role groups, one page at a time. Either
	// ID list may be omitted, and mapBean[keyword] narrows the accounts by keyword.
	@ApiOperation(value = "获取 角色/组的授权账号列表",
			notes = "获取 角色/组的授权账号列表",
			nickname = "v1AdminGrantedGetGrantedRoleAccounts"
	)
	@ApiImplicitParams({
		@ApiImplicitParam(
			name = "pageIndex",
			value = "分页 - 页码",
			required = true,
			dataType = "int",
			paramType = "query",
			defaultValue = "0",
			example = "0"
		),
		@ApiImplicitParam(
			name = "pageSize",
			value = "分页 - 每页记录数",
			required = true,
			dataType = "int",
			paramType = "query",
			defaultValue = "20",
			example = "20"
		),
		@ApiImplicitParam(
				name = "roleIds",
				value = "查询条件 - 已选角色ID",
				required = false,
				dataType = "string",
				paramType = "query",
				allowMultiple = true
		),
		@ApiImplicitParam(
				name = "rolegroupIds",
				value = "查询条件 - 已选角色组ID",
				required = false,
				dataType = "string",
				paramType = "query",
				allowMultiple = true
		),
		@ApiImplicitParam(
				name = "mapBean[keyword]",
				value = "关键字",
				dataType = "string",
				paramType = "query"
		)
	})
	@GetMapping(
			path = {"/grantedRoleAccounts"},
			produces = {"application/json"}
	)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedRoleAccountsGetResponse getGrantedRoleAccounts (
			GrantedRoleAccountsGetRequest grantedRoleAccountsGetRequest
	){
		log.debug("GrantedController.getGrantedRoleAccounts");


		// The fields are unpacked because the service takes them as separate arguments after the
		// operator ID; the final argument is passed as null.
		int pageIndex = grantedRoleAccountsGetRequest.getPageIndex();
		int pageSize = grantedRoleAccountsGetRequest.getPageSize();
		Map<String, Object> mapBean = grantedRoleAccountsGetRequest.getMapBean();
		List<String> rolegroupIds = grantedRoleAccountsGetRequest.getRolegroupIds();
		List<String> roleIds = grantedRoleAccountsGetRequest.getRoleIds();

		// Argument order is operator, roleIds, rolegroupIds, pageIndex, pageSize, mapBean. Both ID
		// lists are List<String>, so swapping them would still compile but would query with the
		// wrong IDs.
		return
			grantedService
			.getGrantedRoleAccounts(
				CurrentUserUtil.currentUserAccountId(),
				roleIds, rolegroupIds,
				pageIndex, pageSize,
				mapBean, null
			);
	}


	// Same as the account listing above, but returns user groups granted the selected roles or
	// role groups. It uses the same paging and keyword parameters.
	@ApiOperation(value = "获取 角色/组的授权用户组列表",
			notes = "获取 角色/组的授权用户组列表",
			nickname = "v1AdminGrantedGetGrantedRoleGroups"
	)
	@ApiImplicitParams({
		@ApiImplicitParam(
			name = "pageIndex",
			value = "分页 - 页码",
			required = true,
			dataType = "int",
			paramType = "query",
			defaultValue = "0",
			example = "0"
		),
		@ApiImplicitParam(
			name = "pageSize",
			value = "分页 - 每页记录数",
			required = true,
			dataType = "int",
			paramType = "query",
			defaultValue = "20",
			example = "20"
		),
		@ApiImplicitParam(
				name = "roleIds",
				value = "查询条件 - 已选角色ID",
				required = false,
				dataType = "string",
				paramType = "query",
				allowMultiple = true
		),
		@ApiImplicitParam(
				name = "rolegroupIds",
				value = "查询条件 - 已选角色组ID",
				required = false,
				dataType = "string",
				paramType = "query",
				allowMultiple = true
		),
		@ApiImplicitParam(
				name = "mapBean[keyword]",
				value = "关键字",
				dataType = "string",
				paramType = "query"
		)
	})
	@GetMapping(
			path = {"/grantedRoleGroups"},
			produces = {"application/json"}
	)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedRoleGroupsGetResponse getGrantedRoleGroups (GrantedRoleGroupsGetRequest grantedRoleGroupsGetRequest){

		log.debug("GrantedController.getGrantedRoleGroups");


		// Unpacked the same way as in getGrantedRoleAccounts and passed in the same order, with
		// roleIds before rolegroupIds and a null final argument.
		int pageIndex = grantedRoleGroupsGetRequest.getPageIndex();
		int pageSize = grantedRoleGroupsGetRequest.getPageSize();
		Map<String, Object> mapBean = grantedRoleGroupsGetRequest.getMapBean();
		List<String> rolegroupIds = grantedRoleGroupsGetRequest.getRolegroupIds();
		List<String> roleIds = grantedRoleGroupsGetRequest.getRoleIds();

		return
			grantedService
			.getGrantedRoleGroups(
				CurrentUserUtil.currentUserAccountId(),
				roleIds, rolegroupIds,
				pageIndex, pageSize,
				mapBean, null
			);
	}


	// Saves the accounts granted to a role from a JSON body. Unlike the other write endpoints, the
	// mapping declares no consumes type, so matching does not check Content-Type; whether the body
	// can be read is left to the message converters.
	@ApiOperation(value = "保存 角色的授权用户列表",
			notes = "保存 角色的授权用户列表",
			nickname = "v1AdminGrantedPostGrantedRoleAccounts"
	)

	@PostMapping(
			path = {"/grantedRoleAccounts"},
			produces = {"application/json"}
	)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedRoleAccountsPostResponse postGrantedRoleAccounts (
			@RequestBody GrantedRoleAccountsPostRequest grantedRoleAccountsPostRequest
	){
		// The audit entry comes before the debug trace and the grant, in the same order as the
		// other write endpoints.
		authxLogService.postGrantedRoleAccountsLogInfo(grantedRoleAccountsPostRequest);
		log.debug("GrantedController.postGrantedRoleAccounts");

		return
			grantedService
			.grantedRoleAccounts(
				CurrentUserUtil.currentUserAccountId(),
				grantedRoleAccountsPostRequest
			);
	}


	// Returns the roles and role groups of the selected user-scope rules, paged by loadAll,
	// pageIndex and pageSize, and optionally narrowed by roleKey. This GET and the POST below call
	// overloads of grantedUserscopeRoles. Java picks the overload at compile time from the
	// request's declared type, so changing either request type can change which service method
	// runs.
	@ApiOperation(value = "添加授权，按用户规则授权，获取 已选用户规则 共有的 角色/组",
			notes = "添加授权，按用户规则授权，获取 已选用户规则 共有的 角色/组",
			nickname = "v1AdminGrantedGetGrantedUserscopeRoles"
	)
	@ApiImplicitParams({
		@ApiImplicitParam(
			name = "loadAll",
			value = "是否加载全部",
			required = true,
			dataType = "boolean",
			paramType = "query",
			defaultValue = "false"
		),
		@ApiImplicitParam(
			name = "pageIndex",
			value = "分页 - 页码",
			required = true,
			dataType = "int",
			paramType = "query",
			defaultValue = "0",
			example = "0"
		),
		@ApiImplicitParam(
			name = "roleKey",
			value = "角色/组名称",
			required = false,
			dataType = "string",
			paramType = "query"
		),
		@ApiImplicitParam(
				name = "pageSize",
				value = "分页 - 每页记录数",
				required = true,
				dataType = "int",
				paramType = "query",
				defaultValue = "20",
				example = "20"
		),
		@ApiImplicitParam(
				name = "userscopeIds",
				value = "已选用户规则ID",
				required = true,
				dataType = "string",
				paramType = "query",
				allowMultiple = true
		)
	})
	@RequestMapping(
			method = RequestMethod.GET,
			path = {"/grantedUserscopeRoles"},
			produces = {"application/json"}
	)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedUserscopeRolesGetResponse getGrantedUserscopeRoles(
			GrantedUserscopeRolesGetRequest grantedUserscopeRolesGetRequest
	){
		return
			grantedService
			.grantedUserscopeRoles(
				CurrentUserUtil.currentUserAccountId(),
				grantedUserscopeRolesGetRequest
			);
	}


	// Submits a grant by user-scope rules as JSON, through the POST overload of
	// grantedUserscopeRoles.
	@ApiOperation(value = "添加授权，按用户规则授权，提交",
			notes = "添加授权，按用户规则授权，提交",
			nickname = "v1AdminGrantedPostGrantedUserscopeRoles"
	)
	@RequestMapping(
			method = RequestMethod.POST,
			path = {"/grantedUserscopeRoles"},
			consumes = {"application/json"},
			produces = {"application/json"}
	)

	public GrantedUserscopeRolesPostResponse postGrantedUserscopeRoles (
			@RequestBody GrantedUserscopeRolesPostRequest grantedUserscopeRolesPostRequest
	){
		// Audit entry first, so a grant that fails afterwards still leaves a log record.
		authxLogService.postGrantedUserscopeRolesLogInfo(grantedUserscopeRolesPostRequest);
		return
			grantedService
			.grantedUserscopeRoles(
				CurrentUserUtil.currentUserAccountId(),
				grantedUserscopeRolesPostRequest
			);
	}


	// Returns the roles and role groups of the selected user groups, paged like the user-scope
	// lookup. It shares the overloaded grantedGroupRoles with the POST handler, and the overload
	// is chosen by request type.
	@ApiOperation(value = "添加授权，按用户组授权，获取 已选用户组 共有的 角色/组",
			notes = "添加授权，按用户组授权，获取 已选用户组 共有的 角色/组",
			nickname = "v1AdminGrantedGetGrantedGroupRoles"
	)
	@ApiImplicitParams({
		@ApiImplicitParam(
			name = "loadAll",
			value = "是否加载全部",
			required = true,
			dataType = "boolean",
			paramType = "query",
			defaultValue = "false"
		),
		@ApiImplicitParam(
			name = "pageIndex",
			value = "分页 - 页码",
			required = true,
			dataType = "int",
			paramType = "query",
			defaultValue = "0",
			example = "0"
		),
		@ApiImplicitParam(
			name = "pageSize",
			value = "分页 - 每页记录数",
			required = true,
			dataType = "int",
			paramType = "query",
			defaultValue = "20",
			example = "20"
		),
		@ApiImplicitParam(
				name = "groupIds",
				value = "已选用户组ID",
				required = true,
				dataType = "string",
				paramType = "query",
				allowMultiple = true
		)
	})

	@RequestMapping(
			method = RequestMethod.GET,
			path = {"/grantedGroupRoles"},
			produces = {"application/json"}
	)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedGroupRolesGetResponse getGrantedGroupRoles (
			GrantedGroupRolesGetRequest grantedGroupRolesGetRequest
	){
		return
			grantedService
			.grantedGroupRoles(
				CurrentUserUtil.currentUserAccountId(),
				grantedGroupRolesGetRequest
			);
	}


	// Submits a grant by user groups as a JSON body.
	@ApiOperation(value = "添加授权，按用户组授权，提交",
			notes = "添加授权，按用户组授权，提交",
			nickname = "v1AdminGrantedPostGrantedGroupRoles"
	)

	@RequestMapping(
			method = RequestMethod.POST,
			path = {"/grantedGroupRoles"},
			consumes = {"application/json"},
			produces = {"application/json"}
	)

	public GrantedGroupRolesPostResponse postGrantedGroupRoles(
			@RequestBody GrantedGroupRolesPostRequest grantedGroupRolesPostRequest
	){
		// Logged before the grant, so the audit record exists whether or not the grant succeeds.
		authxLogService.postGrantedGroupRolesLogInfo(grantedGroupRolesPostRequest);
		return
			grantedService
			.grantedGroupRoles(
				CurrentUserUtil.currentUserAccountId(),
				grantedGroupRolesPostRequest
			);
	}

	/**
	 * 下载文件
	 *
	 */
	@ApiOperation(value = "下载模板", notes = "下载模板", nickname="v1AdminDownLoadTemplate")
	@RequestMapping(method = RequestMethod.GET, path = "/downLoadTemplate")
	public DefaultDownLoadResponse downLoadTemplate(HttpServletRequest request, HttpServletResponse response)throws Exception {
		// Starts empty so that the variable still holds a value if decoding is skipped by the
		// catch.
		String  path = "";
		try {
			// Joins the base path and the file name, then URL-decodes the result as UTF-8. Percent
			// escapes become characters and any '+' becomes a space, so "/data/my%20tpl/" becomes
			// "/data/my tpl/". Every Java platform must support UTF-8, so the catch is not
			// expected to run.
			path =URLDecoder.decode( (grantedPath + "grantedImport.xls") , "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The decoded path is passed through FileUtils.path before the File is built, and
		// FileUtils.downFile then handles the request and response.
		path= FileUtils.path(path);
		return FileUtils.downFile(new File(path),request,response);
	}

	/**
	 * 提交文件
	 *
	 */
	@ApiOperation(
			value = "导入模板",
			notes = "导入模板(前端根据operateType存入对应的addRoleIds或者delRoleIds，addRolegroupIds或者delRolegroupIds)",
			nickname = "v1AdminGrantedImportExcel"
	)
	@ApiImplicitParams({
			@ApiImplicitParam(
					name = "addRoleIds",
					value = "已选角色ID",
					required = false,
					dataType = "string",
					paramType = "query",
					allowMultiple = true
			),
			@ApiImplicitParam(
					name = "delRoleIds",
					value = "删除角色ID",
					required = false,
					dataType = "string",
					paramType = "query",
					allowMultiple = true
			),
			@ApiImplicitParam(
					name = "addRolegroupIds",
					value = "已选角色组ID",
					required = false,
					dataType = "string",
					paramType = "query",
					allowMultiple = true
			),
			@ApiImplicitParam(
					name = "delRolegroupIds",
					value = "删除角色组ID",
					required = false,
					dataType = "string",
					paramType = "query",
					allowMultiple = true
			),
	})
	@RequestMapping(method = RequestMethod.POST, path = "/importExcel")
	public GrantedAccountRolesPostResponse importExcel(
			@ApiParam(value = "上传的文件", required = true) MultipartFile multipartFile,
			GrantedAccountRolesPostRequest grantedAccountRolesPostRequest
			) throws Exception {

		// Imports an uploaded spreadsheet. The multipart file and the add/delete role and
		// role-group ID lists are bound from form or query parameters rather than a JSON body. Per
		// the notes, the front end fills the add or the delete lists according to the operation
		// type. The lists go to the service with the operator ID. No audit entry is written here
		// before delegating.
		return
				grantedService
						.importExcel(
								CurrentUserUtil.currentUserAccountId(),
								grantedAccountRolesPostRequest,
								multipartFile
						);
	}

	// Exports the accounts granted the selected roles or role groups as an .xlsx download. It
	// takes the same request type as the paged listing, with mapBean filters on account IDs,
	// account name, user name, organization and label. The method returns nothing because the
	// workbook is written straight into the servlet response.
	@ApiOperation(value = "应用角色  授权用户 -- 导出",
			notes = "应用角色  授权用户 -- 导出",
			nickname = "v1AdminGrantedExportGrantedRoleAccounts")
	@ApiImplicitParams({

			@ApiImplicitParam(
					name = "mapBean[accountIds]",
					value = "查询条件 - accountIds (精确)",
					required = false,
					dataType = "string",
					paramType = "query",
					allowMultiple = true
			),
			@ApiImplicitParam(
					name = "mapBean[accountName]",
					value = "查询条件 - 账号 (模糊)",
					required = false,
					dataType = "string",
					paramType = "query"
			),
			@ApiImplicitParam(
					name = "mapBean[username]",
					value = "查询条件 - 姓名(模糊)",
					required = false,
					dataType = "string",
					paramType = "query"
			),
			@ApiImplicitParam(
					name = "mapBean[organizationName]",
					value = "查询条件 - 部门(精确)",
					required = false,
					dataType = "string",
					paramType = "query"
			),
			@ApiImplicitParam(
					name = "mapBean[labelName]",
					value = "查询条件 - 标签(精确)",
					required = false,
					dataType = "string",
					paramType = "query"
			),
			@ApiImplicitParam(
					name = "roleIds",
					value = "查询条件 - 已选角色ID",
					required = false,
					dataType = "string",
					paramType = "query",
					allowMultiple = true
			),
			@ApiImplicitParam(
					name = "rolegroupIds",
					value = "查询条件 - 已选角色组ID",
					required = false,
					dataType = "string",
					paramType = "query",
					allowMultiple = true
			),
	})

	@GetMapping(
			path = {"/exportGrantedRoleAccounts"},
			produces = {"application/json"}
	)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public void exportGrantedRoleAccounts (
			GrantedRoleAccountsGetRequest grantedRoleAccountsGetRequest,
			HttpServletRequest request,
			HttpServletResponse response){

		try {
			// The file name is the label, a 14-digit timestamp from year down to second, and
			// ".xlsx". Two exports in the same second get the same name.
			String fileName = "授权用户" + DateUtils.formatDate(new Date(),"yyyyMMddHHmmss")+".xlsx";

			// The sheet is built with a title and Account as its row type. The service adds rows
			// of that type.
			ExportExcel exportExcel = new ExportExcel("授权用户列表", Account.class);

			// The service fills the sheet with the matching accounts. 0 is passed as the page
			// argument of this paged export, so the request's own pageIndex is not passed here.
			grantedService
					.exportRoleAccountExcelByPage(exportExcel,grantedRoleAccountsGetRequest, 0);

			// Writing must come after the fill so the response carries the whole workbook. dispose
			// is then called on the exporter that write returns.
			exportExcel.write(request, response, fileName).dispose();
		}catch (Exception e){

			// Any failure in building, filling or writing is rethrown as a GrantedException. The
			// new exception gets the original exception's hashCode as its code and the original
			// message, with no format arguments.
			throw new GrantedException().newInstance( e.hashCode(),e.getMessage(), new Object[] {});
		}
	}

	// Exports the user groups granted the selected roles or role groups. It follows the same
	// build, fill, write and dispose steps as the account export, but with Group rows and the
	// group filters.
	@ApiOperation(value = "应用角色  授权用户组 -- 导出",
			notes = "应用角色  授权用户组 -- 导出",
			nickname = "v1AdminGrantedExportGrantedRoleGroups")
	@ApiImplicitParams({
			@ApiImplicitParam(
					name = "roleIds",
					value = "查询条件 - 已选角色ID",
					required = false,
					dataType = "string",
					paramType = "query",
					allowMultiple = true
			),
			@ApiImplicitParam(
					name = "rolegroupIds",
					value = "查询条件 - 已选角色组ID",
					required = false,
					dataType = "string",
					paramType = "query",
					allowMultiple = true
			),
			@ApiImplicitParam(
					name = "mapBean[groupIds]",
					value = "查询条件 - groupIds (精确)",
					required = false,
					dataType = "string",
					paramType = "query",
					allowMultiple = true
			),
			@ApiImplicitParam(
					name = "mapBean[groupName]",
					value = "查询条件 - 用户组名称 (模糊)",
					required = false,
					dataType = "string",
					paramType = "query"
			),
			@ApiImplicitParam(
					name = "mapBean[groupCode]",
					value = "查询条件 - 用户组编码(模糊)",
					required = false,
					dataType = "string",
					paramType = "query"
			),
			@ApiImplicitParam(
					name = "mapBean[keyword]",
					value = "关键字",
					dataType = "string",
					paramType = "query"
			)

	})
	@GetMapping(
			path = {"/exportGrantedRoleGroups"},
			produces = {"application/json"}
	)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public void exportGrantedRoleGroups (
			GrantedRoleGroupsGetRequest grantedRoleGroupsGetRequest,HttpServletRequest request,HttpServletResponse response){

		try {
			// Same naming rule as the account export: label, second-resolution timestamp, ".xlsx".
			String fileName = "授权用户组" + DateUtils.formatDate(new Date(),"yyyyMMddHHmmss")+".xlsx";

			ExportExcel exportExcel = new ExportExcel("授权用户组列表", Group.class);

			// 0 is passed as the page argument, as in the account export.
			grantedService .exportRoleGroupExcelByPage(exportExcel,grantedRoleGroupsGetRequest, 0);

			exportExcel.write(request, response, fileName).dispose();
		}catch (Exception e){

			// Failures are wrapped in the same way as in the account export: hashCode as the code,
			// and the message kept.
			throw new GrantedException().newInstance( e.hashCode(),e.getMessage(), new Object[] {});
		}
	}

	/**
	 * @Description:用户组  授权角色 -- 导出
	 */
	@ApiOperation(value = "用户组  授权角色 -- 导出",
			notes = "用户组  授权角色 -- 导出",
			nickname = "v1AdminGrantedExportGrantedGroupRoles")
	@ApiImplicitParams({
			@ApiImplicitParam(
					name = "loadAll",
					value = "是否加载全部",
					required = true,
					dataType = "boolean",
					paramType = "query",
					defaultValue = "false"
			),
			@ApiImplicitParam(name = "mapBean[name]", value = "用户组名称", dataType = "String", paramType = "query", defaultValue = ""),
			@ApiImplicitParam(name = "mapBean[applicationIds]", value = "用户组所属应用IDs(冗余扩展)", dataType = "String", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "mapBean[systemIds]", value = "用户组所属系统IDs", dataType = "String", paramType = "query" , allowMultiple = true),
			@ApiImplicitParam(name = "mapBean[businessDomainIds]", value = "所属业务域IDs", dataType = "String", paramType = "query" , allowMultiple = true),
			@ApiImplicitParam(
					name = "mapBean[ids]",
					value = "查询条件 - ids (精确)",
					required = false,
					dataType = "string",
					paramType = "query",
					allowMultiple = true
			),
			@ApiImplicitParam(name = "mapBean[keyword]", value = "根据用户组关键词查询", dataType = "String", paramType = "query", defaultValue = "" )

	})
	@GetMapping(
			path = {"/exportGrantedGroupRoles"},
			produces = {"application/json"}
	)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public void exportGrantedGroupRoles (
			GrantedGroupModelsExportQueryRequest grantedGroupModelsExportQueryRequest,HttpServletRequest request,HttpServletResponse response){

		// Exports user groups together with their granted roles. Unlike the other two exports, the
		// operator goes on the request object, because exportGroupRoleExcelByPage takes no
		// separate operator argument.
		try {
			// Must be set before the service call below, which only sees the request object.
			grantedGroupModelsExportQueryRequest.setOperateAccount(CurrentUserUtil.currentUserAccountId());

			String fileName = "用户组" + DateUtils.formatDate(new Date(),"yyyyMMddHHmmss")+".xlsx";

			// Rows use the GrantedGroup DTO rather than the Group entity used by the role-group
			// export, so the two group exports can differ in columns.
			ExportExcel exportExcel = new ExportExcel("用户组列表", GrantedGroup.class);

			grantedService .exportGroupRoleExcelByPage(exportExcel,grantedGroupModelsExportQueryRequest, 0);

			// Written and disposed only after the fill, as in the other exports.
			exportExcel.write(request, response, fileName).dispose();
		}catch (Exception e){

			// Same wrapping as the other exports.
			throw new GrantedException().newInstance( e.hashCode(),e.getMessage(), new Object[] {});
		}
	}



	// Counts the accounts granted one role group, taken from the path: GET
	// .../rolegroupId/abc/accountCount passes "abc". Unlike most endpoints, no operator ID is
	// passed to the service.
	@ApiOperation(value = "根据角色组ID统计帐号数",
			notes = "根据角色组ID统计帐号数",
			nickname = "v1AdminGrantedGrantedRolegroupAccountCount"
	)
	@ApiImplicitParams({
		@ApiImplicitParam(
			name = "rolegroupId",
			value = "查询条件 - rolegroupId",
			required = true,
			dataType = "string",
			paramType = "path"
		)
	})
	@GetMapping(
			path = {"/rolegroupId/{rolegroupId}/accountCount"},
			produces = {"application/json"}
	)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedRolegroupAccountCountLoadResponse grantedRolegroupAccountCount(
			@PathVariable(name = "rolegroupId") String rolegroupId){
		log.debug("GrantedController.grantedRolegroupAccountCount");
		return
			grantedService
			.grantedRolegroupAccountCount(rolegroupId);

	}

	// Looks up grant details for the given accounts and roles. Per the notes, roleType is Role or
	// Rolegroup and says which kind of ID roleIds holds. The service receives the operator, then
	// accountIds, then roleIds, then roleType; the two lists share a type, so their order must be
	// kept.
	@ApiOperation(value = "根据accountId roleId 获取GrantedAccount 授权信息",
			notes = "根据accountId roleId 获取 授权信息",
			nickname = "v1AdminGrantedFindGrantedAccountDetail"
	)

	@ApiImplicitParams({
		@ApiImplicitParam(
			name = "roleIds",
			value = "角色IDs",
			required = true,
			dataType = "string",
			paramType = "query",
			allowMultiple = true
		),
		@ApiImplicitParam(
			name = "accountIds",
			value = "账户IDs",
			required = true,
			dataType = "string",
			paramType = "query",
			allowMultiple = true
		),
		@ApiImplicitParam(
			name = "roleType",
			value = "角色类型(Role/Rolegroup)",
			required = true,
			dataType = "string",
			paramType = "query"
		)
	})
	@GetMapping(
			path = {"/findGrantedAccountDetail"},
			produces = {"application/json"}
	)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedAccountDetailResponse findGrantedAccountDetail (GrantedAccountDetailRequest request){
		log.debug("GrantedController.findGrantedAccountDetail");

		return
			grantedService
			.findGrantedAccountDetail(
				CurrentUserUtil.currentUserAccountId(),
				request.getAccountIds(),
				request.getRoleIds(),
				request.getRoleType()
			);

	}

	// The user-group counterpart of findGrantedAccountDetail. It passes the operator, groupIds,
	// roleIds and roleType in that order, with roleType again choosing between Role and Rolegroup
	// IDs.
	@ApiOperation(value = "根据groupId roleId 获取GrantedAccount 授权信息",
			notes = "根据groupId roleId 获取 授权信息",
			nickname = "v1AdminGrantedFindGrantedGroupDetail"
	)

	@ApiImplicitParams({
		@ApiImplicitParam(
			name = "roleIds",
			value = "角色IDs",
			required = true,
			dataType = "string",
			paramType = "query",
			allowMultiple = true
		),
		@ApiImplicitParam(
			name = "groupIds",
			value = "用户组IDs",
			required = true,
			dataType = "string",
			paramType = "query",
			allowMultiple = true
		),
		@ApiImplicitParam(
			name = "roleType",
			value = "角色类型(Role/Rolegroup)",
			required = true,
			dataType = "string",
			paramType = "query"
		)
	})
	@GetMapping(
			path = {"/findGrantedGroupDetail"},
			produces = {"application/json"}
	)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedGroupDetailResponse findGrantedGroupDetail (GrantedGroupDetailRequest request){
		log.debug("GrantedController.findGrantedGroupDetail");

		return
			grantedService
			.findGrantedGroupDetail(
				CurrentUserUtil.currentUserAccountId(),
				request.getGroupIds(),
				request.getRoleIds(),
				request.getRoleType()
			);

	}

}
