/*
 * Declares the GET calls this backend makes to the remote data-assets statistics endpoints. They
 * cover quantity trends for services, scopes and API changes, and call-status figures per service,
 * scope and department. Spring Cloud OpenFeign builds the implementation from the annotations, and
 * each method returns the response parsed as a fastjson JSONObject. When a call fails, the
 * fallback factory named in the annotation supplies an implementation whose methods return null.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevDataAssetsStatisticalQueryRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Each method path is appended to the configured developer-center-sa.server.url plus the fixed
 * statistics prefix. For example, queryServiceQuantityTrend requests <server
 * url>/v1/sa/development/DataAssets/statisticalAnalysis/queryService/QuantityTrend.
 */
@FeignClient(configuration = { DevSaFeignClientConfiguration.class }, name = "dev-sa-dev-DataAssets-Statistical-Analysis-remote", url = "${developer-center-sa.server.url}/v1/sa/development/DataAssets/statisticalAnalysis", fallbackFactory = DevDataAssetsStatisticalAnalysisRemoteFallbackFactory.class)
public interface DevDataAssetsStatisticalAnalysisRemoteClient {

    // The request object has no parameter annotation here or in the other methods. How its fields
    // reach the server is therefore decided by the contract and encoder that the configuration
    // class supplies.
    @GetMapping(path = "/queryService/QuantityTrend", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryServiceQuantityTrend(DevDataAssetsStatisticalQueryRequest queryRequest);// 服务总数

    @GetMapping(path = "/queryService/ChangeQuantityTrend", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryServiceChangeQuantityTrend(DevDataAssetsStatisticalQueryRequest queryRequest);// 服务变更总数



    // api
    @GetMapping(path = "/queryScope/QuantityTrend", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryScopeQuantityTrend(DevDataAssetsStatisticalQueryRequest queryRequest);

    // This method sits under /queryService even though it reports scope changes, whereas
    // queryScopeQuantityTrend uses /queryScope.
    @GetMapping(path = "/queryService/ScopeChangeQuantityTrend", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryServiceScopeChangeQuantityTrend(DevDataAssetsStatisticalQueryRequest queryRequest);
    // end

    // api
    @GetMapping(path = "/queryService/APIChangeQuantityTrend/{day}", produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryServiceAPIChangeQuantityTrend(@PathVariable("day") int day, DevDataAssetsStatisticalQueryRequest queryRequest);
    // end

    // 服务调用次数
    @GetMapping(path = "/queryService/CallStatus", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryServiceCallStauts(DevDataAssetsStatisticalQueryRequest queryRequest);

    // 服务调用次数列表
    @GetMapping(path = "/queryService/CallStatusList", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryServiceCallStautsList(DevDataAssetsStatisticalQueryRequest queryRequest);

    // This is the scope counterpart of queryServiceCallStautsList. It takes the same request type
    // and differs only in the /queryScope prefix.
    @GetMapping(path = "/queryScope/CallStatusList", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryScopeCallStautsList(DevDataAssetsStatisticalQueryRequest queryRequest);

    // This is the only endpoint under /queryDepartment, and it is the department-level counterpart
    // of the per-service call status.
    @GetMapping(path = "/queryDepartment/CallStatus", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryDepartmentCallStatus(DevDataAssetsStatisticalQueryRequest queryRequest);
}
