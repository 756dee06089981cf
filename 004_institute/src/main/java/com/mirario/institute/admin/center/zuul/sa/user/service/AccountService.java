/*
 * Looks up one account by name in user-data-service through a plain RestTemplate and returns the
 * first match, or null.
 */
package com.mirario.institute.admin.center.zuul.sa.user.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.zuul.sa.user.model.SecurityAccountModel;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * Accounts of user-data-service.
 */
@Service
public class AccountService {
	private static final Logger log = LoggerFactory.getLogger(AccountService.class);

	private final RestTemplate restTemplate = new RestTemplate();

	@Value("${user-data-service.server.url}/api/v1/security/accounts")
	private String serverUrl;

	/** The account with the name, or null when there is none (or it cannot be had). */
	public SecurityAccountModel loadSecurityAccountInfo(String username) {
		try {
			// The name is passed as the {accountName} URI variable, which RestTemplate encodes.
			JSONObject jsonObject = restTemplate.getForObject(serverUrl + "/accountName/{accountName}", JSONObject.class, username);
			if (jsonObject != null && jsonObject.getIntValue("code") == 0) {
				List<SecurityAccountModel> accounts = jsonObject.getJSONObject("data").getJSONArray("accounts").toJavaList(SecurityAccountModel.class);
				// When several accounts come back only the first is used, and an empty list gives
				// null, the same as a failed call.
				return accounts.isEmpty() ? null : accounts.get(0);
			}
		} catch (Exception e) {
			log.warn("loadSecurityAccountInfo({}): {}", username, e.getMessage());
		}
		// Reached for a null body, a non-zero code or any exception, but only exceptions are
		// logged.
		return null;
	}
}
