/*
 * Supplies the fallback for the service-API client. The factory prints the failure cause and
 * returns an implementation whose six methods, GET and POST variants alike, all return null.
 * Callers get null for any failed list request and must check for it before reading fields.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiFieldQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiParameterQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiQueryRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * Registered as a bean so that the service-API client's fallbackFactory can be resolved from the
 * Spring context.
 */
@Component
public class DevServiceApiRemoteFallbackFactory implements FallbackFactory<DevServiceApiRemoteClient> {

    @Override
    public DevServiceApiRemoteClient create(Throwable throwable) {
        // The cause is written to standard error only.
        throwable.printStackTrace();

        return new DevServiceApiRemoteClient() {
            //服务API接口
            @Override
            public JSONObject queryApiList(DevApiQueryRequest queryRequest) {
                return null;
            }

            //服务API参数列表
            @Override
            public JSONObject queryApiParamsList(DevApiParameterQueryRequest queryRequest) {
                return null;
            }

            //服务API字段列表
            @Override
            public JSONObject queryApiFieldList(DevApiFieldQueryRequest queryRequest) {
                return null;
            }

            //服务API接口
            @Override
            public JSONObject queryApiListByPost(DevApiQueryRequest queryRequest) {
                // The POST variants fall back exactly like the GET ones, and the request object is
                // never examined.
                return null;
            }

            //服务API参数列表
            @Override
            public JSONObject queryApiParamsListByPost(DevApiParameterQueryRequest queryRequest) {
                return null;
            }

            //服务API字段列表
            @Override
            public JSONObject queryApiFieldListByPost(DevApiFieldQueryRequest queryRequest) {
                return null;
            }
        };
    }
}
