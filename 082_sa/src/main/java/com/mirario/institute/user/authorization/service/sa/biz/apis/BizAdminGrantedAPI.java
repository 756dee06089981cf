/*
 * REST endpoints under /api/v1/authz/biz/admin/granted that read or change role grants for one
 * application. Each handler first takes the operator's account from UserContext and hands it to
 * BizAdminGrantedService. The two GET handlers ask the service which account or group IDs the
 * selected roles share. They resolve those IDs into full records through the remote account or
 * group service, then build a paged response from the request, the service result and the records.
 * The POST handler submits added and removed accounts and groups for the selected roles, then
 * sends an audit entry through AuthxLogCallback.
 */
package com.mirario.institute.user.authorization.service.sa.biz.apis;

import com.mirario.institute.common.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.common.authx.log.enums.DataType;
import com.mirario.institute.common.authx.log.enums.Level;
import com.mirario.institute.common.authx.log.enums.OperateType;
import com.mirario.institute.common.transmit.user.UserContext;
import com.mirario.institute.user.authorization.service.sa.biz.remote.BizRemoteAccountService;
import com.mirario.institute.user.authorization.service.sa.biz.remote.BizRemoteGroupService;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity.BizRemoteAccount;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity.BizRemoteGroup;
import com.mirario.institute.user.authorization.service.sa.biz.service.BizAdminGrantedService;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminGrantedRoleAccountsGetRequest;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminGrantedRoleAccountsPostRequest;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminGrantedRoleGroupsGetRequest;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminGrantedRoleAccountsGetResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminGrantedRoleAccountsGetResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminGrantedRoleAccountsPostResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminGrantedRoleAccountsPostResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminGrantedRoleGroupsGetResponse;
import com.mirario.institute.user.authorization.service.sa.biz.vo.response.BizAdminGrantedRoleGroupsGetResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedDetail;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleAccounts;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleGroups;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * 业务分级 - 授权管理
 */
@Api(value = "业务分级-授权管理", description = "业务分级-授权管理", tags = {"BizAdminGranted"})
@RestController
@RequestMapping(value = "/api/v1/authz/biz/admin/granted")
public class BizAdminGrantedAPI {
	
	// Used only for debug output of the operator, role IDs and service results.
	private static final Logger log = LoggerFactory.getLogger(BizAdminGrantedAPI.class);
	
	// Audit sink, called only by the POST handler after the grant change has succeeded.
	@Autowired
	private AuthxLogCallback authxLogCallback;
	
	@Autowired
	private BizAdminGrantedService bizAdminGrantedService;
	
	// Turns account IDs from the grant service into account records, so the GET response shows
	// more than bare IDs.
	@Autowired
	private BizRemoteAccountService bizRemoteAccountService;
	
    @Autowired
    private BizRemoteGroupService bizRemoteGroupService;

