/*
 * Loads security details for an account name from the remote user data service and converts the
 * data part of the reply into a response object.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign.BizUserDataServiceSecurityAccountFeignClient;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.vo.response.BizRemoteSecurityAccountInfoResponseData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BizRemoteSecurityAccountService {
	
	@Autowired
	private BizUserDataServiceSecurityAccountFeignClient bizUserDataServiceSecurityAccountFeignClient;
	
	public BizRemoteSecurityAccountInfoResponseData loadSecurityAccountInfo(String accountName) {
		JSONObject jsonObject = bizUserDataServiceSecurityAccountFeignClient.loadSecurityAccountInfo(accountName);
		if (jsonObject == null) {
			return null;
		}
		// Returns null when the reply is missing or has no data key, so callers must handle null
		// as well as a filled object.
		if (!jsonObject.containsKey("data")) {
			return null;
		}
		JSONObject jsonData = jsonObject.getJSONObject("data");
		return jsonData.toJavaObject(BizRemoteSecurityAccountInfoResponseData.class);
	}
}
