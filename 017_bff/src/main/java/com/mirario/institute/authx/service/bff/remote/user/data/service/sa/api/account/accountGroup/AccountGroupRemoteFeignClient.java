/*
 * Declares the Feign client for account-group queries on the user data service: one paged listing
 * and one per-group count statistic. Both are GET requests whose filters travel as request
 * parameters relative to the account_group base URL, and failures are answered by the group
 * fallback factory.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountGroup;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.AccountGroupState;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountGroup.fallback.AccountGroupRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        name = "account-group-remote-feign-common",
        url = "${user-data-service.server.url}/api/v1/base/account_group",
        configuration = {UserDataSaApiFeignClientConfiguration.class},
        fallbackFactory = AccountGroupRemoteFallbackFactory.class
)
public interface AccountGroupRemoteFeignClient {

	// Unlike the paged methods of the freeze and label clients, this one takes page index and size
	// first and the filter map last; the returned JSON holds the page in the shape the service
	// gives it.
	@RequestMapping(value = {"/pageList"}, method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
	JSONObject pageListGroupAccounts(@RequestParam("pageIndex") Integer pageIndex,
                             @RequestParam("pageSize") Integer pageSize,
                             @RequestParam("querys") Map<String, Object> query);

	// The JSON array reply is decoded into AccountGroupState objects, one per element.
	@RequestMapping(value = {"/statGroupAccountCount"}, method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
	List<AccountGroupState> statGroupAccountCount(@RequestParam("querys") Map<String, Object> query);

}
