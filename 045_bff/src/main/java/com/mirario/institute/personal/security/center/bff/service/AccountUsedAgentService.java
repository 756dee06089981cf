/*
 * Lets a user page through, trust or remove the agents recorded against them by building request
 * objects for the remote client and reading the code field of each reply. A code of 0 means
 * success: query then maps the data object to AccountUsedAgentPage, and trust and remove return
 * true. Any other code, or a null reply, gives null from query and false from the other two.
 */
package com.mirario.institute.personal.security.center.bff.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.modal.AccountUsedAgentPage;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.AccountUsedAgentRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request.AccountUsedAgentQueryRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request.AccountUsedAgentRemoveRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request.AccountUsedAgentTrustRequest;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountUsedAgentService {

	private static final Logger log = LoggerFactory.getLogger(AccountUsedAgentService.class);
	
	@Autowired
	private AccountUsedAgentRemoteFeignClient accountUsedAgentRemoteFeignClient;
	
	public AccountUsedAgentPage query(String userId, int pageIndex, int pageSize, Map<String, Object> mapBean) {
		
		// A map passed in by the caller is changed in place. userId is added to it and replaces
		// any userId entry already there, which ties the query to that user.
		if(mapBean == null) {
			mapBean = new HashMap<>();
		}
		mapBean.put("userId", userId);
		
		// Results are ordered by lastUsedTime, newest first.
		Map<String,String> orderBy = new HashMap<String, String>();
		orderBy.put("lastUsedTime", "desc");
		
		AccountUsedAgentQueryRequest request = new AccountUsedAgentQueryRequest();
		request.setLoadAll(false);
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		request.setMapBean(mapBean);
		request.setOrderBy(orderBy);
		
		JSONObject jsonObject = accountUsedAgentRemoteFeignClient.query(request);
		if (jsonObject == null) {
            return null;
        }
        
        log.debug(jsonObject.toJSONString());
        
        // fastjson's getIntValue gives 0 when code is absent, so a reply without code is handled
        // like success and goes on to read data.
        int code = jsonObject.getIntValue("code");
        
        if(code == 0) {
        	JSONObject data = jsonObject.getJSONObject("data");
        	
        	AccountUsedAgentPage page = data.toJavaObject(AccountUsedAgentPage.class);
        	
        	return page;
        }
        
        return null;

	}

	/**
	 * agentTrust is sent as given, so one call covers both setting and clearing trust for an
	 * agent; only code 0 returns true.
	 */
	public boolean trust(String userId, String agentId, boolean agentTrust) {
		AccountUsedAgentTrustRequest request = new AccountUsedAgentTrustRequest();
		request.setUserId(userId);
		request.setAgentId(agentId);
		request.setAgentTrust(agentTrust);
		
		JSONObject jsonObject = accountUsedAgentRemoteFeignClient.trust(request);
        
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
	 * Returns true only for code 0; a null reply returns false before anything is logged.
	 */
	public boolean remove(String userId, String agentId) {
		AccountUsedAgentRemoveRequest request = new AccountUsedAgentRemoveRequest();
		request.setUserId(userId);
		request.setAgentId(agentId);
		JSONObject jsonObject = accountUsedAgentRemoteFeignClient.remove(request);
        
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
