/*
 * Produces the replacement DictionaryTypeRemoteFeignClient that is used when a remote
 * dictionary-type call fails. The cause handed to create is captured by an anonymous
 * implementation whose eight methods each print it to standard error and return an empty result.
 * getList returns a new mutable ArrayList, and the other methods return a new JSONObject. Callers
 * therefore get no exception and must read empty results as possible failures.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.dictionaryType.fallback;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.DictionaryTypeModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.dictionaryType.DictionaryTypeRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * This bean is resolved through the fallbackFactory attribute on DictionaryTypeRemoteFeignClient.
 */
@Component
public class DictionaryTypeRemoteFallbackFactory implements FallbackFactory<DictionaryTypeRemoteFeignClient> {

    @Override
    public DictionaryTypeRemoteFeignClient create(Throwable cause) {
        // One implementation is built per create call, holding that call's cause. Each interface
        // method needs an override here, or the class will not compile.
        return new DictionaryTypeRemoteFeignClient() {

            @Override
            public List<Map> getList() {
                // The check prevents a NullPointerException when create is called without a cause.
                if(cause != null) {
                    cause.printStackTrace();
                }
                // An empty mutable list lets callers iterate over the result or add to it without
                // special handling.
                return Lists.newArrayList();
            }

            @Override
            public JSONObject editEnable(String id, boolean enable) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                // For enable, update, delete and sort calls, this empty object tells the caller
                // nothing about whether the change was applied remotely.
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
            public JSONObject updateDictionaryType(String id, DictionaryTypeModel dictionaryTypeModel) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject create(DictionaryTypeModel dictionaryTypeModel) {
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

            @Override
            public JSONObject sort(String id, String prevSort) {
                if(cause != null) {
                    cause.printStackTrace();
                }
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
