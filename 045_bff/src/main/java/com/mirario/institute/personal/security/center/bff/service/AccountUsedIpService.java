/*
 * Pages through, trusts or removes the IP entries recorded for a user by filling request objects
 * for the remote client and checking the code of each reply. A code of 0 counts as success: query
 * maps data to AccountUsedIpPage, while trust and remove return true. A null reply or any other
 * code yields null from query and false from trust and remove.
 */
package com.mirario.institute.personal.security.center.bff.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.modal.AccountUsedIpPage;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.AccountUsedIpRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request.AccountUsedIpQueryRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request.AccountUsedIpRemoveRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request.AccountUsedIpTrustRequest;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountUsedIpService {

	private static final Logger log = LoggerFactory.getLogger(AccountUsedIpService.class);
	
	@Autowired
	private AccountUsedIpRemoteFeignClient accountUsedIpRemoteFeignClient;
	
	public AccountUsedIpPage query(String userId, int pageIndex, int pageSize, Map<String, Object> mapBean) {
		
		// The caller's map is reused when given, so its userId entry is overwritten in place; a
		// new map is made only for null.
		if(mapBean == null) {
			mapBean = new HashMap<>();
		}
		mapBean.put("userId", userId);
		
		// Entries come back sorted by lastUsedTime in descending order, and loadAll is set to
		// false.
		Map<String,String> orderBy = new HashMap<String, String>();
		orderBy.put("lastUsedTime", "desc");
		
		AccountUsedIpQueryRequest request = new AccountUsedIpQueryRequest();
		request.setLoadAll(false);
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		request.setMapBean(mapBean);
		request.setOrderBy(orderBy);
		
		JSONObject jsonObject = accountUsedIpRemoteFeignClient.query(request);
		if (jsonObject == null) {
            return null;
        }
        
        log.debug(jsonObject.toJSONString());
        
        // An absent code reads as 0 through getIntValue, so such a reply is treated as successful.
        int code = jsonObject.getIntValue("code");
        
        if(code == 0) {
        	JSONObject data = jsonObject.getJSONObject("data");
        	
        	AccountUsedIpPage page = data.toJavaObject(AccountUsedIpPage.class);
        	
        	return page;
        }
        
        return null;

	}

	/**
	 * ipTrust is forwarded unchanged, so the same call can mark or unmark an address; only code 0
	 * returns true.
	 */
	public boolean trust(String userId, String ip, boolean ipTrust) {
		AccountUsedIpTrustRequest request = new AccountUsedIpTrustRequest();
		request.setUserId(userId);
		request.setIp(ip);
		request.setIpTrust(ipTrust);
		
		JSONObject jsonObject = accountUsedIpRemoteFeignClient.trust(request);
        
		if (jsonObject == null) {
            return false;
        }

        log.debug(jsonObject.toJSONString());
        
        int code = jsonObject.getIntValue("code");
        
        if(code == 0) {
        	return true;
        } else {
        	return false;
        }
	}

	/**
	 * Returns true only when the reply's code is 0; a null reply returns false without logging.
	 */
	public boolean remove(String userId, String ip) {
		AccountUsedIpRemoveRequest request = new AccountUsedIpRemoveRequest();
		request.setUserId(userId);
		request.setIp(ip);
		JSONObject jsonObject = accountUsedIpRemoteFeignClient.remove(request);
        
		if (jsonObject == null) {
            return false;
        }

        log.debug(jsonObject.toJSONString());
        
        int code = jsonObject.getIntValue("code");
        
        if(code == 0) {
        	return true;
        } else {
        	return false;
        }
	}
}
