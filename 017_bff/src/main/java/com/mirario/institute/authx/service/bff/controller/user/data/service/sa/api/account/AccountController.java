/*
 * Serves admin read endpoints that assemble an account's detail view: base user and account data,
 * safety contacts, federated-login bindings, group and post memberships, roles and role groups
 * granted to the account or its groups, and distribution statistics. Every handler except the
 * federation one makes a single service call and returns its result unchanged. The federation
 * handler combines two service calls and builds its own response. The controller holds no
 * per-request state; its fields are injected service beans shared by all requests.
 */
package com.mirario.institute.authx.service.bff.controller.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.base.vo.response.IApiResponse;
import com.mirario.institute.authx.service.bff.dto.PageModel;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.FederationModeConfig;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.UserFederation;
import com.mirario.institute.authx.service.bff.service.cas.server.sa.api.FederationModeConfigService;
import com.mirario.institute.authx.service.bff.service.cas.server.sa.api.FederationService;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.grantaudit.GrantAuditService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.AccountService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.SafetyService;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.account.AccountGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.UserFederationResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountGraphTimeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLoadByUserIdResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRoleGrantedAccountRoleResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRoleGrantedGroupRoleResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRolegroupGrantedAccountRolegroupResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit.AuditRolegroupGrantedGroupRolegroupResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLoadByUserIdResponse;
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
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * This function code sits on the class, so it covers every endpoint below;
 * findPageByQueryGraphTime lists a second code on its own method in addition to this one.
 */
@LicenseControlSwitch(funcs = {"B-02-11"})
@RestController
@RequestMapping("/api/v2/admin/account")
@Api(
        value = "用户服务 - 账号详情接口",
        tags = "用户服务 - 账号详情接口"
)
public class AccountController {

    // Used only by the four grant-audit handlers, each of which writes one debug line on entry.
    private static final Logger log = LoggerFactory.getLogger(AccountController.class);

    // Backs the user-account list, the group and post pages, and the distribution statistics
    // endpoint.
    @Autowired
    private AccountService accountService;

    // Returns the safety contact data that getSafety hands back unwrapped.
    @Autowired
    private SafetyService safetyService;

    // Backs all four role and role-group endpoints; each takes the bound PageApiRequest unchanged.
    @Autowired
    private GrantAuditService grantAuditService;

    // Loaded on every federation request and attached to the response whether or not the user has
    // any bindings.
    @Autowired
    private FederationModeConfigService federationModeConfigService;

    @Autowired
    private FederationService userFederationService;

    // userId is a required query parameter, so Spring rejects a request without it before this
    // method runs. The service's AccountLoadByUserIdResponse is returned through the IApiResponse
    // type, so it must implement that interface.
    @GetMapping(path = "/getUserAccountList", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(
            value = "根据用户ID获取用户基础信息和账号信息",
            notes = "根据用户ID获取用户基础信息和账号信息"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(name = "userId", value = "用户ID", dataType = "String", paramType = "query"),
    })
    public IApiResponse<AccountLoadByUserIdResponseData> get(@RequestParam(name = "userId") String userId) {
        AccountLoadByUserIdResponse response = accountService.findUserAccountLists(userId);
        return response;
    }

    // Unlike the neighbouring endpoints, the map is returned without an API response envelope, so
    // the JSON body is the map itself.
    @GetMapping(path = "/getUserSafety", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(
            value = "根据用户ID获取安全手机、安全邮箱",
            notes = "根据用户ID获取安全手机、安全邮箱"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(name = "userId", value = "主键", dataType = "String", paramType = "query"),
    })
    public Map<String, String> getSafety(@RequestParam("userId") String userId) {
        return safetyService.getSafety(userId);
    }

