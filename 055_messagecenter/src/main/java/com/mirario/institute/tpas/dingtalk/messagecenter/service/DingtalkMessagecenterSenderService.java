/*
 * Sends a DingTalk-type message through a message-center HTTP interface, authenticating with a
 * client-credentials token. sendDingtalk first calls getAccessToken, which serves the token from a
 * static ExpiringMap shared by all instances, or else fetches and caches a new one. Without a
 * token no send is attempted. The message is then posted as JSON with the token in the
 * Authorization header, and the reply's code field decides the boolean result. Endpoints and
 * credentials come from dingtalk.messagecenter.* properties, which default to empty strings.
 */
package com.mirario.institute.tpas.dingtalk.messagecenter.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.dingtalk.custom.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.jodah.expiringmap.ExpirationPolicy;
import net.jodah.expiringmap.ExpiringMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DingtalkMessagecenterSenderService {

	private static final Logger log = LoggerFactory.getLogger(DingtalkMessagecenterSenderService.class);

	@Value("${dingtalk.messagecenter.interfacesServerUrl:}")
	private String interfacesServerUrl;

	@Value("${dingtalk.messagecenter.appId:}")
	private String appId;

	@Value("${dingtalk.messagecenter.clientId:}")
	private String clientId;

	@Value("${dingtalk.messagecenter.clientSecret:}")
	private String clientSecret;

	@Value("${dingtalk.messagecenter.scope:}")
	private String scope;

	@Value("${dingtalk.messagecenter.tokenUrl:}")
	private String tokenUrl;

	// 缓存access_token
	private static final ExpiringMap<String, String> expireToken = ExpiringMap.builder()
			.maxSize(110)
			.expiration(5, TimeUnit.MINUTES)
			.variableExpiration()
			.expirationPolicy(ExpirationPolicy.CREATED)
			.build();

	/**
	 * Returns true only if a response arrives and its JSON has a code equal to 0. A null response,
	 * a non-zero code or a missing code all give false.
	 */
	public boolean sendDingtalk(String accountNames, String title, String templateCode, String message) {
		log.info("===============[" + accountNames + "]" + ", [" + accountNames + "]");
		String accessToken = getAccessToken();
		if (StringUtils.isEmpty(accessToken)) { return false; }

		JSONObject parameters = new JSONObject();
		parameters.put("appId", appId);
		parameters.put("messageTypeCode", templateCode);// code业务的模板code
		parameters.put("promise", "true");
		parameters.put("sendId", "");
		parameters.put("toPersons", accountNames);

		JSONObject data = new JSONObject();
		data.put("title", title);// 标题
		JSONObject templateParam = new JSONObject();
		templateParam.put("content", message);
		data.put("paramValueJson", templateParam);// 模板参数
		parameters.put("data", data);

		JSONArray sendType = new JSONArray();
		sendType.add("DINGTALK");
		parameters.put("sendType", sendType);
		log.info("===============[" + parameters.toJSONString() + "]");

		Map<String, Object> requestHeader = new HashMap<>();
		requestHeader.put("Content-Type", "application/json");
		// The token is sent as the bare header value, with no scheme prefix added.
		requestHeader.put("Authorization", accessToken);

		HttpResponse response = HttpUtils.execute(interfacesServerUrl, "POST", null, null,
				new HashMap<>(), requestHeader, parameters.toString(), ContentType.APPLICATION_JSON);

		if(response != null){
			JSONObject jsonResult = HttpUtils.parseJSONObject(response);
			log.debug("result is {}", jsonResult.toJSONString());
			if(jsonResult.containsKey("code")){
				Integer code = (Integer)jsonResult.get("code");
				if(code == 0){
					return true;
				}
				return false;
			}
			// Reached only when the reply has no code key; the reply is logged and the call counts
			// as a failure.
			log.error("send fail, reason is {}", jsonResult.toJSONString());
		}
		return false;
	}

	public String getAccessToken() {
		String token = null;
		if (expireToken.get("access_token") != null) {
			token = expireToken.get("access_token");
		}else{
			Map<String, Object> requestParam = new HashMap<>();
			requestParam.put("grant_type", "client_credentials");
			requestParam.put("client_id", clientId);
			requestParam.put("client_secret", clientSecret);
			requestParam.put("scope", scope);
			// Joins the parameters into a key=value&key=value form body. The order follows HashMap
			// iteration, and values are inserted as they are, without encoding.
			String entity = requestParam.entrySet().stream().map(entry -> entry.getKey() + "=" + entry.getValue()).reduce((entry1, entry2) -> entry1 + "&" + entry2).orElse("");

			Map<String, Object> requestHeader = new HashMap<>();
			requestHeader.put("Content-Type", "application/x-www-form-urlencoded");

			HttpResponse response = HttpUtils.execute(tokenUrl, "POST", null, null,
					requestParam, requestHeader, entity, ContentType.APPLICATION_FORM_URLENCODED);

			if(null != response){
				JSONObject jsonResult = HttpUtils.parseJSONObject(response);
				// 不记录令牌本身
				log.debug("result keys are {}", jsonResult.keySet());
				if(jsonResult.containsKey("access_token")){
					token = jsonResult.getString("access_token");
					int expires_in = jsonResult.getInteger("expires_in");
					// The entry lives for expires_in minus 100 seconds from insertion, which
					// overrides the 5-minute default. For example, expires_in 7200 keeps it for
					// 7100 s, so the token is refetched 100 s before the server's expiry. Reads do
					// not extend it, because the policy is CREATED.
					expireToken.put("access_token", token, expires_in - 100, TimeUnit.SECONDS);
				}else{
					log.error("send fail, reason is {}", jsonResult.toJSONString());
				}
			}
		}
		return token;
	}
}
