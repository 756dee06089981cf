/*
 * Serves the admin REST endpoints under /api/v1/admin/smp, which fall into two groups: managing
 * which APIs an application uses, and the application's own lifecycle. The API-usage group covers
 * listing available APIs, applying for one, deleting a usage and listing added APIs; it goes
 * through SmpOpenAdminService with the ability id fixed to "smp". The lifecycle group covers
 * register, query, enable or disable, delete, grant, revoke and reset secret, and hands each
 * request body straight to SmpOpenSmpService. The apply and list handlers first check that the
 * application exists through ApplicationService.loadRemote. Most handlers wrap the service result
 * with a response data builder (of(...).build(...)) inside DefaultApiDataResponse; the apply
 * handler instead fills a new response data object directly. Apart from the injected services, no
 * state is held between calls.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1;

import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.service.ApplicationService;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiUsageQueryRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.exception.SmpAdminException;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.exception.SmpPortalException;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.SmpApplicationApi;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.SmpApplicationApiUsage;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.domain.service.SmpOpenAdminService;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.domain.service.SmpOpenSmpService;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminDeleteApplicationModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminEnabledModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminGrantModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminPage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminResetSecretModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpQueryApplicationModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpRegisterModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiUsagePage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.ApiQueryRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackAdminDeleteApplicationRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackAdminEnabledRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackAdminGrantRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackSmpAdminQueryApplicationRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackSmpAdminQueryRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackSmpAdminRegisterRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackSmpApplyApplicationApisRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BcakAdminResetSecretRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpAdminApplyRecordResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpAdminDeleteApplicationResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpAdminEnabledResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpAdminGrantResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpAdminQueryApplicationResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpAdminQueryResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpAdminRegisterResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpAdminResetSecretResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpApplicationApiUsageDeleteResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response.SmpPortalApplicationApiUsageQueryResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Marked deprecated, so the compiler warns wherever other code references this class; Spring still
 * registers it as a controller and maps its routes.
 */
@Deprecated
@Api(value = "开放能力，天威电子签章，后台管理接口", tags = "开放能力，天威电子签章，后台管理接口")
@RestController
@RequestMapping(value = "/api/v1/admin/smp")
public class SmpAdminAPI {

    /**
     * Used only for the debug trace of incoming query requests in queryApi.
     */
    private final static Logger log = LoggerFactory.getLogger(SmpAdminAPI.class);

    /**
     * Backs the seven application lifecycle endpoints: register, queryApplication, enabled,
     * deleteApplication, grant, revokeGrant and reset.
     */
    @Autowired
    private SmpOpenSmpService smpOpenSmpService;

    /**
     * Backs the four API-usage endpoints: queryApi, applyApplicationApis, deleteScopeUsage and
     * getApiUsageList; every call through it passes the ability id "smp".
     */
    @Autowired
    private SmpOpenAdminService smpOpemAdminService;
    /**
     * Used only to load an application by id, so that apply and list requests for an unknown
     * application fail before any usage work is done.
     */
    @Autowired
    private ApplicationService applicationService;
    /**
     * 查询api列表
     */

