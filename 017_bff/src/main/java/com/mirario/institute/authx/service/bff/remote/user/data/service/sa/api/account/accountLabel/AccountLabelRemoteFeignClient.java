/*
 * Declares the Feign client for account labels on the user data service. It covers paged and full
 * listing, lookup and deletion by id, export, label detail, and the writes that create or change a
 * label together with its accounts. Each method maps to one HTTP request relative to the
 * account_label base URL. GET calls send their arguments as request parameters, while writes send
 * a JSON body built from the model or the id array. Failed calls are answered by the label
 * fallback factory.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountLabel;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.AccountLabelModel;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.LabelAddModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountLabel.fallback.AccountLabelRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        name = "account-label-remote-feign-common",
        url = "${user-data-service.server.url}/api/v1/base/account_label",
        configuration = {UserDataSaApiFeignClientConfiguration.class},
        fallbackFactory = AccountLabelRemoteFallbackFactory.class
)
public interface AccountLabelRemoteFeignClient {

    @RequestMapping(value = {"/pageList"}, method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject getAccountLabelPage(@RequestParam("querys") Map<String, Object> querys,
                                   @RequestParam("pageIndex") Integer pageIndex,
                                   @RequestParam("pageSize") Integer pageSize);

    @RequestMapping(value = {"/list"}, method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    List<Map> getAccountLabelList(@RequestParam("querys") Map<String, Object> querys);

    // GET, DELETE and the update method further down all use the /{id} path and are told apart
    // only by HTTP method.
    @RequestMapping(value = {"/{id}"}, method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject findByKey(@PathVariable("id") String id);

    @RequestMapping(value = {"/{id}"}, method = RequestMethod.DELETE, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject deleteByKey(@PathVariable("id") String id);

    @RequestMapping(value = {"/deleteByKeys"}, method = RequestMethod.DELETE, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject deleteByKeys(@RequestBody String[] ids);

    // The return type is void, so the client hands nothing back to the caller from the export
    // endpoint's response.
    @RequestMapping(value = {"/exportList"}, method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    void exportList(@RequestParam("querys") Map<String, Object> querys);

    // idStr and titleNames are single string parameters, so any list of ids or titles must already
    // be joined into one string by the caller.
    @RequestMapping(value = {"/exportListByIds"}, method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    void exportListByIds(@RequestParam("idStr") String idStr,
                         @RequestParam("titleNames") String titleNames);

    @RequestMapping(value = {"/getLabelInfo"}, method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject getLabelInfo(@RequestParam("labelId") String labelId);

    // No path is given, so this POST and the PUT below go to the base account_label URL itself and
    // differ only by method; the LabelAddModel is serialized as the JSON body.
    @RequestMapping(method = RequestMethod.POST, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject createLabelAndLabelAccount(@RequestBody LabelAddModel labelAddModel);

    @RequestMapping(method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject updateLabelAndLabelAccount(@RequestBody LabelAddModel labelAddModel);

    // Sends the account ids as a JSON array body for the label named in the path, for example PUT
    // .../account_label/7 with ["a1","a2"].
    @RequestMapping(value = {"/{id}"}, method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject update(@PathVariable("id") String id, @RequestBody String[] accountIds);

    // The batch variant carries all of its input in one AccountLabelModel body rather than using a
    // path id.
    @RequestMapping(value = {"/updateBatch"}, method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject updateBatch(@RequestBody AccountLabelModel accountLabelModel);

}
