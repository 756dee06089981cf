/*
 * Builds the fallback used when a FederationLoginSettingRemoteFeignClient call fails. Spring
 * registers it as a component. Create receives the failure cause and returns an anonymous client
 * in which each of the seven methods prints that cause's stack trace, if there is one, and then
 * returns an empty JSONObject or an empty list in place of the remote reply.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.federationLoginSetting.fallback;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.user.FederationLoginSettingModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.federationLoginSetting.FederationLoginSettingRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class FederationLoginSettingRemoteFallbackFactory implements FallbackFactory<FederationLoginSettingRemoteFeignClient> {

    @Override
    public FederationLoginSettingRemoteFeignClient create(Throwable cause) {
        // The anonymous class captures the cause passed to this create call, so every method
        // reports that same failure.
        return new FederationLoginSettingRemoteFeignClient() {

            @Override
            public JSONObject getFederationLoginSettingPage(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
                // The null check keeps a fallback built without a cause from throwing
                // NullPointerException.
                if(cause != null){
                    cause.printStackTrace();
                }
                JSONObject jsonObject = new JSONObject();
                return jsonObject;
            }
            @Override
            public List<Map> getFederationLoginSettingList(Map<String, Object> querys) {
                if(cause != null){
                    cause.printStackTrace();
                }
                // List methods return a new, empty, mutable ArrayList from Guava's Lists, so
                // callers that iterate the result see no rows rather than null.
                return Lists.newArrayList();
            }
            @Override
            public List<Map> getListByUserId(String userId) {
                if(cause != null){
                    cause.printStackTrace();
                }
                return Lists.newArrayList();
            }
            @Override
            public JSONObject create(FederationLoginSettingModel federationLoginSettingModel) {
                if(cause != null){
                    cause.printStackTrace();
                }
                JSONObject jsonObject = new JSONObject();
                return jsonObject;
            }
            @Override
            public JSONObject get(String id) {
                if(cause != null){
                    cause.printStackTrace();
                }
                // For get, update and delete the caller receives an object with no keys, so
                // reading any field from it yields null.
                JSONObject jsonObject = new JSONObject();
                return jsonObject;
            }
            @Override
            public JSONObject updateFederationLoginSetting(String id, FederationLoginSettingModel federationLoginSettingModel) {
                if(cause != null){
                    cause.printStackTrace();
                }
                JSONObject jsonObject = new JSONObject();
                return jsonObject;
            }
            @Override
            public JSONObject deleteByKey(String id) {
                if(cause != null){
                    cause.printStackTrace();
                }
                JSONObject jsonObject = new JSONObject();
                return jsonObject;
            }
        };
    }
    
}
