/*
 * Manages uniauth clients through UniauthClientRemoteClient, sending an HTTP Basic header built
 * from configured credentials on every call. createClient and updateClient first write the basic
 * client fields, then apply the same fixed sequence of settings calls, then re-read the client
 * with get. Calls routed through ok() throw on a non-zero code, whereas get, delete and
 * refreshApiKey report failure through null or false.
 */
package com.mirario.institute.developer.center.bff.remote.uniauth.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.common.exception.BaseException;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity.Client;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity.Protocol;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity.Scopes;
import com.mirario.institute.developer.center.bff.remote.uniauth.feign.UniauthClientRemoteClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * uniauth 客户端（应用）的开通、修改、查询、删除与 apiKey 重置
 */
@Service
public class UniauthClientService {

	private static final Logger log = LoggerFactory.getLogger(UniauthClientService.class);

	@Autowired
	private UniauthClientRemoteClient uniauthClientRemoteClient;

	@Value("${uniauth-sa.basicAuthUsername}")
	private String basicAuthUsername;

	@Value("${uniauth-sa.basicAuthPassword}")
	private String basicAuthPassword;

	/**
	 * Rebuilt on each call from username:password encoded as UTF-8; for example, user a and
	 * password b give a:b, which becomes Basic YTpi.
	 */
	private String getAuth() {
		return "Basic " + Base64.encodeBase64String((basicAuthUsername + ":" + basicAuthPassword).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * 新建客户端，再按参数开启 CAS、id_token（及其 aud）、apiKey（及其 scope）与可见的组；返回新建后的客户端
	 */
	public Client createClient(String clientId, String clientName, String callbackHost, String logoutCallback,
			boolean casEnabled, boolean idTokenEnabled, List<String> idtokenAud, boolean apiKeyEnabled,
			List<String> apiScopes, List<String> securityGroupIds) {
		// The clientId in the response's data object, not the argument, drives the following
		// settings and the read-back.
		JSONObject created = ok(uniauthClientRemoteClient.create(getAuth(), request(clientId, clientName, callbackHost, logoutCallback)));
		String newClientId = created.getJSONObject("data").getString("clientId");
		settings(newClientId, casEnabled, idTokenEnabled, idtokenAud, apiKeyEnabled, apiScopes, securityGroupIds);
		return get(newClientId);
	}

	/**
	 * 修改客户端，并按参数开启或关闭各项设置；返回修改后的客户端
	 */
	public Client updateClient(String clientId, String clientName, String callbackHost, String logoutCallback,
			boolean casEnabled, boolean idTokenEnabled, List<String> idtokenAud, boolean apiKeyEnabled,
			List<String> apiScopes, List<String> securityGroupIds) {
		ok(uniauthClientRemoteClient.update(getAuth(), clientId, request(clientId, clientName, callbackHost, logoutCallback)));
		settings(clientId, casEnabled, idTokenEnabled, idtokenAud, apiKeyEnabled, apiScopes, securityGroupIds);
		return get(clientId);
	}

	/**
	 * Each call passes through ok(), so the first failed step throws and the remaining steps are
	 * not sent, while steps already sent stay applied. Every setting is written each time, which
	 * turns disabled features off rather than leaving them as they were.
	 */
	private void settings(String clientId, boolean casEnabled, boolean idTokenEnabled, List<String> idtokenAud,
			boolean apiKeyEnabled, List<String> apiScopes, List<String> securityGroupIds) {
		ok(uniauthClientRemoteClient.protocol(getAuth(), clientId, Protocol.CAS.enable(casEnabled)));
		ok(uniauthClientRemoteClient.protocol(getAuth(), clientId, Protocol.ID_TOKEN.enable(idTokenEnabled)));
		JSONObject aud = new JSONObject();
		// The audience is cleared when id_token is off or no list is given: idTokenEnabled=false
		// with ["x"] still sends an empty list.
		aud.put("aud", idTokenEnabled && idtokenAud != null ? idtokenAud : new ArrayList<>());
		ok(uniauthClientRemoteClient.idtokenAud(getAuth(), clientId, aud));
		// A new apiKey is issued each time this flag is on, so updating with apiKeyEnabled also
		// replaces the existing key; the returned key is not kept here.
		if (apiKeyEnabled) {
			refreshApiKey(clientId);
		}
		// Scopes follow the same rule as aud: an empty list unless apiKey is enabled and scopes
		// are given.
		ok(uniauthClientRemoteClient.scopes(getAuth(), clientId,
				Scopes.ScopesRequest.builder().scopes(apiKeyEnabled && apiScopes != null ? apiScopes : new ArrayList<>()).build()));
		// 未指定组时对所有组可见
		JSONObject groupIds = new JSONObject();
		// For example, null or [] is sent as ["*"], while ["g1"] is sent unchanged.
		groupIds.put("securityGroupIds", securityGroupIds == null || securityGroupIds.isEmpty() ? Collections.singletonList("*") : securityGroupIds);
		ok(uniauthClientRemoteClient.groupIds(getAuth(), clientId, groupIds));
	}

	/**
	 * 客户端不存在或调用失败时返回 null
	 */
	public Client get(String clientId) {
		// Any exception, including Feign errors, is logged and turned into null, so callers cannot
		// tell a missing client from a failed call.
		try {
			JSONObject jsonObject = uniauthClientRemoteClient.get(getAuth(), clientId);
			if (jsonObject != null && jsonObject.getIntValue("code") == 0 && jsonObject.getJSONObject("data") != null) {
				return jsonObject.getJSONObject("data").toJavaObject(Client.class);
			}
		} catch (Exception e) {
			log.error("uniauth client get failed, clientId:{}", clientId, e);
		}
		return null;
	}

	/**
	 * Returns true only for code 0; there is no exception handling here, so transport errors reach
	 * the caller.
	 */
	public boolean delete(String clientId) {
		JSONObject jsonObject = uniauthClientRemoteClient.delete(getAuth(), clientId);
		return jsonObject != null && jsonObject.getIntValue("code") == 0;
	}

	/**
	 * 重置 apiKey，返回新的 apiKey；失败时返回 null
	 */
	public String refreshApiKey(String clientId) {
		JSONObject jsonObject = uniauthClientRemoteClient.apiKey(getAuth(), clientId);
		if (jsonObject != null && jsonObject.getIntValue("code") == 0 && jsonObject.getJSONObject("data") != null) {
			return jsonObject.getJSONObject("data").getString("apiKey");
		}
		return null;
	}

	private static Client.ClientRequest request(String clientId, String clientName, String callbackHost, String logoutCallback) {
		return Client.ClientRequest.builder().clientId(clientId).clientName(clientName).callbackHost(callbackHost)
				.logoutCallback(logoutCallback).build();
	}

	/**
	 * code 不为 0 时以 uniauth 返回的 error 抛出
	 */
	private static JSONObject ok(JSONObject jsonObject) {
		// fastjson getIntValue reads a missing code as 0, so a response without a code passes. The
		// message is the response's error field, or a fixed text when the response is null.
		if (jsonObject == null || jsonObject.getIntValue("code") != 0) {
			throw new BaseException().newInstance(-1, jsonObject == null ? "uniauth request failed" : jsonObject.getString("error"));
		}
		return jsonObject;
	}
}
