/*
 * Forwards account lock history queries, unlocks and single-record loads to a remote Feign client.
 * Each raw JSON reply is logged at debug level and mapped unchanged into the matching response
 * type. No "code" is checked here, so error replies are mapped into the same types and callers
 * must inspect them.
 */
package com.mirario.institute.authx.service.bff.service.cas.server.sa.api;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.accountlockhistory.AccountLockHistoryRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AccountLockHistoryQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AccountLockHistoryLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AccountLockHistoryQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AccountLockHistoryUnlockResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountLockHistoryService {

	private static final Logger log = LoggerFactory.getLogger(AccountLockHistoryService.class);

	@Autowired
	private AccountLockHistoryRemoteFeignClient client;

	public AccountLockHistoryQueryResponse query(AccountLockHistoryQueryRequest request) {
		JSONObject jsonObject = client.query(request);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(AccountLockHistoryQueryResponse.class);
	}
	
	/**
	 * Passes the record id straight to the remote unlock. Whether the account was actually
	 * unlocked is known only from the returned response.
	 */
	public AccountLockHistoryUnlockResponse unlock(String id) {
		JSONObject jsonObject = client.unlock(id);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(AccountLockHistoryUnlockResponse.class);
	}
	
	public AccountLockHistoryLoadResponse get(String id) {
		JSONObject jsonObject = client.get(id);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(AccountLockHistoryLoadResponse.class);
	}
}
