/*
 * Serves REST endpoints under /v1/admin/granted for reading and changing which roles and role
 * groups are granted to accounts, user groups, user rules and labels, plus per-item grant counts
 * and grant detail lookups. Each handler binds query parameters, or a JSON body for submissions,
 * into a request object, passes its fields to one of five injected services, wraps the service
 * result with the matching response data type's static of method, and returns it inside a response
 * object. The five submit handlers first send an audit entry through the log callback, then call
 * GrantedService, which returns a GrantedDetail that is answered with a fixed success message. The
 * six candidate-listing GET handlers are paged by pageIndex and pageSize and log their inputs and
 * results at debug level. Apart from the logger, the controller's fields are Spring-injected
 * services, so concurrent requests share them and no request leaves state behind in the
 * controller.
 */
package com.mirario.institute.user.authorization.service.sa.granted.controller.admin;

import com.mirario.institute.common.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.common.authx.log.enums.DataType;
import com.mirario.institute.common.authx.log.enums.Level;
import com.mirario.institute.common.authx.log.enums.OperateType;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedAccountDetail;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedAccountRoleCount;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedAccountRolegroupCount;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedAccountRoles;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedDetail;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedGroupDetail;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedGroupRoleCount;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedGroupRolegroupCount;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedGroupRoles;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedLabelRoles;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleAccountCount;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleAccounts;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleDetail;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleGroupCount;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleGroups;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRolegroupAccountCount;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRolegroupDetail;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRolegroupGroupCount;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedUserscopeRoles;
import com.mirario.institute.user.authorization.service.sa.granted.service.GrantedAccountService;
import com.mirario.institute.user.authorization.service.sa.granted.service.GrantedGroupService;
import com.mirario.institute.user.authorization.service.sa.granted.service.GrantedRoleService;
import com.mirario.institute.user.authorization.service.sa.granted.service.GrantedRolegroupService;
import com.mirario.institute.user.authorization.service.sa.granted.service.GrantedService;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedAccountDetailRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedAccountRolesGetRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedAccountRolesPostRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedGroupDetailRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedGroupRolesGetRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedGroupRolesPostRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedLabelRolesGetRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedLabelRolesPostRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedRoleAccountsGetRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedRoleAccountsPostRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedRoleDetailRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedRoleGroupsGetRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedRolegroupDetailRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedUserscopeRolesGetRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedUserscopeRolesPostRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.StatGrantedAccountRoleCountRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.StatGrantedAccountRolegroupCountRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.StatGrantedGroupRoleCountRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.StatGrantedGroupRolegroupCountRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.StatGrantedRoleAccountCountRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.StatGrantedRoleGroupCountRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.StatGrantedRolegroupAccountCountRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.StatGrantedRolegroupGroupCountRequest;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedAccountDetailResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedAccountRolesGetResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedAccountRolesPostResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedGroupDetailResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedGroupRolesGetResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedGroupRolesPostResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedLabelRolesGetResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedLabelRolesPostResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedRoleAccountsGetResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedRoleAccountsPostResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedRoleDetailResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedRoleGroupsGetResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedRolegroupDetailResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedUserscopeRolesGetResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.GrantedUserscopeRolesPostResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.StatGrantedAccountRoleCountResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.StatGrantedAccountRolegroupCountResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.StatGrantedGroupRoleCountResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.StatGrantedGroupRolegroupCountResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.StatGrantedRoleAccountCountResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.StatGrantedRoleGroupCountResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.StatGrantedRolegroupAccountCountResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.StatGrantedRolegroupGroupCountResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedAccountDetailResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedAccountRolesGetResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedAccountRolesPostResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedGroupDetailResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedGroupRolesGetResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedGroupRolesPostResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedLabelRolesGetResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedLabelRolesPostResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedRoleAccountsGetResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedRoleAccountsPostResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedRoleDetailResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedRoleGroupsGetResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedRolegroupDetailResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedUserscopeRolesGetResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedUserscopeRolesPostResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.StatGrantedAccountRoleCountResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.StatGrantedAccountRolegroupCountResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.StatGrantedGroupRoleCountResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.StatGrantedGroupRolegroupCountResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.StatGrantedRoleAccountCountResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.StatGrantedRoleGroupCountResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.StatGrantedRolegroupAccountCountResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.StatGrantedRolegroupGroupCountResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户授权的操作接口
 *
 */
@LicenseControlSwitch(funcs = {"C-02-11", "C-02-12", "C-02-13", "C-02-14"})
@Api(value = "AdminGranted", tags = "AdminGranted", description = "用户授权的操作接口")
@RestController
@RequestMapping("/v1/admin/granted")
public class AdminGrantedController {

	// Debug-level logger for the listing and submit handlers; the count and detail handlers do not
	// log. Arguments such as result.toString() are computed before the logger checks its level, so
	// they cost time even when debug output is off.
	private final static Logger log = LoggerFactory.getLogger(AdminGrantedController.class);

	// Serves all six candidate-listing queries and all five grant submissions; every other handler
	// goes to one of the four narrower services below.
	@Autowired
	private GrantedService grantedService;

	// Backs the account-side handlers: role counts per account, role group counts per account, and
	// the account grant detail lookup.
	@Autowired
	private GrantedAccountService grantedAccountService;
	
	// Backs the user-group-side handlers: role counts per group, role group counts per group, and
	// the group grant detail lookup.
	@Autowired
	private GrantedGroupService grantedGroupService;
	
	// Backs the role-side handlers: account counts per role, user group counts per role, and the
	// role grant detail lookup that returns a single object rather than a list.
	@Autowired
	private GrantedRoleService grantedRoleService;
	
	// Backs the role-group-side handlers: account counts per role group, user group counts per
	// role group, and the role group grant detail lookup.
	@Autowired
	private GrantedRolegroupService grantedRolegroupService;
	
	// Receives one audit entry per submit call. Each submit handler sends it before calling the
	// service, so an entry is written even when the grant itself later throws.
	@Autowired
	private AuthxLogCallback authxLogCallback;
	
