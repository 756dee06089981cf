/*
 * Serves read-only admin statistics over HTTP GET under one base path. Each handler follows the
 * same steps. Spring binds query parameters into a front-end request object, matching properties
 * are copied onto a remote query request, and DevStatisticalAnalysisService computes the result
 * page. The page is then wrapped, together with the original front request, in a response data
 * object inside DefaultApiDataResponse. The two detail endpoints also take path variables and pass
 * them to the service alongside the copied request. The interface-list endpoint instead returns a
 * JSONObject holding a single list of strings.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAbilityStatisticalPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallRankPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByAppPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByServicePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevQueryAppCallOfAppPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevQueryAppCallOfInterfacePage;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevStatisticalAnalysisService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAppCallOfAppQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAppCallOfInterfaceQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevStatisticalAnalysisQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAbilityStatisticalResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevInterfaceCallRankResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevInterfaceCallStatistiResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevInterfaceCallStatusByAppResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevInterfaceCallStatusByServiceResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevInterfaceCallStatusResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevQueryAppCallOfAppResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevQueryAppCallOfInterfaceResponseData;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityStatisticalQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAppCallOfAppQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAppCallOfInterfaceQueryRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * The Swagger tags only group these endpoints in the generated docs. The class-level
 * RequestMapping prefixes every GetMapping path below, and each handler declares JSON output and a
 * fixed 200 status.
 */
@Api(value = "后台管理接口，统计分析接口", tags = "后台管理接口，统计分析接口")
@RestController
@RequestMapping("/api/v1/admin/development/devStatisticalAnalysis")
public class DevStatisticalAnalysisAPI {

    /**
     * This is one static logger for all requests, and the handlers below use it only at debug
     * level.
     */
    private static final Logger log = LoggerFactory.getLogger(DevStatisticalAnalysisAPI.class);

    /**
     * The service is field-injected by Spring and is the only collaborator, so all statistics are
     * computed there. Concurrent requests share only this reference, and the controller keeps no
     * per-request state.
     */
    @Autowired
    private DevStatisticalAnalysisService devStatisticalAnalysisService;



    /**
     * 查询基础能力使用情况
     *
     * @param request
     * @return
     */
    @ApiOperation(value = "查询基础能力使用情况", notes = "查询基础能力使用情况", nickname = "v1AdminQueryAbilityCount")
    @GetMapping(path = "/queryAbilityCount", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevAbilityStatisticalResponseData> queryAbilityCount(FrontDevStatisticalAnalysisQueryRequest request) {

        // The guard skips building request.toString() when debug is off, because the argument
        // would be evaluated even if the message were then dropped.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevServiceQueryRequest request) params: {}", request.toString());
        }

        // A new remote request is built for each call, so query values never carry over from one
        // request to the next.
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();

        // copyProperties copies each readable property of the front request onto a writable
        // property of the remote request with the same name and an assignable type. Properties
        // without a match are skipped silently, so renaming a field on either class drops it from
        // the query with no compile error. The copy is shallow, so nested objects are shared by
        // reference.
        BeanUtils.copyProperties(request, remote);

        // The service turns the remote query into a page of ability usage statistics, and any
        // exception it throws propagates out of the handler unchanged.
        DevAbilityStatisticalPage page = devStatisticalAnalysisService.queryAbilityCount(remote);

        // The builder is seeded with the original front-end request rather than the remote copy,
        // and build then fills the response from the page.
        DevAbilityStatisticalResponseData data =
                DevAbilityStatisticalResponseData.of(request).build(page);

        // The data is wrapped in the common API envelope, and the 200 status is fixed by the
        // annotation rather than derived from the result.
        return new DefaultApiDataResponse(data);
    }


