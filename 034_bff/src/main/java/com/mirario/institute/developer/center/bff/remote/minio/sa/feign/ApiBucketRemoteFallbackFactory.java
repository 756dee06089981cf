/*
 * Builds the object the bucket client falls back to when a call fails. The cause is printed to
 * standard error. The returned anonymous implementation answers all five client methods with null
 * and ignores their arguments, so callers of ApiBucketRemoteClient must expect a null JSONObject
 * rather than an exception.
 */
package com.mirario.institute.developer.center.bff.remote.minio.sa.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.AnonPolicyRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.BucketCreateRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestHeader;

@Component
public class ApiBucketRemoteFallbackFactory implements FallbackFactory<ApiBucketRemoteClient> {
    @Override
    public ApiBucketRemoteClient create(Throwable throwable) {
        // The throwable is the failure of the call being handled here.
        throwable.printStackTrace();
        return new ApiBucketRemoteClient() {

            public JSONObject create(@RequestHeader("Authorization") String auth, BucketCreateRequest bucketCreateRequest) {
                return null;
            }

            public JSONObject saveAnonPolicy(String auth, AnonPolicyRequest anonPolicyRequest) {
                return null;
            }

            public JSONObject list(String auth) {
                return null;
            }

            public JSONObject delete(String auth, String bucketName) {
                return null;
            }

            public JSONObject loadAnonPolicy(String auth, String bucketName) {
                return null;
            }

        };
    }
}
