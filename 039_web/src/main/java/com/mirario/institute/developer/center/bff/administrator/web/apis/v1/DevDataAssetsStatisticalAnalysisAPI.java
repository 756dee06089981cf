/*
 * Serves read-only admin HTTP GET endpoints that return statistics on data services, interface
 * scopes and department calls, and every handler follows the same pattern. Spring binds the query
 * parameters into a front-end request object. The handler copies that object's same-named
 * properties into the remote request type, passes it to one method of the injected trend service,
 * and turns the returned page into a typed response body wrapped in the common API envelope.
 * Handlers share no state besides the logger and the service reference, so they can be called in
 * any order. Most differ only in the service method and the page and response types they pair.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevDataServiceCallListPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevDepartmentCallStatusPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCallStatusPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceQuantityChangeTrendPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceQuantityTrendPage;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevServiceQuantityTrendService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevDataAssetsStatisticalQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DeDataServiceCallListModeResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevDepartmentCallStatusResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceCallStatusModeResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceQuantityChangeTrendResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceQuantityTrendResponseData;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevDataAssetsStatisticalQueryRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * 后台管理接口，数据资产统计分析接口
 */
@Api(tags = "后台管理接口，数据资产统计分析接口", value = "后台管理接口，数据资产统计分析接口")
@RestController
@RequestMapping(path = "/api/v1/admin/development/DataAssets/statisticalAnalysis")
public class DevDataAssetsStatisticalAnalysisAPI {

    /**
     * One static logger for all handlers; it is used only for the guarded debug traces of incoming
     * parameters.
     */
    private static final Logger log = LoggerFactory.getLogger(DevDataAssetsStatisticalAnalysisAPI.class);

    /**
     * The only collaborator of every endpoint. Spring injects it once into this singleton
     * controller, and each handler calls one of its methods, so no request data is kept on the
     * controller between calls.
     */
    @Autowired
    private DevServiceQuantityTrendService devServiceQuantityTrendService;

