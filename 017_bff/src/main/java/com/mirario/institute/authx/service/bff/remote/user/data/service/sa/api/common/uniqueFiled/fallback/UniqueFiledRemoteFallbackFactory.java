/*
 * Creates the substitute uniqueness client used when a call fails: each method prints the cause's
 * stack trace, then getListByPackageName returns a new empty list and queryUnique returns an empty
 * string.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.uniqueFiled.fallback;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.common.uniqueFiled.UniqueFiledRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class UniqueFiledRemoteFallbackFactory implements FallbackFactory<UniqueFiledRemoteFeignClient> {
    @Override
    public UniqueFiledRemoteFeignClient create(Throwable cause) {
        return new UniqueFiledRemoteFeignClient(){

            // 按packageName查询列表
            @Override
            public List<Map> getListByPackageName(String packageName) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                return Lists.newArrayList();
            }

            // 是否重复
            @Override
            public String queryUnique(String tableName, String tabelField, String value, String id) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                // Callers get an empty string rather than null, so code that compares the answer
                // to an expected text sees a mismatch instead of a NullPointerException.
                return new String();
            }
        };
    }
}
