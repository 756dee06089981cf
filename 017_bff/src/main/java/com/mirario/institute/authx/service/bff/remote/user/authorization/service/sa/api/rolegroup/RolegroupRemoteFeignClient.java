/*
 * Declares the HTTP contract the BFF uses to reach the rolegroup admin endpoints of the user
 * authorization service. Spring Cloud OpenFeign generates the implementation, and each method maps
 * to a path under one base URL with the raw response body read into a JSONObject. Requests are
 * built with UserAuthzSaApiFeignClientConfiguration. When a call fails, the client from
 * RolegroupRemoteFallbackFactory answers instead. That factory implements this interface, so any
 * method added or changed here must also be handled there.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.rolegroup;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup.RolegroupRolesBatchRequestModel;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.configuration.UserAuthzSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.rolegroup.fallback.RolegroupRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.GrantedRolegroupsLoadRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupUpdateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(configuration = UserAuthzSaApiFeignClientConfiguration.class, 
		name = "rolegroup-remote-feign-common", 
		url = "${user-authorization-service.server.url}/" + "v1/admin/rolegroups", 
		fallbackFactory = RolegroupRemoteFallbackFactory.class)
public interface RolegroupRemoteFeignClient {

	/**
	 * With no path, this hits the base URL itself. The query object goes out as query parameters.
	 */
	@RequestMapping(method = RequestMethod.GET, produces = "application/json", consumes = "application/json")
	JSONObject selectPageList(@SpringQueryMap RolegroupQueryRequest rolegroupQueryRequest);
	
	/**
	 * operateAccount and the query object both go into the query string.
	 */
	@RequestMapping(path = "/grantedRolegroups", method = RequestMethod.GET, produces = "application/json", consumes = "application/json")
	JSONObject selectCanGrantPageList(@RequestParam(name = "operateAccount") String operateAccount, @SpringQueryMap RolegroupQueryRequest rolegroupQueryRequest);

	/**
	 * Takes the same parameters as selectCanGrantPageList but targets /manGrantedRolegroups, so
	 * both calls put operateAccount and the query fields into the query string.
	 */
	@RequestMapping(path = "/manGrantedRolegroups", method = RequestMethod.GET, produces = "application/json", consumes = "application/json")
	JSONObject selectCanManGrantPageList(@RequestParam(name = "operateAccount") String operateAccount, @SpringQueryMap RolegroupQueryRequest rolegroupQueryRequest);
	
	/**
	 * The applicationId is placed in the path, so "app1" calls /applications/app1/roles beneath
	 * the rolegroup base URL.
	 */
	@RequestMapping(path = "/applications/{applicationId}/roles", method = RequestMethod.GET, produces = "application/json", consumes = "application/json")
	JSONObject findByApplicationId(@PathVariable("applicationId") String applicationId);
	
	@RequestMapping(path = "/{id}", method = RequestMethod.GET, produces = "application/json", consumes = "application/json")
	JSONObject get(@PathVariable("id") String rolegroupId);
	
	
	/**
	 * Shares the path /{id}/roles with the POST below, and only the HTTP method tells them apart.
	 * Here the request object's fields are sent as query parameters rather than as a body.
	 */
	@RequestMapping(path = "/{id}/roles", method = RequestMethod.GET, produces = "application/json", consumes = "application/json")
	public JSONObject findRolesByRolegroupId(@PathVariable("id") String id, @SpringQueryMap RolegroupRolesGetRequest rolegroupRolesGetRequest);
	
	/**
	 * The batch model is serialized as the JSON request body, and the rolegroup id goes into the
	 * path.
	 */
	@RequestMapping(path = "/{id}/roles", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	public JSONObject associateRolesByRolegroupId(@PathVariable("id") String rolegroupId, @RequestBody RolegroupRolesBatchRequestModel rolegroupRolesBatchRequestModel);
	
	/**
	 * No path is set, so this POST goes to the base URL itself and sends the create request as the
	 * JSON body.
	 */
	@RequestMapping(method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	JSONObject create(@RequestBody RolegroupCreateRequest rolegroupCreateRequest);

	/**
	 * The DELETE request sends no body, and only the id in the path identifies the rolegroup.
	 */
	@RequestMapping(path = "/{id}", method = RequestMethod.DELETE, produces = "application/json", consumes = "application/json")
	JSONObject delete(@PathVariable("id") String rolegroupId);

	/**
	 * The PUT request carries the id in the path and the update fields as the JSON body.
	 */
	@RequestMapping(path = "/{id}", method = RequestMethod.PUT, produces = "application/json", consumes = "application/json")
	JSONObject update(@PathVariable("id") String id, @RequestBody RolegroupUpdateRequest rolegroupUpdateRequest);

	/**
	 * This GET carries an operateAccount query parameter and the request object's fields.
	 */
	@RequestMapping(path = "/getGrantedRolegroups", method = RequestMethod.GET, produces = "application/json", consumes = "application/json")
	JSONObject findGrantedRolegroups(@RequestParam(name = "operateAccount") String operateAccount, @SpringQueryMap GrantedRolegroupsLoadRequest grantedRolegroupsLoadRequest);

}
