/*
 * Builds the substitute enum client that Feign uses after a failed call: both methods print the
 * failure's stack trace and return a new empty list, so callers iterating the result see no rows
 * rather than null.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.api1Enum.fallback;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.api1Enum.Api1EnumRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class Api1EnumRemoteFallbackFactory implements FallbackFactory<Api1EnumRemoteFeignClient> {
    @Override
    public Api1EnumRemoteFeignClient create(Throwable cause) {
        return new Api1EnumRemoteFeignClient(){
            // 查询列表
            @Override
            public List<Map> list() {
                // The cause is captured from create, so both methods report the same failure, and
                // the null check keeps a missing cause from throwing here.
                if(cause != null) {
                    cause.printStackTrace();
                }
                return Lists.newArrayList();
            }

            // 动态下拉列表
            @Override
            public List<Map> getEnum(String type) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                return Lists.newArrayList();
            }
        };
    }
}
