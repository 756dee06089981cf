/*
 * Sends a template message to a messaging service over HTTP, authenticating with a
 * client-credentials token that is fetched on demand and cached. sendWorkweixin first calls
 * getAccessToken. That method returns the cached token, or posts client id, secret and scope as a
 * form to tokenUrl and stores the new token in a static map shared by all instances.
 * sendWorkweixin then builds a JSON body naming the app, template, recipients, title, content and
 * a WECHAT send type, and posts it to interfacesServerUrl with the token in the Authorization
 * header. A send counts as successful only when the reply's code field is 0.
 */
package com.mirario.institute.tpas.workweixin.messagecenter.service;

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
public class WorkweixinMessagecenterSenderService {
	private static final Logger log = LoggerFactory.getLogger(WorkweixinMessagecenterSenderService.class);
	/**
	 * Every endpoint and credential defaults to an empty string when its property is unset, so
	 * startup still succeeds and requests go out with empty values.
	 */
	@Value("${workweixin.messagecenter.interfacesServerUrl:}")
	private String interfacesServerUrl;
	@Value("${workweixin.messagecenter.appId:}")
	private String appId;
	@Value("${workweixin.messagecenter.clientId:}")
	private String clientId;
	@Value("${workweixin.messagecenter.clientSecret:}")
	private String clientSecret;
	@Value("${workweixin.messagecenter.scope:}")
	private String scope;
	@Value("${workweixin.messagecenter.tokenUrl:}")
	private String tokenUrl;
	
		/**
		 * Static cache holding the token under the key access_token. Because of
		 * variableExpiration, getAccessToken can give each entry its own lifetime, counted from
		 * creation. The five-minute default applies only to entries put without a duration.
		 */
		private static final ExpiringMap<String, String> expireToken = ExpiringMap.builder().maxSize(110).expiration(5, TimeUnit.MINUTES).variableExpiration().expirationPolicy(ExpirationPolicy.CREATED).build();

	public boolean sendWorkweixin(String accountNames, String title, String templateCode, String message) {
		log.info("===============[" + accountNames + "], [" + accountNames + "]");
		String accessToken = getAccessToken();
		// Without a token the send is reported as failed and the message endpoint is never called.
		if(StringUtils.isEmpty(accessToken)) {
			return false;
		}
		
        // promise is sent as the string true and sendId as an empty string.
        JSONObject parameters = new JSONObject();
        parameters.put("appId",appId);
        parameters.put("messageTypeCode",templateCode);
        parameters.put("promise","true");
        parameters.put("sendId","");
        parameters.put("toPersons",accountNames);

//        data部分
        JSONObject data = new JSONObject();
        data.put("title",title);
        JSONObject templateParam = new JSONObject();
        templateParam.put("content",message);
        // The template receives the message text under content, nested inside data.
        data.put("paramValueJson",templateParam);

        parameters.put("data",data);
//        传入微信的形式
        JSONArray sendType = new JSONArray();
        sendType.add("WECHAT");
        parameters.put("sendType",sendType);
        log.info("===============[" + parameters.toJSONString() + "]");
        Map<String,Object> requestHeader = new HashMap<>();
        requestHeader.put("Content-Type","application/json");
        // The token is placed in the header as is, with no scheme prefix.
        requestHeader.put("Authorization",accessToken);
		HttpResponse response = HttpUtils.execute(interfacesServerUrl,"POST",null,null,new HashMap(),requestHeader,parameters.toString(), ContentType.APPLICATION_JSON);

		// A null response and a reply without a code both end in false.
		if (response != null) {
			JSONObject jsonResult = HttpUtils.parseJSONObject(response);
			log.debug("result is {}", jsonResult.toJSONString());
//			如果返回信息有code则转换为int进行判断
			if(jsonResult.containsKey("code")){
				// Only a code of exactly 0 counts as success; any other value reports failure.
				Integer code = (Integer) jsonResult.get("code");
				return code == 0;
			}else {
				log.error("send fail, reason is {}", jsonResult.toJSONString());
			}
		}
		return false;
	}
	//获取请求token
	public String getAccessToken() {
		String token = null;
		// An absent or expired cache entry triggers a fresh token request.
		if(expireToken.get("access_token") != null) {
			token = expireToken.get("access_token");
		}else {
			Map<String, Object> requestParam = new HashMap<String, Object>() ;
			requestParam.put("grant_type", "client_credentials");
			requestParam.put("client_id", clientId);
			requestParam.put("client_secret", clientSecret);
			requestParam.put("scope", scope);
			// Builds the form body as key=value pairs joined by &, for example
			// grant_type=client_credentials&client_id=...; HashMap iteration decides the pair
			// order.
			String entity = requestParam.entrySet().stream().map((entry) -> entry.getKey() + "=" + entry.getValue())
					.reduce((entry1,entry2) -> entry1 + "&" +entry2).orElse("");
			Map<String,Object> requestHeader = new HashMap<>() ;
			requestHeader.put("Content-Type", "application/x-www-form-urlencoded");
			HttpResponse response = HttpUtils.execute(tokenUrl,"POST",null,null,requestParam,requestHeader,entity,ContentType.APPLICATION_FORM_URLENCODED);
			if (null != response) {
				JSONObject jsonResult = HttpUtils.parseJSONObject(response);
				// the response carries the access token, so only its keys are logged
				log.debug("result keys are {}", jsonResult.keySet());
				if(jsonResult.containsKey("access_token")){
					token  = jsonResult.getString("access_token");
					// Caches the token 100 seconds shorter than the server's stated lifetime so it
					// is renewed before the server rejects it; for expires_in 7200 the entry lives
					// 7100 seconds.
					int expires_in = jsonResult.getInteger("expires_in") - 100;
					expireToken.put("access_token", token, expires_in, TimeUnit.SECONDS);
				}else {
					// Without access_token the method returns null, which sendWorkweixin treats as
					// a failed send.
					log.error("send fail, reason is {}", jsonResult.toJSONString());
				}
			}
		}
		return token;
	}
}
