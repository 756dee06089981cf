/*
 * Passes identity-photo list, audit-queue, audited-list and batch-audit requests to the remote
 * Feign client and turns each JSON reply into the matching response type. Every method follows the
 * same three steps: call the remote with the request unchanged, log the raw reply at debug level,
 * then let fastjson bind the reply's fields by name onto the response class. No state is kept
 * between calls apart from the injected client.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.identitypic.IdentityPicRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicAuditQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicAuditedQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicBatchAuditRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityPicAuditQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityPicAuditedQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityPicBatchAuditResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityPicQueryResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户照片(IdentityPic)表服务
 *
 */
@Service
public class IdentityPicService {
    /**
     * Shared by all four methods to log the raw remote replies at debug level.
     */
    private static final Logger log = LoggerFactory.getLogger(IdentityPicService.class);

    /**
     * Client that makes the actual remote calls; each method here delegates to the method of the
     * same name on it.
     */
    @Autowired
    private IdentityPicRemoteFeignClient identityPicRemote;


    public IdentityPicQueryResponse page(IdentityPicQueryRequest identityPicQueryRequest){
        JSONObject jsonObject=identityPicRemote.page(identityPicQueryRequest);
        // The JSON text is built before the debug level is checked, so a null reply throws a
        // NullPointerException here instead of returning null.
        log.debug(jsonObject.toJSONString());

        // fastjson maps reply keys onto the response's properties by name, so keys with no
        // matching property are dropped and absent ones keep their defaults.
        return jsonObject.toJavaObject(IdentityPicQueryResponse.class);

    }
    public IdentityPicAuditQueryResponse pageAudit(IdentityPicAuditQueryRequest identityPicAuditQueryRequest){
        JSONObject jsonObject=identityPicRemote.pageAudit(identityPicAuditQueryRequest);
        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(IdentityPicAuditQueryResponse.class);

    }
    public IdentityPicAuditedQueryResponse pageAudited(IdentityPicAuditedQueryRequest identityPicAuditedQueryRequest){
        JSONObject jsonObject=identityPicRemote.pageAudited(identityPicAuditedQueryRequest);
        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(IdentityPicAuditedQueryResponse.class);

    }
    /**
     * Sends the whole batch in one remote call; the per-item outcome is whatever the reply
     * carries, bound as it is onto the batch response.
     */
    public IdentityPicBatchAuditResponse batchAudit(IdentityPicBatchAuditRequest identityPicBatchAuditRequest){
        JSONObject jsonObject=identityPicRemote.batchAudit(identityPicBatchAuditRequest);
        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(IdentityPicBatchAuditResponse.class);

    }
}
