/*
 * Declarative Feign client for the developer account endpoints of developer-center-sa. The base
 * URL comes from the developer-center-sa.server.url property, and requests go through the shared
 * DevSaFeignClientConfiguration. Single accounts are addressed by an id or user name in the path.
 * Batch operations such as removal, expiration, password reset and status change each post a
 * request object. Every method returns the raw fastjson JSONObject for the caller to unpack.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.BatchUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountExpirationRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountResetPasswordRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountUpdateRequest;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * developer-center-sa 的开发者账号接口
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-dev-account-remote", url = "${developer-center-sa.server.url}/v1/sa/development/devAccounts")
public interface DevAccountRemoteClient {

	/**
	 * Posts the account query as the JSON request body.
	 */
	@PostMapping(path = "/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject query(@RequestBody DevAccountQueryRequest queryRequest);

	/**
	 * Sends includeSystem as a required query parameter, so a value is always present in the URL.
	 */
	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject load(@PathVariable("id") String id, @RequestParam("includeSystem") boolean includeSystem);

	/**
	 * Looks up an account by user name, placed in the path rather than the query string.
	 */
	@GetMapping(path = "/userName/{userName}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject loadByUserName(@PathVariable("userName") String userName);

	/**
	 * Posts to the base path with no extra segment.
	 */
	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject create(@RequestBody DevAccountCreateRequest createRequest);

	/**
	 * PUT on the account id, with the update request as the body.
	 */
	@PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject update(@PathVariable("id") String id, @RequestBody DevAccountUpdateRequest updateRequest);

	/**
	 * Removal goes through a POST carrying the request object rather than a DELETE per id.
	 */
	@PostMapping(path = "/batchRemove", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject batchRemove(@RequestBody DevAccountBatchRemoveRequest batchRemoveRequest);

	/**
	 * Posts an expiration request for accounts.
	 */
	@PostMapping(path = "/expiration", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject expiration(@RequestBody DevAccountExpirationRequest expirationRequest);

	/**
	 * Posts a password reset request for accounts.
	 */
	@PostMapping(path = "/resetPassword", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject resetPassword(@RequestBody DevAccountResetPasswordRequest resetPasswordRequest);

	/**
	 * PUT with both account ids in the path and no body: the first is the account given by id, the
	 * second the transferId target.
	 */
	@PutMapping(path = "/{id}/transferAuthority/{transferId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject transferAuthority(@PathVariable("id") String id, @PathVariable("transferId") String transferId);

	/**
	 * Posts a BatchUpdateRequest to change account status.
	 */
	@PostMapping(path = "/updateStatus", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject updateStatus(@RequestBody BatchUpdateRequest batchUpdateRequest);
}
