/*
 * Serves read-only administrator GET endpoints for auditing developer data: lists and single
 * records of developer accounts, applications and service scopes, plus per-application and
 * per-interface call statistics. Most handlers follow the same path: the incoming front-end
 * request bean is copied by Spring's BeanUtils.copyProperties into a remote request type, handed
 * to one of four injected services, and the returned page or model is turned into response data
 * that is wrapped in a DefaultApiDataResponse. Handlers keep no state between calls beyond the
 * injected services, so they can be called in any order.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevAccountException;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevApplicationException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModelPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScopeUsagePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByAppIdPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevQueryAppCallOfInterfacePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopePage;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevApplicationService;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevDataAuditingService;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevServiceScopeService;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevStatisticalAnalysisService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAccountQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAppCallOfInterfaceQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationScopeUsageQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceScopeQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevStatisticalAnalysisQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAccountLoadResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAccountQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationLoadResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationScopeUsageQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevInterfaceCallStatusByAppIdResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevQueryAppCallOfInterfaceResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceScopeQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceScopeResponseData;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityStatisticalQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAppCallOfInterfaceQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeUsageQueryRequest;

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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>Title: DevDataAuditingAPI</p>
 * <p>Description: 数据审计接口</p>
 */
@Api(value = "后台管理接口，数据审计接口",
        tags = {"后台管理接口，数据审计接口"})
@RestController
@RequestMapping(value = "/api/v1/admin/development/devDataAuditing")
public class DevDataAuditingAPI {
    // Used only for debug-level dumps of incoming requests, each guarded by isDebugEnabled so the
    // request's toString is not built when debug logging is off.
    private static final Logger log = LoggerFactory.getLogger(DevDataAuditingAPI.class);

    // Backs the two call-statistics endpoints: per-application interface call status, and which
    // applications called a given interface.
    @Autowired
    private DevStatisticalAnalysisService devStatisticalAnalysisService;

    // Backs the developer list and load endpoints and the application list and load endpoints.
    @Autowired
    private DevDataAuditingService devDataAuditingService;

    // Used only by the scope-usage endpoint, both to check that the application exists and to run
    // the usage query.
    @Autowired
    private DevApplicationService devApplicationService;

    // Backs the scope list and scope detail endpoints; unlike the other services it is called
    // without a remote request object.
    @Autowired
    private DevServiceScopeService devServiceScopeService;

