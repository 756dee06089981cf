/*
 * Serves read-only statistics for an administrator dashboard as JSON GET endpoints, and every
 * handler follows the same three steps. Spring MVC binds the query parameters into a front-end
 * request object, and the properties with matching names are copied onto a remote query request.
 * That request goes to one method of the injected analysis service, and the returned page or model
 * is turned into response data by a static of(...) factory plus build(...), then wrapped in
 * DefaultApiDataResponse. The only shared state is the injected service, so the handlers are
 * independent and need no call order.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAbilityStatisticalPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAppServiceInBusinessDomainPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAppServiceStatisticalPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationCountAndRateTrendsModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationInBusinessDomainPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationTrendsPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusModeWeekPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevScopeTrendsPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceInBusinessDomainPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceTrendsPage;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevAppAndInterfaceAnalysisService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAppAndInterfaceAnalysisQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAppAndInterfaceAppServiceQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAbilityStatisticalResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAppInBusinessDomainResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAppServiceInBusinessDomainResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAppServiceStatisticalResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationCountAndRateTrendsResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevApplicationTrendsResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevInterfaceCallStatusWeekResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevScopeTrendsResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceInBusinessDomainResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceTrendsResponseData;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityStatisticalQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAppServiceStatisticalQueryRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every handler path below is relative to this base mapping; the tag text describes an admin
 * interface for dashboard statistical analysis.
 */
@Api(tags = "后台管理接口，数据大屏统计分析接口",value = "后台管理接口，数据大屏统计分析接口")
@RestController
@RequestMapping("/api/v1/admin/development/devAppAndInterfaceAnalysisAPI")
public class DevAppAndInterfaceAnalysisAPI {
    private static final Logger log = LoggerFactory.getLogger(DevAppAndInterfaceAnalysisAPI.class);
    /**
     * The single collaborator, injected by field; handlers keep nothing else between requests, so
     * all per-request data lives in local variables.
     */
    @Autowired
    private DevAppAndInterfaceAnalysisService devAppAndInterfaceAnalysisService;

