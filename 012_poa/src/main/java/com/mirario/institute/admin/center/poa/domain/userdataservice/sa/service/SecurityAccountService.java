/*
 * Looks up an account by name through the remote Feign client and turns the JSON reply into a
 * SecurityAccountModel. It returns null whenever the reply is absent, reports a nonzero code, or
 * carries no accounts.
 */
package com.mirario.institute.admin.center.poa.domain.userdataservice.sa.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.poa.domain.userdataservice.sa.model.SecurityAccountModel;
import com.mirario.institute.admin.center.poa.domain.userdataservice.sa.remote.SecurityAccountRemoteFeignClient;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 安全帐号服务
 *
 */
@Service
public class SecurityAccountService {
	private static final Logger log = LoggerFactory.getLogger(SecurityAccountService.class);
	
	@Autowired
	private SecurityAccountRemoteFeignClient securityAccountRemote;
	
	/**
	 * 通过帐号名获取帐号信息，取返回列表中的第一个帐号
	 */
	public SecurityAccountModel loadUserInfoByAccountName(String accountName) {
		
		JSONObject jsonObject = securityAccountRemote.loadUserInfoByAccountName(accountName);
		
		if (jsonObject == null) {
			return null;
		}
		
		log.debug(jsonObject.toJSONString());
		
		// The reply is used only when its integer code is 0; fastjson's getIntValue also gives 0
		// for a missing code, so a reply without a code counts as success.
		if (jsonObject.getIntValue("code") == 0) {
			JSONObject data = jsonObject.getJSONObject("data");
			if (data.containsKey("accounts")) {
				List<SecurityAccountModel> accounts = 
						data.getJSONArray("accounts").toJavaList(SecurityAccountModel.class);
				// When several accounts match the name, only the first is returned; an empty list
				// falls through to null.
				if (accounts.size() > 0) {
					SecurityAccountModel model = accounts.get(0);
					log.debug("{}",model);
					return model;
				}
			}
		}
		return null;
	}
}
