/*
 * Provides the Hystrix fallback for PoaServicesRemoteClient. When a call to the services endpoint
 * fails, create prints the cause's stack trace and returns an anonymous client whose seven methods
 * each return null without looking at their arguments. A caller of list, get, create, update,
 * delete or the auth-method methods therefore sees null on failure and cannot tell from the result
 * what went wrong.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.common.PageQuery;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.PostableAuthMethodCmd;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.ServiceCreateCmd;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.ServiceUpdateCmd;

import feign.hystrix.FallbackFactory;

import javax.validation.Valid;

import org.springframework.stereotype.Component;

@Component
public class PoaServicesRemoteFallbackFactory implements FallbackFactory<PoaServicesRemoteClient> {
    @Override
    public PoaServicesRemoteClient create(Throwable throwable) {
        // Printing is the only handling of the cause. Nothing is rethrown, so the null stub
        // results take the place of the exception.
        throwable.printStackTrace();

        return new PoaServicesRemoteClient(){

            @Override
            public JSONObject list(@Valid PageQuery pageQuery) {
                return null;
            }

            @Override
            public JSONObject get(String serviceId) {
                return null;
            }

            @Override
            public JSONObject create(@Valid ServiceCreateCmd serviceCreateCmd) {
                return null;
            }

            @Override
            public JSONObject update(String serviceId, @Valid ServiceUpdateCmd cmd) {
                return null;
            }

            @Override
            public JSONObject delete(String serviceId) {
                return null;
            }

            @Override
            public JSONObject getAuthMethod(String serviceId) {
                return null;
            }

            @Override
            public JSONObject setAuthMethod(String serviceId, @Valid PostableAuthMethodCmd cmd) {
                return null;
            }
        };
    }
}
