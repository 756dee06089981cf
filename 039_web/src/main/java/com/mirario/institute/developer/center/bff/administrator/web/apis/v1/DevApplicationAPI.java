/*
 * Exposes the admin REST endpoints for developer applications: listing, loading, creating,
 * updating, removing, enabling and transferring them, and managing their abilities, scopes,
 * query-string and rate-limit rules, assigned accounts, auth/CAS/uniauth settings and file
 * buckets. Most handlers follow one path: they check the path ids or call the request's
 * validate(), and load the application when the operation needs it. They then copy the front
 * request into a remote request with Spring BeanUtils and delegate to DevApplicationService. The
 * result is wrapped in a response-data object built through of().build(...) inside
 * DefaultApiDataResponse. Bad input or a missing application raises DevApplicationException with
 * code -1 and a message key. The controller holds no state beyond its three injected services, so
 * handlers do not depend on one another's call order.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevApplicationException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.AuthApplicationModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationApiRateLimitRuleModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScope;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScopeUsagePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.administrator.domain.service.AuthRoleService;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevApplicationService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.DevApplicationScopeApiRateLimitRuleDeleteRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.DevApplicationScopeApiRateLimitRuleSaveRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.DevApplicationScopeDeleteFieldLimitRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.DevApplicationScopeFieldLimitRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontApplyApplicationScopesRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontAssignedAccountRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontAvailableRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v2.request.FrontDevApplicationAbilityUsageSaveRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationAuthApplicationRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationCasServiceRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationDeleteRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationFileBucketCreateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationFileBucketRemoveRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationFileSetPolicyRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationPoaIpWhiteListRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationResetSecretRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationScopeUsageQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationTransferRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationUniauthServiceRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationUpdateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.ApplicationAuthRolesResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.ApplicationFileBucketCreateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.ApplicationFileBucketRemoveResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.ApplicationFileBucketsResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.ApplicationFilePolicyCreateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.ApplicationFilePolicyResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.ApplicationFileRefreshSecretResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.ApplicationUniauthClientDeleteResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.ApplicationUniauthClientGetResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.ApplicationUniauthRefreshApiKeyResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.AvailableResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationAbilityModelResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v2.response.DevApplicationAbilityUsageCreateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v2.response.DevApplicationAbilityUsageDeleteResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationAssignedResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationBatchRemoveResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationCreateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationLoadRequestSignResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationLoadResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationPoaIpWhiteListResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationRemoveResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationResetRequestSignResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationResetSecretResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationScopeApiQueryStringRuleDeleteResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationScopeApiQueryStringRuleSaveResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationScopeApiRateLimitRuleDeleteResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationScopeApiRateLimitRuleGetResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationScopeApiRateLimitRuleSaveResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationScopeUsageDeleteResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationScopeUsageQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationScopeUsageResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationScopesUsageResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationTransferResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationUpdateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceScopeResponseData;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthRole;
import com.mirario.institute.developer.center.bff.remote.cas.sa.domain.entity.CasService;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageSaveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationDeleteRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeUsageQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationTransferRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity.FileBucket;
import com.mirario.institute.developer.center.bff.remote.minio.sa.domain.entity.FilePolicy;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.AnonPolicyRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.BucketCreateRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.RefreshSecretRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiKey;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity.Client;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.service.UniauthClientService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "后台管理接口，应用管理接口", tags = {"后台管理接口，应用管理接口"})
@RestController
@RequestMapping("/api/v1/admin/development/devApplications")
public class DevApplicationAPI {
    // Debug output below either sits behind isDebugEnabled() checks or uses parameterized
    // messages, so request objects are only turned into text when debug logging is on.
    private final static Logger log = LoggerFactory.getLogger(DevApplicationAPI.class);

    // Delegate for almost every handler: application CRUD, ability and scope usage, POA client
    // settings, rule management, account assignment and file-bucket calls all go through it.
    @Autowired
    private DevApplicationService devApplicationService;

    // Used only by authRoles, which looks up roles by the loaded application's identification
    // value.
    @Autowired
    private AuthRoleService authRoleService;

    // Used only by the three uniauth handlers at the end (get, delete, refreshApiKey). Each of
    // them passes the raw path id straight to this service without loading the application first.
    @Autowired
    private UniauthClientService uniauthClientService;

    // GET on the base path returns one page of applications. The request object has no
    // @RequestBody, so Spring binds it from query parameters. The implicit-parameter list below
    // only documents those parameters for Swagger and does not affect binding.
    @ApiOperation(value = "查询应用列表", notes = "查询应用列表", nickname = "v1AdministratorDevelopmentDevApplicationQuery")
    @ApiImplicitParams({
            // Keys written as mapBean[name] use Spring's bracket binding: a query string like
            // ?mapBean[name]=abc puts the entry name→abc into the request's mapBean map. Entries
            // marked allowMultiple, such as ids, can repeat in the query string.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),

            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[ids]", value = "IDs", required = false, dataType = "String", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（名称、描述，模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称（模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述（模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemId]", value = "查询条件 - 所属系统 (精确)", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessIds]", required = false, dataType = "String", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[timeBegin]", value = "查询条件 - 创建时间（开始）[yyyy-MM-dd]", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeEnd]", value = "查询条件 - 创建时间（结束）[yyyy-MM-dd]", required = false, dataType = "String", paramType = "query")
    })
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationQueryResponseData> query(
            FrontDevApplicationQueryRequest request) {

        // The isDebugEnabled() guard keeps request.toString() from running when debug logging is
        // off. Without it, the string would be built on every call even though it is then
        // discarded.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevApplicationQueryRequest request) params: {}", request.toString());
        }

        // Spring BeanUtils.copyProperties copies only properties whose names and types match on
        // both classes, and it copies shallowly. If a field on the front or remote request is
        // renamed, it silently stops being forwarded; no exception is raised.
        DevApplicationQueryRequest remoteRequest = new DevApplicationQueryRequest();
        BeanUtils.copyProperties(request, remoteRequest);

        // The service receives the remote query, paging and mapBean filters included, and returns
        // the page; this controller does no filtering of its own.
        DevApplicationPage page = devApplicationService.query(remoteRequest);

        // The front request is passed into of(...) alongside the page, so the response builder can
        // draw on the caller's request as well as the service result.
        DevApplicationQueryResponseData data = DevApplicationQueryResponseData
                .of(request)
                .build(page);

        return new DefaultApiDataResponse<>(data);
    }

    // GET /{id} loads a single application by the path id. An empty id and a missing record are
    // both reported through DevApplicationException, with different message keys.
    @ApiOperation(value = "根据ID获取应用", notes = "根据ID获取应用", nickname = "v1AdministratorDevelopmentDevApplicationLoad")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "String", paramType = "path"),
    })
    @GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationLoadResponseData> load(@PathVariable("id") String id) {

        // StringUtils.isEmpty rejects only null and "", so an id of "  " passes this check and
        // reaches the service. The ability endpoints further down use isBlank, which rejects
        // whitespace-only ids too.
        if (StringUtils.isEmpty(id)) {
            // Every rejection in this controller uses the same pattern: a fresh
            // DevApplicationException turned into the thrown instance by newInstance, carrying
            // code -1 and a message key or text.
            throw new DevApplicationException().newInstance(-1, "exception.load.id.must.not.empty");
        }

        // A null model is treated as "not found" and becomes an exception, so callers get an error
        // rather than an empty data payload.
        DevApplicationModel devApplicationModel = devApplicationService.load(id);
        if (devApplicationModel == null) {
            throw new DevApplicationException().newInstance(-1, "exception.load.entity.not.exist");
        }

        DevApplicationLoadResponseData data = DevApplicationLoadResponseData
                .of()
                .build(devApplicationModel);

        return new DefaultApiDataResponse<>(data);
    }

    // POST on the base path creates an application from the JSON body and answers 201 CREATED. The
    // body's own validate() decides acceptance; if it returns false, the request stops with
    // "params error" before anything is sent to the service.
    @ApiOperation(value = "创建应用", notes = "创建应用", nickname = "v1AdministratorDevelopmentDevApplicationCreate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "request", value = "应用", required = true, dataType = "FrontDevApplicationCreateRequest", paramType = "body")
    })
    @PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<DevApplicationCreateResponseData> create(
            @RequestBody FrontDevApplicationCreateRequest request) {
        if (!request.validate()) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }

        // Only fields whose names and types match between the front create request and the remote
        // DevApplicationCreateRequest are carried over by the copy.
        DevApplicationCreateRequest remote = new DevApplicationCreateRequest();
        BeanUtils.copyProperties(request, remote);

        // The service's returned DevApplication, not the submitted body, feeds the response, so
        // any values assigned during creation appear in the reply.
        DevApplication ret = devApplicationService.create(remote);

        DevApplicationCreateResponseData data = DevApplicationCreateResponseData
                .of()
                .build(ret);

        return new DefaultApiDataResponse<>(data);
    }

    // PUT /{id} updates an application. The path id is checked first and the body's validate()
    // second, so an empty id is reported even when the body is also invalid.
    @ApiOperation(value = "更新应用", notes = "更新应用", nickname = "v1AdministratorDevelopmentDevApplicationUpdate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "request", value = "应用", required = true, dataType = "FrontDevApplicationUpdateRequest", paramType = "body")

    })
    @PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationUpdateResponseData> update(
            @PathVariable("id") String id,
            @RequestBody FrontDevApplicationUpdateRequest request) {

        if (StringUtils.isEmpty(id)) {
            throw new DevApplicationException().newInstance(-1, "exception.update.id.must.not.empty");
        }

        if (!request.validate()) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }

        // The body is serialized with fastjson only when debug is enabled, which avoids a JSON
        // encoding on every update.
        if (log.isDebugEnabled()) {
            log.debug("FrontDevApplicationUpdateRequest Data:{}", JSON.toJSONString(request));
        }

        DevApplicationUpdateRequest remote = new DevApplicationUpdateRequest();
        BeanUtils.copyProperties(request, remote);
        // The id is set after copyProperties so the path id wins. If the body also carried an id,
        // the copy would place it first and this line overwrites it. Swapping the two lines would
        // let a body id redirect the update to another record.
        remote.setId(id);

        // The updated entity returned by the service becomes the response payload.
        DevApplication ret = devApplicationService.update(remote);

        DevApplicationUpdateResponseData data = DevApplicationUpdateResponseData
                .of()
                .build(ret);

        return new DefaultApiDataResponse<>(data);
    }

    // DELETE /{id} removes one application. The id travels as a separate argument to the service,
    // while the JSON body is copied into a DevApplicationDeleteRequest that goes along with it.
    @ApiOperation(value = "根据ID删除应用", notes = "根据ID删除应用", nickname = "v1AdministratorDevelopmentDevApplicationRemove")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"),
    })
    @DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationRemoveResponseData> remove(
            @PathVariable("id") String id,
            @RequestBody FrontDevApplicationDeleteRequest request) {

        if (StringUtils.isEmpty(id)) {
            throw new DevApplicationException().newInstance(-1, "exception.delete.id.must.not.empty");
        }

        // The front delete request is copied into the remote type by matching property names; the
        // id is not part of this copy and is passed on its own below.
        DevApplicationDeleteRequest remote = new DevApplicationDeleteRequest();
        BeanUtils.copyProperties(request, remote);

        devApplicationService.remove(id, remote);

        // The response is built with no arguments, so it carries nothing from the service call.
        // Success is signalled only by the absence of an exception.
        DevApplicationRemoveResponseData data = DevApplicationRemoveResponseData
                .of().build();

        return new DefaultApiDataResponse<>(data);
    }

    // POST /batchRemove takes the ids as repeated mapBean[list] query parameters bound onto the
    // request. The whole request, mapBean included, goes to the service in one call.
    @ApiOperation(value = "批量删除应用", notes = "批量删除应用", nickname = "v1AdministratorDevelopmentDevApplicationBatchRemove")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query"),
    })
    @PostMapping(path = "/batchRemove", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationBatchRemoveResponseData> batchRemove(
            FrontDevApplicationBatchRemoveRequest request) {

        // validate() on the bound request decides whether the batch is acceptable; if it fails,
        // the service is never called.
        if (!request.validate()) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }

        if (log.isDebugEnabled()) {
            log.debug("v1AdministratorDevelopmentDevApplicationBatchRemove params:{}", JSON.toJSONString(request));
        }

        // The string values under the "list" key are read here only to echo them back in the
        // response; the service gets the ids through the copied mapBean, not through this array.
        String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

        DevApplicationBatchRemoveRequest remote = new DevApplicationBatchRemoveRequest();
        // copyProperties copies the mapBean reference itself, so the remote request sees the same
        // map, list entry included.
        BeanUtils.copyProperties(request, remote);

        devApplicationService.batchRemove(remote);

        // The response echoes the ids the caller sent, via Arrays.asList on the array read above.
        // It does not list ids the service confirmed; for example, sending ids a and b yields [a,
        // b] whatever the service actually removed.
        DevApplicationBatchRemoveResponseData data = DevApplicationBatchRemoveResponseData
                .of()
                .build(Arrays.asList(list));

        return new DefaultApiDataResponse<>(data);
    }

    // POST /available switches applications on or off. mapBean[available] is 1 for enable and 0
    // for disable, and mapBean[list] holds the ids. Unlike batchRemove and transfer, the response
    // is built from the id list the service returns.
    @ApiOperation(value = "设置应用可用/不可用", notes = "设置应用可用/不可用", nickname = "v1AdministratorDevelopmentDevSystemAvailable")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "mapBean[available]", value = "可用1-不可用0", required = true, dataType = "int", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query"),
    })
    @PostMapping(path = "/available", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<AvailableResponseData> enable(
            FrontAvailableRequest request) {
        // If validate() fails, the request is rejected before the copy, so the service never sees
        // a half-checked request.
        if (!request.validate()) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }

        AvailableRequest remote = new AvailableRequest();
        BeanUtils.copyProperties(request, remote);

        // The ids returned by the service are what the caller sees in the response, not the ids
        // that were submitted.
        List<String> userAppIds = devApplicationService.available(remote);

        AvailableResponseData data = AvailableResponseData.of().build(userAppIds);
        return new DefaultApiDataResponse<>(data);
    }

    // POST /transfer moves the listed applications to the system given in mapBean[systemId]. It
    // has the same shape as batchRemove: validate, copy the request with its mapBean, call the
    // service once, then echo the submitted ids.
    @ApiOperation(value = "迁移应用", notes = "迁移应用", nickname = "v1AdministratorDevelopmentDevApplicationTransfer")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "mapBean[systemId]", value = "系统id", required = true, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query"),
    })
    @PostMapping(path = "/transfer", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationTransferResponseData> transfer(
            FrontDevApplicationTransferRequest request) {

        // A failed validate() stops the transfer before any logging or remote call happens.
        if (!request.validate()) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }

        if (log.isDebugEnabled()) {
            log.debug("v1AdministratorDevelopmentDevApplicationTransfer params:{}", JSON.toJSONString(request));
        }

        // The string values under "list" are read only for the echo in the response; the service
        // receives them through the copied mapBean.
        String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

        DevApplicationTransferRequest remote = new DevApplicationTransferRequest();
        BeanUtils.copyProperties(request, remote);

        devApplicationService.transfer(remote);

        // The response reports the submitted ids as given, for example [a, b], independent of what
        // the service did with each one.
        DevApplicationTransferResponseData data = DevApplicationTransferResponseData
                .of()
                .build(Arrays.asList(list));

        return new DefaultApiDataResponse<>(data);

    }

    // GET /{applicationId}/ability/{abilityId} fetches the usage record linking one application to
    // one ability. Both ids must be non-blank, but unlike addAbilityUsage, the application is not
    // loaded first.
    @ApiOperation(value = "获取应用的基础能力关系", notes = "获取应用的基础能力关系", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageLoad")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "abilityId", value = "基础能力ID", required = true, dataType = "string", paramType = "path"),
    })
    @GetMapping(path = "/{applicationId}/ability/{abilityId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationAbilityModelResponseData> loadAbilityUsage(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("abilityId") String abilityId
    ) {
        // isBlank rejects null, "" and whitespace-only ids. The message keys here use the
        // renewAbilityUsage wording, the same keys validateApplication throws.
        if (StringUtils.isBlank(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "exception.renewAbilityUsage.applicationId.must.not.empty");
        }
        if (StringUtils.isBlank(abilityId)) {
            throw new DevApplicationException().newInstance(-1, "exception.renewAbilityUsage.abilityId.must.not.empty");
        }
        // Whatever the service returns goes straight to the response builder; there is no null
        // check between them.
        DevApplicationAbilityUsage model = devApplicationService.loadAbilityUsage(applicationId, abilityId);
                DevApplicationAbilityModelResponseData data = DevApplicationAbilityModelResponseData.of().build(model);
        return DefaultApiDataResponse.build(data);
    }

    // POST /{applicationId}/ability/{abilityId} attaches an ability to an application with the
    // settings from the body, answering 201 CREATED. The application is loaded first, and the
    // whole model (not just its id) is handed to the service.
    @ApiOperation(value = "添加应用的基础能力", notes = "添加应用的基础能力", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageAdd")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "abilityId", value = "基础能力ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "request", value = "基础能力的配置信息", required = true, dataType = "FrontDevApplicationAbilityUsageAddRequest", paramType = "body")
    })
    @PostMapping(path = "/{applicationId}/ability/{abilityId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<DevApplicationAbilityUsageCreateResponseData> addAbilityUsage(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("abilityId") String abilityId,
            @RequestBody FrontDevApplicationAbilityUsageSaveRequest request) {

        // Each id gets its own addAbilityUsage message key, so the caller can tell which path
        // segment was blank.
        if (StringUtils.isBlank(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.applicationId.must.not.empty");
        }

        if (StringUtils.isBlank(abilityId)) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.abilityId.must.not.empty");
        }

        // Loading before saving means a usage can only be created for an existing application; a
        // null result stops the request with an application.not.exist key.
        DevApplicationModel tmp = devApplicationService.load(applicationId);
        if (tmp == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }

        // The body type from the v2 request package is copied into the remote save request by
        // matching property names.
        DevApplicationAbilityUsageSaveRequest remote = new DevApplicationAbilityUsageSaveRequest();
        BeanUtils.copyProperties(request, remote);

        // The service receives the loaded model, the ability id and the copied settings, and
        // returns the stored usage that becomes the response.
        DevApplicationAbilityUsage ret = devApplicationService.addAbilityUsage(tmp, abilityId, remote);

        DevApplicationAbilityUsageCreateResponseData data = DevApplicationAbilityUsageCreateResponseData
                .of()
                .build(ret);

        return DefaultApiDataResponse.build(data);
    }

    // DELETE /{applicationId}/ability/{abilityId} detaches an ability. The Swagger entry documents
    // abilitySettings as a query JSONObject, and the controller hands whatever Spring binds there
    // to the service unchanged.
    @ApiOperation(value = "删除应用的基础能力", notes = "删除应用的基础能力", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageDelete")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "abilityId", value = "基础能力ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "abilitySettings", value = "基础能力配置信息", required = true, dataType = "JSONObject", paramType = "query")
    })
    @DeleteMapping(path = "/{applicationId}/ability/{abilityId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationAbilityUsageDeleteResponseData> deleteAbilityUsage(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("abilityId") String abilityId, JSONObject abilitySettings) {

        // The shared check runs before the service call, so a blank id never reaches
        // deleteAbilityUsage. The application itself is not loaded here.
        validateApplication(applicationId, abilityId);

        devApplicationService.deleteAbilityUsage(applicationId, abilityId, abilitySettings);
        // The response is built with an empty message, so the reply carries no detail from the
        // service; completion without an exception is the only success signal.
        String message = "";
        DevApplicationAbilityUsageDeleteResponseData data = DevApplicationAbilityUsageDeleteResponseData
                .of()
                .build(message);
        return DefaultApiDataResponse.build(data);
    }

    // PUT .../enable turns an application's ability usage on. It shares its shape with
    // disableAbilityUsage: the only difference is the first argument, 1 here and 0 there.
    @ApiOperation(value = "启用应用的基础能力", notes = "启用应用的基础能力", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageEnable")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "abilityId", value = "基础能力ID", required = true, dataType = "string", paramType = "path")
    })
    @PutMapping(path = "/{applicationId}/ability/{abilityId}/enable", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<AvailableResponseData> enableAbilityUsage(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("abilityId") String abilityId
    ) {

        validateApplication(applicationId, abilityId);

        // The flag 1 selects enabling in enableAbilityUsage; the same service method serves both
        // enable and disable.
        devApplicationService.enableAbilityUsage(1, applicationId, abilityId);
        // The response echoes the two path ids as a two-element list, for example ["app1", "sms"]
        // for applicationId app1 and abilityId sms.
        AvailableResponseData data = AvailableResponseData.of().build(Arrays.asList(applicationId, abilityId));
        return DefaultApiDataResponse.build(data);
    }

    // PUT .../disable turns an ability usage off by calling the same service method as enable with
    // flag 0.
    @ApiOperation(value = "禁用应用的基础能力", notes = "禁用应用的基础能力", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageDisable")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "abilityId", value = "基础能力ID", required = true, dataType = "string", paramType = "path")
    })
    @PutMapping(path = "/{applicationId}/ability/{abilityId}/disable", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<AvailableResponseData> disableAbilityUsage(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("abilityId") String abilityId
    ) {

        validateApplication(applicationId, abilityId);

        // Flag 0 selects disabling. Apart from this value and the path, this handler is identical
        // to enableAbilityUsage.
        devApplicationService.enableAbilityUsage(0, applicationId, abilityId);
        // As with enable, the reply is just the two path ids, not a state read back from the
        // service.
        AvailableResponseData data = AvailableResponseData.of().build(Arrays.asList(applicationId, abilityId));
        return DefaultApiDataResponse.build(data);
    }

    // Shared by deleteAbilityUsage, enableAbilityUsage and disableAbilityUsage. It receives ids
    // that Spring has already bound in those handlers, and it throws on the first blank value, so
    // the applicationId message wins when both are blank.
    private void validateApplication(@PathVariable("applicationId") String applicationId, @PathVariable("abilityId") String abilityId) {
        if (StringUtils.isBlank(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "exception.renewAbilityUsage.applicationId.must.not.empty");
        }
        if (StringUtils.isBlank(abilityId)) {
            throw new DevApplicationException().newInstance(-1, "exception.renewAbilityUsage.abilityId.must.not.empty");
        }
    }

    // GET mapped to two paths, /{applicationId}/ability/platformApi/resetSecret and
    // /{applicationId}/resetSecret. Both resolve to this method and produce a new POA client
    // secret for the loaded application.
    @ApiOperation(value = "找回secret", notes = "找回secret", nickname = "v1AdministratorDevelopmentDevApplicationAbilityPoaResetSecret")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "mapBean[clientId]", value = "clientId", required = true, dataType = "string", paramType = "query")
    })
    @GetMapping(path = {"/{applicationId}/ability/platformApi/resetSecret", "/{applicationId}/resetSecret"}, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationResetSecretResponseData> poaClientResetSecret(
            @PathVariable("applicationId") String applicationId,
            FrontDevApplicationResetSecretRequest request
    ) {
        // Only an empty application id is rejected here, with the generic "params error" text
        // rather than a message key.
        if (StringUtils.isEmpty(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }

        // The application must exist before its client secret can be reset; the not-exist key is
        // the same one the ability handlers use.
        DevApplicationModel app = devApplicationService.load(applicationId);
        if (app == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }

        // The service works from the whole loaded model and returns the new secret string, which
        // is placed directly in the response.
        String secret = devApplicationService.poaClientResetSecret(app);

        DevApplicationResetSecretResponseData data = DevApplicationResetSecretResponseData.of().build(secret);
        return DefaultApiDataResponse.build(data);
    }

    // POST .../poaClient/resetRequestSign regenerates the request-sign key for the loaded
    // application and returns the new key.
    @ApiOperation(value = "重置 RequestSignKey", notes = "重置 RequestSignKey", nickname = "v1PortalDevelopmentDevApplicationAbilityResetRequestSign")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path")
    })
    @PostMapping(path = "/{applicationId}/ability/platformApi/poaClient/resetRequestSign", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationResetRequestSignResponseData> poaClientResetRequestSign(
            @PathVariable("applicationId") String applicationId
    ) {
        if (StringUtils.isEmpty(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }

        // Loading first ensures the reset only runs against an existing application.
        DevApplicationModel app = devApplicationService.load(applicationId);
        if (app == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }

        // The service returns the regenerated key, and the response carries it as is.
        String key = devApplicationService.poaClientResetRequestSign(app);

        DevApplicationResetRequestSignResponseData data = DevApplicationResetRequestSignResponseData.of().build(key);
        return DefaultApiDataResponse.build(data);
    }

    // GET .../poaClient/loadRequestSign reports whether request signing is switched on for the
    // application.
    @ApiOperation(value = "获取 RequestSignKey 开启状态", notes = "获取 RequestSignKey 开启状态", nickname = "v1PortalDevelopmentDevApplicationAbilityLoadRequestSign")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path")
    })
    @GetMapping(path = "/{applicationId}/ability/platformApi/poaClient/loadRequestSign", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationLoadRequestSignResponseData> poaClientLoadRequestSign(
            @PathVariable("applicationId") String applicationId
    ) {
        if (StringUtils.isEmpty(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }

        DevApplicationModel app = devApplicationService.load(applicationId);
        if (app == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }

        // The service result is a boxed Boolean, so it can be null when no state is available.
        Boolean enabled = devApplicationService.poaClientLoadRequestSign(app);

        // The null test comes before the value is used, so a null result becomes false instead of
        // failing on unboxing. For example, null→false, TRUE→true, FALSE→false.
        DevApplicationLoadRequestSignResponseData data = DevApplicationLoadRequestSignResponseData.of().build(enabled == null?false:enabled);
        return DefaultApiDataResponse.build(data);
    }

    // GET .../platformApi/ipWhiteList returns the POA client's IP whitelist as a single string.
    // Unlike the sign-key handlers, it passes the raw id to the service without loading the
    // application.
    @ApiOperation(value = "获取Ip白名单", notes = "获取Ip白名单", nickname = "v1AdministratorDevelopmentDevApplicationAbilityPoaGetIpWhiteList")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path")
    })
    @GetMapping(path = "/{applicationId}/ability/platformApi/ipWhiteList", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationPoaIpWhiteListResponseData> poaGetIpWhiteList(
            @PathVariable("applicationId") String applicationId
    ) {
        if (StringUtils.isEmpty(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }

        // The whitelist comes back as one string; this controller neither splits nor checks its
        // format.
        String ipWhiteList = devApplicationService.getPoaClientIpWhiteList(applicationId);

        DevApplicationPoaIpWhiteListResponseData data = DevApplicationPoaIpWhiteListResponseData.of().build(ipWhiteList);
        return DefaultApiDataResponse.build(data);
    }

    // POST .../platformApi/updateIpWhiteList replaces the whitelist with the string from the body
    // and passes it on unchanged.
    @ApiOperation(value = "更新Ip白名单", notes = "更新Ip白名单", nickname = "v1AdministratorDevelopmentDevApplicationAbilityPoaUpdateIpWhiteList")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path")
    })
    @PostMapping(path = "/{applicationId}/ability/platformApi/updateIpWhiteList", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationPoaIpWhiteListResponseData> poaUpdateIpWhiteList(
            @PathVariable("applicationId") String applicationId,
            @RequestBody FrontDevApplicationPoaIpWhiteListRequest request
    ) {
        if (StringUtils.isEmpty(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }

        // The value is taken as sent, so an empty or null whitelist in the body is forwarded as
        // is.
        String ipWhiteList = request.getIpWhiteList();

        devApplicationService.updatePoaClientIpWhiteList(applicationId, ipWhiteList);

        // The response echoes the submitted whitelist rather than re-reading the stored value
        // after the update.
        DevApplicationPoaIpWhiteListResponseData data = DevApplicationPoaIpWhiteListResponseData.of().build(ipWhiteList);
        return DefaultApiDataResponse.build(data);
    }

    // POST /{applicationId}/ability/{abilityId}/scope/{scopeId} grants one scope to an application
    // under one ability, answering 201 CREATED. It is one of two Java overloads named
    // addScopeUsage; Spring tells them apart by path, not by method name.
    @ApiOperation(value = "添加应用的scope", notes = "添加应用的scope", nickname = "v1AdministratorDevelopmentDevApplicationScopeUsageAdd")
    @ApiImplicitParams({
    })
    @PostMapping(path = "/{applicationId}/ability/{abilityId}/scope/{scopeId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<DevApplicationScopeUsageResponseData> addScopeUsage(@PathVariable("applicationId") String applicationId,
                                                                                      @PathVariable("abilityId") String abilityId,
                                                                                      @PathVariable("scopeId") String scopeId) {
        // All three path ids must be non-blank; one combined check reports any failure with
        // "params error".
        if (StringUtils.isBlank(applicationId) || StringUtils.isBlank(abilityId) || StringUtils.isBlank(scopeId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        DevApplicationModel app = devApplicationService.load(applicationId);
        if (app == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }
        // The new usage entity is filled with the three ids only; any other field keeps its
        // default value for the service to handle.
        DevApplicationScopeUsage devApplicationScopeUsage = new DevApplicationScopeUsage();
        devApplicationScopeUsage.setApplicationId(applicationId);
        devApplicationScopeUsage.setAbilityId(abilityId);
        devApplicationScopeUsage.setScopeId(scopeId);

        // The single-entity saveScopeUsage overload stores the usage and returns the saved record,
        // which becomes the response.
        DevApplicationScopeUsage insert = devApplicationService.saveScopeUsage(devApplicationScopeUsage);
        DevApplicationScopeUsageResponseData data = DevApplicationScopeUsageResponseData.of().build(insert);
        return DefaultApiDataResponse.build(data);
    }

    // POST .../platformApi/scopes grants several scopes in one call. The ability id is fixed to
    // "platformApi" in code, matching the path segment, so this overload serves only that ability.
    @ApiOperation(value = "根据api字段添加应用的scope", notes = "根据api添加应用的scope", nickname = "v1AdministratorDevelopmentDevApplicationScopeUsageAddAPI")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path")
    })
    @PostMapping(path = "/{applicationId}/ability/platformApi/scopes", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<DevApplicationScopesUsageResponseData> addScopeUsage(
            @PathVariable("applicationId") String applicationId,
            @RequestBody FrontApplyApplicationScopesRequest request
    ) {
        // A null scope list is rejected, but an empty list passes and reaches the service.
        if (StringUtils.isBlank(applicationId) || request.getScopes() == null) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        DevApplicationModel app = devApplicationService.load(applicationId);
        if (app == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }
        List<DevApplicationScope> scopes = request.getScopes();
        // The list overload of saveScopeUsage receives the application id, the literal
        // "platformApi" and the scopes, and returns the stored usages.
        List<DevApplicationScopeUsage> insert = devApplicationService.saveScopeUsage(applicationId, "platformApi", scopes);
        DevApplicationScopesUsageResponseData data = DevApplicationScopesUsageResponseData.of().build(insert);
        return DefaultApiDataResponse.build(data);
    }

    // DELETE /{applicationId}/ability/{abilityId}/scope/{scopeId} removes one scope grant. The
    // grant is identified by the three path ids; the application is not loaded.
    @ApiOperation(value = "删除应用的scope", notes = "删除应用的scope", nickname = "v1AdministratorDevelopmentDevApplicationScopeUsageDelete")
    @ApiImplicitParams({
    })
    @DeleteMapping(path = "/{applicationId}/ability/{abilityId}/scope/{scopeId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationScopeUsageDeleteResponseData> deleteScopeUsage(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("abilityId") String abilityId,
            @PathVariable("scopeId") String scopeId) {
        if (StringUtils.isBlank(applicationId) || StringUtils.isBlank(abilityId) || StringUtils.isBlank(scopeId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        // The entity carries only the three ids, which serve as the key of the usage to delete.
        DevApplicationScopeUsage scopeUsage = new DevApplicationScopeUsage();
        scopeUsage.setApplicationId(applicationId);
        scopeUsage.setAbilityId(abilityId);
        scopeUsage.setScopeId(scopeId);

        devApplicationService.deleteScopeUsage(scopeUsage);
        // The reply carries an empty message; as with the other deletes here, success means only
        // that no exception was raised.
        String message = "";
        DevApplicationScopeUsageDeleteResponseData data = DevApplicationScopeUsageDeleteResponseData
                .of()
                .build(message);
        return DefaultApiDataResponse.build(data);
    }

    // POST /ability/scope/available enables (1) or disables (0) scope usages listed in
    // mapBean[list]. Its path has no application segment, so the ids alone select the records.
    @ApiOperation(value = "设置应用scope可用/不可用", notes = "设置应用scope可用/不可用", nickname = "v1AdministratorDevelopmentDevApplicationScopeAvailable")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "mapBean[available]", value = "可用1-不可用0", required = true, dataType = "int", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query"),
    })
    @PostMapping(path = "/ability/scope/available", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<AvailableResponseData> scopesEnable(FrontAvailableRequest request) {
        // validate() on the bound request decides acceptance before any copy or service call.
        if (!request.validate()) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        // The ids are read only to echo them back; the service gets them through the copied
        // mapBean.
        String[] list  = MapBeanUtils.getStringValues(request.getMapBean(), "list");
        AvailableRequest remote = new AvailableRequest();
        BeanUtils.copyProperties(request, remote);
        devApplicationService.availableScope(remote);
        // The response lists the submitted ids, not a result from availableScope.
        AvailableResponseData data = AvailableResponseData.of().build(Arrays.asList(list));
        return new DefaultApiDataResponse<>(data);
    }

    // GET /{applicationId}/ability/{abilityId}/scopes returns one page of the scopes granted to
    // the application under that ability, with paging and mapBean filters bound from the query
    // string.
    @ApiOperation(value = "获取已经添加的scope列表", notes = "获取已经添加的scope列表", nickname = "v1AdministratorDevelopmentDevApplicationScopeQuery")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),

            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（名称、描述，模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeBegin]", value = "查询条件 - 创建时间（开始）[yyyy-MM-dd]", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeEnd]", value = "查询条件 - 创建时间（结束）[yyyy-MM-dd]", required = false, dataType = "String", paramType = "query")
    })
    @GetMapping(path = "/{applicationId}/ability/{abilityId}/scopes", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationScopeUsageQueryResponseData> getScopeUsageList(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("abilityId") String abilityId,
            FrontDevApplicationScopeUsageQueryRequest request
    ) {
        // The application is loaded straight from the path id; a missing record stops the request
        // before the query is built.
        DevApplicationModel app = devApplicationService.load(applicationId);
        if (app == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }

        // The path ids are written into the request's own mapBean before the copy, so the shallow
        // copyProperties hands the same map, filters included, to the remote request. A query
        // value such as mapBean[applicationId]=x is overwritten by the path id, which keeps the
        // listing on the application named in the path.
        Map<String, Object> mapBean = request.getMapBean();
        mapBean.put("applicationId", applicationId);
        mapBean.put("abilityId", abilityId);

        DevApplicationScopeUsageQueryRequest remote = new DevApplicationScopeUsageQueryRequest();
        BeanUtils.copyProperties(request, remote);

        // The service receives the loaded model, both ids and the remote query that already has
        // the two ids in its mapBean.
        DevApplicationScopeUsagePage page = devApplicationService.getScopeUsageList(app, applicationId, abilityId, remote);

        // As in query, the front request goes into of(...) together with the page that feeds the
        // response.
        DevApplicationScopeUsageQueryResponseData data = DevApplicationScopeUsageQueryResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }

    // GET /scope/{scopeId}/appid/{applicationId} returns one scope's details as seen for the given
    // application.
    @ApiOperation(value = "获取scope", notes = "获取scope", nickname = "v1AdministratorDevelopmentDevApplicationScopeQuery")
    @ApiImplicitParams({
    })
    @GetMapping(path = "/scope/{scopeId}/appid/{applicationId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceScopeResponseData> getScopeDetail(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("scopeId") String scopeId
    ) {
        // The application is loaded first because the service needs the model, not just the id, to
        // look up the scope.
        DevApplicationModel app = devApplicationService.load(applicationId);
        if (app == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }

        // The scope id is passed through unchecked; the service decides what happens when it
        // matches nothing.
        DevServiceScopeModel scopeDetail = devApplicationService.getScopeDetail(scopeId, app);

        DevServiceScopeResponseData data = DevServiceScopeResponseData.of().build(scopeDetail);
        return new DefaultApiDataResponse<>(data);
    }

    // POST /addLimit/{applicationId}/ability/platformApi/scope/{scopeId} stores API query-string
    // limits for one scope of an application. The body's limit map has three levels: an outer
    // string key, an inner string key, and a list of strings per inner key. It is forwarded
    // unchanged.
    @ApiOperation(value = "添加API请求参数范围控制", notes = "添加API请求参数范围控制", nickname = "v1AdministratorDevelopmentDevApplicationScopeAddApiQueryStringRule")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "applicationId", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "scopeId", value = "scopeId", required = true, dataType = "string", paramType = "path")
    })
    @PostMapping(path = "/addLimit/{applicationId}/ability/platformApi/scope/{scopeId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationScopeApiQueryStringRuleSaveResponseData> updateApiQueryStringRule(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("scopeId") String scopeId,
            @RequestBody DevApplicationScopeFieldLimitRequest request
    ) {
        // Only the application id is checked for blankness; the scope id goes on as received.
        if (StringUtils.isBlank(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        DevApplicationModel app = devApplicationService.load(applicationId);
        if (app == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }

        // The nested map is taken from the body as is; no entries are checked or trimmed here.
        Map<String,Map<String,List<String>>> limitMessageMap = request.getLimitMessageMap();
        // The service receives the loaded model, the scope id and the map, and returns nothing
        // used by this handler.
        devApplicationService.updateApiQueryStringRule(app,scopeId,limitMessageMap);
        // The response object is created with new, and the fixed text "OK" is passed to build on
        // it. The reply therefore reports completion, not the stored rules.
        DevApplicationScopeApiQueryStringRuleSaveResponseData data = new DevApplicationScopeApiQueryStringRuleSaveResponseData();
        data.build("OK");
        return DefaultApiDataResponse.build(data);
    }

    // DELETE /deleteLimit/{applicationId} removes query-string limits for the application's client
    // API keys listed in the body. Unlike the rate-limit delete, its path has no scope segment.
    @ApiOperation(value = "删除应用scope的API请求参数范围控制", notes = "删除应用scope的API请求参数范围控制", nickname = "v1AdministratorDevelopmentDevApplicationScopeDeleteApiQueryStringRule")
    @ApiImplicitParams({
    })
    @DeleteMapping(path = "/deleteLimit/{applicationId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationScopeApiQueryStringRuleDeleteResponseData> deleteApiQueryStringRule(
            @PathVariable("applicationId") String applicationId,
            @RequestBody DevApplicationScopeDeleteFieldLimitRequest request
    ) {
        // A blank application id is rejected before any lookup.
        if (StringUtils.isBlank(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }

        // The application must exist; its model is what the service works on.
        DevApplicationModel app = devApplicationService.load(applicationId);
        if (app == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }

        // The client API keys to remove come from the body; an empty or null list is passed to the
        // service as received.
        List<ClientApiKey> clientApiKeys = request.getClientApiKey();

        devApplicationService.deleteApiQueryStringRule(app, clientApiKeys);
        // The fixed "OK" message is the whole payload of the reply.
        String message = "OK";
        DevApplicationScopeApiQueryStringRuleDeleteResponseData data = DevApplicationScopeApiQueryStringRuleDeleteResponseData
                .of()
                .build(message);
        return DefaultApiDataResponse.build(data);
    }

    // GET /{applicationId}/ability/platformApi/scope/{scopeId}/rateLimit returns the rate-limit
    // rules stored for one scope of the application. The same path also serves the POST and DELETE
    // handlers below, and the HTTP method decides which one runs.
    @ApiOperation(value = "获取应用的API限流规则控制", notes = "获取应用的API限流规则控制", nickname = "v1AdministratorDevelopmentDevApplicationScopeDeleteApiRateLimitRule")
    @ApiImplicitParams({
    })
    @GetMapping(path = "/{applicationId}/ability/platformApi/scope/{scopeId}/rateLimit", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationScopeApiRateLimitRuleGetResponseData> getApiRateLimitRule(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("scopeId") String scopeId
    ) {

        // This call has no isDebugEnabled guard, but the message is parameterized, so the two ids
        // are only formatted when debug logging is on.
        log.debug("getApiRateLimitRule, {}, {}", applicationId, scopeId);

        if (StringUtils.isBlank(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        // Loading first makes a missing application an error instead of an empty rule list.
        DevApplicationModel app = devApplicationService.load(applicationId);
        if (app == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }

        // The service returns the rule models for this application and scope, and the list becomes
        // the payload.
        List<DevApplicationApiRateLimitRuleModel> apiRateLimitRule = devApplicationService.getApiRateLimitRule(app, scopeId);

        DevApplicationScopeApiRateLimitRuleGetResponseData data = DevApplicationScopeApiRateLimitRuleGetResponseData.of().build(apiRateLimitRule);
        return DefaultApiDataResponse.build(data);
    }

    // POST on the shared rateLimit path saves the rule list from the body for one scope of the
    // application.
    @ApiOperation(value = "添加API限流规则控制", notes = "添加API限流规则控制", nickname = "v1AdministratorDevelopmentDevApplicationScopeAddApiRateLimitRule")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "applicationId", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "scopeId", value = "scopeId", required = true, dataType = "string", paramType = "path")
    })
    @PostMapping(path = "/{applicationId}/ability/platformApi/scope/{scopeId}/rateLimit", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationScopeApiRateLimitRuleSaveResponseData> updateApiRateLimitRule(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("scopeId") String scopeId,
            @RequestBody DevApplicationScopeApiRateLimitRuleSaveRequest request
    ) {

        log.debug("updateApiRateLimitRule, {}, {}", applicationId, scopeId);

        // Only the application id is checked; the scope id and rule list are forwarded as
        // received.
        if (StringUtils.isBlank(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        DevApplicationModel app = devApplicationService.load(applicationId);
        if (app == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }
        // The rules are read from the body as a list of models and passed on unchanged.
        List<DevApplicationApiRateLimitRuleModel> apiRateLimitRule= request.getApiRateLimitRule();
        devApplicationService.updateApiRateLimitRule(app,scopeId,apiRateLimitRule);
        // As with the query-string rules, the reply is a new response object given the fixed text
        // "OK", not the saved rules.
        DevApplicationScopeApiRateLimitRuleSaveResponseData data = new DevApplicationScopeApiRateLimitRuleSaveResponseData();
        data.build("OK");
        return DefaultApiDataResponse.build(data);
    }

    // DELETE on the shared rateLimit path removes rate-limit rules for the client API keys in the
    // body, scoped by the path's scope id.
    @ApiOperation(value = "删除应用的API限流规则控制", notes = "删除应用的API限流规则控制", nickname = "v1AdministratorDevelopmentDevApplicationScopeDeleteApiRateLimitRule")
    @ApiImplicitParams({
    })
    @DeleteMapping(path = "/{applicationId}/ability/platformApi/scope/{scopeId}/rateLimit", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationScopeApiRateLimitRuleDeleteResponseData> deleteApiRateLimitRule(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("scopeId") String scopeId,
            @RequestBody DevApplicationScopeApiRateLimitRuleDeleteRequest request
    ) {

        log.debug("deleteApiRateLimitRule, {}, {}", applicationId, scopeId);

        // A blank application id stops the request before the lookup.
        if (StringUtils.isBlank(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }

        // The loaded model, not the raw id, is what the service needs along with the scope id.
        DevApplicationModel app = devApplicationService.load(applicationId);
        if (app == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }

        // The keys whose rules should go are taken from the body as received.
        List<ClientApiKey> clientApiKeys = request.getClientApiKey();

        devApplicationService.deleteApiRateLimitRule(app, scopeId, clientApiKeys);
        String message = "OK";
        DevApplicationScopeApiRateLimitRuleDeleteResponseData data = DevApplicationScopeApiRateLimitRuleDeleteResponseData
                .of()
                .build(message);
        return DefaultApiDataResponse.build(data);
    }

    // POST /operator/{operatorId} assigns one operator account to every application id in the
    // body, with one remote call per id.
    @ApiOperation(value = "指派管理员", notes = "指派管理员", nickname = "v1AdministratorDevelopmentDevApplicationOperator")
    @ApiImplicitParams({
    })
    @PostMapping(path = "/operator/{operatorId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationAssignedResponseData> assignedOperator(
            @PathVariable("operatorId") String operatorId,
            @RequestBody FrontAssignedAccountRequest request
    ) {
        // The request object is logged through its own toString, and only when debug is enabled.
        if (log.isDebugEnabled()) {
            log.debug("v1AdministratorDevelopmentDevApplicationOperator params:{},{}", request, operatorId);
        }
        List<String> applicationIds = request.getApplicationIds();
        // A null or empty id list is rejected, so the loop below runs at least once.
        if (CollectionUtils.isEmpty(applicationIds)){
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        // The ids are processed in list order, one service call each. If a call throws midway, the
        // assignments already made stay in place, because nothing here undoes them.
        for (String applicationId : applicationIds) {
            devApplicationService.assignedOperatorRemote(applicationId, operatorId);
        }
        // The response reports the submitted ids and the operator id; the developer slot is null
        // because this handler assigns operators only.
        DevApplicationAssignedResponseData data = new DevApplicationAssignedResponseData(applicationIds, operatorId, null);
        return new DefaultApiDataResponse<>(data);
    }

    // POST /developer/{developerId} assigns a developer account to the listed applications. It
    // mirrors assignedOperator, except that the developer id goes into the response's third slot.
    @ApiOperation(value = "指派开发者", notes = "指派开发者", nickname = "v1AdministratorDevelopmentDevApplicationDeveloper")
    @ApiImplicitParams({
    })
    @PostMapping(path = "/developer/{developerId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationAssignedResponseData> assignedDeveloper(
            @PathVariable("developerId") String developerId,
            @RequestBody FrontAssignedAccountRequest request
    ) {
        if (log.isDebugEnabled()) {
            log.debug("v1AdministratorDevelopmentDevApplicationOperator params:{},{}", request, developerId);
        }
        // The id list comes straight from the body. With an empty list the loop makes no calls and
        // the empty list is echoed back.
        List<String> applicationIds = request.getApplicationIds();
        // There is one service call per id, in order, with no rollback of earlier assignments if a
        // later call throws.
        for (String applicationId : applicationIds) {
            devApplicationService.assignedDeveloperRemote(applicationId, developerId);
        }
        // The operator slot is null here, the mirror image of assignedOperator's response.
        DevApplicationAssignedResponseData data = new DevApplicationAssignedResponseData(applicationIds, null, developerId);
        return new DefaultApiDataResponse<>(data);
    }

    // GET /{applicationId}/ability/authRoles lists the roles synced for the application's
    // authorization ability.
    @ApiOperation(value = "授权能力获取同步角色列表", notes = "授权能力获取同步角色列表", nickname = "v1AdministratorDevelopmentDevApplicationAbilityAuthRoles")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path")
    })
    @GetMapping(path = "/{applicationId}/ability/authRoles", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<ApplicationAuthRolesResponseData> authRoles(
            @PathVariable("applicationId") String applicationId) {

        if (StringUtils.isBlank(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.applicationId.must.not.empty");
        }

        // The application must be loaded because the role lookup needs a value stored on the
        // model, not the path id.
        DevApplicationModel tmp = devApplicationService.load(applicationId);
        if (tmp == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }

        // Roles are looked up by the model's application identification, not by the path id.
        // Passing the path id here would search by the wrong key.
        List<AuthRole> roles = authRoleService.findByApplicationId(tmp.getApplicationIdentification());
        // The role list from AuthRoleService becomes the payload without filtering.
        ApplicationAuthRolesResponseData data = ApplicationAuthRolesResponseData
                .of()
                .build(roles);

        return DefaultApiDataResponse.build(data);
    }

    // POST /{applicationId}/ability/authApplication saves or edits the authorization ability for
    // an application, using settings the body converts into an AuthApplicationModel.
    @ApiOperation(value = "授权能力保存/编辑", notes = "授权能力保存", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageAuthSave")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path")
    })
    @PostMapping(path = "/{applicationId}/ability/authApplication", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationAbilityModelResponseData> authApplication(
            @PathVariable("applicationId") String applicationId,
            @RequestBody FrontDevApplicationAuthApplicationRequest authApplicationRequest) {
        // The error keys here reuse the addAbilityUsage wording, shared with authRoles.
        if (StringUtils.isBlank(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.applicationId.must.not.empty");
        }
        DevApplicationModel tmp = devApplicationService.load(applicationId);
        if (tmp == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }
        // The request builds its own entity, so the field mapping lives in buildEntity rather than
        // in a property copy.
        AuthApplicationModel authApplicationModel = authApplicationRequest.buildEntity();
        // The service receives the loaded application and the built model and returns the
        // resulting ability usage, which becomes the payload.
        DevApplicationAbilityUsage devApplicationAbilityUsage = devApplicationService.authApplicationUpdate(tmp, authApplicationModel);
        DevApplicationAbilityModelResponseData data = DevApplicationAbilityModelResponseData.of().build(devApplicationAbilityUsage);
        return DefaultApiDataResponse.build(data);
    }

    // POST /{applicationId}/ability/casService edits the CAS authentication ability. The body is
    // converted into a CasService entity and saved against the loaded application.
    @ApiOperation(value = "认证能力编辑", notes = "认证能力编辑", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageCasEdit")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path")
    })
    @PostMapping(path = "/{applicationId}/ability/casService", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationAbilityModelResponseData> casService(
            @PathVariable("applicationId") String applicationId,
            @RequestBody FrontDevApplicationCasServiceRequest request) {

        // This handler uses casService-specific message keys for a blank id and a missing
        // application.
        if (StringUtils.isBlank(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "exception.casService.applicationId.must.not.empty");
        }

        DevApplicationModel tmp = devApplicationService.load(applicationId);
        if (tmp == null) {
            throw new DevApplicationException().newInstance(-1, "exception.casService.application.not.exist");
        }

        // buildEntity on the request produces the CasService that is sent to the service.
        CasService casService = request.buildEntity();
        // The returned ability usage, not the submitted CAS settings, is what the caller receives.
        DevApplicationAbilityUsage devApplicationAbilityUsage = devApplicationService.casServiceUpdate(tmp, casService);
        DevApplicationAbilityModelResponseData data = DevApplicationAbilityModelResponseData.of().build(devApplicationAbilityUsage);

        return DefaultApiDataResponse.build(data);
    }

    // POST /{applicationId}/ability/uniauthService edits the uniauth authentication ability. Its
    // structure matches casService, but the body builds a uniauth Client entity.
    @ApiOperation(value = "uniauth认证能力编辑", notes = "uniauth认证能力编辑", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageUniauthEdit")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path")
    })
    @PostMapping(path = "/{applicationId}/ability/uniauthService", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationAbilityModelResponseData> uniauthService(
            @PathVariable("applicationId") String applicationId,
            @RequestBody FrontDevApplicationUniauthServiceRequest request) {

        // The message keys reuse the casService wording for both the blank-id case and the
        // missing-application case.
        if (StringUtils.isBlank(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "exception.casService.applicationId.must.not.empty");
        }
        DevApplicationModel tmp = devApplicationService.load(applicationId);
        if (tmp == null) {
            throw new DevApplicationException().newInstance(-1, "exception.casService.application.not.exist");
        }

        // The request converts itself into the Client passed to the service.
        Client uniauthService = request.buildEntity();
        // The service links the client to the loaded application and returns the ability usage
        // shown in the response.
        DevApplicationAbilityUsage devApplicationAbilityUsage = devApplicationService.uniauthServiceUpdate(tmp, uniauthService);
        DevApplicationAbilityModelResponseData data = DevApplicationAbilityModelResponseData.of().build(devApplicationAbilityUsage);

        return DefaultApiDataResponse.build(data);
    }

    // GET /{applicationId}/ability/file/refresh issues a new secret for the application's file
    // storage user. It shares the Java name fileRefresh with the bucket-create handler below;
    // Spring keeps them apart by path and HTTP method.
    @ApiOperation(value = "文件能力刷新secret", notes = "文件能力刷新secret", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageFileRefresh")
    @ApiImplicitParams({

    })
    @GetMapping(path = "/{applicationId}/ability/file/refresh", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<ApplicationFileRefreshSecretResponseData> fileRefresh(
            @PathVariable("applicationId") String applicationId) {
        // No emptiness check comes first, so the path id goes straight to the lookup; a null
        // result ends the request.
        DevApplicationModel tmp = devApplicationService.load(applicationId);
        if (tmp == null) {
            throw new DevApplicationException().newInstance(-1, "exception.application.not.exist");
        }
        RefreshSecretRequest refreshSecretRequest = new RefreshSecretRequest();
        // The storage user id is the application's identification value, not the path id. The same
        // value prefixes bucket names in the other file handlers.
        refreshSecretRequest.setUserId(tmp.getApplicationIdentification());
        // The new secret returned by the remote call is placed directly in the reply.
        String secret = devApplicationService.fileRefreshSecretRemote(refreshSecretRequest);
        ApplicationFileRefreshSecretResponseData data = ApplicationFileRefreshSecretResponseData.of().build(secret);
        return DefaultApiDataResponse.build(data);
    }

    // POST /{applicationId}/ability/file/bucket creates a storage bucket for the application. The
    // request is bound from query or form parameters, not a JSON body, and this is the second Java
    // overload named fileRefresh.
    @ApiOperation(value = "文件能力创建bucket", notes = "文件能力创建bucket", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageFileBucketCreate")
    @ApiImplicitParams({

    })
    @PostMapping(path = "/{applicationId}/ability/file/bucket", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<ApplicationFileBucketCreateResponseData> fileRefresh(
            @PathVariable("applicationId") String applicationId,
            FrontDevApplicationFileBucketCreateRequest request) {
        // Because of ||, validate() only runs when the id is non-empty, and either failure gives
        // "params error".
        if (StringUtils.isEmpty(applicationId) || !request.validate()) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        DevApplicationModel tmp = devApplicationService.load(applicationId);
        if (tmp == null) {
            throw new DevApplicationException().newInstance(-1, "exception.application.not.exist");
        }
        // Only the requested bucket name and the storage user id are set; nothing else from the
        // front request is forwarded.
        BucketCreateRequest remote = new BucketCreateRequest();
        remote.setBucket(request.getBucket());
        remote.setUserId(tmp.getApplicationIdentification());
        // The name returned by the remote call is what the caller sees, which may differ from the
        // name requested.
        String bucketName = devApplicationService.fileBucketCreateRemote(remote);
        ApplicationFileBucketCreateResponseData data = ApplicationFileBucketCreateResponseData.of().build(bucketName);
        return DefaultApiDataResponse.build(data);
    }

    // POST /{applicationId}/ability/file/annoPolicy sets the anonymous-access policy on one of the
    // application's buckets. The request is bound from query or form parameters.
    @ApiOperation(value = "文件能力设置匿名策略", notes = "文件能力设置匿名策略", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageFileAnnoPolicy")
    @ApiImplicitParams({

    })
    @PostMapping(path = "/{applicationId}/ability/file/annoPolicy", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<ApplicationFilePolicyCreateResponseData> annoPolicy(
            @PathVariable("applicationId") String applicationId,
            FrontDevApplicationFileSetPolicyRequest request) {
        // As in bucket creation, validate() runs only for a non-empty id, and either failure gives
        // "params error".
        if (StringUtils.isEmpty(applicationId) || !request.validate()) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        DevApplicationModel tmp = devApplicationService.load(applicationId);
        if (tmp == null) {
            throw new DevApplicationException().newInstance(-1, "exception.application.not.exist");
        }
        AnonPolicyRequest remote = new AnonPolicyRequest();
        // The front request is copied first and the user id is set after, so the user id always
        // comes from the loaded application's identification.
        BeanUtils.copyProperties(request, remote);
        remote.setUserId(tmp.getApplicationIdentification());
        // strip the "<userId>-" prefix when the full bucket name was sent
        if (remote.getBucket().contains(remote.getUserId())) {
            // Example with user id app1: the bucket app1-images becomes images. String.replace
            // removes every occurrence, so app1-app1-x becomes x. A bucket such as app1images
            // passes the contains test but has no "app1-", so it stays unchanged.
            String bucket = remote.getBucket();
            remote.setBucket(bucket.replace(remote.getUserId() + "-", ""));
        }
        // The remote call receives the short bucket name together with the user id.
        devApplicationService.fileAnonPolicyRemote(remote);
        ApplicationFilePolicyCreateResponseData data = new ApplicationFilePolicyCreateResponseData();
        // The response is filled from the front request, not from a service result, so it repeats
        // what the caller asked for, including the bucket name before the prefix was stripped.
        BeanUtils.copyProperties(request, data);
        return DefaultApiDataResponse.build(data);
    }

    // GET /{applicationId}/ability/file/buckets lists the application's buckets. keyword is
    // optional and arrives as null when absent.
    @ApiOperation(value = "文件能力获取bucket列表", notes = "文件能力获取bucket列表", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageFileBuckets")
    @ApiImplicitParams({

    })
    @GetMapping(path = "/{applicationId}/ability/file/buckets", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<ApplicationFileBucketsResponseData> buckets(
            @PathVariable("applicationId") String applicationId,
            @RequestParam(value = "keyword", required = false) String keyword) {
        // An empty id is rejected before the application lookup.
        if (StringUtils.isEmpty(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        DevApplicationModel tmp = devApplicationService.load(applicationId);
        if (tmp == null) {
            throw new DevApplicationException().newInstance(-1, "exception.application.not.exist");
        }
        // Buckets are listed by the application's identification value, and keyword is passed on
        // as received, null included.
        List<FileBucket> fileBuckets = devApplicationService.bucketList(tmp.getApplicationIdentification(), keyword);
        ApplicationFileBucketsResponseData data = ApplicationFileBucketsResponseData.of().build(fileBuckets);
        return DefaultApiDataResponse.build(data);
    }

    // POST /{applicationId}/ability/file/buckets/remove deletes the named buckets. Every name must
    // belong to the application before any of them is removed.
    @ApiOperation(value = "文件能力删除bucket", notes = "文件能力删除bucket", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageFileBucketsRemove")
    @ApiImplicitParams({

    })
    @PostMapping(path = "/{applicationId}/ability/file/buckets/remove", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<ApplicationFileBucketRemoveResponseData> bucketsRemove(
            @PathVariable("applicationId") String applicationId,
            @RequestBody FrontDevApplicationFileBucketRemoveRequest request) {
        // Both an empty id and an empty or null bucket list are rejected together with "params
        // error".
        if (StringUtils.isEmpty(applicationId) || CollectionUtils.isEmpty(request.getBuckets())) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        DevApplicationModel tmp = devApplicationService.load(applicationId);
        if (tmp == null) {
            throw new DevApplicationException().newInstance(-1, "exception.application.not.exist");
        }
        List<String> buckets = request.getBuckets();
        // Bucket names owned by the application start with its identification followed by a
        // hyphen. For example, identification app1 gives the prefix app1-.
        String bucketPrefix = tmp.getApplicationIdentification() + "-";
        // Validation finishes over the whole list before any removal. With prefix app1-, the list
        // [app1-logs, other-logs] is rejected at other-logs and nothing is removed. Merging this
        // loop into the removal loop would delete app1-logs before the rejection.
        for (String bucket : buckets) {
            if (StringUtils.isEmpty(bucket) || !bucket.startsWith(bucketPrefix)) {
                throw new DevApplicationException().newInstance(-1, "params error");
            }
        }
        // The buckets are removed one at a time, in list order. A failure partway leaves the
        // earlier buckets removed.
        for (String bucket : buckets) {
            devApplicationService.removeBucketRemote(bucket);
        }
        // The reply echoes the requested bucket names as given.
        ApplicationFileBucketRemoveResponseData data = ApplicationFileBucketRemoveResponseData.of().build(request.getBuckets());
        return DefaultApiDataResponse.build(data);
    }

    // GET /{applicationId}/ability/file/annoPolicy/{bucket} returns the anonymous-access policies
    // of one bucket.
    @ApiOperation(value = "文件能力获得bucket的匿名用户权限", notes = "文件能力获得bucket的匿名用户权限", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageFileAnnoPolicyGet")
    @ApiImplicitParams({

    })
    @GetMapping(path = "/{applicationId}/ability/file/annoPolicy/{bucket}",  produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<ApplicationFilePolicyResponseData> filePolicies(
            @PathVariable("applicationId") String applicationId,
            @PathVariable("bucket") String bucket) {
        // Both path values must be non-empty.
        if (StringUtils.isEmpty(applicationId) || StringUtils.isEmpty(bucket)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        DevApplicationModel tmp = devApplicationService.load(applicationId);
        if (tmp == null) {
            throw new DevApplicationException().newInstance(-1, "exception.application.not.exist");
        }
        // The policies are fetched by bucket name alone. The loaded application is only used to
        // confirm that it exists, and the bucket name is not checked against its prefix.
        List<FilePolicy> policies = devApplicationService.getPolicyByBucketRemote(bucket);
        ApplicationFilePolicyResponseData data = ApplicationFilePolicyResponseData.of().build(policies);
        return DefaultApiDataResponse.build(data);
    }

    // GET /{applicationId}/ability/uniauthService fetches the uniauth client registered for the
    // path id through UniauthClientService, with no application lookup.
    @ApiOperation(value = "uniauth认证 得到client信息", notes = "uniauth认证 得到client信息", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageUniauthGet")
    @ApiImplicitParams({

    })
    @GetMapping(path = "/{applicationId}/ability/uniauthService", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<ApplicationUniauthClientGetResponseData> get(@PathVariable("applicationId") String applicationId) {
        if (StringUtils.isEmpty(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        // The path id is used directly as the client key; a null client is reported with the
        // generic application.not.exist key.
        Client client = uniauthClientService.get(applicationId);
        if (client == null) {
            throw new DevApplicationException().newInstance(-1, "exception.application.not.exist");
        }
        ApplicationUniauthClientGetResponseData data = ApplicationUniauthClientGetResponseData.of().build(client);
        return DefaultApiDataResponse.build(data);
    }

    // DELETE /{applicationId}/ability/uniauthService removes the uniauth client for the path id
    // and reports the service's boolean outcome.
    @ApiOperation(value = "uniauth认证 删除client信息", notes = "uniauth认证 得到client信息", nickname = "v1AdministratorDevelopmentApplicationAbilityUsageUniauthDelete")
    @ApiImplicitParams({

    })
    @DeleteMapping(path = "/{applicationId}/ability/uniauthService", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<ApplicationUniauthClientDeleteResponseData> delete(@PathVariable("applicationId") String applicationId) {
        if (StringUtils.isEmpty(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        // The boolean from the service goes into the response unchanged, so a false result still
        // returns normally and the caller must read the flag.
        boolean delete = uniauthClientService.delete(applicationId);
        ApplicationUniauthClientDeleteResponseData data = ApplicationUniauthClientDeleteResponseData.of().build(delete);
        return DefaultApiDataResponse.build(data);
    }

    // GET /{applicationId}/ability/uniauthService/refreshApiKey issues a new API key for the
    // uniauth client of the path id and returns it.
    @ApiOperation(value = "uniauth认证 刷新ApiKey", notes = "uniauth认证 刷新ApiKey", nickname = "v1AdministratorDevelopmentDevApplicationAbilityUsageUniauthRefreshApiKey")
    @ApiImplicitParams({

    })
    @GetMapping(path = "/{applicationId}/ability/uniauthService/refreshApiKey", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<ApplicationUniauthRefreshApiKeyResponseData> refreshApiKey(@PathVariable("applicationId") String applicationId) {
        if (StringUtils.isEmpty(applicationId)) {
            throw new DevApplicationException().newInstance(-1, "params error");
        }
        // The path id goes straight to the client service; the regenerated key it returns is the
        // whole payload.
        String apiKey = uniauthClientService.refreshApiKey(applicationId);
        ApplicationUniauthRefreshApiKeyResponseData data = ApplicationUniauthRefreshApiKeyResponseData.of().build(apiKey);
        return DefaultApiDataResponse.build(data);
    }

}
