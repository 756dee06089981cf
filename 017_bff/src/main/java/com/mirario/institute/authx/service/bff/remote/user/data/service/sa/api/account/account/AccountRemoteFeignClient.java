/*
 * Declares the HTTP contract the BFF uses to reach the remote account service. Spring Cloud
 * OpenFeign builds a proxy from the interface, and each method call becomes one HTTP request whose
 * path is the method's mapping appended to the client's base URL. The calls cover paging and
 * listing, create, update and delete, activation, write-off, freeze and unfreeze, expiry dates,
 * Excel imports, exports and statistics. Responses are decoded into fastjson JSONObject values or
 * a list of maps. When a call fails and fallbacks are active, AccountRemoteFallbackFactory
 * supplies the substitute result; the methods share no state and need no call order.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.account;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.AccountBatchModel;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.AccountFreezeModel;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.UserAndAccountsModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.account.fallback.AccountRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * The base URL comes from the user-data-service.server.url property with /api/v1/base/account
 * appended, so every mapping below is relative to that prefix; the fallback factory named here
 * must implement this same interface.
 */
@FeignClient(
        configuration = UserDataSaApiFeignClientConfiguration.class,
        name = "account-remote-feign-common",
        url = "${user-data-service.server.url}/api/v1/base/account",
        fallbackFactory = AccountRemoteFallbackFactory.class
)
public interface AccountRemoteFeignClient {

