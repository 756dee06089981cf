/*
 * Adapts calls to a remote account-label service reached through a Feign client into response
 * objects for callers. Each public method passes its arguments to the matching client call, logs
 * the raw fastjson reply at debug level, and then either wraps a typed data object in a response
 * or maps the whole reply straight onto a response type. The methods share only the injected
 * client and the logger, keep no state of their own, and need no call order. Both delete methods
 * build their result through one private helper.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.AccountLabelModel;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.LabelAddModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountLabel.AccountLabelRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLabelInfoResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLabelLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLabelQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLabelRemoveResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLabelCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLabelInfoResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLabelLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLabelQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLabelRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLabelUpdateResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service bean, so callers get the one instance with its client already
 * injected.
 */
@Service
public class AccountLabelService {

    private static final Logger log = LoggerFactory.getLogger(AccountLabelService.class);

    /**
     * Spring sets this by field injection, so the field stays null if the class is built with new
     * outside the container.
     */
    @Autowired
    private AccountLabelRemoteFeignClient accountLabelRemoteFeignClient;

    /**
     * Only the paging counts and the item list come from the reply; the page index, page size and
     * query map are echoed from the arguments. For example, pageIndex 2 and pageSize 10 with a
     * reply of totalCount 45, totalPages 5 and ten items give recordCount 45, pageCount 5 and a
     * mapList of ten maps.
     */
    public AccountLabelQueryResponse getAccountLabelPage(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
        JSONObject jsonObject = accountLabelRemoteFeignClient.getAccountLabelPage(querys,pageIndex, pageSize);

        log.debug(jsonObject.toJSONString());

        AccountLabelQueryResponseData accountLabelQueryResponseData = new AccountLabelQueryResponseData();
        accountLabelQueryResponseData.setMapBean(querys);
        // getInteger yields null when the key is absent, so a missing count leaves the field null
        // rather than zero.
        accountLabelQueryResponseData.setCurrentItemCount(jsonObject.getInteger("pre"));
        accountLabelQueryResponseData.setPageCount(jsonObject.getInteger("totalPages"));
        accountLabelQueryResponseData.setPageIndex(pageIndex);
        accountLabelQueryResponseData.setPageSize(pageSize);
        accountLabelQueryResponseData.setRecordCount(jsonObject.getInteger("totalCount"));
        // Expects the reply to carry an items array, and turns each element into an untyped Map.
        accountLabelQueryResponseData.setMapList(jsonObject.getJSONArray("items").toJavaList(Map.class));
        AccountLabelQueryResponse accountLabelQueryResponse = new AccountLabelQueryResponse(accountLabelQueryResponseData);
        return accountLabelQueryResponse;
    }

    /**
     * Builds the same response type as the paged query but fills only the query map and the list,
     * leaving every paging field unset.
     */
    public AccountLabelQueryResponse getAccountLabelList(Map<String, Object> querys) {

        List<Map> list = accountLabelRemoteFeignClient.getAccountLabelList(querys);

        log.debug(list.toString());

        AccountLabelQueryResponseData accountLabelQueryResponseData = new AccountLabelQueryResponseData();
        accountLabelQueryResponseData.setMapBean(querys);
        accountLabelQueryResponseData.setMapList(list);

        AccountLabelQueryResponse accountLabelQueryResponse = new AccountLabelQueryResponse(accountLabelQueryResponseData);
        return accountLabelQueryResponse;
    }

    /**
     * The only method that absorbs failure: a null reply or any Exception from the remote call
     * makes it return null instead of a response.
     */
    public AccountLabelLoadResponse findByKey(String id) {
        // This empty object is always replaced by the client's reply before it is read.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = accountLabelRemoteFeignClient.findByKey(id);
            if(jsonObject == null){
                return null;
            }
        }catch (Exception e){
            return null;
        }

        log.debug(jsonObject.toJSONString());

