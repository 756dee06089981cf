/*
 * Supplies a substitute SecuritySettingRemoteFeignClient that Feign's Hystrix integration calls
 * into when a request to the remote security-setting service fails. The Throwable passed to create
 * is captured by an anonymous implementation. Each of its methods prints that Throwable to
 * standard error and returns a new empty JSONObject, so callers receive an empty result instead of
 * an exception.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.securitySetting.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.securitySetting.SecuritySettingRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.SecuritySettingCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.SecuritySettingQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.SecuritySettingUpdateRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class SecuritySettingRemoteFallbackFactory implements FallbackFactory<SecuritySettingRemoteFeignClient> {
    @Override
    public SecuritySettingRemoteFeignClient create(Throwable cause) {
        // A fresh implementation is built on every create call and closes over that call's cause.
        // The request arguments are ignored by every method.
        return new SecuritySettingRemoteFeignClient() {
            @Override
            public JSONObject query(SecuritySettingQueryRequest securitySettingQueryRequest) {
                // The null check keeps a direct create(null) call from throwing. printStackTrace
                // writes to standard error rather than to the application log.
                if(cause != null) {cause.printStackTrace();}
                return new JSONObject();
            }

            @Override
            public JSONObject create(SecuritySettingCreateRequest securitySettingCreateRequest) {
                if(cause != null) {cause.printStackTrace();}
                return new JSONObject();
            }

            @Override
            public JSONObject update(SecuritySettingUpdateRequest securitySettingUpdateRequest) {
                if(cause != null) {cause.printStackTrace();}
                return new JSONObject();
            }

            @Override
            public JSONObject get(String id) {
                if(cause != null) {cause.printStackTrace();}
                return new JSONObject();
            }

            @Override
            public JSONObject loadByCategoryKey(String categoryCode, String configKey) {
                // Callers cannot tell this empty object from a genuinely empty remote reply, so
                // code reading keys from the result must handle their absence either way.
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

        };
    }
}