	/**
	 * 添加授权，按人员授权，获取 已选人员  角色/组
	 */
	@ApiOperation(value = "添加授权，按人员授权，获取 已选人员  角色/组", notes = "添加授权，按人员授权，获取 已选人员 角色/组", nickname = "v1AdminGrantedGetGrantedAccountRoles")
	@ApiImplicitParams({
			// operateAccount is bound by @RequestParam, whose required flag defaults to true, so a
			// request without it fails with HTTP 400 before this method runs. The remaining
			// parameters are bound by name onto GrantedAccountRolesGetRequest; repeated keys such
			// as accountIds=a1&accountIds=a2 fill the list. The Swagger defaultValue and required
			// entries only shape the API docs, so any real default comes from the request class.
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
			@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name = "accountIds", value = "已选人员的帐号ID", required = true, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "union", value = "是否取并集(0/1)", required = true, dataType = "int", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/grantedAccountRoles", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedAccountRolesGetResponse getGrantedAccountRoles(@RequestParam(name = "operateAccount") String operateAccount,
			GrantedAccountRolesGetRequest grantedAccountRolesGetRequest) {
	
		// loadAll, pageIndex and pageSize are read as given and passed to the service unchanged;
		// this handler does not check them for range, such as a negative page index or zero page
		// size.
		boolean loadAll = grantedAccountRolesGetRequest.isLoadAll();
		int pageIndex = grantedAccountRolesGetRequest.getPageIndex();
		int pageSize = grantedAccountRolesGetRequest.getPageSize();
		// The selected account ids are forwarded as they are; no check for a null or empty list
		// happens in this handler.
		List<String> accountIds = grantedAccountRolesGetRequest.getAccountIds();
		
		log.debug("operateAccount [{}]", operateAccount);
		// Spring's collectionToCommaDelimitedString turns ["a1","a2"] into "a1,a2" and a null or
		// empty list into an empty string, so this log call does not fail when no ids were sent.
		log.debug("accountIds [{}]", StringUtils.collectionToCommaDelimitedString(accountIds));
		// Starts as null; each of the three branches below assigns a value, so the toString call
		// after them always has an object to use.
		GrantedAccountRoles grantedAccountRoles = null;
		// The union flag picks the service method. The constant is on the left of equals, so if
		// the getter returns a null Integer the test is just false and does not throw.
		if(Integer.valueOf(0).equals(grantedAccountRolesGetRequest.getUnion())) {
			// union=0 calls the plain lookup. The API docs label the union parameter as whether to
			// take the union, which is what the other branch's method name reflects.
			grantedAccountRoles = grantedService.getGrantedAccountRoles(loadAll, pageIndex, pageSize, operateAccount, accountIds);
		}else if(Integer.valueOf(1).equals(grantedAccountRolesGetRequest.getUnion())) {
			// union=1 calls getUnionGrantedAccountRoles with the same five arguments in the same
			// order, so both branches page and filter alike.
			grantedAccountRoles = grantedService.getUnionGrantedAccountRoles(loadAll, pageIndex, pageSize, operateAccount, accountIds);
		}else {
			// Any other value, for example union=2 or a missing union when the getter yields null,
			// skips the service and returns an empty GrantedAccountRoles with HTTP 200 instead of
			// an error.
			grantedAccountRoles = new GrantedAccountRoles();
		}
		// The result's toString is built before the logger checks its level, even when debug
		// output is off.
		log.debug("grantedAccountRoles [{}]", grantedAccountRoles.toString());
		
		// The data wrapper is made from the service result alone; the request is not passed in,
		// unlike the two role-to-account/group listings below.
		GrantedAccountRolesGetResponseData data = GrantedAccountRolesGetResponseData.of(grantedAccountRoles);
		return new GrantedAccountRolesGetResponse(data);
	}
	
	/**
	 * 添加授权，按人员授权，提交
	 */
	@ApiOperation(value = "添加授权，按人员授权，提交", notes = "添加授权，按人员授权，提交", nickname = "v1AdminGrantedPostGrantedAccountRoles")
	@ApiImplicitParams({
			// For submissions only operateAccount comes from the query string; everything else
			// comes from the JSON body. consumes restricts the request to application/json, so
			// Spring rejects other content types with HTTP 415 before this method runs.
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.POST, path = "/grantedAccountRoles", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	public GrantedAccountRolesPostResponse postGrantedAccountRoles(@RequestParam(name = "operateAccount") String operateAccount,
			@RequestBody GrantedAccountRolesPostRequest grantedAccountRolesPostRequest) {
		
		//记录审计日志
				String logContent = "按人员添加授权,操作人【" + operateAccount + "】,账号【" + grantedAccountRolesPostRequest.getAccountIds()+ "】";
				// The audit entry uses level GENERAL, operate type UPDATE and data type
				// USER_OR_GROUP_GRANTED. The last argument is element 1 of the current thread's
				// stack trace, which is usually this handler's own frame because element 0 is the
				// getStackTrace call. The log text joins the id list through its toString, so a
				// null list appears as the word null. Because this runs before the service call,
				// the entry exists even if the grant fails.
				authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER_OR_GROUP_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);
		
		// Debug copies of the operator and target accounts, logged after the audit entry and
		// before the change is made.
		log.debug("operateAccount [{}]", operateAccount);
		log.debug("accountIds [{}]", StringUtils.collectionToCommaDelimitedString(grantedAccountRolesPostRequest.getAccountIds()));
		// Argument order must match the service signature exactly: operator, expiry date, target
		// accounts, role ids to add, role group ids to add, role ids to remove, role group ids to
		// remove. The four id lists share the type List<String>, so swapping two of them would
		// still compile but grant or revoke the wrong items.
		GrantedDetail grantedDetail = grantedService.postGrantedAccountRoles(
				operateAccount,
				grantedAccountRolesPostRequest.getGrantExpiredDate(),
				grantedAccountRolesPostRequest.getAccountIds(),
				grantedAccountRolesPostRequest.getAddRoleIds(),
				grantedAccountRolesPostRequest.getAddRolegroupIds(),
				grantedAccountRolesPostRequest.getDelRoleIds(),
				grantedAccountRolesPostRequest.getDelRolegroupIds());
		
		// The message "授权成功" is fixed and is sent whatever the GrantedDetail holds; a failed grant
		// reaches the caller only as an exception from the service, never through this message.
		GrantedAccountRolesPostResponseData data = GrantedAccountRolesPostResponseData.of("授权成功", grantedDetail);
		// Unlike the GET handlers, this method has no @ResponseStatus; a normal return still
		// yields HTTP 200, and @RestController serialises the response as JSON.
		return new GrantedAccountRolesPostResponse(data);
	}
	
	/**
	 * 添加授权，按角色/组授权，获取 已选角色/组 共有的 帐号
	 */
	@ApiOperation(value = "添加授权，按角色/组授权，获取 已选角色/组 共有的 帐号", notes = "添加授权，按角色/组授权，获取 已选角色/组 共有的 帐号", nickname = "v1AdminGrantedGetGrantedRoleAccounts")
	@ApiImplicitParams({
			// Both roleIds and rolegroupIds are optional, so a caller may send only one kind.
			// mapBean[keyword]=abc binds into the request's map under the key keyword, which
			// carries the search keyword to the service.
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
			@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name = "roleIds", value = "已选角色ID", required = false, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "rolegroupIds", value = "已选角色组ID", required = false, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "mapBean[keyword]", value = "关键字", required = false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/grantedRoleAccounts", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedRoleAccountsGetResponse getGrantedRoleAccounts(@RequestParam(name = "operateAccount") String operateAccount,
			GrantedRoleAccountsGetRequest grantedRoleAccountsGetRequest) {
		
		// loadAll is set to false here and the request's own loadAll value is not read, so the
		// service always receives the pageIndex and pageSize values from the request.
		boolean loadAll = false;
		int pageIndex = grantedRoleAccountsGetRequest.getPageIndex();
		int pageSize = grantedRoleAccountsGetRequest.getPageSize();
		// The filter map is handed to the service untouched; this handler does not read or check
		// any key in it, including keyword.
		Map<String, Object> mapBean = grantedRoleAccountsGetRequest.getMapBean();
		// Either id list may be null when its parameter is absent, since both are optional; the
		// debug lines below print those as empty strings.
		List<String> roleIds = grantedRoleAccountsGetRequest.getRoleIds();
		List<String> rolegroupIds = grantedRoleAccountsGetRequest.getRolegroupIds();
		
		log.debug("operateAccount [{}]", operateAccount);
		log.debug("roleIds [{}]", StringUtils.collectionToCommaDelimitedString(roleIds));
		log.debug("rolegroupIds [{}]", StringUtils.collectionToCommaDelimitedString(rolegroupIds));
		// Per its API description this lists the accounts that the selected roles and role groups
		// share, with both id lists and the keyword map sent in one call.
		GrantedRoleAccounts grantedRoleAccounts = grantedService.getGrantedRoleAccounts(loadAll, pageIndex, pageSize, operateAccount, mapBean, roleIds, rolegroupIds);
		// toString is computed before the debug level check, as in the other listing handlers.
		log.debug("grantedRoleAccounts [{}]", grantedRoleAccounts.toString());
		
		// The response data is built in two steps: of receives the request object first, then
		// build adds the service result, so the response is formed from both the request and the
		// result.
		GrantedRoleAccountsGetResponseData data = GrantedRoleAccountsGetResponseData.of(grantedRoleAccountsGetRequest).build(grantedRoleAccounts);
		// Wraps the built data in the GET response type returned to the caller as JSON.
		return new GrantedRoleAccountsGetResponse(data);
	}
	
	/**
	 * 添加授权，按角色/组授权，获取 已选角色/组 共有的 用户组
	 */
	@ApiOperation(value = "添加授权，按角色/组授权，获取 已选角色/组 共有的 用户组", notes = "添加授权，按角色/组授权，获取 已选角色/组 共有的 用户组", nickname = "v1AdminGrantedGetGrantedRoleGroups")
	@ApiImplicitParams({
			// Same parameters as the account listing above; the difference is that user groups,
			// not accounts, are returned for the selected roles and role groups.
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
			@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name = "roleIds", value = "已选角色ID", required = false, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "rolegroupIds", value = "已选角色组ID", required = false, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "mapBean[keyword]", value = "关键字", required = false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/grantedRoleGroups", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedRoleGroupsGetResponse getGrantedRoleGroups(@RequestParam(name = "operateAccount") String operateAccount,
			GrantedRoleGroupsGetRequest grantedRoleGroupsGetRequest) {
		
		// As in the account listing, loadAll is set to false and the request's loadAll value is
		// not read, so every call is paged by pageIndex and pageSize.
		boolean loadAll = false;
		int pageIndex = grantedRoleGroupsGetRequest.getPageIndex();
		int pageSize = grantedRoleGroupsGetRequest.getPageSize();
		// The keyword filter map is forwarded unchanged to the service.
		Map<String, Object> mapBean = grantedRoleGroupsGetRequest.getMapBean();
		List<String> roleIds = grantedRoleGroupsGetRequest.getRoleIds();
		List<String> rolegroupIds = grantedRoleGroupsGetRequest.getRolegroupIds();
		
		log.debug("operateAccount [{}]", operateAccount);
		log.debug("roleIds [{}]", StringUtils.collectionToCommaDelimitedString(roleIds));
		log.debug("rolegroupIds [{}]", StringUtils.collectionToCommaDelimitedString(rolegroupIds));
		// Per its API description this lists the user groups that the selected roles and role
		// groups share; the argument order matches getGrantedRoleAccounts.
		GrantedRoleGroups grantedRoleGroups = grantedService.getGrantedRoleGroups(loadAll, pageIndex, pageSize, operateAccount, mapBean, roleIds, rolegroupIds);
		log.debug("grantedRoleGroups [{}]", grantedRoleGroups.toString());
		
		// Built in the same two steps as the account listing: from the request first, then from
		// the service result.
		GrantedRoleGroupsGetResponseData data = GrantedRoleGroupsGetResponseData.of(grantedRoleGroupsGetRequest).build(grantedRoleGroups);
		return new GrantedRoleGroupsGetResponse(data);
	}
	
	/**
	 * 添加授权，按角色/组授权，提交
	 */
	@ApiOperation(value = "添加授权，按角色/组授权，提交", notes = "添加授权，按角色/组授权，提交", nickname = "v1AdminGrantedPostGrantedRoleAccounts")
	@ApiImplicitParams({
			// Submission by role or role group; only operateAccount is read from the query string,
			// and the lists of accounts and groups to change come from the JSON body.
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.POST, path = "/grantedRoleAccounts", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	public GrantedRoleAccountsPostResponse postGrantedRoleAccounts(@RequestParam(name = "operateAccount") String operateAccount,
			@RequestBody GrantedRoleAccountsPostRequest grantedRoleAccountsPostRequest) {
		
		//记录审计日志
		String logContent = "按角色/角色组添加授权,操作人【" + operateAccount + "】,角色【" + grantedRoleAccountsPostRequest.getRoleIds() + "】,角色组【" + grantedRoleAccountsPostRequest.getRolegroupIds()+ "】";
		// Recorded under data type ROLE_OR_ROLEGROUP_GRANTED, with both the role list and the role
		// group list in the log text; it is sent before the service call, so a failed grant still
		// leaves an entry.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.ROLE_OR_ROLEGROUP_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);
		
		log.debug("operateAccount [{}]", operateAccount);
		// Both list logs go through collectionToCommaDelimitedString, so a missing role or role
		// group list prints as an empty string rather than failing.
		log.debug("roleIds [{}]", StringUtils.collectionToCommaDelimitedString(grantedRoleAccountsPostRequest.getRoleIds()));
		log.debug("rolegroupIds [{}]", StringUtils.collectionToCommaDelimitedString(grantedRoleAccountsPostRequest.getRolegroupIds()));
		// Argument order differs from the account submission: after operator and expiry come the
		// selected roles and role groups, then accounts to add, accounts to remove, groups to add
		// and groups to remove. Add and remove lists alternate per target type here, so copying
		// the order from another submit call would pass lists into the wrong slots without a
		// compile error.
		GrantedDetail grantedDetail = grantedService.postGrantedRoleAccounts(
				operateAccount,
				grantedRoleAccountsPostRequest.getGrantExpiredDate(),
				grantedRoleAccountsPostRequest.getRoleIds(),
				grantedRoleAccountsPostRequest.getRolegroupIds(),
				grantedRoleAccountsPostRequest.getAddAccountIds(),
				grantedRoleAccountsPostRequest.getDelAccountIds(),
				grantedRoleAccountsPostRequest.getAddGroupIds(),
				grantedRoleAccountsPostRequest.getDelGroupIds());
		
		// Same fixed success message as the other submissions; the GrantedDetail from the service
		// is the only part that varies.
		GrantedRoleAccountsPostResponseData data = GrantedRoleAccountsPostResponseData.of("授权成功", grantedDetail);
		return new GrantedRoleAccountsPostResponse(data);
	}
	
	/**
	 * 添加授权，按用户规则授权，获取 已选用户规则 共有的 角色/组
	 */
	@ApiOperation(value = "添加授权，按用户规则授权，获取 已选用户规则 共有的 角色/组", notes = "添加授权，按用户规则授权，获取 已选用户规则 共有的 角色/组", nickname = "v1AdminGrantedGetGrantedUserscopeRoles")
	@ApiImplicitParams({
			// userscopeIds lists the selected user rules and may repeat, e.g.
			// userscopeIds=u1&userscopeIds=u2. Unlike the role-to-account listings, this handler
			// does read the request's loadAll flag.
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
			@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name = "userscopeIds", value = "已选用户规则ID", required = true, dataType = "string", paramType = "query", allowMultiple = true)
	})
	@RequestMapping(method = RequestMethod.GET, path = "/grantedUserscopeRoles", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedUserscopeRolesGetResponse getGrantedUserscopeRoles(@RequestParam(name = "operateAccount") String operateAccount,
			GrantedUserscopeRolesGetRequest grantedUserscopeRolesGetRequest) {
		
		// loadAll is taken from the request here, so the caller decides whether paging applies;
		// the role-to-account and role-to-group handlers do not read it.
		boolean loadAll = grantedUserscopeRolesGetRequest.isLoadAll();
		int pageIndex = grantedUserscopeRolesGetRequest.getPageIndex();
		int pageSize = grantedUserscopeRolesGetRequest.getPageSize();
		// User rule ids are forwarded without a null or empty check.
		List<String> userscopeIds = grantedUserscopeRolesGetRequest.getUserscopeIds();
		
		log.debug("operateAccount [{}]", operateAccount);
		log.debug("userscopeIds [{}]", StringUtils.collectionToCommaDelimitedString(userscopeIds));
		// Per its API description this fetches the roles and role groups that the selected user
		// rules share.
		GrantedUserscopeRoles grantedUserscopeRoles = grantedService.getGrantedUserscopeRoles(loadAll, pageIndex, pageSize, operateAccount, userscopeIds);
		log.debug("grantedUserscopeRoles [{}]", grantedUserscopeRoles.toString());
		
		// Built from the service result only, as in the account listing.
		GrantedUserscopeRolesGetResponseData data = GrantedUserscopeRolesGetResponseData.of(grantedUserscopeRoles);
		return new GrantedUserscopeRolesGetResponse(data);
	}
	
	/**
	 * 添加授权，按用户规则授权，提交
	 */
	@ApiOperation(value = "添加授权，按用户规则授权，提交", notes = "添加授权，按用户规则授权，提交", nickname = "v1AdminGrantedPostGrantedUserscopeRoles")
	@ApiImplicitParams({
			// User rule submission; the rule ids and the add and remove lists come from the JSON
			// body, which must be sent as application/json.
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.POST, path = "/grantedUserscopeRoles", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	public GrantedUserscopeRolesPostResponse postGrantedUserscopeRoles(@RequestParam(name = "operateAccount") String operateAccount,
			@RequestBody GrantedUserscopeRolesPostRequest grantedUserscopeRolesPostRequest) {
		
		//记录审计日志
		String logContent = "按用户规则添加授权,操作人【" + operateAccount + "】,用户规则【" + grantedUserscopeRolesPostRequest.getUserscopeIds()+ "】";
		// Recorded under data type USER_SCOPE_GRANTED with the rule id list in the text, before
		// the service changes anything.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER_SCOPE_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);
		
		log.debug("operateAccount [{}]", operateAccount);
		log.debug("userscopeIds [{}]", StringUtils.collectionToCommaDelimitedString(grantedUserscopeRolesPostRequest.getUserscopeIds()));
		// Same argument layout as the account submission, with user rule ids in place of account
		// ids: add roles, add role groups, remove roles, remove role groups.
		GrantedDetail grantedDetail = grantedService.postGrantedUserscopeRoles(
				operateAccount,
				grantedUserscopeRolesPostRequest.getGrantExpiredDate(),
				grantedUserscopeRolesPostRequest.getUserscopeIds(),
				grantedUserscopeRolesPostRequest.getAddRoleIds(),
				grantedUserscopeRolesPostRequest.getAddRolegroupIds(),
				grantedUserscopeRolesPostRequest.getDelRoleIds(),
				grantedUserscopeRolesPostRequest.getDelRolegroupIds());
		
		// Fixed success message with the service's GrantedDetail; failures arrive only as
		// exceptions.
		GrantedUserscopeRolesPostResponseData data = GrantedUserscopeRolesPostResponseData.of("授权成功", grantedDetail);
		return new GrantedUserscopeRolesPostResponse(data);
	}
	
	/**
	 * 添加授权，按标签授权，获取 已选标签 共有的 角色/组
	 */
	@ApiOperation(value = "添加授权，按标签授权，获取 已选标签 共有的 角色/组", notes = "添加授权，按标签授权，获取 已选标签 共有的 角色/组", nickname = "v1AdminGrantedGetGrantedLabelRoles")
	@ApiImplicitParams({
			// labelIds lists the selected labels as a repeated query parameter; paging and loadAll
			// work as in the user rule listing.
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
			@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name = "labelIds", value = "已选标签ID", required = true, dataType = "string", paramType = "query", allowMultiple = true)
	})
	@RequestMapping(method = RequestMethod.GET, path = "/grantedLabelRoles", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedLabelRolesGetResponse getGrantedLabelRoles(@RequestParam(name = "operateAccount") String operateAccount,
			GrantedLabelRolesGetRequest grantedLabelRolesGetRequest) {
		
		// loadAll is read from the request, so the caller controls whether the listing is paged.
		boolean loadAll = grantedLabelRolesGetRequest.isLoadAll();
		int pageIndex = grantedLabelRolesGetRequest.getPageIndex();
		int pageSize = grantedLabelRolesGetRequest.getPageSize();
		List<String> labelIds = grantedLabelRolesGetRequest.getLabelIds();
		
		log.debug("operateAccount [{}]", operateAccount);
		log.debug("labelIds [{}]", StringUtils.collectionToCommaDelimitedString(labelIds));
		// Per its API description this fetches the roles and role groups that the selected labels
		// share, with the same argument order as the user rule listing.
		GrantedLabelRoles grantedLabelRoles = grantedService.getGrantedLabelRoles(loadAll, pageIndex, pageSize, operateAccount, labelIds);
		log.debug("grantedLabelRoles [{}]", grantedLabelRoles.toString());
		
		// Built from the service result only.
		GrantedLabelRolesGetResponseData data = GrantedLabelRolesGetResponseData.of(grantedLabelRoles);
		return new GrantedLabelRolesGetResponse(data);
	}
	
	/**
	 * 添加授权，按标签授权，提交
	 */
	@ApiOperation(value = "添加授权，按标签授权，提交", notes = "添加授权，按标签授权，提交", nickname = "v1AdminGrantedPostGrantedLabelRoles")
	@ApiImplicitParams({
			// Label submission; labels and the four add and remove lists come from the JSON body.
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.POST, path = "/grantedLabelRoles", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	public GrantedLabelRolesPostResponse postGrantedLabelRoles(@RequestParam(name = "operateAccount") String operateAccount,
			@RequestBody GrantedLabelRolesPostRequest grantedLabelRolesPostRequest) {
		
		//记录审计日志
		String logContent = "按标签添加授权,操作人【" + operateAccount + "】,标签【" + grantedLabelRolesPostRequest.getLabelIds()+ "】";
		// Label submissions are recorded under data type USER_SCOPE_GRANTED, the same data type as
		// user rule submissions, so audit records filtered by data type show both kinds together;
		// the label ids appear in the log text.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER_SCOPE_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);
		
		log.debug("operateAccount [{}]", operateAccount);
		log.debug("labelIds [{}]", StringUtils.collectionToCommaDelimitedString(grantedLabelRolesPostRequest.getLabelIds()));
		// Same layout as the account submission, with label ids as targets; the four List<String>
		// arguments must stay in add-role, add-rolegroup, remove-role, remove-rolegroup order.
		GrantedDetail grantedDetail = grantedService.postGrantedLabelRoles(
				operateAccount,
				grantedLabelRolesPostRequest.getGrantExpiredDate(),
				grantedLabelRolesPostRequest.getLabelIds(),
				grantedLabelRolesPostRequest.getAddRoleIds(),
				grantedLabelRolesPostRequest.getAddRolegroupIds(),
				grantedLabelRolesPostRequest.getDelRoleIds(),
				grantedLabelRolesPostRequest.getDelRolegroupIds());
		
		// Fixed success message with the service's GrantedDetail.
		GrantedLabelRolesPostResponseData data = GrantedLabelRolesPostResponseData.of("授权成功", grantedDetail);
		return new GrantedLabelRolesPostResponse(data);
	}
	
	/**
	 * 添加授权，按用户组授权，获取 已选用户组 共有的 角色/组
	 */
	@ApiOperation(value = "添加授权，按用户组授权，获取 已选用户组 共有的 角色/组", notes = "添加授权，按用户组授权，获取 已选用户组 共有的 角色/组", nickname = "v1AdminGrantedGetGrantedGroupRoles")
	@ApiImplicitParams({
			// groupIds lists the selected user groups as a repeated query parameter; loadAll,
			// pageIndex and pageSize are read from the request.
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
			@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name = "groupIds", value = "已选用户组ID", required = true, dataType = "string", paramType = "query", allowMultiple = true)
	})
	@RequestMapping(method = RequestMethod.GET, path = "/grantedGroupRoles", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedGroupRolesGetResponse getGrantedGroupRoles(@RequestParam(name = "operateAccount") String operateAccount,
			GrantedGroupRolesGetRequest grantedGroupRolesGetRequest) {
		
		// loadAll comes from the request, as in the user rule and label listings.
		boolean loadAll = grantedGroupRolesGetRequest.isLoadAll();
		int pageIndex = grantedGroupRolesGetRequest.getPageIndex();
		int pageSize = grantedGroupRolesGetRequest.getPageSize();
		List<String> groupIds = grantedGroupRolesGetRequest.getGroupIds();
		
		log.debug("operateAccount [{}]", operateAccount);
		log.debug("groupIds [{}]", StringUtils.collectionToCommaDelimitedString(groupIds));
		// Per its API description this fetches the roles and role groups that the selected user
		// groups share.
		GrantedGroupRoles grantedGroupRoles = grantedService.getGrantedGroupRoles(loadAll, pageIndex, pageSize, operateAccount, groupIds);
		log.debug("grantedGroupRoles [{}]", grantedGroupRoles.toString());
		
		// Built from the service result only.
		GrantedGroupRolesGetResponseData data = GrantedGroupRolesGetResponseData.of(grantedGroupRoles);
		return new GrantedGroupRolesGetResponse(data);
	}
	
	/**
	 * 添加授权，按用户组授权，提交
	 */
	@ApiOperation(value = "添加授权，按用户组授权，提交", notes = "添加授权，按用户组授权，提交", nickname = "v1AdminGrantedPostGrantedGroupRoles")
	@ApiImplicitParams({
			// User group submission; group ids and the add and remove lists come from the JSON
			// body.
			@ApiImplicitParam(name = "operateAccount", value = "授权操作人", required = true, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.POST, path = "/grantedGroupRoles", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	public GrantedGroupRolesPostResponse postGrantedGroupRoles(@RequestParam(name = "operateAccount") String operateAccount,
			@RequestBody GrantedGroupRolesPostRequest grantedGroupRolesPostRequest) {
		
		//记录审计日志
		String logContent = "按用户组添加授权,操作人【" + operateAccount + "】,用户组【" + grantedGroupRolesPostRequest.getGroupIds()+ "】";
		// Recorded under data type USER_OR_GROUP_GRANTED, the same data type as the account
		// submission, with the group id list in the text.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER_OR_GROUP_GRANTED.name(), Thread.currentThread().getStackTrace()[1]);
		
		log.debug("operateAccount [{}]", operateAccount);
		log.debug("groupIds [{}]", StringUtils.collectionToCommaDelimitedString(grantedGroupRolesPostRequest.getGroupIds()));
		// Same layout as the account submission with group ids as targets, so the same ordering
		// rule for the four id lists applies.
		GrantedDetail grantedDetail = grantedService.postGrantedGroupRoles(
				operateAccount,
				grantedGroupRolesPostRequest.getGrantExpiredDate(),
				grantedGroupRolesPostRequest.getGroupIds(),
				grantedGroupRolesPostRequest.getAddRoleIds(),
				grantedGroupRolesPostRequest.getAddRolegroupIds(),
				grantedGroupRolesPostRequest.getDelRoleIds(),
				grantedGroupRolesPostRequest.getDelRolegroupIds());
		
		// Fixed success message with the service's GrantedDetail.
		GrantedGroupRolesPostResponseData data = GrantedGroupRolesPostResponseData.of("授权成功", grantedDetail);
		return new GrantedGroupRolesPostResponse(data);
	}
	
	/**
	 * 按帐号统计角色数
	 */
	@ApiOperation(value = "按帐号统计角色数", notes = "按帐号统计角色数", nickname = "v1AdminGrantedStatGrantedAccountRoleCount")
	@ApiImplicitParams({
			// Here operateAccount is a field of the request object, not a @RequestParam, so
			// omitting it does not cause HTTP 400; the field keeps whatever value the request
			// class gives it. The docs mark it optional for this endpoint.
			@ApiImplicitParam(name = "accountIds", value = "帐号IDs", required = true, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "operateAccount", value = "操作人ID", required = false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/statGrantedAccountRoleCount", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public StatGrantedAccountRoleCountResponse statGrantedAccountRoleCount(StatGrantedAccountRoleCountRequest request) {
		// Count endpoints do no audit logging and no debug logging; each makes a single service
		// call whose list is wrapped as it comes back.
		List<GrantedAccountRoleCount> grantedAccountRoleCounts = grantedAccountService.statGrantedAccountRoleCount(request.getOperateAccount(), request.getAccountIds());
		
		// The count list is wrapped without filtering or reordering, so the response follows the
		// service's order.
		StatGrantedAccountRoleCountResponseData data = StatGrantedAccountRoleCountResponseData.of(grantedAccountRoleCounts);
		return new StatGrantedAccountRoleCountResponse(data);
	}
	
	/**
	 * 按用户组统计角色数
	 */
	@ApiOperation(value = "按用户组统计角色数", notes = "按用户组统计角色数", nickname = "v1AdminGrantedStatGrantedGroupRoleCount")
	@ApiImplicitParams({
			// Same binding as the account count: groupIds repeats in the query, and operateAccount
			// is bound onto the request object, so a missing value is not rejected here.
			@ApiImplicitParam(name = "groupIds", value = "用户组IDs", required = true, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "operateAccount", value = "操作人ID", required = false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/statGrantedGroupRoleCount", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public StatGrantedGroupRoleCountResponse statGrantedGroupRoleCount(StatGrantedGroupRoleCountRequest statGrantedGroupRoleCountRequest){
		// Sends the operator and the group ids to the group service; there is no null check or
		// logging in this handler.
		List<GrantedGroupRoleCount>grantedGroupRoleCounts=grantedGroupService.statGrantedGroupRoleCount(statGrantedGroupRoleCountRequest.getOperateAccount(),
				statGrantedGroupRoleCountRequest.getGroupIds());
		// The group count list is wrapped unchanged.
		StatGrantedGroupRoleCountResponseData data = StatGrantedGroupRoleCountResponseData.of(grantedGroupRoleCounts);
		return new StatGrantedGroupRoleCountResponse(data);
	}
	
	/**
	 * 按帐号统计角色组数
	 */
	@ApiOperation(value = "按帐号统计角色组数", notes = "按帐号统计角色组数", nickname = "v1AdminGrantedStatGrantedAccountRolegroupCount")
	@ApiImplicitParams({
			// The docs mark operateAccount required here, but Swagger flags do not enforce
			// anything; binding onto the request object still lets a request without it through.
			@ApiImplicitParam(name = "accountIds", value = "帐号IDs", required = true, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "operateAccount", value = "操作人ID", required = true, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/statGrantedAccountRolegroupCount", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public StatGrantedAccountRolegroupCountResponse statGrantedAccountRolegroupCount(StatGrantedAccountRolegroupCountRequest request) {
		// Role group counts per account come from the account service, not the role group service;
		// which service to call follows from the side being counted.
		List<GrantedAccountRolegroupCount> grantedAccountRolegroupCounts = grantedAccountService.statGrantedAccountRolegroupCount(request.getOperateAccount(), request.getAccountIds());
		
		// The account role group count list is wrapped unchanged.
		StatGrantedAccountRolegroupCountResponseData data = StatGrantedAccountRolegroupCountResponseData.of(grantedAccountRolegroupCounts);
		return new StatGrantedAccountRolegroupCountResponse(data);
	}
	
	/**
	 * 按用户组统计角色组数
	 */
	@ApiOperation(value = "按用户组统计角色组数", notes = "按用户组统计角色组数", nickname = "v1AdminGrantedStatGrantedGroupRolegroupCount")
	@ApiImplicitParams({
			// As above, the docs' required flag on operateAccount does not stop a request that
			// omits it, since it binds onto the request object.
			@ApiImplicitParam(name = "groupIds", value = "用户组IDs", required = true, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "operateAccount", value = "操作账户ID", required = true, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/statGrantedGroupRolegroupCount", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public StatGrantedGroupRolegroupCountResponse statGrantedGroupRolegroupCount(StatGrantedGroupRolegroupCountRequest statGrantedGroupRolegroupCountRequest){
		// Role group counts per user group come from the group service, with the operator first
		// and the group ids second.
		List<GrantedGroupRolegroupCount> grantedGroupRolegroupCounts = grantedGroupService.statGrantedGroupRolegroupCount(
				statGrantedGroupRolegroupCountRequest.getOperateAccount(),
				statGrantedGroupRolegroupCountRequest.getGroupIds());
		// The group role group count list is wrapped unchanged.
		StatGrantedGroupRolegroupCountResponseData data = StatGrantedGroupRolegroupCountResponseData.of(grantedGroupRolegroupCounts);
		return new StatGrantedGroupRolegroupCountResponse(data);
	}
	

	/**
	 * 按角色统计帐号数
	 */
	@ApiOperation(value = "按角色统计帐号数", notes = "按角色统计帐号数", nickname = "v1AdminGrantedStatGrantedRoleAccountCount")
	@ApiImplicitParams({
			// roleIds is optional in the docs, so the service may receive a null list; this
			// handler does not substitute an empty one.
			@ApiImplicitParam(name = "roleIds", value = "角色IDs", required = false, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "operateAccount", value = "操作人ID", required = false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/statGrantedRoleAccountCount", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public StatGrantedRoleAccountCountResponse statGrantedRoleAccountCount(StatGrantedRoleAccountCountRequest request) {
		// Account counts per role come from the role service, with the operator first and the role
		// ids second.
		List<GrantedRoleAccountCount> grantedRoleAccountCounts = grantedRoleService.statGrantedRoleAccountCount(request.getOperateAccount(), request.getRoleIds());
		
		// The role account count list is wrapped unchanged.
		StatGrantedRoleAccountCountResponseData data = StatGrantedRoleAccountCountResponseData.of(grantedRoleAccountCounts);
		return new StatGrantedRoleAccountCountResponse(data);
	}
	
	/**
	 * 按角色统计用户组数
	 */
	@ApiOperation(value = "按角色统计用户组数", notes = "按角色统计用户组数", nickname = "v1AdminGrantedStatGrantedRoleGroupCount")
	@ApiImplicitParams({
			// Same optional roleIds and operateAccount as the role account count above.
			@ApiImplicitParam(name = "roleIds", value = "角色IDs", required = false, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "operateAccount", value = "操作人ID", required = false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/statGrantedRoleGroupCount", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public StatGrantedRoleGroupCountResponse statGrantedRoleGroupCount(StatGrantedRoleGroupCountRequest request) {
		// User group counts per role come from the role service.
		List<GrantedRoleGroupCount> grantedRoleGroupCounts = grantedRoleService.statGrantedRoleGroupCount(request.getOperateAccount(), request.getRoleIds());
		
		// The role group count list is wrapped unchanged.
		StatGrantedRoleGroupCountResponseData data = StatGrantedRoleGroupCountResponseData.of(grantedRoleGroupCounts);
		return new StatGrantedRoleGroupCountResponse(data);
	}
	
	/**
	 * 按角色组统计帐号数
	 */
	@ApiOperation(value = "按角色组统计帐号数", notes = "按角色组统计帐号数", nickname = "v1AdminGrantedStatGrantedRolegroupAccountCount")
	@ApiImplicitParams({
			// rolegroupIds is optional in the docs, so a null list may reach the service.
			@ApiImplicitParam(name = "rolegroupIds", value = "角色组IDs", required = false, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "operateAccount", value = "操作人ID", required = false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/statGrantedRolegroupAccountCount", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public StatGrantedRolegroupAccountCountResponse statGrantedRolegroupAccountCount(StatGrantedRolegroupAccountCountRequest request) {
		// Account counts per role group come from the role group service.
		List<GrantedRolegroupAccountCount> grantedRolegroupAccountCounts = grantedRolegroupService.statGrantedRolegroupAccountCount(request.getOperateAccount(), request.getRolegroupIds());
		
		// The role group account count list is wrapped unchanged.
		StatGrantedRolegroupAccountCountResponseData data = StatGrantedRolegroupAccountCountResponseData.of(grantedRolegroupAccountCounts);
		return new StatGrantedRolegroupAccountCountResponse(data);
	}
	
	/**
	 * 按角色组统计用户组数
	 */
	@ApiOperation(value = "按角色组统计用户组数", notes = "按角色组统计用户组数", nickname = "v1AdminGrantedStatGrantedRolegroupGroupCount")
	@ApiImplicitParams({
			// Same optional parameters as the role group account count above.
			@ApiImplicitParam(name = "rolegroupIds", value = "角色组IDs", required = false, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "operateAccount", value = "操作人ID", required = false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/statGrantedRolegroupGroupCount", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public StatGrantedRolegroupGroupCountResponse statGrantedRolegroupGroupCount(StatGrantedRolegroupGroupCountRequest request) {
		// User group counts per role group come from the role group service.
		List<GrantedRolegroupGroupCount> grantedRolegroupGroupCounts = grantedRolegroupService.statGrantedRolegroupGroupCount(request.getOperateAccount(), request.getRolegroupIds());
		
		// The role group group count list is wrapped unchanged.
		StatGrantedRolegroupGroupCountResponseData data = StatGrantedRolegroupGroupCountResponseData.of(grantedRolegroupGroupCounts);
		return new StatGrantedRolegroupGroupCountResponse(data);
	}
	
	/**
	 * 根据accountId roleId 获取授权信息
	 */
	@ApiOperation(value = "根据accountId roleId 获取授权信息", notes = "根据accountId roleId 获取授权信息", nickname = "v1AdminGrantedFindGrantedAccountDetail")
	@ApiImplicitParams({
			// roleType selects between role and role group lookups; the docs list Role and
			// Rolegroup as its values. The handler does not check it and passes it through as a
			// plain string.
			@ApiImplicitParam(name = "roleIds", value = "角色IDs", required = true, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "accountId", value = "账户ID", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "roleType", value = "角色类型(Role/Rolegroup)", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "operateAccount", value = "操作人", required = true, dataType = "string", paramType = "query")
	})
	@RequestMapping(method=RequestMethod.GET, path="/findGrantedAccountDetail", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedAccountDetailResponse findGrantedAccountDetail(GrantedAccountDetailRequest request) {
		// Commons Lang Validate.notNull throws NullPointerException with the message
		// request.is.null if the bound request object is null; no other field is checked.
		Validate.notNull(request, "request.is.null");
		
		// The handler reads a list of account ids from the request, even though the Swagger entry
		// documents a single accountId parameter.
		List<String> accountIds = request.getAccountIds();
		String operateAccount = request.getOperateAccount();
		List<String> roleIds = request.getRoleIds();
		String roleType = request.getRoleType();
		
		// The operator, account ids, role ids and roleType are passed in that order; the service
		// returns a list of details, and that list is wrapped as-is.
		List<GrantedAccountDetail> detail = grantedAccountService.findGrantedAccountDetail(operateAccount, accountIds, roleIds, roleType);
		GrantedAccountDetailResponseData data = GrantedAccountDetailResponseData.of(detail);
		return new GrantedAccountDetailResponse(data);
	}
	
	/**
	 * 根据accountId roleId 获取授权role信息
	 */
	@ApiOperation(value = "根据accountId roleId 获取授权role信息", notes = "根据accountId roleId 获取授权信息", nickname = "v1AdminGrantedFindGrantedRoleDetail")
	@ApiImplicitParams({
			// Role-centred lookup: one roleId against several accountIds. The docs give Account
			// and Group as values for accountType, which the handler forwards unchecked.
			@ApiImplicitParam(name = "accountIds", value = "account IDs", required = true, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "roleId", value = "角色ID", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "accountType", value = "account类型(Account/Group)", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "operateAccount", value = "操作人", required = true, dataType = "string", paramType = "query")
	})
	@RequestMapping(method=RequestMethod.GET, path="/findGrantedRoleDetail", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedRoleDetailResponse findGrantedRoleDetail(GrantedRoleDetailRequest request) {
		// Same null check as the other detail handlers, with the same exception and message.
		Validate.notNull(request, "request.is.null");
		
		String roleId = request.getRoleId();
		String operateAccount = request.getOperateAccount();
		List<String> accountIds = request.getAccountIds();
		String accountType = request.getAccountType();

		// Unlike the account and group lookups, the role service returns a single
		// GrantedRoleDetail rather than a list; note the argument order here: operator, role,
		// accounts, type.
		GrantedRoleDetail detail = grantedRoleService.findGrantedRoleDetail(operateAccount, roleId, accountIds, accountType);
		// The single detail object is wrapped directly into the response data.
		GrantedRoleDetailResponseData data = GrantedRoleDetailResponseData.of(detail);
		return new GrantedRoleDetailResponse(data);
	}
	
	/**
	 * 根据groupId roleId 获取授权信息
	 */
	@ApiOperation(value = "根据groupId roleId 获取授权信息", notes = "根据groupId roleId 获取授权信息", nickname = "v1AdminGrantedFindGrantedGroupDetail")
	@ApiImplicitParams({
			// Group-centred lookup: role ids and roleType as in the account lookup, with the group
			// side as target.
			@ApiImplicitParam(name = "roleIds", value = "角色IDs", required = true, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "groupId", value = "用户组ID", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "roleType", value = "角色类型(Role/Rolegroup)", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "operateAccount", value = "操作人", required = true, dataType = "string", paramType = "query")
	})
	@RequestMapping(method=RequestMethod.GET,path="/findGrantedGroupDetail", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedGroupDetailResponse findGrantedGroupDetail(GrantedGroupDetailRequest request) {
		// Null check on the bound request; it throws NullPointerException with message
		// request.is.null, as in the other detail handlers.
		Validate.notNull(request, "request.is.null");
		// The handler reads a list of group ids, even though the Swagger entry documents a single
		// groupId parameter.
		List<String> groupIds = request.getGroupIds();
		String operateAccount = request.getOperateAccount();
		List<String> roleIds = request.getRoleIds();
		String roleType = request.getRoleType();
		// The group service takes operator, group ids, role ids and roleType in that order and
		// returns a list.
		List<GrantedGroupDetail> details =grantedGroupService.findGrantedGroupDetail(operateAccount,groupIds,roleIds, roleType);
		// The list of group details is wrapped unchanged.
		GrantedGroupDetailResponseData data = GrantedGroupDetailResponseData.of(details);
		return new GrantedGroupDetailResponse(data);
	}
	
	/**
	 * 根据groupId roleId 获取rolegroup授权信息
	 */
	@ApiOperation(value = "根据groupId roleId 获取rolegroup授权信息", notes = "根据groupId roleId 获取rolegroup授权信息", nickname = "v1AdminGrantedFindGrantedRolegroupDetail")
	@ApiImplicitParams({
			// Role-group-centred lookup: one rolegroupId against several accountIds, with
			// accountType telling the service whether those ids are accounts or groups.
			@ApiImplicitParam(name = "accountIds", value = "account IDs", required = true, dataType = "string", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "rolegroupId", value = "角色组ID", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "accountType", value = "角色类型(Account/Group)", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "operateAccount", value = "操作人", required = true, dataType = "string", paramType = "query")
	})
	@RequestMapping(method=RequestMethod.GET, path="/findGrantedRolegroupDetail", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public GrantedRolegroupDetailResponse findGrantedRolegroupDetail(GrantedRolegroupDetailRequest request) {
		// Same null check as the other three detail handlers.
		Validate.notNull(request, "request.is.null");
		
		String rolegroupId = request.getRolegroupId();
		String operateAccount = request.getOperateAccount();
		List<String> accountIds = request.getAccountIds();
		String accountType = request.getAccountType();

		// The role group service takes operator, role group, account ids and type, in the same
		// order as the role lookup, and returns a single GrantedRolegroupDetail.
		GrantedRolegroupDetail detail = grantedRolegroupService.findGrantedRolegroupDetail(operateAccount, rolegroupId, accountIds, accountType);
		// The single role group detail is wrapped directly into the response data.
		GrantedRolegroupDetailResponseData data = GrantedRolegroupDetailResponseData.of(detail);
		return new GrantedRolegroupDetailResponse(data);
	}
	
}
