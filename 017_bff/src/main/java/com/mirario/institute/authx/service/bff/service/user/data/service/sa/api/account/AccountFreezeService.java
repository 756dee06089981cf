/*
 * Gives this layer access to account-freeze records through the remote Feign client: paged and
 * unpaged listing, loading by id, and removal by one or many ids. Both listing methods fill the
 * same query data object, echo the caller's filter map and wrap the result in a query response.
 * The paged method also copies paging figures from the remote JSON. Loading turns both a null
 * reply and any exception into a null result, while the other calls let failures propagate.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountFreeze.AccountFreezeRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountFreezeLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountFreezeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountFreezeRemoveResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountFreezeLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountFreezeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountFreezeRemoveResponse;

import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class AccountFreezeService {

    @Autowired
    private AccountFreezeRemoteFeignClient accountFreezeRemoteFeignClient;

    /**
     * pageIndex and pageSize are passed through to the remote call and echoed back as given, not
     * taken from the reply.
     */
    public AccountFreezeQueryResponse getAccountFreezePage(Map<String,Object> querys, Integer pageIndex,
			Integer pageSize) {
        JSONObject result = accountFreezeRemoteFeignClient.getAccountFreezePage(querys, pageIndex, pageSize);
        log.debug(result.toJSONString());

		AccountFreezeQueryResponseData accountFreezeQueryResponseData = new AccountFreezeQueryResponseData();
		accountFreezeQueryResponseData.setMapBean(querys);
		// The reply's "pre", "totalPages" and "totalCount" fields fill the current item count,
		// page count and record count. An absent field passes null to its setter.
		accountFreezeQueryResponseData.setCurrentItemCount(result.getInteger("pre"));
		accountFreezeQueryResponseData.setPageCount(result.getInteger("totalPages"));
		accountFreezeQueryResponseData.setPageIndex(pageIndex);
		accountFreezeQueryResponseData.setPageSize(pageSize);
		accountFreezeQueryResponseData.setRecordCount(result.getInteger("totalCount"));
		// Each element of the "items" array becomes a plain Map, so the records reach the response
		// untyped.
		accountFreezeQueryResponseData.setMapList(result.getJSONArray("items").toJavaList(Map.class));
		AccountFreezeQueryResponse accountFreezeQueryResponse = new AccountFreezeQueryResponse(accountFreezeQueryResponseData);

		return accountFreezeQueryResponse;
    }

    public AccountFreezeQueryResponse getAccountFreezeList(Map<String,Object> querys) {
        List<Map> result = accountFreezeRemoteFeignClient.getAccountFreezeList(querys);
		log.debug(result.toString());

		// Only the filter map and the records are set here, so the paging fields keep the data
		// object's defaults.
		AccountFreezeQueryResponseData accountFreezeQueryResponseData = new AccountFreezeQueryResponseData();
		accountFreezeQueryResponseData.setMapBean(querys);
		accountFreezeQueryResponseData.setMapList(result);
		AccountFreezeQueryResponse accountFreezeQueryResponse = new AccountFreezeQueryResponse(accountFreezeQueryResponseData);

		return accountFreezeQueryResponse;
    }

    public AccountFreezeLoadResponse findByKey(String id) {
        JSONObject result = new JSONObject();
        try {
            result = accountFreezeRemoteFeignClient.findByKey(id);
            // A null reply returns null here, before the debug log would dereference it.
            if(null==result){return null;}
        } catch (Exception qex) {
            return null;
        }
        log.debug(result.toJSONString());
        // Reply fields are copied by name into the load data object, which is then wrapped in the
        // response.
        AccountFreezeLoadResponse accountFreezeLoadResponse = new AccountFreezeLoadResponse(result.toJavaObject(AccountFreezeLoadResponseData.class));
		return accountFreezeLoadResponse;
    }

    public AccountFreezeRemoveResponse deleteByKey(String id) {
        JSONObject result = accountFreezeRemoteFeignClient.deleteByKey(id);
        log.debug(result.toJSONString());
        return buildAccountFreezeRemoveResponse(result);
    }


    public AccountFreezeRemoveResponse deleteByKeys(String[] ids) {
        JSONObject result = accountFreezeRemoteFeignClient.deleteByKeys(ids);
        log.debug(result.toJSONString());
        return buildAccountFreezeRemoveResponse(result);
    }

    /**
     * Both removal paths use this method, so single and batch deletes build the same response
     * shape from the remote reply.
     */
    private AccountFreezeRemoveResponse buildAccountFreezeRemoveResponse(JSONObject result) {
        AccountFreezeRemoveResponse accountFreezeRemoveResponse = new AccountFreezeRemoveResponse(result.toJavaObject(AccountFreezeRemoveResponseData.class));
        return accountFreezeRemoveResponse;
    }

}
