/*
 * Builds the substitute client that Hystrix uses when a call through ServiceRemoteFeignClient
 * fails, times out or is short-circuited. All ten operations behave the same way: print the
 * captured cause's stack trace if there is one, and return a new, empty JSONObject. Callers
 * therefore never see the exception and get an empty object for every operation, including create,
 * update and delete. Code reading the result must check for missing fields rather than catch
 * exceptions.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.ServiceRemoteFeignClient;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationCreateRequest;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationQueryRequest;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceUpdateRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 *
 * 应用管理远程服务回退工厂
 *
 *
 */
@Component
public class ServiceRemoteFallbackFactory implements FallbackFactory<ServiceRemoteFeignClient> {

    /**
     * Hystrix passes in the cause of the failure. Each call to create builds a new anonymous
     * client that closes over throwable, so its methods report only that cause.
     */
    @Override
    public ServiceRemoteFeignClient create(final Throwable throwable) {
        return new ServiceRemoteFeignClient() {

            @Override
            public JSONObject query(final ServiceQueryRequest serviceQueryRequest) {
                // The null check keeps the fallback from throwing a NullPointerException when no
                // cause is passed; the trace goes to standard error, not to a logger.
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject create(final ServiceCreateRequest serviceCreateRequest) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject update(final ServiceUpdateRequest serviceUpdateRequest) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject get(final String id) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject delete(final String id) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            // The access-delegation fallbacks below follow the same pattern, so a failed list
            // request yields an empty object, not an empty list.
            @Override
            public JSONObject listServiceAccessDelegation(final ServiceAccessDelegationQueryRequest request) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject getServiceAccessDelegation(final String id) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject createServiceAccessDelegation(final ServiceAccessDelegationCreateRequest request) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            // Both the id and the request body are ignored; the failed update is neither retried
            // nor queued.
            @Override
            public JSONObject updateServiceAccessDelegation(final String id, final ServiceAccessDelegationUpdateRequest request) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject deleteServiceAccessDelegation(final String id) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

        };
    }

}
