/*
 * Builds the fallback used when a LoginModeRemoteFeignClient call fails. Registered as a Spring
 * component, create takes the failure cause and returns an anonymous client. Each of its eight
 * methods prints that cause's stack trace when it is not null and then returns an empty result: a
 * new empty list for the list query and a new empty JSONObject for the rest.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.loginMode.fallback;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.LoginModeModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.loginMode.LoginModeRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class LoginModeRemoteFallbackFactory implements FallbackFactory<LoginModeRemoteFeignClient> {

    @Override
    public LoginModeRemoteFeignClient create(Throwable cause) {
        // Each method reads the cause captured from this create call, and the null check keeps a
        // fallback built without a cause from throwing.
        return new LoginModeRemoteFeignClient() {
            @Override
            public List<Map> getLoginModeList(Map<String, Object> querys) {
                if(cause != null){
                    cause.printStackTrace();
                }
                // A new empty ArrayList lets callers loop over the result without a null check.
                return Lists.newArrayList();
            }
            @Override
            public JSONObject updateEnable(String id, boolean enable) {
                if(cause != null){
                    cause.printStackTrace();
                }
                // Write calls such as updateEnable also answer with an empty object, so the caller
                // sees no success or error fields and cannot learn from the result whether the
                // change took place.
                return new JSONObject();
            }
            @Override
            public JSONObject create(LoginModeModel loginModeModel) {
                if(cause != null){
                    cause.printStackTrace();
                }
                return new JSONObject();
            }
            @Override
            public JSONObject get(String id) {
                if(cause != null){
                    cause.printStackTrace();
                }
                return new JSONObject();
            }
            @Override
            public JSONObject updateLoginMode(String id, LoginModeModel loginModeModel) {
                if(cause != null){
                    cause.printStackTrace();
                }
                return new JSONObject();
            }
            @Override
            public JSONObject deleteByKey(String id) {
                if(cause != null){
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            // The reordering calls leave prevSort and id unused and return the same empty object
            // as the other methods.
            @Override
            public JSONObject sort(String prevSort,String id) {
                if(cause != null){
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject sortTopping(String id) {
                if(cause != null){
                    cause.printStackTrace();
                }
                return new JSONObject();
            }
        };
    }
    
}
