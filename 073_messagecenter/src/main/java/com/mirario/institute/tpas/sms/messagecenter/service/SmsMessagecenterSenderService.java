/*
 * Sends an SMS through a message-center HTTP interface that needs a client-credentials access
 * token. sendSms first calls getAccessToken, which returns a token from a static expiring map
 * shared by every instance, or else requests a new token from tokenUrl and caches it. It then
 * builds a JSON body from the configured appId, the template code, the recipients, the title and
 * the template parameters, and posts it with HttpUtils.sendPost. A reply counts as success only
 * when it holds a code of 0.
 */
package com.mirario.institute.tpas.sms.messagecenter.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.sms.messagecenter.util.HttpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.jodah.expiringmap.ExpirationPolicy;
import net.jodah.expiringmap.ExpiringMap;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SmsMessagecenterSenderService {
	private static final Logger log = LoggerFactory.getLogger(SmsMessagecenterSenderService.class);

	/**
	 * Each setting defaults to an empty string when its property is missing, so startup does not
	 * fail and the empty value is used in requests.
	 */
	@Value("${sms.messagecenter.interfacesServerUrl:}")
	private String interfacesServerUrl;

	@Value("${sms.messagecenter.appId:}")
	private String appId;

	@Value("${sms.messagecenter.clientId:}")
	private String clientId;

	@Value("${sms.messagecenter.clientSecret:}")
	private String clientSecret;

	@Value("${sms.messagecenter.scope:}")
	private String scope;

	@Value("${sms.messagecenter.tokenUrl:}")
	private String tokenUrl;

	/**
	 * This configured title is used only when the caller passes a blank title.
	 */
	@Value("${sms.messagecenter.title:}")
	private String title;

	// 缓存访问令牌，按各自的有效期过期
	private static final ExpiringMap<String, String> expireToken = ExpiringMap.builder()
			.maxSize(110)
			.variableExpiration().expirationPolicy(ExpirationPolicy.CREATED).build();

	public boolean sendSms(String phoneNumbers, String title, String signName, String templateCode,
			JSONObject templateParam) {
		log.info("===============[" + phoneNumbers + "], [" + templateParam + "]");
		String accessToken = getAccessToken();
		// A blank token means the token request failed or its reply had no access_token, so
		// nothing is sent.
		if (StringUtils.isBlank(accessToken)) {
			return false;
		}
		//创建接收服务的请求对象
		JSONObject parameters = new JSONObject();
		parameters.put("appId", appId);
		parameters.put("messageTypeCode", templateCode);
		parameters.put("promise", "true");
		parameters.put("sendId", "");
		parameters.put("toPhones", phoneNumbers);

		JSONObject data = new JSONObject();
		data.put("title", StringUtils.isNotBlank(title) ? title : this.title);
		data.put("paramValueJson", templateParam);
		parameters.put("data", data);

		JSONArray sendType = new JSONArray();
		sendType.add("SMS");
		parameters.put("sendType", sendType);

		log.info("===============[" + parameters.toJSONString() + "]");

		String response = null;
		try {
			// Any exception here is printed and leaves response null, which makes the method
			// return false.
			response = HttpUtils.sendPost(interfacesServerUrl, parameters.toString(), accessToken);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (response != null) {
			//解析发送结果
			JSONObject jsonResult = JSONObject.parseObject(response);
			log.debug("result is {}", jsonResult.toJSONString());
			// When code is present, only 0 returns true and other codes return false without
			// logging; the error log below runs only when the reply has no code key.
			if (jsonResult.containsKey("code")) {
				Integer iCode = (Integer) jsonResult.get("code");
				if (iCode.intValue() == 0) {
					//发送成功
					return true;
				}
				return false;
			}
			log.error("send fail, reason is {}", jsonResult.toJSONString());
		}
		return false;
	}

	public String getAccessToken() {
		String token = "";
		// ExpiringMap returns null for an expired entry, so an expired token falls through to a
		// new token request.
		if (expireToken != null && expireToken.get("access_token") != null) {
			token = expireToken.get("access_token").toString();

		} else {
			PostMethod postMethod = new PostMethod(tokenUrl);
			postMethod.setRequestHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

			NameValuePair[] data = {
					new NameValuePair("grant_type", "client_credentials"),
					new NameValuePair("client_id", clientId),
					new NameValuePair("client_secret", clientSecret),
					new NameValuePair("scope", scope) };
			postMethod.setRequestBody(data);

			HttpClient httpClient = new HttpClient();
			try {
				// The HTTP status is not checked; any non-blank body is parsed as JSON.
				httpClient.executeMethod(postMethod);
				String result = postMethod.getResponseBodyAsString();
				log.info("Method getAccessToken returned a response");

				if (StringUtils.isNotBlank(result)) {
					JSONObject jsonResult = JSONObject.parseObject(result);
					log.debug("result keys are {}", jsonResult.keySet());

					if (jsonResult.containsKey("access_token")) {
						token = jsonResult.getString("access_token");
						// 通常过期时间比服务器端提前100秒过期
						int expires_in = jsonResult.getInteger("expires_in") - 100;
						expireToken.put("access_token", token,
								expires_in, TimeUnit.SECONDS);
					} else {
						log.error("send fail, reason is {}", jsonResult.toJSONString());
					}
				}
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return token;
	}
}