    /**
     * 应用统计
     *
     * @param request
     * @return
     */
    @ApiOperation(value = "应用统计", notes = "应用统计", nickname = "v1AdminQueryAppCount")
    @GetMapping(path = "/queryAppCount", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevAbilityStatisticalResponseData> queryAppCount(FrontDevStatisticalAnalysisQueryRequest request) {

        // Debug logging is guarded the same way as in the other handlers.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevServiceQueryRequest request) params: {}", request.toString());
        }

        // This endpoint uses the same request type, remote type and response type as
        // queryAbilityCount, so its output has the same shape. Only the service method differs.
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();

        BeanUtils.copyProperties(request, remote);

        // App statistics are computed by the service from the same copied query fields.
        DevAbilityStatisticalPage page = devStatisticalAnalysisService.queryAppCount(remote);

        DevAbilityStatisticalResponseData data =
                DevAbilityStatisticalResponseData.of(request).build(page);

        return new DefaultApiDataResponse(data);
    }



    /**
     * 查询基础能力开通情况
     *
     * @param request
     * @return
     */
    @ApiOperation(value = "查询基础能力开通情况", notes = "查询基础能力开通情况", nickname = "v1AdminQueryAbilityCount")
    @GetMapping(path = "/queryAbilityOpenCount", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevAbilityStatisticalResponseData> queryAbilityOpenCount(FrontDevStatisticalAnalysisQueryRequest request) {

        // Logging is guarded so the request is printed only when debug is enabled.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevServiceQueryRequest request) params: {}", request.toString());
        }

        // This is the ability-open count variant of the same copy, query and wrap sequence.
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();

        BeanUtils.copyProperties(request, remote);

        // The page type matches the two handlers above, so DevAbilityStatisticalResponseData can
        // be reused for the response.
        DevAbilityStatisticalPage page = devStatisticalAnalysisService.queryAbilityOpenCount(remote);

        DevAbilityStatisticalResponseData data =
                DevAbilityStatisticalResponseData.of(request).build(page);

        return new DefaultApiDataResponse(data);
    }

    /**
     * 统计应用服务接口权限情况
     *
     * @param request
     * @return
     */
    @ApiOperation(value = "统计应用服务接口权限情况", notes = "统计应用服务接口权限情况", nickname = "v1AdminQueryAppServiceScopeCount")
    @GetMapping(path = "/queryAppServiceScopeCount", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevInterfaceCallStatistiResponseData> queryAppServiceScopeCount(FrontDevStatisticalAnalysisQueryRequest request) {

        // Logging is guarded the same way as in every handler.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevServiceQueryRequest request) params: {}", request.toString());
        }

        // Every statistical endpoint in this class reuses DevAbilityStatisticalQueryRequest as its
        // remote query type, even when the result type differs, as it does here.
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();

        BeanUtils.copyProperties(request, remote);

        // This call returns an interface-call page instead of an ability page, so the response
        // uses the matching DevInterfaceCallStatistiResponseData builder.
        DevInterfaceCallPage page = devStatisticalAnalysisService.queryAppServiceScopeCount(remote);

        DevInterfaceCallStatistiResponseData data =
                DevInterfaceCallStatistiResponseData.of(request).build(page);

        return new DefaultApiDataResponse(data);
    }

    /**
     * 统计接口调用情况
     *
     * @param request
     * @return
     */
    @ApiOperation(value = "统计接口调用情况", notes = "统计接口调用情况", nickname = "v1AdminQueryInterfaceCallStatus")
    @GetMapping(path = "/queryInterfaceCallStatus", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevInterfaceCallStatusResponseData> queryInterfaceCallStatus(FrontDevStatisticalAnalysisQueryRequest request) {

        // Debug output is built only when enabled.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevServiceQueryRequest request) params: {}", request.toString());
        }

        // The remote query is built per call and receives the same property copy as the other
        // statistical endpoints.
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();

        BeanUtils.copyProperties(request, remote);

        // The interface call status page comes back from the service and is passed unchanged to
        // its response builder.
        DevInterfaceCallStatusPage page = devStatisticalAnalysisService.queryInterfaceCallStatus(remote);

        DevInterfaceCallStatusResponseData data =
                DevInterfaceCallStatusResponseData.of(request).build(page);

        return new DefaultApiDataResponse(data);
    }

