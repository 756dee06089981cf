/*
 * Lists the accounts of groups page by page and reports per-group account counts, both through the
 * remote Feign client. The page result is packed into the same query data and response types used
 * for freeze records. Filters and paging are echoed from the call, and totals are read from the
 * remote JSON. The count list arrives already typed and is wrapped together with the filter map.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.AccountGroupState;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountGroup.AccountGroupRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountFreezeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountGroupStateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountFreezeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountGroupStateResponse;

import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class AccountGroupService {

    @Autowired
    private AccountGroupRemoteFeignClient accountGroupRemoteFeignClient;

    /**
     * pageIndex and pageSize come before the filter map, which is the same order the remote client
     * takes.
     */
    public AccountFreezeQueryResponse pageListGroupAccounts(Integer pageIndex,
			Integer pageSize, Map<String,Object> querys) {
        JSONObject result = accountGroupRemoteFeignClient.pageListGroupAccounts(pageIndex, pageSize, querys);
        log.debug(result.toJSONString());

		AccountFreezeQueryResponseData accountFreezeQueryResponseData = new AccountFreezeQueryResponseData();
		accountFreezeQueryResponseData.setMapBean(querys);
		// The reply's "pre", "totalPages" and "totalCount" fields fill the current item count,
		// page count and record count. The "items" array becomes a list of plain Maps.
		accountFreezeQueryResponseData.setCurrentItemCount(result.getInteger("pre"));
		accountFreezeQueryResponseData.setPageCount(result.getInteger("totalPages"));
		accountFreezeQueryResponseData.setPageIndex(pageIndex);
		accountFreezeQueryResponseData.setPageSize(pageSize);
		accountFreezeQueryResponseData.setRecordCount(result.getInteger("totalCount"));
		accountFreezeQueryResponseData.setMapList(result.getJSONArray("items").toJavaList(Map.class));
		AccountFreezeQueryResponse accountFreezeQueryResponse = new AccountFreezeQueryResponse(accountFreezeQueryResponseData);

		return accountFreezeQueryResponse;
    }

    public AccountGroupStateResponse statGroupAccountCount(Map<String,Object> querys) {
        // The remote client returns a typed list directly, so no JSON conversion is needed before
        // wrapping.
        List<AccountGroupState> result = accountGroupRemoteFeignClient.statGroupAccountCount(querys);
		log.debug(result.toString());

		AccountGroupStateResponseData accountGroupStateResponseData = new AccountGroupStateResponseData();
		accountGroupStateResponseData.setMapBean(querys);
		accountGroupStateResponseData.setItems(result);
		AccountGroupStateResponse accountGroupStateResponse = new AccountGroupStateResponse(accountGroupStateResponseData);

		return accountGroupStateResponse;
    }

}
