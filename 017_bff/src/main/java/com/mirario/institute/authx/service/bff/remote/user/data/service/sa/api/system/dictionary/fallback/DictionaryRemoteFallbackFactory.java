/*
 * Builds the object that replaces DictionaryRemoteFeignClient when a remote dictionary call fails
 * or times out under Hystrix. create receives the failure cause and returns an anonymous
 * implementation that closes over it. Each of the twelve methods prints the cause's stack trace to
 * standard error and returns an empty value of its declared type, either a new JSONObject or a new
 * empty ArrayList. Nothing is retried or rethrown, so a failed update or delete looks to the
 * caller like a call that returned an empty object.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.dictionary.fallback;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.DictionaryModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.dictionary.DictionaryRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * This is a Spring bean so that the fallbackFactory reference on DictionaryRemoteFeignClient can
 * be resolved from the application context.
 */
@Component
public class DictionaryRemoteFallbackFactory implements FallbackFactory<DictionaryRemoteFeignClient> {

    @Override
    public DictionaryRemoteFeignClient create(Throwable cause) {
        // Because this is an anonymous implementation, every interface method must be overridden
        // here. Adding a method to the client stops this class from compiling until a matching
        // override is added.
        return new DictionaryRemoteFeignClient() {

            @Override
            public JSONObject getDictionaryPage(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
                // cause is only null if create is called directly, and the check keeps that case
                // from throwing.
                if(cause != null) {
                    cause.printStackTrace();
                }
                // The empty object carries none of the paging data, so callers reading totals or
                // records from it must cope with their absence.
                return new JSONObject();
            }

            @Override
            public List<Map> getDictionaryList(Map<String, Object> querys) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                // Guava's newArrayList returns a mutable empty list, so callers that add to the
                // result do not get an UnsupportedOperationException.
                return Lists.newArrayList();
            }

            @Override
            public JSONObject editEnable(String id, boolean enable) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject editSubsEnable(String id, boolean enable) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject findByKey(String id) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject updateDictionary(String id, DictionaryModel dictionaryModel) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject create(DictionaryModel dictionaryModel) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject deleteByKey(String id) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            // Even for a batch delete, the fallback reports nothing about which ids were or were
            // not removed.
            @Override
            public JSONObject deleteByKeys(String[] ids) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject deleteSubs(String id) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject sort(String id, String prevSort) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                // An empty reply gives the caller no way to tell whether the reordering was
                // applied.
                return new JSONObject();
            }

            @Override
            public JSONObject sortTopping(String id) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }
        };
    }
}
