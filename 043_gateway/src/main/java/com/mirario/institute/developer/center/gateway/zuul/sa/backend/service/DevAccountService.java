/*
 * Decides whether an account may act on an application. It fetches the account's applications
 * remotely, then searches the developer, operator and admin groups in that order, stopping at the
 * first match. A missing or failed answer denies.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.backend.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.gateway.zuul.sa.backend.entity.DevAccountApp;
import com.mirario.institute.developer.center.gateway.zuul.sa.backend.remote.AccountAppRemoteFeignClient;

import java.util.Collection;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 开发者账户与应用的授权：账户是应用的开发者、运维者或管理员
 */
@Service
public class DevAccountService {

	@Autowired
	private AccountAppRemoteFeignClient accountAppRemoteFeignClient;

	/** Whether one of the applications of the account has the identification. */
	public boolean authAccount(String username, String appIdentification) {
		JSONObject jsonObject = accountAppRemoteFeignClient.authAccount(username);
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
			return false;
		}
		DevAccountApp devAccountApp = jsonObject.getJSONObject("data").toJavaObject(DevAccountApp.class);
		return holds(devAccountApp.getDeveloperInfo(), appIdentification) || holds(devAccountApp.getOperatorInfo(), appIdentification)
				|| holds(devAccountApp.getAdminInfo(), appIdentification);
	}

	/** An application, or a list of them, holding the identification. */
	private static boolean holds(Object info, String appIdentification) {
		// An info value may be one map or a collection of them, nested to any depth; for example a
		// list holding a map whose applicationIdentification equals the given one matches, while
		// null or any other type does not.
		if (info instanceof Collection) {
			for (Object element : (Collection<?>) info) {
				if (holds(element, appIdentification)) {
					return true;
				}
			}
			return false;
		}
		// appIdentification must be non-null whenever a map is reached, since equals is called on
		// it.
		return info instanceof Map && appIdentification.equals(((Map<?, ?>) info).get("applicationIdentification"));
	}
}