    // userUid is required, but userId is optional and may be null. Note the service receives them
    // in the order userId, then userUid, which is the reverse of the request parameters.
    @GetMapping(path = "/getUserfederation", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(
            value = "根据用户标识获取用户的联合登录信息",
            notes = "根据用户标识获取用户的联合登录信息"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(name = "userUid", value = "用户标识", dataType = "String", paramType = "query"),
    })
    public DefaultApiResponse<UserFederationResponseData> federation(
            @RequestParam(name = "userUid") String userUid,
            @RequestParam(name = "userId", required = false) String userId) {
        // The configuration is loaded before the lookup and set in both branches below, so clients
        // always receive it, even when no federation record exists.
        FederationModeConfig federationModeConfig = federationModeConfigService.load();
        UserFederation userFederation = userFederationService.getUserFederation(userId, userUid);
        UserFederationResponseData data = null;
        // No record means nothing is bound: all five flags are false and the five identifier
        // fields are not set on the builder.
        if (userFederation == null) {
            data = UserFederationResponseData.builder()
                    .alipayBinded(false)
                    .qqBinded(false)
                    .openweixinBinded(false)
                    .workweixinBinded(false)
                    .dingtalkBinded(false)
                    .federationModeConfig(federationModeConfig)
                    .build();
        } else {
            // Each flag is true only when its identifier is non-blank. For example, qq "abc" gives
            // qqBinded true, while qq "  " gives qqBinded false. The raw "  " is still copied into
            // the qq field, so clients should read the flag rather than test the identifier.
            data =  UserFederationResponseData.builder()
                    .alipayBinded(StringUtils.isNotBlank(userFederation.getAlipay()))
                    .qqBinded(StringUtils.isNotBlank(userFederation.getQq()))
                    .openweixinBinded(StringUtils.isNotBlank(userFederation.getOpenweixin()))
                    .workweixinBinded(StringUtils.isNotBlank(userFederation.getWorkweixin()))
                    .dingtalkBinded(StringUtils.isNotBlank(userFederation.getDingtalk()))
                    .alipay(userFederation.getAlipay())
                    .qq(userFederation.getQq())
                    .openweixin(userFederation.getOpenweixin())
                    .workweixin(userFederation.getWorkweixin())
                    .dingtalk(userFederation.getDingtalk())
                    .federationModeConfig(federationModeConfig)
                    .build();
        }
        // The same envelope type is used for both branches, so clients always receive data, never
        // a null body.
        DefaultApiResponse<UserFederationResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    // The Map parameter collects every query parameter, not just accountId, so pageIndex and
    // pageSize also travel to the service inside querys. Because a defaultValue is set, Spring
    // treats pageIndex and pageSize as optional despite required = true. If they are omitted, the
    // first page is used with 20 rows.
    @GetMapping(path = "/getAccountGroups", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(
            value = "根据账号ID获取账号所属普通用户组信息分页列表",
            notes = "根据账号ID获取账号所属普通用户组信息分页列表"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "accountId", value = "账号ID", dataType = "String", paramType = "query", defaultValue = ""),
    })
    public PageModel<Map> getAccountGroups(@RequestParam(name = "pageIndex", defaultValue = "0", required = true) int pageIndex,
                                           @RequestParam(name = "pageSize", defaultValue = "20", required = true) int pageSize,
                                           @ApiParam(hidden = true) @RequestParam Map<String, Object> querys) {
        // Only the key's presence is checked. A request with no accountId gets an empty page
        // without any service call, but accountId= with an empty value passes and reaches the
        // service.
        if (!querys.containsKey("accountId")) {
            return new PageModel<>();
        }
        return accountService.getAccountGroups(querys, pageIndex, pageSize);
    }

