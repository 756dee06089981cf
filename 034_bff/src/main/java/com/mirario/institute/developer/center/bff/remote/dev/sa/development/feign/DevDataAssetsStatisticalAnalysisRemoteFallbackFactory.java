/*
 * Builds the fallback for the data-assets statistics client. The factory prints the failure cause
 * and returns an implementation whose nine query methods all return null, whatever request is
 * passed in. Any caller that reads a trend or call-status figure must handle null as a failed
 * call.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevDataAssetsStatisticalQueryRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * Registered as a bean so that the statistics client's fallbackFactory attribute can resolve it
 * from the Spring context.
 */
@Component
public class DevDataAssetsStatisticalAnalysisRemoteFallbackFactory implements FallbackFactory<DevDataAssetsStatisticalAnalysisRemoteClient> {

    /**
     * Invoked with the exception behind the failed call. A fresh anonymous client is returned each
     * time.
     */
    @Override
    public DevDataAssetsStatisticalAnalysisRemoteClient create(Throwable throwable) {
        // The cause is printed to standard error, and nothing else records it.
        throwable.printStackTrace();

        return new DevDataAssetsStatisticalAnalysisRemoteClient() {

            @Override
            public JSONObject queryServiceQuantityTrend(DevDataAssetsStatisticalQueryRequest queryRequest) {
                return null;
            }

            @Override
            public JSONObject queryServiceChangeQuantityTrend(DevDataAssetsStatisticalQueryRequest queryRequest) {
                return null;
            }

            @Override
            public JSONObject queryScopeQuantityTrend(DevDataAssetsStatisticalQueryRequest queryRequest) {
                return null;
            }

            @Override
            public JSONObject queryServiceScopeChangeQuantityTrend(DevDataAssetsStatisticalQueryRequest queryRequest) {
                return null;
            }

            // The day path value is ignored, just like the request object, so no per-day default
            // is produced.
            @Override
            public JSONObject queryServiceAPIChangeQuantityTrend(int day, DevDataAssetsStatisticalQueryRequest queryRequest) {
                return null;
            }

            @Override
            public JSONObject queryServiceCallStauts(DevDataAssetsStatisticalQueryRequest queryRequest) {
                return null;
            }

            @Override
            public JSONObject queryServiceCallStautsList(DevDataAssetsStatisticalQueryRequest queryRequest) {
                return null;
            }

            @Override
            public JSONObject queryScopeCallStautsList(DevDataAssetsStatisticalQueryRequest queryRequest) {
                return null;
            }

            @Override
            public JSONObject queryDepartmentCallStatus(DevDataAssetsStatisticalQueryRequest queryRequest) {
                return null;
            }
        };
    }

}
