/*
 * Registers the fallback for SafetyCertificateSettingConfigRemoteFeignClient as a Spring bean.
 * Feign's Hystrix support passes each failure's cause to create, and the returned client answers
 * load and query with empty results.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.SafetyCertificateSettingConfigRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class SafetyCertificateSettingConfigRemoteFallbackFactory implements FallbackFactory<SafetyCertificateSettingConfigRemoteFeignClient> {

    @Override
    public SafetyCertificateSettingConfigRemoteFeignClient create(Throwable cause) {
        return new SafetyCertificateSettingConfigRemoteFeignClient() {

            // The cause is printed on every call, so repeated failures print repeatedly.
            @Override
            public JSONObject load(String configKey) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                // A new JSONObject is created on every call, so callers may modify it freely.
                return new JSONObject();
            }

            @Override
            public JSONObject query() {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }
        };
    }

}
