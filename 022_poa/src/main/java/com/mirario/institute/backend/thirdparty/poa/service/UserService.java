/*
 * Looks up a user by account name in the POA user API over HTTP. The constructor builds one
 * RestTemplate and keeps the server URL from the poa-api.server.url property. The lookup treats a
 * 404 or a response with no data object as "no such account" and returns null; any other client
 * error is rethrown.
 */
package com.mirario.institute.backend.thirdparty.poa.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.backend.thirdparty.poa.model.UserInfoModel;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * 经POA网关调用POA用户服务
 */
@Service
public class UserService {

	private final RestTemplate restTemplate;

	private final String serverUrl;

	public UserService(RestTemplateBuilder restTemplateBuilder, @Value("${poa-api.server.url}") String serverUrl) {
		this.restTemplate = restTemplateBuilder.build();
		this.serverUrl = serverUrl;
	}

	/**
	 * 按账号名取用户信息，账号不存在时返回null
	 */
	public UserInfoModel loadUserInfoByAccountName(String accountName) {
		JSONObject response;
		try {
			// RestTemplate URI-encodes the account name into its placeholder, so it stays a single
			// path segment.
			response = restTemplate.getForObject(serverUrl + "/v1/user/users/accountName/{accountName}",
					JSONObject.class, accountName);
		} catch (HttpClientErrorException e) {
			if (e.getStatusCode() == HttpStatus.NOT_FOUND) {
				return null;
			}
			throw e;
		}
		if (response == null || response.getJSONObject("data") == null) {
			return null;
		}
		// Fastjson maps the data object onto UserInfoModel by property name, so keys with no
		// matching property are dropped.
		return response.getJSONObject("data").toJavaObject(UserInfoModel.class);
	}
}
