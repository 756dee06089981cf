/*
 * Feign client for the account endpoints of the user data service, built on the
 * user-data-service.server.url property and UserSaFeignClientConfiguration. Each method is one
 * HTTP call under the account base path. Every reply comes back as a raw fastjson JSONObject, so
 * callers read and check its fields themselves.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.model.AccountBatchModel;
import com.mirario.institute.developer.center.bff.remote.user.sa.configuration.UserSaFeignClientConfiguration;
import java.util.Map;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * user-data-service 的账号接口
 */
@FeignClient(configuration = UserSaFeignClientConfiguration.class, name = "user-sa-account-remote", url = "${user-data-service.server.url}/api/v1/base/account")
public interface UserAccountRemoteClient {

	/**
	 * The account name fills the {accountName} segment of the request path.
	 */
	@GetMapping(path = "/find/{accountName}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryUserByAccountName(@PathVariable("accountName") String accountName);

	/**
	 * Each entry of the querys map is sent as its own query parameter, next to the explicit
	 * pageIndex and pageSize parameters.
	 */
	@GetMapping(path = "/pageListNew", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject pageListNew(@RequestParam Map<String, Object> querys, @RequestParam("pageIndex") int pageIndex, @RequestParam("pageSize") int pageSize);

	/**
	 * Freeze takes a typed AccountBatchModel body, while unfreeze and write-off below take a raw
	 * Map, whose JSON shape the compiler does not check.
	 */
	@PutMapping(path = "/freezeBatch", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject freezeBatch(@RequestBody AccountBatchModel accountBatchModel);

	@PutMapping(path = "/unFreezeBatch", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject unFreezeBatch(@RequestBody Map map);

	@PutMapping(path = "/writtenOffBatch", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject writtenOffBatch(@RequestBody Map map);

	/**
	 * The ids go out as a JSON array in the body of the DELETE, not in the URL.
	 */
	@DeleteMapping(path = "/deleteByKeys", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject deleteByKeys(@RequestBody String[] ids);

	/**
	 * The account id goes in the path and the map becomes the JSON body of the PUT.
	 */
	@PutMapping(path = "/accountExpiryDate/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject accountExpiryDate(@PathVariable("id") String id, @RequestBody Map map);
}
