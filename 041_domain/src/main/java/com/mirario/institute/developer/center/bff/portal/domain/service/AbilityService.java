/*
 * Loads one ability through DevAbilityRemoteClient. A null response or missing data becomes a
 * PortalAbilityException with code -1; otherwise the data is mapped to DevAbility.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalAbilityException;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevAbilityRemoteClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 基础能力
 */
@Service
public class AbilityService {

	/**
	 * Prefix for the error messages below, naming the client that failed.
	 */
	public static final String CLIENT_NAME = "DevAbilityRemoteClient";

	@Autowired
	private DevAbilityRemoteClient devAbilityRemoteClient;

	public DevAbility loadRemote(String abilityId) {
		JSONObject json = devAbilityRemoteClient.load(abilityId);
		if (null == json) {
			// The exception is built by calling newInstance on a fresh PortalAbilityException, and
			// the result of that call is what gets thrown.
			throw new PortalAbilityException().newInstance(-1, CLIENT_NAME + ".load() request failed");
		}
		JSONObject data = json.getJSONObject("data");
		if (null == data) {
			throw new PortalAbilityException().newInstance(-1, CLIENT_NAME + ".load() data is empty");
		}
		// Maps the data object onto DevAbility. Fields with no matching property are dropped.
		return data.toJavaObject(DevAbility.class);
	}
}