        AccountLabelLoadResponse accountLabelLoadResponse = new AccountLabelLoadResponse(jsonObject.toJavaObject(AccountLabelLoadResponseData.class));
        return accountLabelLoadResponse;
    }

    /**
     * In this method and the ones after it, an exception from the remote call reaches the caller
     * unchanged.
     */
    public AccountLabelRemoveResponse deleteByKey(String id) {

        JSONObject jsonObject = accountLabelRemoteFeignClient.deleteByKey(id);

        log.debug(jsonObject.toJSONString());
        return buildAccountLabelRemoveResponse(jsonObject);
    }

    /**
     * Sends all ids in one remote call and returns the single reply, shaped the same way as a
     * single delete.
     */
    public AccountLabelRemoveResponse deleteByKeys(String[] ids) {
        JSONObject jsonObject = accountLabelRemoteFeignClient.deleteByKeys(ids);

        log.debug(jsonObject.toJSONString());
        return buildAccountLabelRemoveResponse(jsonObject);
    }

    /**
     * Returns nothing, so whatever the remote export produces is not passed back through this
     * method.
     */
    public void exportList(Map<String, Object> querys) {

        accountLabelRemoteFeignClient.exportList( querys);
    }

    public void exportListByIds(String idStr, String titleNames) {

        accountLabelRemoteFeignClient.exportListByIds(idStr,titleNames);
    }

    public AccountLabelInfoResponse getLabelInfo(String labelId){
        JSONObject jsonObject = accountLabelRemoteFeignClient.getLabelInfo(labelId);

        log.debug(jsonObject.toJSONString());

        // The reply is bound as a whole to the info data type, then wrapped in the response.
        AccountLabelInfoResponse accountLabelInfoResponse = new AccountLabelInfoResponse(jsonObject.toJavaObject(AccountLabelInfoResponseData.class));
        return accountLabelInfoResponse;
    }

    /**
     * Unlike the load, info and remove methods, the reply is mapped directly onto the response
     * type instead of being wrapped around a data object.
     */
    public AccountLabelCreateResponse createLabelAndLabelAccount(LabelAddModel labelAddModel) {
        JSONObject jsonObject = accountLabelRemoteFeignClient.createLabelAndLabelAccount(labelAddModel);

        log.debug(jsonObject.toJSONString());

        AccountLabelCreateResponse accountLabelUpdateResponse = jsonObject.toJavaObject(AccountLabelCreateResponse.class);
        return accountLabelUpdateResponse;
    }

    public AccountLabelUpdateResponse updateLabelAndLabelAccount(LabelAddModel labelAddModel) {
        JSONObject jsonObject = accountLabelRemoteFeignClient.createLabelAndLabelAccount(labelAddModel);

        log.debug(jsonObject.toJSONString());

        AccountLabelUpdateResponse accountLabelUpdateResponse = jsonObject.toJavaObject(AccountLabelUpdateResponse.class);
        return accountLabelUpdateResponse;
    }

    /**
     * Sends one label id with the account ids, and maps the reply directly onto the update
     * response type.
     */
    public AccountLabelUpdateResponse update(String id, String[] accountIds) {
        JSONObject jsonObject = accountLabelRemoteFeignClient.update(id,accountIds);

        log.debug(jsonObject.toJSONString());

        AccountLabelUpdateResponse accountLabelUpdateResponse = jsonObject.toJavaObject(AccountLabelUpdateResponse.class);
        return accountLabelUpdateResponse;
    }

    public AccountLabelUpdateResponse updateBatch(AccountLabelModel accountLabelModel) {
        JSONObject jsonObject = accountLabelRemoteFeignClient.updateBatch(accountLabelModel);

        log.debug(jsonObject.toJSONString());

        AccountLabelUpdateResponse accountLabelUpdateResponse = jsonObject.toJavaObject(AccountLabelUpdateResponse.class);
        return accountLabelUpdateResponse;
    }

    /**
     * Shared by both delete paths so a single or batch delete reply is bound to the same data type
     * and wrapped the same way.
     */
    private AccountLabelRemoveResponse buildAccountLabelRemoveResponse(JSONObject jsonObject) {
        AccountLabelRemoveResponse accountLabelRemoveResponse = new AccountLabelRemoveResponse(jsonObject.toJavaObject(AccountLabelRemoveResponseData.class));
        return accountLabelRemoveResponse;
    }
}
