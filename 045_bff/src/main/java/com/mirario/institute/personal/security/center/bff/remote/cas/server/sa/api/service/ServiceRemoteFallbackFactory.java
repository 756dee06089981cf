/*
 * Provides the fallback for ServiceRemoteFeignClient. On a failed call, create receives the cause
 * and returns an anonymous client in which each of the six operations returns null. The cause is
 * neither printed nor rethrown here. A caller therefore sees a failed list, lookup, create, update
 * or delete only as a null JSONObject and must check for it before reading fields.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationCreateRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationQueryRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationUpdateRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request.ServiceQueryRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ServiceRemoteFallbackFactory implements FallbackFactory<ServiceRemoteFeignClient> {

    @Override
    public ServiceRemoteFeignClient create(Throwable throwable) {
        // The anonymous client closes over throwable, but none of its methods refer to it.
        return new ServiceRemoteFeignClient() {

            @Override
            public JSONObject list(ServiceQueryRequest request) {
                // Null is the only failure signal this fallback gives. The authentication log
                // fallback returns an empty object instead, so callers of the two clients need
                // different checks.
                return null;
            }

            @Override
            public JSONObject listServiceAccessDelegation(ServiceAccessDelegationQueryRequest serviceAccessDelegationQueryRequest) {
                return null;
            }

            @Override
            public JSONObject getServiceAccessDelegation(String id) {
                return null;
            }

            @Override
            public JSONObject createServiceAccessDelegation(ServiceAccessDelegationCreateRequest request) {
                return null;
            }

            @Override
            public JSONObject updateServiceAccessDelegation(String id, ServiceAccessDelegationUpdateRequest request) {
                return null;
            }

            @Override
            public JSONObject deleteServiceAccessDelegation(String id) {
                return null;
            }
        };
    }
}
