/*
 * Supplies what callers of UserRemoteFeignClient get back when a remote call fails. Every method
 * prints the cause's stack trace, if there is one, and returns an empty JSONObject or an empty
 * list instead of throwing.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.user.fallback;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.user.UserRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class UserRemoteFallbackFactory implements FallbackFactory<UserRemoteFeignClient> {
    @Override
    public UserRemoteFeignClient create(Throwable cause) {
        // A new anonymous client is built for each failure, so its methods capture the cause of
        // that particular failure.
        return new UserRemoteFeignClient() {

            @Override
            public JSONObject getUserPage(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
                if(cause != null){ cause.printStackTrace(); }
                // The returned object has no keys at all, so callers looking for a code or data
                // field find nothing.
                return new JSONObject();
            }



            @Override
            public List<Map> getUserList(Map<String, Object> querys) {
                if(cause != null){ cause.printStackTrace(); }
                // An empty mutable Guava list, so callers iterating the result simply see no
                // users.
                return Lists.newArrayList();
            }

            @Override
            public JSONObject updatePassword(String id, Map map) {
                if(cause != null){ cause.printStackTrace(); }
                return new JSONObject();
            }

            @Override
            public JSONObject findByKey(String id) {
                if(cause != null){ cause.printStackTrace(); }
                return new JSONObject();
            }

            @Override
            public JSONObject updateBatchPassword(Map map) {
                if(cause != null){ cause.printStackTrace(); }
                return new JSONObject();
            }

            @Override
            public JSONObject deleteByKey(String id) {
                if(cause != null){ cause.printStackTrace(); }
                return new JSONObject();
            }

            @Override
            public JSONObject totalCount(Map<String, Object> querys) {
                if(cause != null){ cause.printStackTrace(); }
                return new JSONObject();
            }

        };
    }
}
