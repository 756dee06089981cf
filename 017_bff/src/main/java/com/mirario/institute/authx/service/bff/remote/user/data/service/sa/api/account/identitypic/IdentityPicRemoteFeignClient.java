/*
 * Declares a Spring Cloud OpenFeign client for identity-picture records on the remote user-data
 * service. It covers a general paged query, paged queries on the /query/audit and /query/audited
 * paths, a detail lookup by id and a batch audit. Each method is one HTTP call whose JSON reply
 * comes back as a fastjson JSONObject. On failure, IdentityPicRemoteFallbackFactory supplies a
 * client whose methods return null.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.identitypic;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.identitypic.fallback.IdentityPicRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicAuditQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicAuditedQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicBatchAuditRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicQueryRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Paths below are relative to the user-data-service.server.url property plus
 * /api/v1/base/identityPics. This is the same host property the other user-data clients use, and
 * the shared settings come from UserDataSaApiFeignClientConfiguration.
 */
@FeignClient(name = "identity-pic-remote-feign-client",
        url = "${user-data-service.server.url}/api/v1/base/identityPics",
        fallbackFactory = IdentityPicRemoteFallbackFactory.class,
        configuration = UserDataSaApiFeignClientConfiguration.class)
public interface IdentityPicRemoteFeignClient {

    /**
     * The request object has no binding annotation, so Feign encodes it as the request body of
     * this GET to the base path. The same holds for the two queries below.
     */
    @RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject page(IdentityPicQueryRequest identityPicQueryRequest);

    @RequestMapping(method = RequestMethod.GET, path = "/query/audit", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject pageAudit(IdentityPicAuditQueryRequest identityPicAuditQueryRequest);

    @RequestMapping(method = RequestMethod.GET, path = "/query/audited", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject pageAudited(IdentityPicAuditedQueryRequest identityPicAuditedQueryRequest);

    /**
     * The id is expanded into the path; an id of 42, for example, gives
     * /api/v1/base/identityPics/42/detail.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/{id}/detail", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject identityPicDetail(@PathVariable("id") String id);

    /**
     * The only write in this client: a PUT to /batchAudit with the audit request serialized as
     * JSON.
     */
    @RequestMapping(path = "/batchAudit", method = RequestMethod.PUT, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject batchAudit(@RequestBody IdentityPicBatchAuditRequest identityPicBatchAuditRequest);

}
