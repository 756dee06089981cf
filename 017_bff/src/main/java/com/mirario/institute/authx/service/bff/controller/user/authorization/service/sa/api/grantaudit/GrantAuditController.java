/*
 * Serves read-only HTTP GET endpoints under /api/v2/admin/grantAudits that report who holds,
 * grants or manages roles and role groups, for accounts, user groups and posts. Each handler
 * writes a debug trace and hands its bound input to one injected service, returning that service's
 * response object unchanged. The controller holds no state of its own beyond those services. Most
 * handlers take a PageApiRequest bound from query parameters, with filters carried as mapBean[key]
 * entries. Five handlers first check that one required mapBean key holds non-blank text; otherwise
 * they build a response from the request alone and call no service. The last four endpoints
 * delegate to account, group and post services instead of the grant audit service.
 */
package com.mirario.institute.authx.service.bff.controller.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.grantaudit.GrantAuditService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.AccountGroupService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.AccountService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.group.GroupService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.post.PostService;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditGrantOperateLogConfirmResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditGrantOperateLogResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditRoleGrantedAccountRoleResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditRoleOrRolegroupGrantOperateLogResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditRolegroupGrantedAccountRolegroupResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditGrantOperateLogConfirmDetailResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditGrantOperateLogConfirmResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditGrantOperateLogResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditGrantedAccountRoleResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditGrantedAccountRolegroupResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditGroupGrantedGroupRolegroupResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditManGrantedAccountRoleResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRoleBelongRolegroupGrantOperateLogResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRoleBelongRolegroupResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRoleGrantedAccountRoleResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRoleGrantedGroupRoleResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRoleOrRolegroupGrantOperateLogResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRolegroupGrantedAccountRolegroupResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRolegroupGrantedGroupRolegroupResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRolegroupIncludeRoleGrantOperateLogResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRolegroupIncludeRoleResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountFreezeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group.GroupDetailsResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.post.PostOrganizationAccountQueryResponse;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * 授权审计管理 - 授权审计管理接口
 * 
 */
@LicenseControlSwitch(funcs={"C-02-51","C-02-52","C-02-53","C-02-54"})
@Api(value = "授权服务 -  授权审计管理接口", tags = {"授权服务 -  授权审计管理接口"}, description = "授权服务 -  授权审计管理接口")
@RestController
@RequestMapping("/api/v2/admin/grantAudits")
public class GrantAuditController {
    
    // Shared by every handler that logs. Each emits one debug line naming its entry point and none
    // of the filters, and only when debug logging is enabled for this class.
    private static final Logger log = LoggerFactory.getLogger(GrantAuditController.class);

    // Handles nearly every audit query. The handlers that use it pass the bound PageApiRequest, or
    // the path value, straight through and return its response without changes.
    @Autowired
    private GrantAuditService grantAuditService;

    // Used only by listAccountOrganizationsByGroup, which pairs the postId from the path with the
    // paged request.
    @Autowired
    private PostService postService;

    // Used only by pageListGroupAccounts, which passes page numbers separately from the raw query
    // map.
    @Autowired
    private AccountGroupService accountGroupService;

    // Used only by getGroupDetails, which passes the bound PageApiRequest unchanged.
    @Autowired
    private GroupService groupService;

    // Used only by pageListNew. Its call passes the query map first and then the page index and
    // size, which is the opposite order from the accountGroupService call.
    @Autowired
    private AccountService accountService;

    // Lists the roles held by one account, paged and filtered by role name. The accountId filter
    // travels inside mapBean, not in the path, so no handler code checks that it is present.
    @ApiOperation(value = "账号授权审计 我的权限（角色权限）",
            notes = "账号授权审计 我的权限（角色权限）",
            nickname = "v1AdminGrantAudits-auditGrantedAccountRoles")
    @ApiImplicitParams({
        // These annotations only describe parameters for the Swagger docs. Spring binds loadAll,
        // pageIndex, pageSize and each mapBean[name] query parameter onto PageApiRequest by
        // property name and does not enforce the required flags or apply the defaultValue entries
        // shown here. For example, ?pageIndex=2&mapBean[keyword]=adm sets page 2 and puts
        // keyword=adm into the map.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "mapBean[accountId]", value = "当前账号id", dataType = "String", paramType = "query", defaultValue = "", required = true),
        @ApiImplicitParam(name = "mapBean[keyword]", value = "角色名称 模糊查询", dataType = "String", paramType = "query", defaultValue = "")
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditGrantedAccountRoles", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditGrantedAccountRoleResponse auditGrantedAccountRoles(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditGrantedAccountRoles");
        
        // The service does all filtering and paging. An absent or blank accountId reaches it
        // unchecked, unlike the keys guarded in the operate-log and role-account handlers.
        AuditGrantedAccountRoleResponse response = grantAuditService.auditGrantedAccountRoles(request);
        
        // Returned as is. @ResponseStatus fixes the status at 200 OK whenever the method returns
        // normally.
        return response;
    }

