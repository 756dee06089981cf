/*
 * Feign client for batch grants in the user authorization service. query lists batches for an
 * operating account, create submits a new batch, and load fetches one batch by id, all under the
 * admin grantBatches path. Each returns the JSON body as a JSONObject, and failed calls go to
 * GrantBatchRemoteFallbackFactory.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantbatch;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.configuration.UserAuthzSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantbatch.fallback.GrantBatchRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantbatch.GrantBatchCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantbatch.GrantBatchQueryRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        configuration = UserAuthzSaApiFeignClientConfiguration.class,
        name = "grant-batch-remote-feign-common",
        url = "${user-authorization-service.server.url}/v1/admin/grantBatches",
        fallbackFactory = GrantBatchRemoteFallbackFactory.class
)
public interface GrantBatchRemoteFeignClient {

    /**
     * operateAccount is sent as a required query parameter, and so are the fields of
     * GrantBatchQueryRequest.
     */
    @RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject query(@RequestParam(name = "operateAccount") final String operateAccount, @SpringQueryMap GrantBatchQueryRequest grantBatchQueryRequest);

    /**
     * The unannotated argument becomes the request body, serialized by the configured Feign
     * encoder and POSTed to the base grantBatches path itself, with no extra segment.
     */
    @RequestMapping(method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject create(GrantBatchCreateRequest grantBatchCreateRequest);

    /**
     * The id is expanded into the path, so load("42") issues GET
     * ${user-authorization-service.server.url}/v1/admin/grantBatches/42 with no query parameters.
     */
    @RequestMapping(path = "/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject load(@PathVariable(name = "id") final String id);

}
