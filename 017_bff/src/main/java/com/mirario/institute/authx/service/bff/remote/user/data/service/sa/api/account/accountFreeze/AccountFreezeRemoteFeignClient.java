/*
 * Declares an HTTP client for the account-freeze records of the user data service. Spring Cloud
 * OpenFeign builds its implementation at runtime, so each method call becomes one HTTP request to
 * the base URL below plus that method's path, and the JSON reply is decoded into the declared
 * return type. When fallback handling is active, a failed call is answered by the factory named
 * below instead of reaching the caller as an error.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountFreeze;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountFreeze.fallback.AccountFreezeRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The base URL is resolved from the user-data-service.server.url property, so every path below is
 * relative to .../api/v1/base/account_freeze, and the named configuration class is applied to this
 * client's Feign setup.
 */
@FeignClient(
        name = "account-freeze-remote-feign-common",
        url = "${user-data-service.server.url}/api/v1/base/account_freeze",
        configuration = {UserDataSaApiFeignClientConfiguration.class},
        fallbackFactory = AccountFreezeRemoteFallbackFactory.class
)
public interface AccountFreezeRemoteFeignClient {

    // The filter map, page index and page size all travel as request parameters of a GET, not in a
    // body; produces and consumes set the Accept and Content-Type headers to JSON, and the page
    // comes back in whatever JSON shape the service sends.
    @RequestMapping(value = {"/pageList"}, method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject getAccountFreezePage(@RequestParam("querys") Map<String, Object> querys,
                                    @RequestParam("pageIndex") Integer pageIndex,
                                    @RequestParam("pageSize") Integer pageSize);

    @RequestMapping(value = {"/list"}, method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    List<Map> getAccountFreezeList(@RequestParam("querys") Map<String, Object> querys);

    // GET and DELETE share the /{id} path and differ only by HTTP method, with the id substituted
    // into the URL.
    @RequestMapping(value = {"/{id}"}, method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject findByKey(@PathVariable("id") String id);

    @RequestMapping(value = {"/{id}"}, method = RequestMethod.DELETE, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject deleteByKey(@PathVariable("id") String id);

    // The ids go in the DELETE request body as a JSON array, for example ["a","b"], rather than in
    // the path as the single-id delete does.
    @RequestMapping(value = {"/deleteByKeys"}, method = RequestMethod.DELETE, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject deleteByKeys(@RequestBody String[] ids);


}
