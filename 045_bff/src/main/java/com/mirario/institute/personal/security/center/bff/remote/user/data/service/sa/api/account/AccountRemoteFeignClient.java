/*
 * Declares the Feign client for the account endpoints of the user data service, all under
 * {user-data-service.server.url}/api/v1/base/account. Lookups use GET, while activations and
 * updates use PUT. Responses arrive as a fastjson JSONObject, except for the list query, which
 * returns a JSONArray. Failed calls go to AccountRemoteFallbackFactory, whose replacements return
 * null for most methods and an error object only for the two activate-and-update methods, so
 * callers must handle both outcomes.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.account;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.modal.UserModel;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.account.fallback.AccountRemoteFallbackFactory;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        name="user-data-service-account-remote-feign-client",
        url="${user-data-service.server.url}/api/v1/base/account",
        fallbackFactory = AccountRemoteFallbackFactory.class,
        configuration = UserDataSaApiFeignClientConfiguration.class
)
public interface AccountRemoteFeignClient {

    //根据id查找账号
    @RequestMapping(
            path = "/{id}",
            method = RequestMethod.GET
    )
    public JSONObject get(@PathVariable(name = "id") String id);


    //根据accountName查找账号
    @RequestMapping(
            path = "/find/{accountName}",
            method = RequestMethod.GET
    )
    public JSONObject find(@PathVariable(name = "accountName") String accountName);

    //根据userId获取到account列表
    @RequestMapping(
            path = "/getUserAccountList",
            method = RequestMethod.GET
    )
    public JSONObject getUserAccountList(@RequestParam(name = "userId") String userId);

    //根据账号ID激活账号
    @RequestMapping(
            path = "/activation/{id}",
            method = RequestMethod.PUT,
            consumes = "application/json",
            produces = "application/json"
    )
    public JSONObject activation(@PathVariable("id") String id);

    /**
     * Activates several accounts in one call. The ids travel as a JSON array in the request body,
     * unlike activationAndUpdateBatch, which sends them as one query string.
     */
    @RequestMapping(
            path = "/activationBatch",
            method = RequestMethod.PUT,
            consumes = "application/json",
            produces = "application/json"
    )
    public JSONObject activationBatch(@RequestBody List<String> ids);

    /**
     * Both filters are optional, so a call may omit either or both query parameters. The endpoint
     * answers with a JSON array, which is decoded as a JSONArray.
     */
    @RequestMapping(
            path = "/list",
            method = RequestMethod.GET,
            consumes = "application/json",
            produces = "application/json"
    )
    public JSONArray getAccountList(@RequestParam(name = "certificateNumber",required = false) String certificateNumber,
                                    @RequestParam(name = "accountNames",required = false)String accountNames);


    /**
     * Marks the account with the given id as written off through a PUT with no body.
     */
    @PutMapping(
            path = "/writtenOff/{id}",
            consumes = "application/json",
            produces = "application/json"
    )
    public JSONObject writtenOffAccount(@PathVariable("id") String id);


    /**
     * Sends the UserModel as the JSON body to update the user tied to the account id in the path.
     */
    @PutMapping(
            path = "/update/{accountId}",
            consumes = "application/json",
            produces = "application/json"
    )
    public JSONObject updateUserByAccountId(@PathVariable("accountId")String accountId,
                                                   @RequestBody UserModel userModel);

    /**
     * Activates one account and sends the UserModel fields in the same request. Its fallback
     * returns an error object instead of null.
     */
    @PutMapping(
            path = "/activationAndUpdate/{id}",
            consumes = "application/json",
            produces = "application/json"
    )
    public JSONObject activationAndUpdate(@PathVariable("id")String id,
                                                 @RequestBody UserModel userModel);


    /**
     * Batch form of activationAndUpdate: all ids go in the single query parameter ids, and one
     * UserModel body is sent for the whole batch.
     */
    @PutMapping(
            path = "/activationAndUpdateBatch",
            consumes = "application/json",
            produces = "application/json"
    )
    public JSONObject activationAndUpdateBatch(@RequestParam("ids")String ids,
                                               @RequestBody UserModel userModel);

}