    // Mirrors getAccountGroups, including the shared querys map and the 0/20 paging defaults, but
    // reads post-type groups through getAccountPosts.
    @GetMapping(path = "/getAccountPosts", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(
            value = "根据账号ID获取账号所属岗位用户组信息分页列表",
            notes = "根据账号ID获取账号所属岗位用户组信息分页列表"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "accountId", value = "账号ID", dataType = "String", paramType = "query", defaultValue = ""),
    })
    public PageModel<Map> getAccountPosts(@RequestParam(name = "pageIndex", defaultValue = "0", required = true) int pageIndex,
                                          @RequestParam(name = "pageSize", defaultValue = "20", required = true) int pageSize,
                                          @ApiParam(hidden = true) @RequestParam Map<String, Object> querys) {
        // Same presence-only check as getAccountGroups: a missing accountId returns an empty page,
        // but an empty value still reaches the service.
        if (!querys.containsKey("accountId")) {
            return new PageModel<>();
        }
        return accountService.getAccountPosts(querys, pageIndex, pageSize);
    }

    //============================================用户授权查看
    @ApiOperation(
            value = "账号拥有的角色",
            notes = "账号拥有的角色"
    )
    @ApiImplicitParams({
            // The bracketed names such as mapBean[accountId] use Spring's indexed-property binding
            // syntax against the PageApiRequest object. The required and default values listed
            // here are Swagger documentation only.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "mapBean[accountId]", value = "账号Id(被授权人)", dataType = "String", paramType = "query", defaultValue = "", required = true)
    })
    @RequestMapping(
            method = {RequestMethod.GET},
            path = "/getAccountRoles",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditRoleGrantedAccountRoleResponse getAccountRoles(PageApiRequest request) {
        // Nothing in this method checks the documented required parameters; the bound request goes
        // to the service as is.
        log.debug("AdminGrantAuditController.getAccountRoles");
        // Covers roles granted to the account itself; roles reaching it through its groups come
        // from getGroupRoles.
        AuditRoleGrantedAccountRoleResponse response = grantAuditService.auditRoleGrantedAccountRoles(request);
        return response;
    }

    @ApiOperation(
            value = "账号拥有的角色组",
            notes = "账号拥有的角色组"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "mapBean[accountId]", value = "账号Id(被授权人)", dataType = "String", paramType = "query", defaultValue = "", required = true)
    })
    @RequestMapping(
            method = {RequestMethod.GET},
            path = "/getAccountRoleGroups",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditRolegroupGrantedAccountRolegroupResponse getAccountRoleGroups(PageApiRequest request) {
        // Same binding and pass-through as getAccountRoles, but for role groups granted directly
        // to the account.
        log.debug("GrantAuditController.getAccountRoleGroups");
        // The response type differs from the role endpoint, so a client must parse role-group
        // entries here, not role entries.
        AuditRolegroupGrantedAccountRolegroupResponse response = grantAuditService.auditRolegroupGrantedAccountRolegroups(request);
        return response;
    }

    @ApiOperation(
            value = "用户组拥有的角色",
            notes = "用户组拥有的角色"
    )
    @ApiImplicitParams({
            // groupIds is documented with allowMultiple, so several group ids may arrive as
            // repeated parameters under the same mapBean key.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "mapBean[groupIds]", value = "用户组Ids", dataType = "String", paramType = "query", defaultValue = "", required = true, allowMultiple = true)
    })
    @RequestMapping(
            method = {RequestMethod.GET},
            path = "/getGroupRoles",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditRoleGrantedGroupRoleResponse getGroupRoles(PageApiRequest request) {
        // Lists roles granted to the groups named in mapBean[groupIds]; a client typically
        // supplies the ids from getAccountGroups or getAccountPosts.
        log.debug("GrantAuditController.getGroupRoles");
        // Delegates to the role variant of the group audit; getGroupRoleGroups is the role-group
        // counterpart.
        AuditRoleGrantedGroupRoleResponse response = grantAuditService.auditRoleGrantedGroupRoles(request);
        return response;
    }

    @ApiOperation(
            value = "用户组拥有的角色组",
            notes = "用户组拥有的角色组"
    )
    @ApiImplicitParams({
            // Same parameter set as getGroupRoles, including the multi-valued groupIds.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "是否删除 false 否  true 是", dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "mapBean[groupIds]", value = "用户组Ids", dataType = "String", paramType = "query", defaultValue = "", required = true, allowMultiple = true)
    })
    @RequestMapping(
            method = {RequestMethod.GET},
            path = "/getGroupRoleGroups",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public AuditRolegroupGrantedGroupRolegroupResponse getGroupRoleGroups(PageApiRequest request) {
        // Returns role groups, rather than roles, granted to the given groups, through the
        // service's role-group audit.
        log.debug("AccountController.getGroupRoleGroups");
        AuditRolegroupGrantedGroupRolegroupResponse response = grantAuditService.auditRolegroupGrantedGroupRolegroups(request);
        return response;
    }

    // This method carries its own function code on top of the one on the class.
    @LicenseControlSwitch(funcs = {"E-02-02"})
    @ApiOperation(
            value = "账号信息 分布统计",
            notes = "账号信息 分布统计"
    )
    @ApiImplicitParams({
            // dimension picks a single analysis axis, coded 0 to 5 as described. The organization,
            // identity-type and day filters are comma-separated lists. The 3,7,15,30 default for
            // day is Swagger documentation only, because the request object is filled by data
            // binding and not by a @RequestParam default.
            @ApiImplicitParam(name = "mapBean[dimension]", value = "查询条件 - 分析维度 0 账号状态 1 是否锁定 2 是否激活 3 组织机构 4 身份类型 5 失效期", required = true, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[organizationId]", value = "查询条件 - 组织机构id(多个逗号分割)", dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[identityTypeId]", value = "查询条件 - 身份类型id(多个逗号分割)", dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[day]", value = "查询条件 - 失效期天数(多个逗号分割)", dataType = "String", defaultValue = "3,7,15,30", paramType = "query"),
    })
    @GetMapping(
            path = "/findPageByQueryGraphTime",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public IApiResponse<AccountGraphTimeQueryResponseData> findPageByQueryGraphTime(AccountGraphTimeQueryRequest request) {
        // The service's response is returned directly, with no extra checks here, so validating
        // dimension and the comma-separated lists is left to the service.
        return accountService.findPageByQueryGraphTime(request);
    }
}
