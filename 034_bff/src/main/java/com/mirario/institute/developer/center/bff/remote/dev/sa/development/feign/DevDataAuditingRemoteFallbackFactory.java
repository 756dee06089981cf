/*
 * Provides the fallback for the data-auditing client. The factory prints the failure cause and
 * returns an implementation whose six lookups all return null. Any caller of a list query or a
 * load by id must treat null as a failed call.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationQueryRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * Registered as a bean so that the auditing client's fallbackFactory can be resolved from the
 * Spring context.
 */
@Component
public class DevDataAuditingRemoteFallbackFactory implements FallbackFactory<DevDataAuditingRemoteClient>{

    @Override
    public DevDataAuditingRemoteClient create(Throwable throwable) {
        // The cause goes to standard error only, so it is not visible through the application's
        // logging.
        throwable.printStackTrace();

        return new DevDataAuditingRemoteClient() {

            @Override
            public JSONObject queryDeveloper(DevAccountQueryRequest queryRequest) {
                return null;
            }

            @Override
            public JSONObject loadDeveloper(String id) {
                return null;
            }

            @Override
            public JSONObject queryAbility(DevAbilityQueryRequest queryRequest) {
                return null;
            }

            @Override
            public JSONObject loadAbility(String id) {
                return null;
            }

            @Override
            public JSONObject queryApplication(DevApplicationQueryRequest queryRequest) {
                return null;
            }

            @Override
            public JSONObject loadApplication(String id) {
                return null;
            }
        };
    }
    
}