    @ApiOperation(value = "查询api列表", notes = "查询api表", nickname = "v1SmpAdminQueryApi")
    @ApiImplicitParams({ 
            // These entries only document the query string. The mapBean[...] names use
            // indexed-property syntax, which is meant to bind each filter as a key of the Map that
            // request.getMapBean() returns.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", dataType = "boolean", required = true, paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", dataType = "int", required = true, paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", dataType = "int", required = true, paramType = "query", defaultValue = "20", example = "20"),

            @ApiImplicitParam(name = "mapBean[applyed]", value = "查询条件 - 是否已经被申请", dataType = "boolean", required = true, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[type]", value = "查询条件 - 分类", dataType = "String", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称（模糊查询）", dataType = "String", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeBegin]", value = "查询条件 - 创建时间（开始）[yyyy-MM-dd]", dataType = "String", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeEnd]", value = "查询条件 - 创建时间（结束）[yyyy-MM-dd]", dataType = "String", required = false, paramType = "query")
    })
    @GetMapping(path = "/{applicationId}/ability/query", produces = {
            MediaType.APPLICATION_JSON_VALUE
    })
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<SmpAdminQueryResponseData> queryApi(
            
            @PathVariable("applicationId") String applicationId,
            BackSmpAdminQueryRequest request) {
        // The guard keeps request.toString() from running when debug logging is off.
        if(log.isDebugEnabled()) {
            log.debug("query(BackSmpAdminQueryRequest request) params: {}", request.toString()); 
        }
        // The filter map can hold any subset of the documented keys. It is passed alongside the
        // whole request, so the service gets both the filters and the paging fields.
        Map<String, Object> mapBean = request.getMapBean();
        // The route has no ability segment, so the ability is fixed here; every query from this
        // endpoint is scoped to "smp".
        String abilityId="smp";
        SmpAdminPage page = smpOpemAdminService.queryApi(request, mapBean,applicationId,abilityId);
        // The builder takes the original request first and the result page second, so the response
        // data can draw on both the request parameters and the page contents.
        SmpAdminQueryResponseData data = SmpAdminQueryResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }
    @ApiOperation(value = "申请添加应用的API", notes = "申请添加应用的API", nickname = "v1PortalDevelopmentDevApplicationScopeUsageApply")
    @ApiImplicitParams({
    })
    @PostMapping(path = "/{applicationId}/{appkey}/ability/smp/apis/apply", produces = {
            MediaType.APPLICATION_JSON_VALUE
    })
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<SmpAdminApplyRecordResponseData> applyApplicationApis(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("appkey") String appkey,
            @RequestBody BackSmpApplyApplicationApisRequest request) {
        // A null, empty or whitespace-only applicationId is rejected with code -1 before any
        // remote lookup happens; this handler throws SmpPortalException rather than
        // SmpAdminException.
        if (StringUtils.isBlank(applicationId)) {
            throw new SmpPortalException().newInstance(-1, "params error");
        }
        // A null result counts as a missing application. The error carries a message key instead
        // of literal text, and nothing is submitted to the service.
        DevApplicationModel tmp = applicationService.loadRemote(applicationId);
        if (tmp == null) {
            throw new SmpAdminException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }

        // The body supplies the reason and the API descriptor, while appkey comes only from the
        // path, so each API request is made for one specific key.
        String applyReason = request.getApplyReason();
        SmpApplicationApi api = request.getApi();
        // The service gets the loaded application model rather than the raw id, so it works from
        // the remote record that was just confirmed to exist.
        String reslut = smpOpemAdminService.applyApplicationApis(tmp, applyReason, api,appkey);
        SmpAdminApplyRecordResponseData data = new SmpAdminApplyRecordResponseData();
        // The service's result text is prefixed with the Chinese word for "add"; a result of "X"
        // yields the message "添加X".
        data.setMessage("添加" + reslut);
        return DefaultApiDataResponse.build(data);

    }
    @ApiOperation(value = "删除应用已经申请的API", notes = "删除应用已经申请的API", nickname = "v1AdministratorSmpApplicationApiUsageDelete")
    @ApiImplicitParams({
    })
    @DeleteMapping(path = "/{applicationId}/ability/smp/apis/{apiId}/appKey/{appKey}", produces = {
            MediaType.APPLICATION_JSON_VALUE
    })
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<SmpApplicationApiUsageDeleteResponseData> deleteScopeUsage(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("apiId") String apiId,
            @PathVariable("appKey") String appKey) {
        // A usage is identified by four values: applicationId, ability "smp", apiId and appKey.
        // All four are copied into apiUsage below.
        String abilityId="smp";
        // Any blank path value fails with code -1 and "params error" before the service is
        // reached. Unlike apply and list, this handler does no check that the application exists.
        if (StringUtils.isBlank(applicationId) || StringUtils.isBlank(abilityId) || StringUtils.isBlank(apiId)
                ||StringUtils.isBlank(appKey)) {
            throw new SmpAdminException().newInstance(-1, "params error");
        }
        DevApplicationScopeUsage scopeUsage = new DevApplicationScopeUsage();
        // Only this object reaches the service. It holds the full four-part key, so the delete
        // targets one API under one appKey of one application.
        SmpApplicationApiUsage apiUsage = new SmpApplicationApiUsage();
        apiUsage.setApplicationId(applicationId);
        apiUsage.setAbilityId(abilityId);
        apiUsage.setApiId(apiId);
        apiUsage.setAppKey(appKey);
        // The service returns status text, which becomes the start of the reply message.
        String result = smpOpemAdminService.deleteApiUsage(apiUsage);
        // The fixed suffix means "and deleted successfully"; a result of "X" yields "X并删除成功".
        String message = result + "并删除成功";
        SmpApplicationApiUsageDeleteResponseData data = SmpApplicationApiUsageDeleteResponseData.of().build(message);
        return DefaultApiDataResponse.build(data);
    }
    @ApiOperation(value = "获取已经添加的API列表", notes = "获取已经添加的API列表", nickname = "v1PortalDevelopmentDevApplicationApiQuery")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", dataType = "boolean", required = true, paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", dataType = "int", required = true, paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", dataType = "int", required = true, paramType = "query", defaultValue = "20", example = "20"),

            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 关键字（名称、描述，模糊查询）", dataType = "String", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[type]", value = "查询条件 - 关键字（名称、描述，模糊查询）", dataType = "String", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用 (精确)", dataType = "boolean", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeBegin]", value = "查询条件 - 创建时间（开始）[yyyy-MM-dd]", dataType = "String", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeEnd]", value = "查询条件 - 创建时间（结束）[yyyy-MM-dd]", dataType = "String", required = false, paramType = "query")
    })
    @GetMapping(path = "/{applicationId}/ability/smp/apis", produces = {
            MediaType.APPLICATION_JSON_VALUE
    })
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<SmpPortalApplicationApiUsageQueryResponseData> getApiUsageList(
            @PathVariable("applicationId") String applicationId,
            ApiQueryRequest request) {
        // The same blank-id rule as in the apply and delete handlers applies here, but this one
        // throws SmpAdminException.
        if (StringUtils.isBlank(applicationId)) {
            throw new SmpAdminException().newInstance(-1, "params error");

        }
        // Existence is checked first, so an unknown application yields the "not.exist" message key
        // instead of an empty page.
        DevApplicationModel app = applicationService.loadRemote(applicationId);
        if (app == null) {
            throw new SmpAdminException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }
       String abilityId="smp";
        // BeanUtils.copyProperties copies only readable and writable properties with matching
        // names and compatible types from the web request into the remote request; any property
        // without a match keeps its default value.
        SmpApplicationApiUsageQueryRequest remote = new SmpApplicationApiUsageQueryRequest();
        BeanUtils.copyProperties(request, remote);
        // The application id and the fixed ability are passed as separate arguments rather than
        // inside the copied request, so they cannot be changed by query parameters.
        SmpApplicationApiUsagePage page = smpOpemAdminService.getApiUsageList(applicationId, abilityId, remote);
       
        // As in queryApi, the builder gets the original request first, then the page returned by
        // the service.
        SmpPortalApplicationApiUsageQueryResponseData data = SmpPortalApplicationApiUsageQueryResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }

    // 应用注册
    @ApiOperation(value = "应用注册", notes = "应用注册", nickname = "v1SmpAdminRegister")
    @ApiImplicitParams({ @ApiImplicitParam(name = "request", value = "注册", dataType = "BackSmpAdminRegisterRequest", required = true, paramType = "body") })
    @PostMapping(path = "/register", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<SmpAdminRegisterResponseData> register(@RequestBody BackSmpAdminRegisterRequest request) throws Exception {
        // The body is passed to the service unchanged, with no checks in this controller. Any
        // checked exception the service throws propagates out of the method through its throws
        // clause.
        SmpRegisterModel rest = smpOpenSmpService.applicationRegister(request);
        SmpAdminRegisterResponseData data = SmpAdminRegisterResponseData.of().build(rest);
        return new DefaultApiDataResponse<>(data);
    }

    // 应用查询
    @ApiOperation(value = "应用查询", notes = "应用查询", nickname = "v1SmpAdminQueryApplication")
    @ApiImplicitParams({ @ApiImplicitParam(name = "request", value = "查询", dataType = "BackSmpAdminQueryApplicationRequest", required = true, paramType = "body") })
    @PostMapping(path = "/queryApplication", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<SmpAdminQueryApplicationResponseData> queryApplication(
            @RequestBody BackSmpAdminQueryApplicationRequest request) throws Exception {
        // @ResponseStatus declares 201 for this lookup as well, so a successful application query
        // replies with HTTP 201 rather than 200.
        SmpQueryApplicationModel rest = smpOpenSmpService.queryApplication(request);
        SmpAdminQueryApplicationResponseData data = SmpAdminQueryApplicationResponseData.of().build(rest);
        return new DefaultApiDataResponse<>(data);
    }

    // 应用启用禁用
    @ApiOperation(value = "应用启用禁用", notes = "应用启用禁用", nickname = "v1SmpAdminEnabled")
    @ApiImplicitParams({ @ApiImplicitParam(name = "request", value = "启用禁用", dataType = "BackAdminEnabledRequest", required = true, paramType = "body") })
    @PostMapping(path = "/enabled", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<SmpAdminEnabledResponseData> enabled(@RequestBody BackAdminEnabledRequest request) throws Exception {
        // One body type carries the enable or disable request; the controller does not look at
        // which state is asked for and leaves that entirely to the service.
        SmpAdminEnabledModel rest = smpOpenSmpService.enabled(request);
        SmpAdminEnabledResponseData data = SmpAdminEnabledResponseData.of().build(rest);
        return new DefaultApiDataResponse<>(data);
    }

    // 应用删除
    @ApiOperation(value = "应用删除", notes = "应用删除", nickname = "v1SmpAdminDeleteApplication")
    @ApiImplicitParams({ @ApiImplicitParam(name = "request", value = "启用删除", dataType = "BackAdminDeleteApplicationRequest", required = true, paramType = "body") })
    @PostMapping(path = "/deleteApplication", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<SmpAdminDeleteApplicationResponseData> deleteApplication(
            @RequestBody BackAdminDeleteApplicationRequest request) throws Exception {
        // Deletion is a POST with a body rather than a DELETE mapping. The request object goes
        // straight to the service, and the resulting model is wrapped like the others.
        SmpAdminDeleteApplicationModel rest = smpOpenSmpService.delete(request);
        SmpAdminDeleteApplicationResponseData data = SmpAdminDeleteApplicationResponseData.of().build(rest);
        return new DefaultApiDataResponse<>(data);
    }

    // 应用授权
    @ApiOperation(value = "应用授权", notes = "应用授权", nickname = "v1SmpAdminGrantApi")
    @ApiImplicitParams({ @ApiImplicitParam(name = "request", value = "应用授权", dataType = "BackAdminGrantRequest", required = true, paramType = "body") })
    @PostMapping(path = "/grant", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<SmpAdminGrantResponseData> grantApi(@RequestBody BackAdminGrantRequest request) throws Exception {
        // Grant and revoke share both the request type BackAdminGrantRequest and the response type
        // SmpAdminGrantResponseData; only the service method differs.
        SmpAdminGrantModel rest = smpOpenSmpService.grant(request);
        SmpAdminGrantResponseData data = SmpAdminGrantResponseData.of().build(rest);
        return new DefaultApiDataResponse<>(data);
    }

    // 应用撤销授权
    @ApiOperation(value = "撤销应用授权", notes = "撤销应用授权", nickname = "v1SmpAdminRevokeGrantApi")
    @ApiImplicitParams({ @ApiImplicitParam(name = "request", value = "撤销应用授权", dataType = "BackAdminGrantRequest", required = true, paramType = "body") })
    @PostMapping(path = "/revokeGrant", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<SmpAdminGrantResponseData> revokeGrantApi(@RequestBody BackAdminGrantRequest request) throws Exception {
        // The same grant model and response builder are reused for revocation, so clients read
        // both replies the same way.
        SmpAdminGrantModel rest = smpOpenSmpService.revokeGrant(request);
        SmpAdminGrantResponseData data = SmpAdminGrantResponseData.of().build(rest);
        return new DefaultApiDataResponse<>(data);
    }

    // 重置应用密钥
    @ApiOperation(value = "重置应用密钥", notes = "重置应用密钥", nickname = "v1SmpAdminResetSecret")
    @ApiImplicitParams({ @ApiImplicitParam(name = "request", value = "重置应用密钥", dataType = "BcakAdminResetSecretRequest", required = true, paramType = "body") })
    @PostMapping(path = "/reset", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<SmpAdminResetSecretResponseData> resetSecret(@RequestBody BcakAdminResetSecretRequest request)
            throws Exception {
        // The body type is named BcakAdminResetSecretRequest, and the Swagger dataType string
        // above uses that same spelling; the request goes to the service as is, and its model is
        // wrapped into the reset response.
        SmpAdminResetSecretModel rest = smpOpenSmpService.resetSecret(request);
        SmpAdminResetSecretResponseData data = SmpAdminResetSecretResponseData.of().build(rest);
        return new DefaultApiDataResponse<>(data);
    }

}