    // Same pattern as the role listing above, but over the role groups held by the account, with
    // keyword matched against role-group names.
    @ApiOperation(value = "账号授权审计 我的权限（角色组权限）",
            notes = "账号授权审计 我的权限（角色组权限）",
            nickname = "v1AdminGrantAudits-auditGrantedAccountRolegroups")
    @ApiImplicitParams({
        // Takes the same paging and mapBean shape as auditGrantedAccountRoles, so one query
        // builder can serve both listings.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "mapBean[accountId]", value = "当前账号id", dataType = "String", paramType = "query", defaultValue = "", required = true),
        @ApiImplicitParam(name = "mapBean[keyword]", value = "角色组名称 模糊查询", dataType = "String", paramType = "query", defaultValue = "")
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditGrantedAccountRolegroups", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditGrantedAccountRolegroupResponse auditGrantedAccountRolegroups(PageApiRequest request) {

        log.debug("GrantAuditController.auditGrantedAccountRolegroups");

        // Passed through unchanged. As with the role listing, this handler makes no presence check
        // on accountId.
        AuditGrantedAccountRolegroupResponse response = grantAuditService.auditGrantedAccountRolegroups(request);

        return response;
    }

    // Lists the rights an account may grant onward or manage. The canManGrant and canGrant flags
    // are read only by the service, never by this controller.
    @ApiOperation(value = "账号授权审计 我管理的权限（授权权限/管理权限）",
            notes = "账号授权审计 我管理的权限（授权权限/管理权限）",
            nickname = "v1AdminGrantAudits-auditManGrantedAccountRoles")
    @ApiImplicitParams({
        // Adds canManGrant and canGrant to the account filters. Both travel through mapBean like
        // deleted and keyword, so leaving them out leaves the keys absent rather than set to true.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "mapBean[accountId]", value = "当前账号id", dataType = "String", paramType = "query", defaultValue = "", required = true),
        @ApiImplicitParam(name = "mapBean[keyword]", value = "角色名称/角色组名称 模糊查询", dataType = "String", paramType = "query", defaultValue = ""),
        @ApiImplicitParam(name = "mapBean[canManGrant]", value = "可管理 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "true"),
        @ApiImplicitParam(name = "mapBean[canGrant]", value = "可授权 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "true")
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditManGrantedAccountRoles", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditManGrantedAccountRoleResponse auditManGrantedAccountRoles(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditManGrantedAccountRoles");
        
        // Passed straight to the service. Nothing here combines or checks the two boolean flags,
        // even if both are false.
        AuditManGrantedAccountRoleResponse response = grantAuditService.auditManGrantedAccountRoles(request);
        
        return response;
    }

    // Returns a paged log of grant and revoke operations, filtered by operator, operation type,
    // grant type, time window and target user. The service is queried only when an operateAccount
    // filter is supplied.
    @ApiOperation(value = "账号授权审计 我的所有权限操作日志",
            notes = "账号授权审计 我的所有权限操作日志",
            nickname = "v1AdminGrantedGetGrantedAccountRoles")
    @ApiImplicitParams({
        // operateAccount is marked not required, but the handler queries the service only when
        // that value is present and non-blank; see the guard below.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[operateAccount]", value = "授权操作人", dataType = "String", paramType = "query", defaultValue = "", required = false),
        @ApiImplicitParam(name = "mapBean[keyword]", value = "角色名称/角色组名称/授权操作人/授权操作人账号/被授权人/被授权人账号 模糊查询", dataType = "String", paramType = "query", defaultValue = ""),
        @ApiImplicitParam(name = "mapBean[operateType]", value = "操作类型 1 授予权限、2 撤销权限", dataType = "String", paramType = "query", defaultValue = ""),
        @ApiImplicitParam(name = "mapBean[grantType]", value = "权限类型 1 用户权限、2 授权权限、3 管理权限", dataType = "String", paramType = "query", defaultValue = ""),
        @ApiImplicitParam(name = "mapBean[startTime]", value = "操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[endTime]", value = "操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[userType]", value = "用户类型 Account 账号、Group 用户组", dataType = "String", paramType = "query", defaultValue = "", required = false),
        @ApiImplicitParam(name = "mapBean[userPk]", value = "用户主键", dataType = "String", paramType = "query", defaultValue = "", required = false)
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditGrantOperateLogs", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditGrantOperateLogResponse auditGrantOperateLogs(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditGrantOperateLogs");

        // The guard needs all three tests in this order. The null check avoids a
        // NullPointerException on getMapBean(), containsKey catches an absent filter, and isBlank
        // rejects empty or whitespace text. String.valueOf turns a stored null into the text
        // "null", which is not blank, so a key mapped to null still passes. Example: an
        // operateAccount of a single space fails the blank test and takes the else branch.
        if(null != request.getMapBean() && request.getMapBean().containsKey("operateAccount") && !StringUtils.isBlank(String.valueOf(request.getMapBean().get("operateAccount")))) {
            
            // Reached only with a non-blank operator, so the service always receives that filter
            // from this endpoint.
            AuditGrantOperateLogResponse response = grantAuditService.auditGrantOperateLogs(request);
            
            return response;
        } else {
            // Builds the response from the request's own loadAll, pageIndex, pageSize, mapBean and
            // orderBy and makes no service call. The caller gets its paging parameters echoed
            // back. orderBy is read here although it is not among the documented parameters.
            return new AuditGrantOperateLogResponse(new AuditGrantOperateLogResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy()));
        }
    }
    // Administrator-wide operation audit. It takes the operate-log filters without operateAccount
    // and userPk and calls the same service method with no guard, so this controller requires no
    // filter here.
    @ApiOperation(value = "权限操作审计",
            notes = "权限操作审计",
            nickname = "v1AdminGrantedGetGrantedAccountRoles")
    @ApiImplicitParams({
        // The keyword search is documented to span role, role-group, operator and grantee names.
        // Both operateType and grantType are passed as strings of digits.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[keyword]", value = "角色名称/角色组名称/授权操作人/授权操作人账号/被授权人/被授权人账号 模糊查询", dataType = "String", paramType = "query", defaultValue = ""),
        @ApiImplicitParam(name = "mapBean[operateType]", value = "操作类型 1 授予权限、2 撤销权限", dataType = "String", paramType = "query", defaultValue = ""),
        @ApiImplicitParam(name = "mapBean[grantType]", value = "权限类型 1 用户权限、2 授权权限、3 管理权限", dataType = "String", paramType = "query", defaultValue = ""),
        @ApiImplicitParam(name = "mapBean[startTime]", value = "操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[endTime]", value = "操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[userType]", value = "用户类型 Account 账号、Group 用户组", dataType = "String", paramType = "query", defaultValue = "", required = false)
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditGrantOperates", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditGrantOperateLogResponse auditGrantOperates(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditGrantOperates");

        // Same service method as auditGrantOperateLogs and auditGroupGrantOperateLogs; only the
        // presence of a guard differs. A change to that method affects all three endpoints.
        AuditGrantOperateLogResponse response = grantAuditService.auditGrantOperateLogs(request);
            
        return response;
    }

    // Lists what one operator has granted to others, by grant type. Like the operate log, it
    // answers with data only when operateAccount is present and non-blank.
    @ApiOperation(value = "账号授权审计 我授予别人的权限（终端用户授权/授权权限/管理权限）",
            notes = "账号授权审计 我授予别人的权限（终端用户授权/授权权限/管理权限）",
            nickname = "v1AdminGrantAudits-auditManGrantedAccountRoles")
    @ApiImplicitParams({
        // The default of 1 for grantType exists only in Swagger. When a client omits grantType,
        // the map has no such key and any fallback is left to the service.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[operateAccount]", value = "权限操作账号", dataType = "String", paramType = "query", defaultValue = "", required = true),
        @ApiImplicitParam(name = "mapBean[grantType]", value = "权限类型 1 用户权限、2 授权权限、3 管理权限", dataType = "String", paramType = "query", defaultValue = "1")
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditGrantOperateLogConfirms", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditGrantOperateLogConfirmResponse auditGrantOperateLogConfirms(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditGrantOperateLogConfirms");

        // Same three-step guard as auditGrantOperateLogs, keyed on operateAccount. Keep the two in
        // step if the rule changes.
        if(null != request.getMapBean() && request.getMapBean().containsKey("operateAccount") && !StringUtils.isBlank(String.valueOf(request.getMapBean().get("operateAccount")))) {       
            // Reached only with a usable operateAccount. The response type differs from the
            // operate log's even though the filter key is shared.
            AuditGrantOperateLogConfirmResponse response = grantAuditService.auditGrantOperateLogConfirms(request);
            return response;
        } else {
            // Fallback that mirrors the operate-log one but wraps
            // AuditGrantOperateLogConfirmResponseData, echoing the request's paging, map and
            // orderBy without a service call.
            return new AuditGrantOperateLogConfirmResponse(new AuditGrantOperateLogConfirmResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy()));
        }
    }

    // Detail for one target user of the granted-to-others listing. userPk comes from the path
    // segment, so this handler gets no PageApiRequest and does no paging.
    @ApiOperation(value = "账号授权审计 我授予别人的权限（终端用户授权/授权权限/管理权限）详情",
            notes = "账号授权审计 我授予别人的权限（终端用户授权/授权权限/管理权限）详情",
            nickname = "v1AdminGrantAudits-auditManGrantedAccountRoles")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "userPk", value = "账号Id", required = true, dataType = "string", paramType = "path", defaultValue = "")
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditGrantOperateLogConfirms/{userPk}", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditGrantOperateLogConfirmDetailResponse auditGrantOperateLogConfirmByUserPk(@PathVariable("userPk") String userPk) {
        
