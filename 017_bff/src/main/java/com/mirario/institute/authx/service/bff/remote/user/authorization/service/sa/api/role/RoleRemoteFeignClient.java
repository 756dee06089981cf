/*
 * Declares the HTTP contract for the role endpoints of the user authorization service under
 * /v1/admin/roles, implemented at runtime by Spring Cloud OpenFeign. It covers paged role queries,
 * per-application role lookups and a sync trigger, reading, creating, updating and deleting single
 * roles, and lookups tied to man-granted records. Every call except list returns the response body
 * as a fastjson JSONObject, while list returns the decoded array as a list of raw maps. When Feign
 * falls back from a failed call, RoleRemoteFallbackFactory supplies the result.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.role;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.configuration.UserAuthzSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.role.fallback.RoleRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.ApplicationRolesLoadRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.GrantedApplicationRolesLoadRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleUpdateGrantRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleUpdateRequest;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Shares its configuration class and base-URL property with the man-granted client and differs
 * only in the resource path and the fallback factory.
 */
@FeignClient(
		configuration = UserAuthzSaApiFeignClientConfiguration.class,
		name = "role-remote-feign-common",
		url = "${user-authorization-service.server.url}/v1/admin/roles",
		fallbackFactory = RoleRemoteFallbackFactory.class
)
public interface RoleRemoteFeignClient {

	/**
	 * The query request is sent as query parameters; no operateAccount is passed, unlike the
	 * granted and man-granted variants below.
	 */
	@RequestMapping(method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject selectPageList(
			@SpringQueryMap RoleQueryRequest queryRequest
	);
	
	/**
	 * Runs the same paged query as selectPageList, but on the /grantedRoles path and with the
	 * acting account added as operateAccount.
	 */
	@RequestMapping(path = "/grantedRoles", method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject selectCanGrantPageList(
			@RequestParam(name = "operateAccount") String operateAccount
			, @SpringQueryMap RoleQueryRequest queryRequest
	);

	/**
	 * Variant on /manGrantedRoles, in which the RoleQueryRequest fields and operateAccount share
	 * one query string.
	 */
	@RequestMapping(path = "/manGrantedRoles", method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject selectCanManGrantPageList(
			@RequestParam(name = "operateAccount") String operateAccount
			, @SpringQueryMap RoleQueryRequest queryRequest
	);

	/**
	 * Reads the roles of one application, with the application id placed in the path.
	 */
	@RequestMapping(path = "/applicationId/{applicationId}", method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject findByApplicationId(
			@PathVariable(name = "applicationId") String applicationId
	);

	/**
	 * A POST with no body, so only the application id in the path tells the service what to sync.
	 */
	@RequestMapping(path = "/applicationId/{applicationId}/sync", method = RequestMethod.POST,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject syncByApplicationId(
			@PathVariable(name = "applicationId") String applicationId
	);

	/**
	 * Reads one role by id and, unlike the paged variants, sends no operateAccount.
	 */
	@RequestMapping(path = "/{id}", method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject get(
			@PathVariable(name = "id") String id
	);
	
	/**
	 * Creates a role from the JSON body, posted to the base path itself.
	 */
	@RequestMapping(method = RequestMethod.POST,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject create(
			@RequestBody RoleCreateRequest roleCreateRequest
	);
  
	/**
	 * Changes a role's grant data through its own /grantInfo sub-path, kept apart from the general
	 * update below.
	 */
	@RequestMapping(path = "/{id}/grantInfo", method = RequestMethod.PUT,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject updateGrant(
			@PathVariable(name = "id") String id
			, @RequestBody RoleUpdateGrantRequest roleUpdateGrantRequest
	);
  
	/**
	 * General update of the role with the given id; it shares its path with get and delete and is
	 * told apart only by the PUT method.
	 */
	@RequestMapping(path = "/{id}", method = RequestMethod.PUT,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject update(
			@PathVariable(name = "id") String id
			, @RequestBody RoleUpdateRequest roleUpdateRequest
	);
  
	/**
	 * Deletes the role by id and sends no body.
	 */
	@RequestMapping(path = "/{id}", method = RequestMethod.DELETE,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject delete(
			@PathVariable(name = "id") String id
	);

	/**
	 * Sends the request object as the query parameters of the GET.
	 */
	@RequestMapping(path = "/getApplicationRoles", method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject findApplicationRoles(
			@SpringQueryMap ApplicationRolesLoadRequest applicationRolesLoadRequest
	);

	/**
	 * Looks up roles by man-granted record ids, and each list element is sent as a separate query
	 * parameter, for example manGrantedIds=1&manGrantedIds=2.
	 */
	@RequestMapping(path = "/manApplicationRolesByMGAR", method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject manApplicationRolesByMGAR(
			@RequestParam(name = "manGrantedIds") List<String> manGrantedIds
	);

	/**
	 * operateAccount travels as an explicit query parameter next to the expanded fields of the
	 * load request.
	 */
	@RequestMapping(path = "/getGrantedApplicationRoles", method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject findGrantedApplicationRoles(
			@RequestParam(name = "operateAccount") String operateAccount
			, @SpringQueryMap GrantedApplicationRolesLoadRequest grantedApplicationRolesLoadRequest
	);

	/**
	 * Each map entry is sent as its own query parameter, so {status=1, name=x} goes out as
	 * status=1 and name=x, with keys passed through as given rather than fixed by a request type.
	 * The response is decoded as a JSON array of raw maps instead of a JSONObject.
	 */
	@RequestMapping(path = "/list", method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	List<Map> list(
			@RequestParam Map<String, Object> params
	);
}
