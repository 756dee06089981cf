/*
 * Declares the HTTP contract the BFF uses to reach the man-granted account endpoints of the user
 * authorization service, and Spring Cloud OpenFeign builds the implementation at runtime from
 * these annotations. Each path is appended to a base URL made from the
 * user-authorization-service.server.url property plus /v1/admin/manGrantedAccounts. Every call
 * hands back the response body as a fastjson JSONObject with no typed mapping, so callers read
 * fields by key. When Feign falls back from a failed call, ManGrantedRemoteFallbackFactory
 * supplies the result instead. Most calls carry the acting account as an operateAccount query
 * parameter.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.mangranted;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.configuration.UserAuthzSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.mangranted.fallback.ManGrantedRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountReplaceRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.StatManGrantedAccountRoleCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.StatManGrantedAccountRolegroupCountGetRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The name identifies this client, the configuration class applies to this client's own context,
 * and the fallback factory is handed the failure cause whenever Feign falls back.
 */
@FeignClient(
        configuration = UserAuthzSaApiFeignClientConfiguration.class,
        name = "man-granted-remote-feign-common",
        url = "${user-authorization-service.server.url}/v1/admin/manGrantedAccounts",
        fallbackFactory = ManGrantedRemoteFallbackFactory.class
)
public interface ManGrantedRemoteFeignClient {
    /**
     * The query request is sent as query parameters, together with operateAccount.
     */
    @RequestMapping(method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject query(
			@RequestParam(name = "operateAccount") String operateAccount,
			@SpringQueryMap ManGrantedAccountQueryRequest queryRequest
	);
	
	/**
	 * Fetches one record by id, substituted into the path, so id "42" with operateAccount "admin"
	 * becomes GET .../manGrantedAccounts/42?operateAccount=admin. Here and in every method below,
	 * produces sets the Accept header and consumes sets the Content-Type header, even on GETs that
	 * send no body.
	 */
	@RequestMapping(path = "/{id}", method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject load(
			@PathVariable(name = "id") String id
			, @RequestParam(name = "operateAccount") String operateAccount
	);
  
	/**
	 * Looks the record up by account id rather than by its own id, through the
	 * /{accountId}/manGrantedAccountDetail sub-path.
	 */
	@RequestMapping(path = "/{accountId}/manGrantedAccountDetail", method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject loadByAccountId(
			@PathVariable(name = "accountId") String accountId
			, @RequestParam(name = "operateAccount") String operateAccount
	);

	/**
	 * Creates role grants: the request object is serialized as the JSON body while operateAccount
	 * stays in the query string.
	 */
	@RequestMapping(path = "/roles", method = RequestMethod.POST,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject postManGrantedAccountRoles(
			@RequestParam(name = "operateAccount") String operateAccount
			, @RequestBody ManGrantedAccountRolesPostRequest manGrantedAccountCreateRequest
	);

  /**
   * Updates the roles of the record whose id is in the path, with the same split between JSON body
   * and query string as the POST above.
   */
  @RequestMapping(path = "/{id}/roles", method = RequestMethod.PUT,
      produces = MediaType.APPLICATION_JSON_VALUE,
      consumes = MediaType.APPLICATION_JSON_VALUE)
  JSONObject updateManGrantedAccountRoles(
      @PathVariable(name = "id") String id
      , @RequestParam(name = "operateAccount") String operateAccount
      , @RequestBody ManGrantedAccountRolesUpdateRequest manGrantedAccountRolesUpdateRequest
  );

	/**
	 * Replaces the record identified by id with the contents of the JSON body.
	 */
	@RequestMapping(path = "/{id}/replace", method = RequestMethod.PUT,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject replaceManGrantedAccount(
			@PathVariable(name = "id") String id
			, @RequestParam(name = "operateAccount") String operateAccount
			, @RequestBody ManGrantedAccountReplaceRequest manGrantedAccountReplaceRequest
	);

	/**
	 * Revokes a single record by id with a DELETE that carries no body.
	 */
	@RequestMapping(path = "/{id}/revoke", method = RequestMethod.DELETE,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject revokeManGrantedAccount(
			@PathVariable(name = "id") String id
			, @RequestParam(name = "operateAccount") String operateAccount
	);
	
	/**
	 * Revokes several records in one DELETE, and each element of ids becomes its own query
	 * parameter, so ["a", "b"] is sent as ids=a&ids=b next to operateAccount.
	 */
	@RequestMapping(path = "/revokeBatch", method = RequestMethod.DELETE,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject revokeBatchManGrantedAccount(
			@RequestParam(name = "ids") List<String> ids
			, @RequestParam(name = "operateAccount") String operateAccount
	);
 
 /**
  * Takes no argument besides operateAccount, so the acting account alone selects which grantable
  * roles come back.
  */
 @RequestMapping(path = "/canGrantRoles", method = RequestMethod.GET,
		  produces = MediaType.APPLICATION_JSON_VALUE,
		  consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject loadManGrantedAccountCanGrantRoles(
			@RequestParam(name = "operateAccount") String operateAccount
	);

	/**
	 * Same shape as the call above, against the /canManGrantRoles endpoint.
	 */
	@RequestMapping(path = "/canManGrantRoles", method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject loadManGrantedAccountCanManGrantRoles(
			@RequestParam(name = "operateAccount") String operateAccount
	);

	/**
	 * The statistics calls send no operateAccount of their own; their request objects go out as
	 * query parameters.
	 */
	@RequestMapping(path = "/statManGrantedAccountRoleCount", method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject statManGrantedAccountRoleCount(
			@SpringQueryMap StatManGrantedAccountRoleCountGetRequest statManGrantedAccountRoleCountGetRequest
	);

	/**
	 * Follows the same pattern as the role-count call above, against the role-group count
	 * endpoint.
	 */
	@RequestMapping(path = "/statManGrantedAccountRolegroupCount", method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	JSONObject statManGrantedAccountRolegroupCount(
			@SpringQueryMap StatManGrantedAccountRolegroupCountGetRequest statManGrantedAccountRolegroupCountGetRequest
	);
}