        log.debug("GrantAuditController.auditGrantOperateLogConfirmByUserPk");
        
        // The path value goes to the service as is; the controller does no blank or format check.
        AuditGrantOperateLogConfirmDetailResponse response = grantAuditService.auditGrantOperateLogConfirmByUserPk(userPk);

        return response;
    }

    // Lists the role groups that a given role belongs to, keyed by mapBean[roleId] and optionally
    // filtered by role-group name.
    @ApiOperation(value = "角色授权审计 角色所属角色组",
            notes = "角色授权审计 角色所属角色组",
            nickname = "v1AdminGrantAudits-auditRoleBelongRolegroups")
    @ApiImplicitParams({
        // mapBean[deleted] is documented as defaulting to false, but that default exists only in
        // Swagger. A client that omits it sends no deleted key at all.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "mapBean[roleId]", value = "当前角色id", dataType = "String", paramType = "query", defaultValue = "", required = true),
        @ApiImplicitParam(name = "mapBean[keyword]", value = "角色组名称 模糊查询", dataType = "String", paramType = "query", defaultValue = "")
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditRoleBelongRolegroups", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditRoleBelongRolegroupResponse auditRoleBelongRolegroups(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditRoleBelongRolegroups");
        
        // roleId is documented as required but is not checked here, unlike
        // auditRoleGrantedAccountRoles, which guards the same key.
        AuditRoleBelongRolegroupResponse response = grantAuditService.auditRoleBelongRolegroups(request);
        
        return response;
    }

    // The reverse of the previous query: the roles contained in one role group, filtered by role
    // name.
    @ApiOperation(value = "角色组授权审计 角色组包含角色",
            notes = "角色组授权审计 角色组包含角色",
            nickname = "v1AdminGrantAudits-auditRolegroupIncludeRoles")
    @ApiImplicitParams({
        // This endpoint uses the key roleGroupId, with a capital G, while the account and group
        // role-group audits use rolegroupId. Map keys are case-sensitive, so a client must send
        // each endpoint its own spelling.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "mapBean[roleGroupId]", value = "当前角色组id", dataType = "String", paramType = "query", defaultValue = "", required = true),
        @ApiImplicitParam(name = "mapBean[keyword]", value = "角色名称 模糊查询", dataType = "String", paramType = "query", defaultValue = "")
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditRolegroupIncludeRoles", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditRolegroupIncludeRoleResponse auditRolegroupIncludeRoles(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditRolegroupIncludeRoles");
        
        // Passed through without a check on roleGroupId; the service receives whatever the map
        // holds.
        AuditRolegroupIncludeRoleResponse response = grantAuditService.auditRolegroupIncludeRoles(request);
        
        return response;
    }

    // Operation log of changes that link a role to role groups, for the role named by
    // mapBean[roleId]. That key is optional and passed on without a guard.
    @ApiOperation(value = "角色授权审计 角色相关角色组操作日志",
            notes = "角色授权审计 角色相关角色组操作日志",
            nickname = "v1AdminGrantAudits-auditRoleBelongRolegroupGrantOperateLogs")
    @ApiImplicitParams({
        // Only paging and roleId are documented for this log; it has no keyword, time or type
        // filters.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[roleId]", value = "当前角色id", dataType = "String", paramType = "query", defaultValue = "", required = false)
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditRoleBelongRolegroupGrantOperateLogs", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditRoleBelongRolegroupGrantOperateLogResponse auditRoleBelongRolegroupGrantOperateLogs(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditRoleBelongRolegroupGrantOperateLogs");
        
        // The service gets the request unchanged, so an empty map is passed through rather than
        // answered here.
        AuditRoleBelongRolegroupGrantOperateLogResponse response = grantAuditService.auditRoleBelongRolegroupGrantOperateLogs(request);
        
        return response;
    }

    // Counterpart log for the member roles of a role group, keyed by mapBean[roleGroupId], again
    // with no guard.
    @ApiOperation(value = "角色组授权审计 角色组相关角色操作日志",
            notes = "角色组授权审计 角色组相关角色操作日志",
            nickname = "v1AdminGrantAudits-auditRolegroupIncludeRoleGrantOperateLogs")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[roleGroupId]", value = "当前角色组id", dataType = "String", paramType = "query", defaultValue = "", required = false)
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditRolegroupIncludeRoleGrantOperateLogs", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditRolegroupIncludeRoleGrantOperateLogResponse auditRolegroupIncludeRoleGrantOperateLogs(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditRolegroupIncludeRoleGrantOperateLogs");
        
        // Same pass-through as the role-side log. The roleGroupId spelling matches
        // auditRolegroupIncludeRoles, not the rolegroupId handlers.
        AuditRolegroupIncludeRoleGrantOperateLogResponse response = grantAuditService.auditRolegroupIncludeRoleGrantOperateLogs(request);
        
        return response;
    }

    // Grant operation log for either a role or a role group, identified by the single
    // mapBean[rolePk] key. The handler queries the service only when rolePk is non-blank.
    @ApiOperation(value = "角色/组授权审计 授权操作日志",
            notes = "角色/组授权审计 授权操作日志",
            nickname = "v1AdminGrantAudits-auditRoleOrRolegroupGrantOperateLogs")
    @ApiImplicitParams({
        // rolePk accepts either a role id or a role-group id. The controller does not tell them
        // apart; any distinction is up to the service.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[rolePk]", value = "当前角色id/角色组id", dataType = "String", paramType = "query", defaultValue = "", required = false)
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditRoleOrRolegroupGrantOperateLogs", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditRoleOrRolegroupGrantOperateLogResponse auditRoleOrRolegroupGrantOperateLogs(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditRoleOrRolegroupGrantOperateLogs");
        
        // Same null, containsKey and isBlank guard used elsewhere, here on rolePk. A missing map,
        // a missing key or blank text all take the else branch.
        if(null != request.getMapBean() && request.getMapBean().containsKey("rolePk") && !StringUtils.isBlank(String.valueOf(request.getMapBean().get("rolePk")))) {
            // Reached only with a non-blank rolePk.
            AuditRoleOrRolegroupGrantOperateLogResponse response = grantAuditService.auditRoleOrRolegroupGrantOperateLogs(request);
            return response;
        } else { 
            // Fallback with no query that wraps AuditRoleOrRolegroupGrantOperateLogResponseData
            // around the request's own paging, map and orderBy.
            return new AuditRoleOrRolegroupGrantOperateLogResponse(new AuditRoleOrRolegroupGrantOperateLogResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy()));
        }
    }

    // Accounts holding a given role group, keyed by mapBean[rolegroupId] with a lowercase g. It is
    // guarded like the role-account variant further down.
    @ApiOperation(value = "角色组授权审计 授权账号信息",
            notes = "角色组授权审计 授权账号信息",
            nickname = "v1AdminGrantAudits-auditRolegroupGrantedAccountRolegroups")
    @ApiImplicitParams({
        // rolegroupId is marked optional, but a blank or missing value never reaches the service;
        // see the guard below.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "mapBean[rolegroupId]", value = "当前角色组id", dataType = "String", paramType = "query", defaultValue = "", required = false)
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditRolegroupGrantedAccountRolegroups", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditRolegroupGrantedAccountRolegroupResponse auditRolegroupGrantedAccountRolegroups(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditRolegroupGrantedAccountRolegroups");

        // Guard on rolegroupId. The key must match the binding exactly, so a client that sends
        // roleGroupId here takes the fallback branch even with a valid id.
        if(null != request.getMapBean() && request.getMapBean().containsKey("rolegroupId") && !StringUtils.isBlank(String.valueOf(request.getMapBean().get("rolegroupId")))) {
            // Only reached with a non-blank rolegroupId.
            AuditRolegroupGrantedAccountRolegroupResponse response = grantAuditService.auditRolegroupGrantedAccountRolegroups(request);
            return response;
        } else { 
            // Echoes paging, map and orderBy in AuditRolegroupGrantedAccountRolegroupResponseData
            // with no service call.
            return new AuditRolegroupGrantedAccountRolegroupResponse(new AuditRolegroupGrantedAccountRolegroupResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy()));
        }

    }

    // User groups holding a given role group, keyed by mapBean[rolegroupId]. Unlike the account
    // variant just above, this handler passes the request through without checking the key.
    @ApiOperation(value = "角色组授权审计 授权用户组信息",
            notes = "角色组授权审计 授权用户组信息",
            nickname = "v1AdminGrantAudits-auditRolegroupGrantedGroupRolegroups")
    @ApiImplicitParams({
        // rolegroupId is marked required here, but nothing in the handler checks it.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "mapBean[rolegroupId]", value = "当前角色组id", dataType = "String", paramType = "query", defaultValue = "", required = true)
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditRolegroupGrantedGroupRolegroups", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditRolegroupGrantedGroupRolegroupResponse auditRolegroupGrantedGroupRolegroups(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditRolegroupGrantedGroupRolegroups");
        
        // A missing rolegroupId reaches the service, whereas the account variant would have
        // answered with the fallback.
        AuditRolegroupGrantedGroupRolegroupResponse response = grantAuditService.auditRolegroupGrantedGroupRolegroups(request);
        
        return response;
    }
    // Accounts holding a given role, keyed by mapBean[roleId]. The service is called only when
    // roleId is present and non-blank.
    @ApiOperation(value = "角色授权审计 授权账号信息",
            notes = "角色授权审计 授权账号信息",
            nickname = "v1AdminGrantAudits-auditRoleGrantedAccountRoles")
    @ApiImplicitParams({
        // roleId is marked optional, but the guard below makes it required for any service call.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "mapBean[roleId]", value = "当前角色id", dataType = "String", paramType = "query", defaultValue = "", required = false)
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditRoleGrantedAccountRoles", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditRoleGrantedAccountRoleResponse auditRoleGrantedAccountRoles(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditRoleGrantedAccountRoles");
        
        // Guard on roleId, in the same form as the other four guarded handlers. For example,
        // mapBean[roleId]=r1 reaches the service, while an empty mapBean[roleId] returns the
        // fallback.
        if(null != request.getMapBean() && request.getMapBean().containsKey("roleId") && !StringUtils.isBlank(String.valueOf(request.getMapBean().get("roleId")))) {
            AuditRoleGrantedAccountRoleResponse response = grantAuditService.auditRoleGrantedAccountRoles(request);
            return response;
        } else { 
            // Fallback that wraps AuditRoleGrantedAccountRoleResponseData around the request's own
            // paging, map and orderBy.
            return new AuditRoleGrantedAccountRoleResponse(new AuditRoleGrantedAccountRoleResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy()));
        }
    }

    // User groups holding a given role, keyed by mapBean[roleId] and passed through without a
    // guard.
    @ApiOperation(value = "角色授权审计 授权用户组信息",
            notes = "角色授权审计 授权用户组信息",
            nickname = "v1AdminGrantAudits-auditRoleGrantedGroupRoles")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "mapBean[roleId]", value = "当前角色id", dataType = "String", paramType = "query", defaultValue = "", required = true)
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditRoleGrantedGroupRoles", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditRoleGrantedGroupRoleResponse auditRoleGrantedGroupRoles(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditRoleGrantedGroupRoles");
        
        // This service method is shared with auditGroupGrantedGroupRoles below, which calls it
        // with groupIds instead of roleId.
        AuditRoleGrantedGroupRoleResponse response = grantAuditService.auditRoleGrantedGroupRoles(request);
        
        return response;
    }

    // Roles held by a set of user groups. mapBean[groupIds] is documented as multi-valued, and the
    // request goes to the same service method as auditRoleGrantedGroupRoles, so the two queries
    // are told apart only by the mapBean keys the service reads.
    @ApiOperation(value = "用户组授权审计 角色权限",
            notes = "用户组授权审计 角色权限",
            nickname = "v1AdminGrantAudits-auditGroupGrantedGroupRoles")
    @ApiImplicitParams({
        // allowMultiple affects only the Swagger docs. How repeated mapBean[groupIds] values bind
        // into the map depends on the map type that PageApiRequest declares.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "mapBean[groupIds]", value = "用户组Ids", dataType = "String", allowMultiple = true, paramType = "query", defaultValue = "", required = true),
        @ApiImplicitParam(name = "mapBean[keyword]", value = "角色名称 模糊查询", dataType = "String", paramType = "query", defaultValue = "",required = false)
    })
    @RequestMapping(method = RequestMethod.GET, path = "/auditGroupGrantedGroupRoles", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditRoleGrantedGroupRoleResponse auditGroupGrantedGroupRoles(PageApiRequest request) {

        log.debug("GrantAuditController.auditGroupGrantedGroupRoles");

        // Delegates to auditRoleGrantedGroupRoles, not to a group-specific method, and returns its
        // AuditRoleGrantedGroupRoleResponse type. A change to that service method changes both
        // endpoints.
        AuditRoleGrantedGroupRoleResponse response = grantAuditService.auditRoleGrantedGroupRoles(request);

        return response;
    }
    // Role groups held by a set of user groups, keyed by the multi-valued mapBean[groupIds].
    // Unlike the role variant above, this one has its own service method.
    @ApiOperation(value = "用户组授权审计 角色组权限",
            notes = "用户组授权审计 角色组权限",
            nickname = "v1AdminGrantAudits-auditGroupGrantedGroupRolegroups")
    @ApiImplicitParams({
        // Same parameter set as auditGroupGrantedGroupRoles, with keyword matched against
        // role-group names.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "mapBean[groupIds]", value = "用户组Ids", dataType = "String", allowMultiple = true, paramType = "query", defaultValue = "", required = true),
        @ApiImplicitParam(name = "mapBean[keyword]", value = "角色组名称 模糊查询", dataType = "String", paramType = "query", defaultValue = "",required = false)
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditGroupGrantedGroupRolegroups", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditGroupGrantedGroupRolegroupResponse auditGroupGrantedGroupRolegroups(PageApiRequest request) {

        log.debug("AdminGrantAuditController.auditGroupGrantedGroupRolegroups");

        // Passed through unchanged, with no check that groupIds was sent.
        AuditGroupGrantedGroupRolegroupResponse response = grantAuditService.auditGroupGrantedGroupRolegroups(request);

        return response;
    }
    // Operation log for user-group grants. It uses the same service method and filters as
    // auditGrantOperates, adds userPk and has no guard, so the group scope comes only from filters
    // the client sends, such as userType=Group.
    @ApiOperation(value = "用户组授权审计 用户组授权操作日志",
            notes = "用户组授权审计 用户组授权操作日志",
            nickname = "v1AdminGrantAudits-auditGroupGrantOperateLogs")
    @ApiImplicitParams({
        // The operate-log parameter set without operateAccount. userType and userPk together name
        // the user whose log is wanted.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example="0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example="20"),
        @ApiImplicitParam(name = "mapBean[keyword]", value = "角色名称/角色组名称/授权操作人/授权操作人账号/被授权人/被授权人账号 模糊查询", dataType = "String", paramType = "query", defaultValue = ""),
        @ApiImplicitParam(name = "mapBean[operateType]", value = "操作类型 1 授予权限、2 撤销权限", dataType = "String", paramType = "query", defaultValue = ""),
        @ApiImplicitParam(name = "mapBean[grantType]", value = "权限类型 1 用户权限、2 授权权限、3 管理权限", dataType = "String", paramType = "query", defaultValue = ""),
        @ApiImplicitParam(name = "mapBean[startTime]", value = "操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[endTime]", value = "操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[userType]", value = "用户类型 Account 账号、Group 用户组", dataType = "String", paramType = "query", defaultValue = "", required = false),
        @ApiImplicitParam(name = "mapBean[userPk]", value = "用户主键", dataType = "String", paramType = "query", defaultValue = "", required = false)
    })
    @RequestMapping(method = RequestMethod.GET, path="/auditGroupGrantOperateLogs", produces="application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditGrantOperateLogResponse auditGroupGrantOperateLogs(PageApiRequest request) {
        
        log.debug("GrantAuditController.auditGroupGrantOperateLogs");
        
        // Third endpoint on this service method. A request with no mapBean reaches the service
        // here, while auditGrantOperateLogs would return the fallback.
        AuditGrantOperateLogResponse response = grantAuditService.auditGrantOperateLogs(request);
            
        return response;
    }
    // Accounts in an ordinary user group. Unlike the PageApiRequest handlers, it binds page
    // numbers as ints and collects every query parameter into a raw map. It needs no @ResponseBody
    // because @RestController already writes the return value as the response body.
    @GetMapping(path = "/auditGroup/groups/pageList", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "用户组授权审计 普通用户组拥有账户", notes = "用户组授权审计 普通用户组拥有账户")
    @ApiImplicitParams({
            // groupId and keyword are not bound to named arguments; they reach the service only
            // inside the querys map.
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "groupId", value = "用户组ID", required = true, dataType = "String", paramType = "query", defaultValue = ""),
            @ApiImplicitParam(name = "keyword", value = "根据 账号、用户姓名、所属机构、身份 查询", dataType = "String", paramType = "query", defaultValue = "")
    })
    public AccountFreezeQueryResponse pageListGroupAccounts(@RequestParam(name = "pageIndex", defaultValue = "0", required = true) int pageIndex,
                                                            @RequestParam(name = "pageSize", defaultValue = "20", required = true) int pageSize,
                                                            @ApiParam(hidden = true) @RequestParam Map<String, Object> querys) {

        // Spring fills a @RequestParam Map with every query parameter, one value per name, so
        // querys also holds pageIndex and pageSize as strings alongside groupId and keyword. A
        // non-numeric pageIndex fails int conversion before this line and yields a client error.
        AccountFreezeQueryResponse response = accountGroupService.pageListGroupAccounts(pageIndex, pageSize, querys);
        return response;
    }
    // Accounts, with their organizations, for a post treated as a user group. The post comes from
    // the path; paging and mapBean[accountKeyword] come from the bound PageApiRequest.
    @GetMapping(path = "/auditGroup/posts/{postId}/accountOrganizations", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(value = "用户组授权审计 岗位用户组拥有账户", notes = "用户组授权审计 岗位用户组拥有账户")
    @ApiImplicitParams({
            // loadAll, pageIndex, pageSize and accountKeyword bind onto the PageApiRequest
            // argument, while postId binds separately from the path.
            @ApiImplicitParam(name = "postId", value = "岗位ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[accountKeyword]", value = "关键字(账号、用户姓名、所属机构、身份，模糊查询)", dataType = "String", paramType = "query", defaultValue = "")
    })
    public PostOrganizationAccountQueryResponse listAccountOrganizationsByGroup(@PathVariable(name = "postId") String postId,
                                                                                PageApiRequest pageApiRequest) {

        // Both the path id and the whole paged request go to the post service. The filter key here
        // is accountKeyword, not the keyword used by the grant audit listings.
        PostOrganizationAccountQueryResponse response = postService.listAccountOrganizationsByGroup(postId, pageApiRequest);
        return response;
    }
    // Looks up user groups by name or description for the group audit, with paging and the deleted
    // flag carried in mapBean.
    @GetMapping(path = "/auditGroup/groupDetails", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(value = "用户组授权审计 查询用户组", notes = "用户组授权审计 查询用户组")
    @ApiImplicitParams({
            // groupKeyword is documented as an exact match, unlike the fuzzy keyword filters of
            // the audit listings; the group service does the matching.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "mapBean[groupKeyword]", value = "用户组名称/描述 精准查询", required = true, dataType = "String", paramType = "query", defaultValue = "")
    })
    public GroupDetailsResponse getGroupDetails(PageApiRequest pageApiRequest) {

        // The bound request is passed on unchanged, with no check on groupKeyword even though it
        // is marked required.
        GroupDetailsResponse response = groupService.getGroupDetails(pageApiRequest);
        return response;
    }
    // Finds accounts for the account audit by account or user name. The page values are boxed
    // Integers, but each has a defaultValue, so Spring treats it as optional and substitutes 0 or
    // 20 when absent; neither is null here.
    @GetMapping(path = "/auditAccount/pageListNew", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "账号授权审计 查询账号", notes = "账号授权审计 查询账号")
    @ApiImplicitParams({
            // accountAndUserName has no named argument. Like groupId in pageListGroupAccounts, it
            // is read from the querys map.
            @ApiImplicitParam(name = "pageIndex", value = "当前第页数，默认0，为第一页", dataType = "integer", paramType = "query", defaultValue = "0"),
            @ApiImplicitParam(name = "pageSize", value = "每页条数，默认20", dataType = "integer", paramType = "query", defaultValue = "20"),
            @ApiImplicitParam(name = "accountAndUserName", value = "账号、用户姓名 精准查询", required = true, dataType = "String", paramType = "query", defaultValue = "")
    })
    public AccountQueryResponse pageListNew(@ApiParam(hidden = true) @RequestParam Map<String, Object> querys,
                                            @RequestParam(name = "pageIndex", defaultValue = "0", required = true) Integer pageIndex,
                                            @RequestParam(name = "pageSize", defaultValue = "20", required = true) Integer pageSize) {

        // querys also holds pageIndex and pageSize as strings, because the Map parameter captures
        // every query parameter, while the typed values are passed separately.
        AccountQueryResponse response = accountService.pageListNew(querys, pageIndex, pageSize);
        return response;
    }
}
