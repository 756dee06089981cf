/*
 * Builds the substitute client that is used when a call through AbnormalAuthnLogRemoteFeignClient
 * fails. Every method of the returned object prints the failure's stack trace, if one was passed
 * in, and returns a new empty JSONObject. Callers therefore receive an object with no keys rather
 * than an exception.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.abnormalAuthnLog.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.abnormalAuthnLog.AbnormalAuthnLogRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogAccountTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogGraphTypeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogQueryRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so that the fallbackFactory reference on the Feign client can be
 * resolved.
 */
@Component
public class AbnormalAuthnLogRemoteFallbackFactory implements FallbackFactory<AbnormalAuthnLogRemoteFeignClient> {

    @Override
    public AbnormalAuthnLogRemoteFeignClient create(final Throwable cause) {
        // Each call to create returns a fresh anonymous implementation that captures the given
        // cause. The printed trace therefore belongs to the failure that triggered that fallback.
        return new AbnormalAuthnLogRemoteFeignClient() {

            @Override
            public JSONObject findTimePageByQuery(AbnormalAuthnLogAccountTimeQueryRequest abnormalAuthnLogAccountTimeQueryRequest) {
                // The null check keeps the fallback from throwing a NullPointerException when no
                // cause is supplied.
                if (cause != null) {
                    cause.printStackTrace();
                }
                // A new instance is returned on every call, so a caller that writes into the
                // result cannot change what later fallback calls return.
                return new JSONObject();
            }

            @Override
            public JSONObject findTimePageByQueryGraphType(AbnormalAuthnLogGraphTypeQueryRequest abnormalAuthnLogGraphTypeQueryRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject countAbnormalAuthnLog(String beginDate, String endDate) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject statAbnormalAuthnLogByAbnormalType(String beginDate, String endDate) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject queryAbnormalAuthnLogPerAccount(AbnormalAuthnLogQueryRequest request) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject queryAbnormalAuthnLog(AbnormalAuthnLogQueryRequest request) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }
        };
    }
}
