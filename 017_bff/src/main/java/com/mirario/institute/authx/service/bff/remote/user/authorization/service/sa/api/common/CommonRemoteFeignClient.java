/*
 * Declares the lookup calls of the user authorization service's /v1/admin/commons API: five tree
 * queries that return fastjson JSONObject bodies, and a uniqueness check that returns the raw
 * response text. All six calls are GET requests. The client shares
 * UserAuthzSaApiFeignClientConfiguration with the application client, so the same HTTP client
 * setup and query map encoding apply. CommonRemoteFallbackFactory answers any failed call with an
 * empty result.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.common;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.common.fallback.CommonRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.configuration.UserAuthzSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemApplicationRoleTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemApplicationTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemRoleTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.GcommonBusinessSystemTreeRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The base URL resolves from the same server property as the application client, with the /commons
 * prefix, and each path below is appended to it.
 */
@FeignClient(configuration = UserAuthzSaApiFeignClientConfiguration.class,
        name = "common-remote-feign-common",
        url = "${user-authorization-service.server.url}/v1/admin/commons",
        fallbackFactory = CommonRemoteFallbackFactory.class)
public interface CommonRemoteFeignClient {

	
	
	/**
	 * The tree queries are GET requests; the request object's filters go out as query parameters.
	 */
	@RequestMapping(
            method = RequestMethod.GET,
            path="/businessSystemTree",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE}
    )
    JSONObject
    businessSystemTree(@SpringQueryMap BusinessSystemTreeRequest request);

    /**
     * For the role tree query, the configured encoder sends a map field as name[key]=value, so a
     * field filter holding {type: 1} becomes filter[type]=1.
     */
    @RequestMapping(
            method = RequestMethod.GET,
            path="/businessSystemRoleTree",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE}
    )
    JSONObject
    businessSystemRoleTree(@SpringQueryMap BusinessSystemRoleTreeRequest request);
    
    /**
     * The request object's fields are the only input this query sends, so they alone decide the
     * filter.
     */
    @RequestMapping(
            method = RequestMethod.GET,
            path="/businessSystemApplicationRoleTree",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE}
    )
    JSONObject
    businessSystemApplicationRoleTree(@SpringQueryMap BusinessSystemApplicationRoleTreeRequest request);
    
    /**
     * Uses the same GET method and JSON headers as the other tree queries, only written on fewer
     * lines.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/businessSystemApplicationTree", produces = {
			MediaType.APPLICATION_JSON_VALUE }, consumes = { MediaType.APPLICATION_JSON_VALUE })
	JSONObject businessSystemApplicationTree(@SpringQueryMap BusinessSystemApplicationTreeRequest request);

    /**
     * Tree query for the gcommonBusinessSystemTree path; its request object goes out as query
     * parameters like the others.
     */
    @RequestMapping(
            method = RequestMethod.GET,
            path="/gcommonBusinessSystemTree",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE}
    )
    JSONObject
    gcommonBusinessSystemTree(@SpringQueryMap GcommonBusinessSystemTreeRequest request);
    
    /**
     * Sends four query parameters and returns the body as a String rather than JSON, so the caller
     * parses it. The Java argument field is sent under the remote name tabelField, and id is sent
     * as given. No consumes is declared, so no Content-Type is set.
     */
    @RequestMapping(
            method = RequestMethod.GET, 
            path = "/queryUnique", 
            produces = {MediaType.APPLICATION_JSON_VALUE}
    )
    String queryUnique(
    		@RequestParam(name = "tableName") String tableName, 
    		@RequestParam(name = "tabelField") String field,
    		@RequestParam(name = "value") String value,
    		@RequestParam(name="id") String id);

}