    /**
     * 接口调用排行统计
     *
     * @param request
     * @return
     */
    @ApiOperation(value = "接口调用排行统计", notes = "接口调用排行统计", nickname = "v1AdminQueryInterfaceCallRank")
    @ApiImplicitParams({
            // These Swagger entries only document parameters. They do not enforce required flags
            // or apply defaults at runtime, so binding depends entirely on
            // FrontDevStatisticalAnalysisQueryRequest. The bracket names follow Spring's
            // indexed-property syntax for map entries, and paging is documented as starting at
            // page 0 with 10 records per page.
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "10", example = "10"),
    })
    @GetMapping(path = "/queryInterfaceCallRank", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevInterfaceCallRankResponseData> queryInterfaceCallRank(FrontDevStatisticalAnalysisQueryRequest request) {

        // Logging is guarded before any work starts.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevServiceQueryRequest request) params: {}", request.toString());
        }

        // The time range and paging fields reach the remote request only if it has properties with
        // the same names.
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();

        BeanUtils.copyProperties(request, remote);


        // The ranking is produced by the service, and any ordering or paging of the ranked entries
        // is applied there rather than in this handler.
        DevInterfaceCallRankPage page = devStatisticalAnalysisService.queryInterfaceCallRank(remote);

        DevInterfaceCallRankResponseData data =
                DevInterfaceCallRankResponseData.of(request).build(page);

        return new DefaultApiDataResponse(data);
    }

    /**
     * 按应用查询接口调用情况
     *
     * @param request
     * @return
     */
    @ApiOperation(value = "按应用查询接口调用情况", notes = "按应用查询接口调用情况", nickname = "v1AdminQueryInterfaceCallStatusByApp")
    @ApiImplicitParams({
            // As above, these entries document a map-keyed begin and end time plus paging for
            // Swagger only. The defaultValue shown is a documentation hint and is not substituted
            // when the parameter is absent.
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query", defaultValue = "2022-05-30T00:00:00.000Z"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query", defaultValue = "2022-05-30T00:00:00.000Z"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "10", example = "10"),
    })
    @GetMapping(path = "/queryInterfaceCallStatusByApp", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevInterfaceCallStatusByAppResponseData> queryInterfaceCallStatusByApp(FrontDevStatisticalAnalysisQueryRequest request) {

        // Debug logging is guarded in the same way.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevServiceQueryRequest request) params: {}", request.toString());
        }

        // The remote query is built and filled exactly as in the other statistical handlers.
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();

        BeanUtils.copyProperties(request, remote);

        // This handler asks the service for call status grouped by application.
        DevInterfaceCallStatusByAppPage page = devStatisticalAnalysisService.queryInterfaceCallStatusByApp(remote);

        DevInterfaceCallStatusByAppResponseData data =
                DevInterfaceCallStatusByAppResponseData.of(request).build(page);

        return new DefaultApiDataResponse(data);
    }

    /**
     * 按服务查询接口调用情况
     *
     * @param request
     * @return
     */
    @ApiOperation(value = "按服务查询接口调用情况", notes = "按服务查询接口调用情况", nickname = "v1AdminQueryInterfaceCallStatusByService")
    @ApiImplicitParams({
            // The documented parameters match the by-app endpoint, and again they affect only the
            // generated docs.
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query", defaultValue = "2022-05-30T00:00:00.000Z"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query", defaultValue = "2022-05-30T00:00:00.000Z"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "10", example = "10"),
    })
    @GetMapping(path = "/queryInterfaceCallStatusByService", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevInterfaceCallStatusByServiceResponseData> queryInterfaceCallStatusByService(FrontDevStatisticalAnalysisQueryRequest request) {

        // Logging is skipped unless debug is enabled.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevServiceQueryRequest request) params: {}", request.toString());
        }

        // The same remote query type is filled by property copy.
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();

        BeanUtils.copyProperties(request, remote);

        // This handler asks the service for call status grouped by service.
        DevInterfaceCallStatusByServicePage page = devStatisticalAnalysisService.queryInterfaceCallStatusByService(remote);

        DevInterfaceCallStatusByServiceResponseData data =
                DevInterfaceCallStatusByServiceResponseData.of(request).build(page);

        return new DefaultApiDataResponse(data);
    }

    /**
     * 查询接口列表
     *
     * @param serviceName
     * @return
     */
    @ApiOperation(value = " 查询接口列表", notes = "查询接口列表", nickname = "v1SADevelopmentDevAbilittInterfaceListQuery")
    @ApiImplicitParams({
    })
    @GetMapping(path = "/queryInterfaceList", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public JSONObject queryInterfaceList(@RequestParam String serviceName) {
        // The service name comes from a required query parameter, so a request without it is
        // rejected by Spring before this line runs. No other filtering or paging is applied here.
        List<String> res = devStatisticalAnalysisService.extractUniqueApiSvcVerOpKeys(serviceName);
        // The strings are placed under the key "list", so an empty result still produces an object
        // containing an empty list rather than an empty body.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("list",res);
        return jsonObject;
    }

    /**
     * 接口被应用调用详情
     *
     * @param request
     * @return
     */
    @ApiOperation(value = "接口被应用调用详情", notes = "接口被应用调用详情", nickname = "v1AdminAppCallOfInterface")
    @ApiImplicitParams({
            // These entries document time-range and paging parameters for this endpoint only. The
            // identifying values come from the path.
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "10", example = "10"),
    })
    @GetMapping(path = "/queryInterfaceCallRank/serviceId/{serviceId}/apiVersion/{apiVersion}/operationId/{operationId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevQueryAppCallOfInterfaceResponseData> queryAppCallOfInterface(FrontDevAppCallOfInterfaceQueryRequest request,
                                                                                                  @PathVariable("serviceId") String serviceId,
                                                                                                  @PathVariable("apiVersion") String apiVersion,
                                                                                                  @PathVariable("operationId") String operationId) {

        // Logging shows only the bound query request. The path variables are not included.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevServiceQueryRequest request) params: {}", request.toString());
        }

        // The detail endpoints use their own remote request type, which is filled from the
        // interface-detail front request.
        DevAppCallOfInterfaceQueryRequest remote = new DevAppCallOfInterfaceQueryRequest();

        // Path variables are not properties of the front request, so the copy cannot carry them.
        // That is why they are passed to the service as separate arguments.
        BeanUtils.copyProperties(request, remote);

        // The three path segments together identify one interface, and the service returns the
        // page of applications calling it.
        DevQueryAppCallOfInterfacePage page = devStatisticalAnalysisService.queryAppCallOfInterface(remote, serviceId, apiVersion, operationId);

        DevQueryAppCallOfInterfaceResponseData data =
                DevQueryAppCallOfInterfaceResponseData.of(request).build(page);

        return new DefaultApiDataResponse(data);
    }

    /**
     * 应用调用接口的调用详情
     *
     * @param request
     * @return
     */
    @ApiOperation(value = "应用调用接口的调用详情", notes = "应用调用接口的调用详情", nickname = "v1AdminAppCallOfApp")
    @ApiImplicitParams({
            // These parameters are documented for the app-detail endpoint in Swagger only.
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "10", example = "10"),
    })
    @GetMapping(path = "/queryInterfaceCallRank/appId/{appId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevQueryAppCallOfAppResponseData> queryAppCallOfApp(FrontDevAppCallOfAppQueryRequest request,
                                                                                      @PathVariable("appId") String appId) {

        // Debug logging is guarded in the same way.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevServiceQueryRequest request) params: {}", request.toString());
        }

        // A fresh app-detail remote request is created for each call.
        DevAppCallOfAppQueryRequest remote = new DevAppCallOfAppQueryRequest();

        // The copy carries only query-bound fields, and appId stays outside it.
        BeanUtils.copyProperties(request, remote);

        // The appId from the path is passed alongside the copied query, and the service returns
        // the page of that application's interface calls.
        DevQueryAppCallOfAppPage page = devStatisticalAnalysisService.queryAppCallOfApp(remote, appId);

        DevQueryAppCallOfAppResponseData data =
                DevQueryAppCallOfAppResponseData.of(request).build(page);

        return new DefaultApiDataResponse(data);
    }


}
