/*
 * Supplies the replacement GrantBatchRemoteFeignClient that Feign's Hystrix support uses when a
 * grant batch call fails. create receives the failure and returns an anonymous client whose query,
 * create and load methods ignore their arguments, print that failure's stack trace and return an
 * empty JSONObject instead of throwing.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantbatch.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantbatch.GrantBatchRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantbatch.GrantBatchCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantbatch.GrantBatchQueryRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class GrantBatchRemoteFallbackFactory implements FallbackFactory<GrantBatchRemoteFeignClient> {

    @Override
    public GrantBatchRemoteFeignClient create(Throwable cause) {

        return new GrantBatchRemoteFeignClient() {

            @Override
            public JSONObject query(String operateAccount, GrantBatchQueryRequest queryRequest) {
                // The null check keeps a missing cause from raising a NullPointerException inside
                // the fallback itself; the trace goes to standard error, not to a logger.
                if (cause != null) {
                    cause.printStackTrace();
                }

                // A fresh empty object on each call, so callers find no keys rather than an
                // exception.
                return new JSONObject();
            }

            @Override
            public JSONObject create(GrantBatchCreateRequest grantBatchCreateRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            @Override
            public JSONObject load(String id) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

        };

    }

}