    // Pages through developer accounts; loadAll, pageIndex, pageSize and the mapBean[...] filters
    // bind from query parameters into the front request bean.
    @ApiOperation(value = "查询开发者帐号列表", notes = "查询开发者帐号列表", nickname = "v1AdministratorDevelopmentDevDataAuditingDeveloperQuery")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（用户名、姓名，模糊查询）", required = false, dataType = "String", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[username]", value = "查询条件 - 用户名（模糊查询）", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 姓名（模糊查询）", required = false, dataType = "String", paramType = "query"),
    })
    @GetMapping(path = "/developers", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevAccountQueryResponseData> queryDeveloper(FrontDevAccountQueryRequest request) {
        // The property copy is shallow and matches by property name and type, so a filter or
        // paging field reaches the service only if the remote request declares a property with the
        // same name and a compatible type; any other field is silently dropped.
        DevAccountQueryRequest remote = new DevAccountQueryRequest();
        BeanUtils.copyProperties(request, remote);
        // The service receives only the copied remote request, never the front request.
        DevAccountModelPage page = devDataAuditingService.queryDeveloper(remote);
        // The builder is given the original front request rather than the remote copy, together
        // with the page the service returned.
        DevAccountQueryResponseData data = DevAccountQueryResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }

    // Loads one developer account by the id in the URL path.
    @ApiOperation(value = "获取开发者帐号", notes = "获取开发者帐号", nickname = "v1AdministratorDevelopmentDevDataAuditingDeveloperLoad")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "String", paramType = "path"),
    })
    @GetMapping(path = "/developers/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevAccountLoadResponseData> loadDeveloper(@PathVariable("id") String id) {
        // Rejects a null or empty id before any service call and raises code -1 with a message
        // key; a whitespace-only id such as " " is not empty and passes through.
        if (id == null || id.isEmpty()) {
            throw new DevAccountException().newInstance(-1, "exception.load.id.must.not.empty");
        }
        // The loaded model is passed straight to the response builder without a null check here.
        DevAccountModel result = devDataAuditingService.loadDeveloper(id);
        DevAccountLoadResponseData data = DevAccountLoadResponseData.of().build(result);
        return new DefaultApiDataResponse<>(data);
    }

    // Pages through applications, using the same copy, query and build steps as the developer
    // list.
    @ApiOperation(value = "查询应用列表", notes = "查询应用列表", nickname = "v1AdministratorDevelopmentDevDataAuditingApplicationQuery")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（名称、描述，模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称（模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述（模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用 (精确)", required = false, dataType = "boolean", paramType = "query"),
    })
    @GetMapping(path = "/applications", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationQueryResponseData> query(FrontDevApplicationQueryRequest request) {
        // The guard skips building the request string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevApplicationQueryRequest request) params: {}", request.toString());
        }

        // Same shallow copy as in the developer list: only properties whose names and types match
        // on both request types are carried over.
        DevApplicationQueryRequest remoteRequest = new DevApplicationQueryRequest();
        BeanUtils.copyProperties(request, remoteRequest);

        // The application list goes through the data auditing service, not through the application
        // service used by the scope-usage endpoint.
        DevApplicationPage page = devDataAuditingService.queryApplication(remoteRequest);

        // As with developers, the response is built from the front request and the returned page.
        DevApplicationQueryResponseData data = DevApplicationQueryResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }


    // Loads a single application by path id and turns a missing record into an error instead of
    // empty data.
    @ApiOperation(value="根据ID获取应用", notes="根据ID获取应用", nickname = "v1AdministratorDevelopmentDevDataAuditingApplicationLoad")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "String", paramType = "path"),
    })
    @GetMapping(path = "/applications/{id}",
            produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationLoadResponseData> load(@PathVariable("id") String id) {
        // StringUtils.isEmpty is true for both null and "", so the check matches the developer
        // load check; a whitespace-only id still passes.
        if (StringUtils.isEmpty(id)) {
            throw new DevApplicationException().newInstance(-1, "exception.load.id.must.not.empty");
        }

        // The data auditing service is used here, not the application service that the scope-usage
        // endpoint calls.
        DevApplicationModel devApplicationModel = devDataAuditingService.loadApplication(id);
        // A null result becomes a "not exist" exception with code -1, so the builder on the next
        // step never receives null.
        if (devApplicationModel == null) {
            throw new DevApplicationException().newInstance(-1, "exception.load.entity.not.exist");
        }

        DevApplicationLoadResponseData data = DevApplicationLoadResponseData.of().build(devApplicationModel);

        return new DefaultApiDataResponse<>(data);
    }


    // Lists the scope usage of one application, identified by the applicationId path segment, with
    // paging and filter query parameters.
    @ApiOperation(value = "获取已经添加的scope列表", notes = "获取已经添加的scope列表", nickname = "v1AdministratorDevelopmentDevApplicationScopeQuery")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（名称、描述，模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeBegin]", value = "查询条件 - 创建时间（开始）[yyyy-MM-dd]", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeEnd]", value = "查询条件 - 创建时间（结束）[yyyy-MM-dd]", required = false, dataType = "String", paramType = "query"),
    })
    @GetMapping(path = "/applications/queryUsageScopeListOfApp/{applicationId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationScopeUsageQueryResponseData> getScopeUsageList(@PathVariable(value = "applicationId") String applicationId,
                                                                                               FrontDevApplicationScopeUsageQueryRequest request) {
        // The application is loaded first, and a missing one raises the exception before the
        // request's filter map is changed or the usage query runs.
        DevApplicationModel app = devApplicationService.load(applicationId);
        if (app == null) {
            throw new DevApplicationException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
        }
        // The map is read from the front request and changed in place, so getMapBean must return a
        // non-null map or the put on the next line throws a NullPointerException.
        Map<String, Object> mapBean = request.getMapBean();
        // Writing the path id into the filter map overwrites any mapBean[applicationId] sent as a
        // query parameter, so the path value always wins.
        mapBean.put("applicationId", applicationId);
        // The remote request is created only after the map has been changed, so the copy below
        // carries the applicationId filter.
        DevApplicationScopeUsageQueryRequest remote = new DevApplicationScopeUsageQueryRequest();
        // Because the property copy is shallow, the remote request refers to the same map object
        // that now holds applicationId.
        BeanUtils.copyProperties(request, remote);
        // The loaded application model, the raw path id, the fixed "platformApi" literal and the
        // remote request all go to the service together.
        DevApplicationScopeUsagePage page = devApplicationService.getScopeUsageList(app, applicationId, "platformApi", remote);
        // The response is again built from the front request, whose map now also contains the
        // applicationId entry.
        DevApplicationScopeUsageQueryResponseData data = DevApplicationScopeUsageQueryResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }

    // Pages through interface call statistics for one application; the time range comes from
    // mapBean[beginTime] and mapBean[endTime].
    @ApiOperation(value = "按应用查询接口调用情况", notes = "按应用查询接口调用情况", nickname = "v1AdministratorDevelopmentDevDataAuditingInterfaceCallStatusOfApp")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query", defaultValue = "2022-05-30T00:00:00.000Z"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query", defaultValue = "2022-05-30T00:00:00.000Z"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "10", example = "10"),
    })
    @GetMapping(path = "/applications/queryInterfaceCallStatusListOfApp/{appId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevInterfaceCallStatusByAppIdResponseData> queryInterfaceCallStatusListOfApp(FrontDevStatisticalAnalysisQueryRequest request, @PathVariable(value = "appId") String appId) {
        // The guard skips building the request string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevServiceQueryRequest request) params: {}", request.toString());
        }

        // The remote statistics request gets its paging and filter fields by property copy from
        // the front request.
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();
        BeanUtils.copyProperties(request, remote);
        // The application id is passed to the service as a separate argument; unlike the
        // scope-usage endpoint, it is not written into the filter map.
        DevInterfaceCallStatusByAppIdPage page = devStatisticalAnalysisService.queryInterfaceCallStatusListOfApp(remote, appId);
        // The response data is built from the front request and the statistics page.
        DevInterfaceCallStatusByAppIdResponseData data = DevInterfaceCallStatusByAppIdResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }

    // Lists service scopes with paging, keyword, name, description, deletion and enabled filters.
    @ApiOperation(value = "查询scope列表", notes = "查询scope列表", nickname = "v1AdministratorDevelopmentDevDataAuditingScopeQuery")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（名称、描述，模糊查询）", required = false, dataType = "String", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称（模糊查询）", required = false, dataType = "String", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述（模糊查询）", required = false, dataType = "String", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用 (精确)", required = false, dataType = "boolean", paramType = "query"),
    })
    @GetMapping(path = "/scopes", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceScopeQueryResponseData> query(FrontDevServiceScopeQueryRequest request) {
        // No remote request object is built here: loadAll, page index, page size, the filter map
        // and orderBy are read from the front request and passed as separate arguments, so orderBy
        // reaches the service even though the declared query parameters do not list it.
        DevServiceScopePage page = devServiceScopeService.queryScope(
                request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy());
        // The response is built the same way as on the other list endpoints, from the front
        // request and the page.
        DevServiceScopeQueryResponseData data = DevServiceScopeQueryResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }

    // Returns the details of one scope; no implicit parameters are declared beyond the scopeId
    // path variable.
    @ApiOperation(value = "获取Scope详情", notes = "获取Scope详情", nickname = "v1AdministratorDevelopmentDevDataAuditingScopeLoad")
    @ApiImplicitParams({
    })
    @GetMapping(path = "/scopes/{scopeId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceScopeResponseData> loadScopeDetail(
            @PathVariable("scopeId") String scopeId
    ) {
        // The path id goes to the scope service without the empty check used by the developer and
        // application load endpoints.
        DevServiceScopeModel scopeDetail = devServiceScopeService.getScopeDetail(scopeId);
        // The model returned by the service is passed to the builder without a null check.
        DevServiceScopeResponseData data = DevServiceScopeResponseData.of().build(scopeDetail);
        return new DefaultApiDataResponse<>(data);
    }

    // Pages through the applications that called one interface, identified by service id, API
    // version and operation id in the path.
    @ApiOperation(value = "接口被应用调用详情", notes = "接口被应用调用详情", nickname = "v1AdministratorDevelopmentDevDataAuditingAppCallOfInterface")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "10", example = "10"),
    })
    @GetMapping(path = "/scopes/queryAppCallOfInterface/serviceId/{serviceId}/apiVersion/{apiVersion}/operationId/{operationId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevQueryAppCallOfInterfaceResponseData> queryAppCallOfInterface(FrontDevAppCallOfInterfaceQueryRequest request,
                                                                                                  @PathVariable(value = "serviceId") String serviceId,
                                                                                                  @PathVariable(value = "apiVersion") String apiVersion,
                                                                                                  @PathVariable(value = "operationId") String operationId) {
        // The guard skips building the request string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevServiceQueryRequest request) params: {}", request.toString());
        }

        // Only paging and time-range fields come from the property copy; the three identifiers
        // come from the path.
        DevAppCallOfInterfaceQueryRequest remote = new DevAppCallOfInterfaceQueryRequest();
        BeanUtils.copyProperties(request, remote);
        // The three path segments are passed to the service as separate arguments next to the
        // copied request, in the order serviceId, apiVersion, operationId.
        DevQueryAppCallOfInterfacePage page = devStatisticalAnalysisService.queryAppCallOfInterface(remote, serviceId, apiVersion, operationId);
        // As on the other list endpoints, the front request, not the remote copy, is given to the
        // response builder together with the page.
        DevQueryAppCallOfInterfaceResponseData data = DevQueryAppCallOfInterfaceResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }
}