    @RequestMapping(value = "/pageList", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject getAccountPage(@RequestParam(value = "querys") Map<String, Object> querys, @RequestParam(value = "pageIndex") Integer pageIndex, @RequestParam(value = "pageSize") Integer pageSize);

    /**
     * This is the only call that decodes into a raw List<Map> instead of a JSONObject, so the
     * response must be a JSON array; its fallback returns an empty list to match.
     */
    @RequestMapping(value = "/list", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    List<Map> getAccountList(@RequestParam(value = "querys") Map<String, Object> querys);

    /**
     * The parameter has no annotation, and OpenFeign's Spring contract treats an unannotated
     * parameter as the request body, so the model is POSTed as JSON to the bare base path.
     */
    @RequestMapping(method = RequestMethod.POST, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject create(UserAndAccountsModel userAndAccountsModel);

    @RequestMapping(value = "/activation/{id}", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject editActivation(@PathVariable(value = "id") String id);

    /**
     * The map is serialized as the JSON body with its keys passed through unchanged; the
     * single-account variant above sends only the path id and no body.
     */
    @RequestMapping(value = "/activationBatch", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject editBatchActivation(@RequestBody Map map);

    /**
     * GET /{id} shares its path template with the PUT in updateUserAndAccounts and the DELETE in
     * deleteByKey, so only the HTTP method tells these three calls apart.
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject findByKey(@PathVariable(value = "id") String id);

    @RequestMapping(value = "/find/{accountName}", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject findByAccountName(@PathVariable(value = "accountName") String accountName);

    /**
     * Unlike findByKey, the user id travels as a query parameter instead of a path segment.
     */
    @RequestMapping(value = "/getUserAccountList", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject findUserAccountList(@RequestParam(name = "userId") String userId);

    /**
     * With a void return, Feign discards any response body, so whatever the export endpoint
     * produces never reaches the caller; the same holds for model, modelOpt and exportListById
     * below.
     */
    @RequestMapping(value = "/exportlist", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    void exportAccountList(@RequestParam(value = "querys") Map<String, Object> querys);

    @RequestMapping(value = "/model", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    void model(@RequestParam(value = "querys") Map<String, Object> querys);

    @RequestMapping(value = "/modelOpt", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    void modelOpt(@RequestParam(value = "fileName") String fileName);

    /**
     * Both strings are sent as two separate query parameters exactly as given; no splitting
     * happens on this side.
     */
    @RequestMapping(value = "/exportlistById", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    void exportListById(@RequestParam(value = "idStr") String idStr, @RequestParam(value = "titleNames") String titleNames);


    /**
     * The template variable is userId while the Java parameter is id; binding follows the
     * annotation's value, so the two names need not match.
     */
    @RequestMapping(value = "/{userId}", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject updateUserAndAccounts(@PathVariable(value = "userId") String id, @RequestBody UserAndAccountsModel userAndAccountsModel);

    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject deleteByKey(@PathVariable(value = "id") String id);

    /**
     * This DELETE carries a body, a JSON array of the ids, instead of ids in the path.
     */
    @RequestMapping(value = "/deleteByKeys", method = RequestMethod.DELETE, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject deleteByKeys(@RequestBody String[] ids);

    /**
     * The target id goes in the path and prevSort is sent as the raw request body.
     */
    @RequestMapping(value = "/sort/{id}", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject sort(@PathVariable(value = "id") String id, @RequestBody String prevSort);

    /**
     * Unlike sort, the id is sent as the request body, not in the path; writtenOffAccount below
     * does the same.
     */
    @RequestMapping(value = "/sortTop", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject sortTopping(@RequestBody String id);

    @RequestMapping(value = "/importUserExecl", method = RequestMethod.POST, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject importUserExecl(@RequestParam(value = "file") MultipartFile file);

    @RequestMapping(value = "/importUserActivationExcel", method = RequestMethod.POST, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject importUserActivationExcel(@RequestParam("file") MultipartFile file);

    @RequestMapping(value = "/writtenOff", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject writtenOffAccount(@RequestBody String id);

    @RequestMapping(value = "/writtenOffBatch", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject writtenOffBatch(@RequestBody Map map);

    @RequestMapping(value = "/importUserWrittenOffExcel", method = RequestMethod.POST, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject importUserWrittenOffExcel(@RequestParam("file") MultipartFile file);

    /**
     * Freezing one account combines the path id with a model body, while the batch freeze takes
     * AccountBatchModel and the other batch calls take a plain Map.
     */
    @RequestMapping(value = "/freeze/{id}", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject freezeAccount(@PathVariable(value = "id") String id, @RequestBody AccountFreezeModel accountFreezeModel);

    @RequestMapping(value = "/freezeBatch", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject freezeBatch(@RequestBody AccountBatchModel accountBatchModel);

    /**
     * Besides the file, the unnamed Map parameter is expanded into individual query parameters
     * under the same rule as querys elsewhere.
     */
    @RequestMapping(value = "/importUserfreezeExcel", method = RequestMethod.POST, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject importUserfreezeExcel(@RequestParam("file") MultipartFile file, @RequestParam Map<String, Object> querys);

    @RequestMapping(value = "/unfreeze/{id}", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject unfreeze(@PathVariable(value = "id") String id);

    @RequestMapping(value = "/unFreezeBatch", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject unFreezeBatch(@RequestBody Map map);

    @RequestMapping(value = "/importUserUnFreezeExcel", method = RequestMethod.POST, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject importUserUnFreezeExcel(@RequestParam("file") MultipartFile file);

    /**
     * The expiry settings for one account are sent as a map body, with the account id in the path.
     */
    @RequestMapping(value = "/accountExpiryDate/{id}", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject accountExpiryDate(@PathVariable(value = "id") String id, @RequestBody Map map);

    @RequestMapping(value = "/accountBatchExpiryDate", method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject accountBatchExpiryDate(@RequestBody Map map);

    @RequestMapping(value = "/importUserExpiryDateExcel", method = RequestMethod.POST, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject importUserExpiryDateExcel(@RequestParam("file") MultipartFile file, String accountExpiryDate);

    /**
     * Here the query map has no name, so its entries and the explicit pageIndex and pageSize are
     * all sent as separate query parameters.
     */
    @GetMapping(path = "/pageListNew", produces = {"application/json"}, consumes = {"application/json"})
    JSONObject pageListNew(@io.swagger.annotations.ApiParam(hidden = true) @RequestParam Map<String, Object> querys
            , @RequestParam(name = "pageIndex", defaultValue = "0", required = true) Integer pageIndex
            , @RequestParam(name = "pageSize", defaultValue = "20", required = true) Integer pageSize);

    @GetMapping(path = "/totalCount", produces = {"application/json"}, consumes = {"application/json"})
    JSONObject totalCount(@io.swagger.annotations.ApiParam(hidden = true) @RequestParam Map<String, Object> querys);

    @GetMapping(path = "/statAccountCount", produces = {"application/json"}, consumes = {"application/json"})
    JSONObject statAccountCount(@io.swagger.annotations.ApiParam(hidden = true) @RequestParam Map<String, Object> querys);

    /**
     * This call and the two below take no arguments, so they send neither query parameters nor a
     * body.
     */
    @GetMapping(path = "/statAccountByState", produces = {"application/json"}, consumes = {"application/json"})
    JSONObject statAccountByState();

    @GetMapping(path = "/statAccountByLocked", produces = {"application/json"}, consumes = {"application/json"})
    JSONObject statAccountByLocked();

    @GetMapping(path = "/statAccountByActivation", produces = {"application/json"}, consumes = {"application/json"})
    JSONObject statAccountByActivation();

    /**
     * The filter map for this statistic, and for the two that follow, is expanded into query
     * parameters just as in totalCount.
     */
    @GetMapping(path = "/statAccountByOrganization", produces = {"application/json"}, consumes = {"application/json"})
    JSONObject statAccountByOrganization(@io.swagger.annotations.ApiParam(hidden = true) @RequestParam Map<String, Object> querys);

    @GetMapping(path = "/statAccountByIdentityType", produces = {"application/json"}, consumes = {"application/json"})
    JSONObject statAccountByIdentityType(@io.swagger.annotations.ApiParam(hidden = true) @RequestParam Map<String, Object> querys);

    @GetMapping(path = "/statAccountByAccountExpiryDate", produces = {"application/json"}, consumes = {"application/json"})
    JSONObject statAccountByAccountExpiryDate(@io.swagger.annotations.ApiParam(hidden = true) @RequestParam Map<String, Object> querys);
}
