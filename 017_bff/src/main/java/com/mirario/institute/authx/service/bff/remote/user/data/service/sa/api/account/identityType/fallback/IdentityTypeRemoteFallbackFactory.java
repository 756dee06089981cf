/*
 * Provides the fallback used when a call through IdentityTypeRemoteFeignClient fails. Feign passes
 * the failure cause to create, which returns an anonymous implementation of the whole client
 * interface. Every method of that implementation prints the cause's stack trace when one is
 * present, then returns an empty result: a new JSONObject or an empty list. Callers therefore get
 * a value instead of an exception. Nothing marks that value as a failure, so callers cannot tell a
 * fallback from a remote reply that happened to be empty.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.identityType.fallback;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.IdentityTypeModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.identityType.IdentityTypeRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so that the fallbackFactory attribute on the client can resolve it
 * from the application context.
 */
@Component
public class IdentityTypeRemoteFallbackFactory implements FallbackFactory<IdentityTypeRemoteFeignClient> {

    /**
     * Each returned instance closes over throwable, so all of its methods report the cause it was
     * created with.
     */
    @Override
    public IdentityTypeRemoteFeignClient create(Throwable throwable) {

        return new IdentityTypeRemoteFeignClient() {

            @Override
            public JSONObject getIdentityTypePage(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
                // The cause may be null, so it is checked before printing; printStackTrace writes
                // the trace to standard error.
                if (null != throwable) {
                    throwable.printStackTrace();
                }
                // A fresh empty JSONObject, so looking up any key on it returns null rather than
                // throwing.
                return new JSONObject();
            }

            @Override
            public List<Map> getIdentityTypeList(Map<String, Object> querys) {
                if (null != throwable) {
                    throwable.printStackTrace();
                }
                // Guava's Lists.newArrayList gives a new, empty, mutable list, so callers can
                // iterate over it or add to it without a null check.
                return Lists.newArrayList();
            }

            @Override
            public JSONObject editEnable(String id, Boolean enable) {
                if (null != throwable) {
                    throwable.printStackTrace();
                }
                // editEnable reports a failure the same way as the other writes: an empty
                // JSONObject, with no field showing that the enable state was left unchanged.
                return new JSONObject();
            }

            @Override
            public JSONObject findByKey(String id) {
                if (null != throwable) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject updateIdentityType(String id, IdentityTypeModel identityTypeModel) {
                if (null != throwable) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject createIdentityType(IdentityTypeModel identityTypeModel) {
                if (null != throwable) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject deleteByKey(String id) {
                if (null != throwable) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject deleteByKeys(String[] ids) {
                if (null != throwable) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject sort(String id, String prevSort) {
                if (null != throwable) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject sortTopping(String id) {
                if (null != throwable) {
                    throwable.printStackTrace();
                }
                // The top-sorting call falls back like the rest. None of these methods rethrows,
                // so a failure shows only in the printed trace.
                return new JSONObject();
            }
        };
    }
}
