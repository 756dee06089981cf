/*
 * Builds the fallback for IdentityPicRemoteFeignClient. Given the failure cause, create returns an
 * anonymous client whose every method prints that cause's stack trace, if there is one, and
 * returns null. The identity-type fallback returns empty objects, but callers of this one receive
 * null and must check for it before reading the reply.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.identitypic.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.identitypic.IdentityPicRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicAuditQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicAuditedQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicBatchAuditRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicQueryRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * A Spring bean, so the client's fallbackFactory attribute can find it in the application context.
 */
@Component
public class IdentityPicRemoteFallbackFactory implements FallbackFactory<IdentityPicRemoteFeignClient> {

    @Override
    public IdentityPicRemoteFeignClient create(Throwable cause) {
        // The anonymous client captures cause, so all five methods report the cause this instance
        // was built with.
        return new IdentityPicRemoteFeignClient() {
            @Override
            public JSONObject page(IdentityPicQueryRequest identityPicQueryRequest) {
                if (null != cause) {
                    cause.printStackTrace();
                }
                // Because the result is null, any caller that reads fields from the page result
                // without a null check throws a NullPointerException.
                return null;
            }

            @Override
            public JSONObject pageAudit(IdentityPicAuditQueryRequest identityPicAuditQueryRequest) {
                if (null != cause) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject pageAudited(IdentityPicAuditedQueryRequest identityPicAuditedQueryRequest) {
                if (null != cause) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject identityPicDetail(String id) {
                if (null != cause) {
                    cause.printStackTrace();
                }
                // A failed detail lookup also gives null, the same as a lookup that found nothing
                // would look to a caller that only null-checks.
                return null;
            }

            @Override
            public JSONObject batchAudit(IdentityPicBatchAuditRequest identityPicBatchAuditRequest) {
                if (null != cause) {
                    cause.printStackTrace();
                }
                // A failed batch audit also yields null, which carries no information about which
                // pictures, if any, were audited.
                return null;
            }
        };
    }
}