    /**
     * Monthly application count trend; the service result is combined with the caller's own
     * request when the response is built.
     */
    @ApiOperation(nickname = "v1SADevelopmentDevAbilittStatisticalQuery", value = "查询应用数量增长情况", notes = "查询应用增长情况")
    @GetMapping(path = "/queryApp",produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationTrendsResponseData> queryApplicationQuantityGrowth(FrontDevAppAndInterfaceAnalysisQueryRequest request ) {
        // A new remote request is created for each call, so concurrent requests never share query
        // state.
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();
        // copyProperties transfers only properties whose names match and whose getter and setter
        // types are assignable. Front fields without a counterpart are dropped, and remote fields
        // without a source keep their defaults, so renaming a field on either class silently stops
        // it being forwarded. Spring creates the bound request object even when no parameters are
        // sent, so the source is not null.
        BeanUtils.copyProperties(request, remote);
        // The monthly application counts are produced entirely by the service from the copied
        // query.
        DevApplicationTrendsPage page = devAppAndInterfaceAnalysisService.getMonthlyAppCount(remote);
        // of(request) receives the original front request, not the copy, so the builder sees
        // exactly what the caller sent alongside the page.
        DevApplicationTrendsResponseData data = DevApplicationTrendsResponseData.of(request).build(page);
        // Nothing is caught here: an exception from the service or the builder propagates out of
        // the handler, and the 200 status applies only on a normal return.
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Takes the same input as /queryApp but returns counts together with the period-on-period
     * growth rate, in a different response type.
     */
    @ApiOperation(nickname = "v1SADevelopmentDevAbilittStatisticalQuery", value = "查询应用数量和环比增长情况", notes = "查询应用数量和环比增长情况")
    @GetMapping(path = "/queryApp/growthRate",produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationCountAndRateTrendsResponseData> queryApplicationQuantityAndRateGrowth(FrontDevAppAndInterfaceAnalysisQueryRequest request ) {
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();
        BeanUtils.copyProperties(request, remote);
        // This service call returns a model rather than a page, unlike its neighbours.
        DevApplicationCountAndRateTrendsModel page = devAppAndInterfaceAnalysisService.getMonthlyAppAndRateCount(remote);
        // The factory takes no argument here, so this response is built from the service model
        // alone, without the caller's request.
        DevApplicationCountAndRateTrendsResponseData data = DevApplicationCountAndRateTrendsResponseData.of().build(page);
        // Wraps the data through the static build factory instead of the constructor the other
        // handlers use.
        return DefaultApiDataResponse.build(data);
    }

    /**
     * Same input and response type as /queryApp; the only difference is the service method,
     * getMonthlyGrowthRate, so both endpoints share the DevApplicationTrendsResponseData shape.
     */
    @ApiOperation(nickname = "v1SADevelopmentDevAppGrowthRate", value = "查询应用数量增长率情况", notes = "查询应用增长率情况")
    @GetMapping(path = "/queryAppGrowthRate",produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevApplicationTrendsResponseData> queryApplicationGrowthRate(FrontDevAppAndInterfaceAnalysisQueryRequest request ) {
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();
        BeanUtils.copyProperties(request, remote);
        DevApplicationTrendsPage page = devAppAndInterfaceAnalysisService.getMonthlyGrowthRate(remote);
        DevApplicationTrendsResponseData data = DevApplicationTrendsResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Breakdown of application services per business domain, built from the page plus the caller's
     * request.
     */
    @ApiOperation(nickname = "v1SADevelopmentDevQueryAppServiceInBusinessDomain", value = "查询业务域下的应用服务情况", notes = "查询业务域下的应用服务情况")
    @GetMapping(path = "/queryAppServiceInBusinessDomain",produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevAppServiceInBusinessDomainResponseData> queryAppServiceInBusinessDomain(FrontDevAppAndInterfaceAnalysisQueryRequest request ) {
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();
        BeanUtils.copyProperties(request, remote);
        // Only the copied remote request reaches the service; front fields it lacks have no effect
        // on the result.
        DevAppServiceInBusinessDomainPage page = devAppAndInterfaceAnalysisService.getAppServiceInBusinessDomain(remote);
        DevAppServiceInBusinessDomainResponseData data = DevAppServiceInBusinessDomainResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }
    /**
     * Breakdown of applications per business domain.
     */
    @ApiOperation(nickname = "v1SADevelopmentDevQueryAppInBusinessDomain", value = "查询业务域下的应用情况", notes = "查询业务域下的应用情况")
    @GetMapping(path = "/queryAppInBusinessDomain",produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevAppInBusinessDomainResponseData> queryAppInBusinessDomain(FrontDevAppAndInterfaceAnalysisQueryRequest request ) {
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();
        BeanUtils.copyProperties(request, remote);
        // The result type here is DevApplicationInBusinessDomainPage, while the response type is
        // DevAppInBusinessDomainResponseData; the builder converts between the two.
        DevApplicationInBusinessDomainPage page = devAppAndInterfaceAnalysisService.getAppInBusinessDomain(remote);
        DevAppInBusinessDomainResponseData data = DevAppInBusinessDomainResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Breakdown of services per business domain.
     */
    @ApiOperation(nickname = "v1SADevelopmentDevQueryServiceInBusinessDomain", value = "查询业务域下的服务情况", notes = "查询业务域下的服务情况")
    @GetMapping(path = "/queryServiceInBusinessDomain",produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceInBusinessDomainResponseData> queryServiceInBusinessDomain(FrontDevAppAndInterfaceAnalysisQueryRequest request ) {
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();
        BeanUtils.copyProperties(request, remote);
        // The service method also covers scopes, while the response type names only services; what
        // of it reaches the caller depends on the builder.
        DevServiceInBusinessDomainPage page = devAppAndInterfaceAnalysisService.getServiceAndScopeInBusinessDomain(remote);
        DevServiceInBusinessDomainResponseData data = DevServiceInBusinessDomainResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }
    /**
     * Growth trend in the number of interface permissions (scopes).
     */
    @ApiOperation(nickname = "v1SADevelopmentDevScopeQuantityGrowthQuery", value = "查询接口权限数量增长情况", notes = "查询接口权限数量增长情况")
    @GetMapping(path = "/queryScopeTrends",produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevScopeTrendsResponseData> queryScopeQuantityGrowth(FrontDevAppAndInterfaceAnalysisQueryRequest request ) {
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();
        BeanUtils.copyProperties(request, remote);
        // Scope trend data comes from the service; the controller adds no filtering of its own.
        DevScopeTrendsPage page = devAppAndInterfaceAnalysisService.getScopeTrends(remote);
        DevScopeTrendsResponseData data = DevScopeTrendsResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }
    /**
     * Growth trend in the number of services.
     */
    @ApiOperation(nickname = "v1SADevelopmentDevServiceQuantityGrowthQuery", value = "查询服务数量增长情况", notes = "查询服务数量增长情况")
    @GetMapping(path = "/queryServiceTrends",produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceTrendsResponseData> queryServiceQuantityGrowth(FrontDevAppAndInterfaceAnalysisQueryRequest request ) {
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();
        BeanUtils.copyProperties(request, remote);
        // As with the other trends, any date or period parameters take effect only if the remote
        // request has properties with matching names.
        DevServiceTrendsPage page = devAppAndInterfaceAnalysisService.getServiceTrends(remote);
        DevServiceTrendsResponseData data = DevServiceTrendsResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Counts of basic abilities that have been opened.
     */
    @ApiOperation(nickname = "v1SADevelopmentDevAbilittOpenStatisticalQuery", value = "基础能力开通情况", notes = "基础能力开通情况")
    @GetMapping(path = "/queryAbilityOpenCount",produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevAbilityStatisticalResponseData> queryAbilityOpenCount(FrontDevAppAndInterfaceAnalysisQueryRequest request ) {
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();
        BeanUtils.copyProperties(request, remote);
        // The ability counts are computed by the service; this handler only converts and wraps
        // them.
        DevAbilityStatisticalPage page =devAppAndInterfaceAnalysisService.queryAbilityOpenCount(remote);
        DevAbilityStatisticalResponseData data = DevAbilityStatisticalResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }
    /**
     * Interface call statistics; the service returns a page in week mode, which the week response
     * type renders.
     */
    @ApiOperation(nickname = "v1SADevelopmentDevAbilittOpenStatisticalQuery", value = "统计接口调用情况", notes = "统计接口调用情况")
    @GetMapping(path = "/queryInterfaceCallStatus",produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevInterfaceCallStatusWeekResponseData> queryInterfaceCallStatus(FrontDevAppAndInterfaceAnalysisQueryRequest request ) {
        DevAbilityStatisticalQueryRequest remote = new DevAbilityStatisticalQueryRequest();
        BeanUtils.copyProperties(request, remote);
        // The same copied query type serves this call-status lookup, so its filter fields are the
        // shared ones.
        DevInterfaceCallStatusModeWeekPage page =devAppAndInterfaceAnalysisService.queryInterfaceCallStatus(remote);
        DevInterfaceCallStatusWeekResponseData data = DevInterfaceCallStatusWeekResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }
    /**
     * The only handler with different input types: FrontDevAppAndInterfaceAppServiceQueryRequest
     * is copied into DevAppServiceStatisticalQueryRequest, so the parameters it accepts differ
     * from those of the other endpoints.
     */
    @ApiOperation(nickname = "v1SADevelopmentDevAppServiceStatisticalQuery", value = "应用服务情况", notes = "应用服务情况")
    @GetMapping(path = "/queryAppServiceStat",produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevAppServiceStatisticalResponseData> queryAppServiceStat(FrontDevAppAndInterfaceAppServiceQueryRequest request ) {
        // A separate remote request type, so fields added to the shared analysis request do not
        // reach this query.
        DevAppServiceStatisticalQueryRequest remote = new DevAppServiceStatisticalQueryRequest();
        // The same name-matching copy rule applies, here between the app-service request pair.
        BeanUtils.copyProperties(request, remote);
        DevAppServiceStatisticalPage page =devAppAndInterfaceAnalysisService.queryAppServiceStat(remote);
        // The builder again receives the front request together with the page.
        DevAppServiceStatisticalResponseData data = DevAppServiceStatisticalResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }
}