	/**
	 * 按应用-角色-查看已选角色共有的帐号
	 */
	@ApiOperation(value="添加授权，按角色/组授权，获取 已选角色/组 共有的 帐号", notes="添加授权，按角色/组授权，获取 已选角色/组 共有的 帐号", nickname="v1AdminGrantedGetGrantedRoleAccounts")
	@ApiImplicitParams({
		// These entries only describe parameters for the Swagger docs. Spring binds the query
		// parameters onto the request object, including the mapBean[keyword] entry of its map.
		@ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "path"),
		@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "roleIds", value = "已选角色ID", required = false, dataType = "string", paramType = "query", allowMultiple = true),
		@ApiImplicitParam(name = "rolegroupIds", value = "已选角色组ID", required = false, dataType = "string", paramType = "query", allowMultiple = true),
		@ApiImplicitParam(name = "mapBean[keyword]", value = "关键字", required = false, dataType = "string", paramType = "query")
	})
	@RequestMapping(
			method = RequestMethod.GET,
			path = "/applicationId/{applicationId}/grantedRoleAccounts",
			produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public BizAdminGrantedRoleAccountsGetResponse getGrantedRoleAccounts(@PathVariable(name = "applicationId") String applicationId,
			  BizAdminGrantedRoleAccountsGetRequest grantedRoleAccountsGetRequest) {
		// The operator comes from the per-request user context, not from the request parameters.
		String operateAccount = UserContext.getAccountId();
		// This endpoint always passes loadAll as false to the service, whatever the query string
		// holds.
		boolean loadAll = false;
		int pageIndex = grantedRoleAccountsGetRequest.getPageIndex();
		int pageSize = grantedRoleAccountsGetRequest.getPageSize();
		Map<String, Object> mapBean = grantedRoleAccountsGetRequest.getMapBean();
		List<String> roleIds = grantedRoleAccountsGetRequest.getRoleIds();

		log.debug("operateAccount [{}]", operateAccount);
		// collectionToCommaDelimitedString returns an empty string for a null or empty list, so
		// this debug line is safe when no roles were selected.
		log.debug("roleIds [{}]", StringUtils.collectionToCommaDelimitedString(roleIds));

		GrantedRoleAccounts grantedRoleAccounts = this.bizAdminGrantedService
				.getGrantedRoleAccounts(applicationId, operateAccount, loadAll, pageIndex, pageSize, mapBean,
						roleIds, null);

		// The service result is dereferenced here and again below, so the service must not return
		// null.
		log.debug("grantedRoleAccounts [{}]", grantedRoleAccounts.toString());

		List<String> accountIds = grantedRoleAccounts.getAccountIds();
		List<BizRemoteAccount> accounts = new ArrayList<>();
		// The remote lookup runs only when there are IDs to resolve. Otherwise accounts stays an
		// empty list, so build never receives null.
		if (accountIds != null && accountIds.size() > 0) {
			accounts = this.bizRemoteAccountService.listAccountByIds(accountIds);
		}

		// of is given the request for its paging context, and build combines the grant result with
		// the resolved account records.
		BizAdminGrantedRoleAccountsGetResponseData data = BizAdminGrantedRoleAccountsGetResponseData
				.of(grantedRoleAccountsGetRequest).build(grantedRoleAccounts, accounts);
		return new BizAdminGrantedRoleAccountsGetResponse(data);
	}

	/**
	 * 按应用-角色-查看已选角色共有的用户组
	 */
	@ApiOperation(value="添加授权，按角色/组授权，获取 已选角色/组 共有的 用户组", notes="添加授权，按角色/组授权，获取 已选角色/组 共有的 用户组", nickname="v1AdminGrantedGetGrantedRoleGroups")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "path"),
		@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "roleIds", value = "已选角色ID", required = false, dataType = "string", paramType = "query", allowMultiple = true),
		@ApiImplicitParam(name = "rolegroupIds", value = "已选角色组ID", required = false, dataType = "string", paramType = "query", allowMultiple = true),
		@ApiImplicitParam(name = "mapBean[keyword]", value = "关键字", required = false, dataType = "string", paramType = "query")
	})
	@RequestMapping(
			method = RequestMethod.GET,
			path = "/applicationId/{applicationId}/grantedRoleGroups",
			produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public BizAdminGrantedRoleGroupsGetResponse getGrantedRoleGroups(@PathVariable(name = "applicationId") String applicationId,
			BizAdminGrantedRoleGroupsGetRequest grantedRoleGroupsGetRequest) {
		// Same steps as the account endpoint, but it resolves group IDs through the remote group
		// service.
		String operateAccount = UserContext.getAccountId();
		boolean loadAll = false;
		int pageIndex = grantedRoleGroupsGetRequest.getPageIndex();
		int pageSize = grantedRoleGroupsGetRequest.getPageSize();
		Map<String, Object> mapBean = grantedRoleGroupsGetRequest.getMapBean();
		List<String> roleIds = grantedRoleGroupsGetRequest.getRoleIds();

		log.debug("operateAccount [{}]", operateAccount);
		log.debug("roleIds [{}]", StringUtils.collectionToCommaDelimitedString(roleIds));

		GrantedRoleGroups grantedRoleGroups = this.bizAdminGrantedService
				.getGrantedRoleGroups(applicationId, operateAccount, loadAll, pageIndex, pageSize, mapBean,
						roleIds, null);

		log.debug("grantedRoleGroups [{}]", grantedRoleGroups.toString());

		List<String> groupIds = grantedRoleGroups.getGroupIds();
		List<BizRemoteGroup> groups = new ArrayList<>();
		// As with accounts, an empty or null ID list skips the remote call and leaves an empty
		// list for build.
		if (groupIds != null && groupIds.size() > 0) {
			groups = this.bizRemoteGroupService.listGroupByIds(groupIds);
		}

		BizAdminGrantedRoleGroupsGetResponseData data = BizAdminGrantedRoleGroupsGetResponseData
				.of(grantedRoleGroupsGetRequest).build(grantedRoleGroups, groups);
		return new BizAdminGrantedRoleGroupsGetResponse(data);
	}

	/**
	 * 按已选角色提交帐号、组的授权变更，并记录操作日志
	 */
	@ApiOperation(value="添加授权，按角色/组授权，提交", notes="添加授权，按角色/组授权，提交", nickname="v1AdminGrantedPostGrantedRoleAccounts")
	@ApiImplicitParams({
		// This POST mapping has no @ResponseStatus, so a normal return gives Spring's default 200.
		// The class-level @RestController makes the return value the JSON body.
		@ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "path")
	})
	@RequestMapping(
			method = RequestMethod.POST,
			path = "/applicationId/{applicationId}/grantedRoleAccounts",
			consumes = MediaType.APPLICATION_JSON_VALUE,
			produces = MediaType.APPLICATION_JSON_VALUE)
	public BizAdminGrantedRoleAccountsPostResponse postGrantedRoleAccounts(@PathVariable(name = "applicationId") String applicationId,
			@RequestBody BizAdminGrantedRoleAccountsPostRequest grantedRoleAccountsPostRequest) {
		// The operator is logged and passed to the service and is also written into the audit text
		// below.
		String operateAccount = UserContext.getAccountId();

		log.debug("operateAccount [{}]", operateAccount);
		log.debug("roleIds [{}]",
				StringUtils.collectionToCommaDelimitedString(grantedRoleAccountsPostRequest.getRoleIds()));

		// All arguments are positional, so their order matters: expiry date, role IDs, a null,
		// account IDs to add and remove, then group IDs to add and remove.
		GrantedDetail grantedDetail = this.bizAdminGrantedService
				.postGrantedRoleAccounts(applicationId, operateAccount,
						grantedRoleAccountsPostRequest.getGrantExpiredDate(),
						grantedRoleAccountsPostRequest.getRoleIds(), null,
						grantedRoleAccountsPostRequest.getAddAccountIds(),
						grantedRoleAccountsPostRequest.getDelAccountIds(),
						grantedRoleAccountsPostRequest.getAddGroupIds(),
						grantedRoleAccountsPostRequest.getDelGroupIds());

		// Example: operator "u1" with roleIds [r1, r2] gives 按角色/角色组添加授权,操作人【u1】,角色【[r1, r2]】. The
		// brackets inside come from List.toString, and the role part is left out when the list is
		// null or empty.
		String logContent = "按角色/角色组添加授权,操作人【" + operateAccount + "】";
		if (grantedRoleAccountsPostRequest.getRoleIds() != null
				&& grantedRoleAccountsPostRequest.getRoleIds().size() > 0) {
			logContent += ",角色【" + grantedRoleAccountsPostRequest.getRoleIds() + "】";
		}
		// Sent only after the service call returns, so a failing grant change throws before any
		// audit entry is sent. Stack element 0 is normally getStackTrace itself, so index 1 points
		// at this handler as the source of the log.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent,
				OperateType.UPDATE.name(), DataType.ROLE_OR_ROLEGROUP_GRANTED.name(),
				Thread.currentThread().getStackTrace()[1]);

		// The response pairs a fixed success message with the detail returned by the service.
		BizAdminGrantedRoleAccountsPostResponseData data = BizAdminGrantedRoleAccountsPostResponseData
				.of("授权成功", grantedDetail);
		return new BizAdminGrantedRoleAccountsPostResponse(data);
	}

}