    /**
     * 查询服务数量增删改情况
     * @param request
     * @return
     */
    @ApiOperation(value = "查询服务数量增删改情况", notes = "查询服务数量增删改情况", nickname = "v1SADevelopmentDevServiceQuantityTrendQuery") 
    @ApiImplicitParams({
            // These Swagger annotations only document the query string and do not validate it, so
            // a call without pageIndex or pageSize still reaches the handler. The bracketed names
            // use Spring's syntax for a keyed entry in a map property: mapBean[beginTime]=X binds
            // X under key beginTime of mapBean.
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query",
                    defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query",
                    defaultValue = "10", example = "10"),
            @ApiImplicitParam(name = "day", value = "近多少天日期", required = false, dataType = "int", paramType = "query")
    })
    @GetMapping(path = "/queryService/QuantityTrend", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceQuantityTrendResponseData> queryServiceQuantityTrend(FrontDevDataAssetsStatisticalQueryRequest request) {

        // The guard matters because request.toString() is evaluated before log.debug runs. Without
        // it, every call would build the string even when debug output is off.
        if (log.isDebugEnabled()) {
            // request is not null here, because Spring creates and binds a fresh instance for a
            // non-simple handler argument even when no parameters are sent.
            log.debug("query(queryServiceQuantityTrend request) params: {}", request.toString());
        }

        // 转换为 feign 调用的请求参数
        DevDataAssetsStatisticalQueryRequest remoteRequest = new DevDataAssetsStatisticalQueryRequest();
        // copyProperties matches properties by name and assignable type. A front-end property with
        // no counterpart on the remote request, or with an incompatible type, is skipped without
        // error, so renaming a field on either side quietly drops it from the remote query.
        BeanUtils.copyProperties(request, remoteRequest);
        // feign 调用
        DevServiceQuantityTrendPage page = devServiceQuantityTrendService.findServiceStatusLastDays(remoteRequest);
        // 转换为 HTTP API 的响应结果
        DevServiceQuantityTrendResponseData responseData =
                        DevServiceQuantityTrendResponseData.of(request).build(page);
        // Nothing in this handler catches exceptions, so a failure in the service call or in the
        // response builder propagates out unchanged. The 200 status declared above applies only
        // when the method returns normally.
        return new DefaultApiDataResponse<>(responseData);
    }

    /**
     * 查询服务数量变化趋势
     * @param request
     * @return
     */
    @ApiOperation(value = "查询服务数量变化趋势", notes = "查询服务数量变化趋势", nickname = "v1SADevelopmentDevServiceChangeQuantityTrendQuery")
    @ApiImplicitParams({
            // Documents the same parameter set as the quantity trend endpoint. What changes is the
            // service method, getTotalServicesInTheDateRange, and the page and response types,
            // which are the change-trend pair.
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query",
                    defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query",
                    defaultValue = "10", example = "10"),
            @ApiImplicitParam(name = "day", value = "近多少天日期", required = false, dataType = "int", paramType = "query")
    })
    @GetMapping(path = "/queryService/ChangeQuantityTrend", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceQuantityChangeTrendResponseData>
    queryServiceChangeQuantityTrend(FrontDevDataAssetsStatisticalQueryRequest request) {

        // The method name in the message is what tells this endpoint's trace apart in the logs,
        // since all handlers log through the same logger.
        if (log.isDebugEnabled()) {
            log.debug("query(queryServiceChangeQuantityTrend request) params: {}", request.toString());
        }

        // 转换为 feign 调用的请求参数
        DevDataAssetsStatisticalQueryRequest remoteRequest = new DevDataAssetsStatisticalQueryRequest();
        // A new remote request is created on every call, so values bound for an earlier caller
        // cannot carry over into this query.
        BeanUtils.copyProperties(request, remoteRequest);
        // feign 调用
        DevServiceQuantityChangeTrendPage page = devServiceQuantityTrendService.getTotalServicesInTheDateRange(remoteRequest);
        // 转换为 HTTP API 的响应结果
        DevServiceQuantityChangeTrendResponseData responseData =
                DevServiceQuantityChangeTrendResponseData.of(request).build(page);
        // The response builder is seeded with the original front-end request, not the converted
        // remote one, and then filled from the page returned by the service.
        return new DefaultApiDataResponse<>(responseData);
    }

    /**
     * Returns the same response type as queryServiceQuantityTrend, so service and scope counts
     * reach clients in one shape. Only the service method, findApiScopeStatusLastDays, differs.
     */
    @ApiOperation(value = "查询接口权限数量增删改情况", notes = "查询接口权限数量增删改情况", nickname = "v1SADevelopmentDevServiceQuantityTrendQuery")
    @ApiImplicitParams({
            // Same documented query parameters as the service trend endpoints. Paging is marked
            // required only in the documentation.
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query",
                    defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query",
                    defaultValue = "10", example = "10"),
            @ApiImplicitParam(name = "day", value = "近多少天日期", required = false, dataType = "int", paramType = "query")
    })
    @GetMapping(path = "/queryScope/QuantityTrend", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceQuantityTrendResponseData>
    queryScopeQuantityTrend(FrontDevDataAssetsStatisticalQueryRequest request) {

        if (log.isDebugEnabled()) {
            // Logged only at debug level, after the guard, for the same reason as in the handlers
            // above.
            log.debug("query(queryScopeQuantityTrend request) params: {}", request.toString());
        }

        // 转换为 feign 调用的请求参数
        DevDataAssetsStatisticalQueryRequest remoteRequest = new DevDataAssetsStatisticalQueryRequest();
        // Same property copy as in the other handlers. Any property the scope query needs must
        // exist under the same name and a compatible type on both request classes, or it never
        // reaches the service.
        BeanUtils.copyProperties(request, remoteRequest);
        // feign 调用
        DevServiceQuantityTrendPage page = devServiceQuantityTrendService.findApiScopeStatusLastDays(remoteRequest);
        // 转换为 HTTP API 的响应结果
        DevServiceQuantityTrendResponseData responseData =
                DevServiceQuantityTrendResponseData.of(request).build(page);
        // The result is wrapped in the same envelope type as the service quantity trend, so
        // clients can parse both with one model.
        return new DefaultApiDataResponse<>(responseData);
    }

    /**
     * The path sits under /queryService, while the scope quantity and scope call list endpoints
     * sit under /queryScope. Clients must use the paths exactly as declared.
     */
    @ApiOperation(value = "查询服务接口权限数量变化趋势", notes = "查询服务接口权限数量变化趋势", nickname = "v1SADevelopmentDevServiceScopeQuantityTrendQuery")
    @ApiImplicitParams({
            // Same documented parameter set. The time range and day filter are optional, and
            // paging is marked required.
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query",
                    defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query",
                    defaultValue = "10", example = "10"),
            @ApiImplicitParam(name = "day", value = "近多少天日期", required = false, dataType = "int", paramType = "query")
    })
    @GetMapping(path = "/queryService/ScopeChangeQuantityTrend", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceQuantityChangeTrendResponseData>
    queryServiceScopeChangeQuantityTrend(FrontDevDataAssetsStatisticalQueryRequest request) {

        if (log.isDebugEnabled()) {
            // Guarded debug trace of the bound front-end request.
            log.debug("query(queryServiceScopeChangeQuantityTrend request) params: {}", request.toString());
        }

        // 转换为 feign 调用的请求参数
        DevDataAssetsStatisticalQueryRequest remoteRequest = new DevDataAssetsStatisticalQueryRequest();
        // The copy runs before the service call because the service accepts only the remote
        // request type.
        BeanUtils.copyProperties(request, remoteRequest);
        // feign 调用
        DevServiceQuantityChangeTrendPage page = devServiceQuantityTrendService.getTotalServiceScopeInTheLastDays(remoteRequest);
        // 转换为 HTTP API 的响应结果
        DevServiceQuantityChangeTrendResponseData responseData =
                DevServiceQuantityChangeTrendResponseData.of(request).build(page);
        // Shares the change-trend response and page types with queryServiceChangeQuantityTrend.
        // Only the service method, getTotalServiceScopeInTheLastDays, differs.
        return new DefaultApiDataResponse<>(responseData);
    }

    /**
     * 查询服务接口数量变化趋势
     *
     * @param day
     * @param request
     * @return
     */
    @ApiOperation(value = "查询服务接口数量变化趋势", notes = "查询服务接口数量变化趋势", nickname = "v1SADevelopmentDevAPIQuantityTrendQuery")
    @GetMapping(path = "/queryService/APIChangeQuantityTrend/{day}", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceQuantityChangeTrendResponseData>
    queryServiceAPIChangeQuantityTrend(@PathVariable("day") int day,FrontDevDataAssetsStatisticalQueryRequest request) {

        // Here day comes from the URL path, not the query string. As a primitive int it cannot be
        // absent, and a non-numeric segment such as /APIChangeQuantityTrend/abc fails conversion
        // before this method runs, which Spring answers with a 400 response. This endpoint
        // declares no implicit parameters, so Swagger shows only what it infers from the
        // signature.
        if (log.isDebugEnabled()) {
            log.debug("query(queryServiceAPIChangeQuantityTrend request) params: {}", request.toString());
        }

        // 转换为 feign 调用的请求参数
        DevDataAssetsStatisticalQueryRequest remoteRequest = new DevDataAssetsStatisticalQueryRequest();
        // The copy covers only the query-bound request. The path value day reaches the service as
        // its own argument beside remoteRequest.
        BeanUtils.copyProperties(request, remoteRequest);
        // feign 调用
        DevServiceQuantityChangeTrendPage page = devServiceQuantityTrendService.getTotalServiceAPIInTheLastDays(day,remoteRequest);
        // 转换为 HTTP API 的响应结果
        DevServiceQuantityChangeTrendResponseData responseData =
                DevServiceQuantityChangeTrendResponseData.of(request).build(page);
        // Built the same way as the other change-trend responses, from the front-end request and
        // the returned page.
        return new DefaultApiDataResponse<>(responseData);
    }

    /**
     * 查询服务调用情况
     * @param request
     * @return
     */
    @ApiOperation(value = "查询数据服务调用情况", notes = "查询数据服务调用情况", nickname = "v1SADevelopmentDevServiceServiceCallStautsQuery")
    @ApiImplicitParams({
            // Documents the time range, paging and day filter for the call status summary.
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query",
                    defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query",
                    defaultValue = "10", example = "10"),
            @ApiImplicitParam(name = "day", value = "近多少天日期", required = false, dataType = "int", paramType = "query")
    })
    @GetMapping(path = "/queryService/CallStatus", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceCallStatusModeResponseData>
    queryServiceCallStauts(FrontDevDataAssetsStatisticalQueryRequest request) {

        if (log.isDebugEnabled()) {
            // Guarded trace of the parameters for the call status query.
            log.debug("query(queryServiceCallStauts request) params: {}", request.toString());
        }

        // 转换为 feign 调用的请求参数
        DevDataAssetsStatisticalQueryRequest remoteRequest = new DevDataAssetsStatisticalQueryRequest();
        // Converts to the remote type before calling getServiceCallStatusInTheLastDays.
        BeanUtils.copyProperties(request, remoteRequest);
        // feign 调用
        DevServiceCallStatusPage page = devServiceQuantityTrendService.getServiceCallStatusInTheLastDays(remoteRequest);
        // 转换为 HTTP API 的响应结果
        DevServiceCallStatusModeResponseData responseData =
                DevServiceCallStatusModeResponseData.of(request).build(page);
        // Wraps the call-status body in the common envelope; no extra fields are added here.
        return new DefaultApiDataResponse<>(responseData);
    }

    /**
     * 查询数据服务调用情况列表
     * @param request
     * @return
     */
    @ApiOperation(value = "查询数据服务调用情况列表", notes = "查询数据服务调用情况列表", nickname = "v1SADevelopmentDevServiceServiceCallStautsListQuery")
    @ApiImplicitParams({
            // Adds a status filter and three orderBy keys to the usual parameters. Each orderBy
            // key names the sort column and its value is documented as asc or desc, for example
            // orderBy[interfaceCallCount]=desc. Nothing in this controller checks those values;
            // they reach the remote query only if the property copy carries them across.
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[status]", value = "查询条件 - 状态（1 可用，0 不可用）", required = false, dataType = "Boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query",
                    defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query",
                    defaultValue = "10", example = "10"),
            @ApiImplicitParam(name = "day", value = "近多少天日期", required = false, dataType = "int", paramType = "query"),
            @ApiImplicitParam(name = "orderBy[interfaceCallCount]", value = "调用次数 - 升序：asc,降序：desc", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "orderBy[interfaceCount]", value = "接口数 - 升序：asc,降序：desc", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "orderBy[interfaceFieldCount]", value = "字段数 - 升序：asc,降序：desc", required = false, dataType = "String", paramType = "query")
    })
    @GetMapping(path = "/queryService/CallStatusList", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DeDataServiceCallListModeResponseData>
    queryServiceCallStautsList(FrontDevDataAssetsStatisticalQueryRequest request) {

        if (log.isDebugEnabled()) {
            // Guarded trace of the bound request, including any status and ordering entries it
            // holds.
            log.debug("query(queryServiceCallStauts request) params: {}", request.toString());
        }

        // 转换为 feign 调用的请求参数
        DevDataAssetsStatisticalQueryRequest remoteRequest = new DevDataAssetsStatisticalQueryRequest();
        // Status and ordering entries travel only through this copy, so their property names must
        // match on both request classes.
        BeanUtils.copyProperties(request, remoteRequest);
        // feign 调用
        DevDataServiceCallListPage page = devServiceQuantityTrendService.getDataServiceCallStatusList(remoteRequest);
        // 转换为 HTTP API 的响应结果
        DeDataServiceCallListModeResponseData responseData =
                DeDataServiceCallListModeResponseData.of(request).build(page);
        // The list response type here is shared with the scope call list endpoint.
        return new DefaultApiDataResponse<>(responseData);
    }

    /**
     * 查询接口权限调用情况
     * @param request
     * @return
     */
    @ApiOperation(value = "查询接口权限调用情况列表", notes = "查询数据服务调用情况列表", nickname = "v1SADevelopmentDevServiceServiceCallStautsListQuery")
    @ApiImplicitParams({
            // Same parameter set as the data service call list. This endpoint also shares that
            // one's page and response types and differs only in calling
            // getDataScopeCallStatusList.
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[status]", value = "查询条件 - 状态（1 可用，0 不可用）", required = false, dataType = "Boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query",
                    defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query",
                    defaultValue = "10", example = "10"),
            @ApiImplicitParam(name = "day", value = "近多少天日期", required = false, dataType = "int", paramType = "query"),
            @ApiImplicitParam(name = "orderBy[interfaceCallCount]", value = "调用次数 - 升序：asc,降序：desc", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "orderBy[interfaceCount]", value = "接口数 - 升序：asc,降序：desc", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "orderBy[interfaceFieldCount]", value = "字段数 - 升序：asc,降序：desc", required = false, dataType = "String", paramType = "query")
    })
    @GetMapping(path = "/queryScope/CallStatusList", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DeDataServiceCallListModeResponseData>
    queryScopeCallStautsList(FrontDevDataAssetsStatisticalQueryRequest request) {

        if (log.isDebugEnabled()) {
            // Guarded trace of the scope call list parameters.
            log.debug("query(queryServiceCallStauts request) params: {}", request.toString());
        }

        // 转换为 feign 调用的请求参数
        DevDataAssetsStatisticalQueryRequest remoteRequest = new DevDataAssetsStatisticalQueryRequest();
        // Fresh remote request per call, filled by name-matched copy from the front-end request.
        BeanUtils.copyProperties(request, remoteRequest);
        // feign 调用
        DevDataServiceCallListPage page = devServiceQuantityTrendService.getDataScopeCallStatusList(remoteRequest);
        // 转换为 HTTP API 的响应结果
        DeDataServiceCallListModeResponseData responseData =
                DeDataServiceCallListModeResponseData.of(request).build(page);
        // Built from the original front-end request and the scope list page, then wrapped in the
        // common envelope.
        return new DefaultApiDataResponse<>(responseData);
    }

    /**
     * 查询部门调用情况
     * @param request
     * @return
     */
    @ApiOperation(value = "查询部门调用情况", notes = "查询部门调用情况", nickname = "v1SADevelopmentDevDepartmentCallStatusQuery")
    @ApiImplicitParams({
            // Unlike the other documented endpoints, this one lists no day parameter, so Swagger
            // shows only the time range and paging.
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query",
                    defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query",
                    defaultValue = "10", example = "10")
    })
    @GetMapping(path = "/queryDepartment/CallStatus", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevDepartmentCallStatusResponseData>
    queryDepartmentCallStatus(FrontDevDataAssetsStatisticalQueryRequest request) {

        if (log.isDebugEnabled()) {
            // Guarded trace of the department query parameters.
            log.debug("query(queryDepartmentCallStatus request) params: {}", request.toString());
        }

        // 转换为 feign 调用的请求参数
        DevDataAssetsStatisticalQueryRequest remoteRequest = new DevDataAssetsStatisticalQueryRequest();
        // The same conversion as every other handler, before calling findDepartmentCallStatus.
        BeanUtils.copyProperties(request, remoteRequest);

        // feign 调用
        DevDepartmentCallStatusPage page = devServiceQuantityTrendService.findDepartmentCallStatus(remoteRequest);

        // 转换为 HTTP API 的响应结果
        DevDepartmentCallStatusResponseData responseData =
                DevDepartmentCallStatusResponseData.of(request).build(page);
        // The department result uses its own page and response types, unlike the shared trend and
        // list pairs above.
        return new DefaultApiDataResponse<>(responseData);
    }

}
