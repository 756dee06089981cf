/*
 * Sends templated mail through a remote message interface that is authenticated by a
 * client-credentials token. sendMail first calls getAccessToken, which returns a cached token or
 * fetches a new one from tokenUrl. It then posts a JSON payload with that token to
 * interfacesServerUrl and reads the numeric code of the reply. The token cache is a static
 * ExpiringMap, so every instance of the service shares one cached token. Endpoint URLs,
 * credentials and the default title all come from mail.messagecenter.* properties and default to
 * empty strings when unset.
 */
package com.mirario.institute.tpas.mail.messagecenter.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.mail.messagecenter.util.HttpUtils;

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
public class MailMessagecenterSenderService {
    private static final Logger log = LoggerFactory.getLogger(MailMessagecenterSenderService.class);


	@Value("${mail.messagecenter.interfacesServerUrl:}")
	private String interfacesServerUrl;

	@Value("${mail.messagecenter.appId:}")
	private String appId ;

	@Value("${mail.messagecenter.clientId:}")
	private String clientId;

	@Value("${mail.messagecenter.clientSecret:}")
	private String clientSecret;

	@Value("${mail.messagecenter.scope:}")
	private String scope;

	@Value("${mail.messagecenter.tokenUrl:}")
	private String tokenUrl;

	@Value("${mail.messagecenter.title:}")
	private String title;

	/**
	 * Each entry expires a per-entry duration after it was put, counted from creation, so reading
	 * the token does not extend its life; the shown code stores only the key access_token.
	 */
	private static final ExpiringMap<String, String> expireToken = ExpiringMap.builder()
			.maxSize(110)
			.variableExpiration()
			.expirationPolicy(ExpirationPolicy.CREATED)
			.build();

	/**
	 * 发送邮箱消息
	 *
	 * @param emailNumbers  邮箱地址，多个地址之间要用英文逗号分隔，例：user1@mail.example,user2@mail.example。
	 * @param title 邮件主题
	 * @param signName 签名
	 * @param templateCode 模版code
	 * @param templateParam 模版参数
	 * @return {@code true} 发送成功 {@code false} 发送失败
	 */
	public boolean sendMail(String emailNumbers, String title, String signName, String templateCode, JSONObject templateParam) {
		log.info("===============["+emailNumbers+"], ["+templateParam+"]");

		// getAccessToken returns an empty string when the token request fails, so a blank token
		// here stops the send before any request is made.
		String accessToken = getAccessToken();
		if(StringUtils.isBlank(accessToken)){
			return false;
		}

		// accessToken不为空时，调用邮件发送接口。
		JSONObject parameters = new JSONObject();

		parameters.put("appId", appId);
		parameters.put("messageTypeCode", templateCode);
		parameters.put("promise", "true");
		parameters.put("sendId", "");
		parameters.put("toEmails", emailNumbers);

		JSONObject data = new JSONObject();
		// A blank title argument falls back to the configured mail.messagecenter.title property.
		data.put("title", StringUtils.isNotBlank(title)?title:this.title);
		data.put("paramValueJson", templateParam);

		parameters.put("data", data);
		JSONArray sendType = new JSONArray();
		sendType.add("MAIL");

		parameters.put("sendType", sendType);
		log.info("===============["+parameters.toJSONString()+"]");
		String response = null;
		try {
			response = HttpUtils.sendPost(interfacesServerUrl, parameters.toString(), accessToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null response comes from HttpUtils catching an I/O failure or from the exception
		// caught above, and either way the send counts as failed. A reply like {"code":0} returns
		// true, any other integer code returns false without logging, and a reply lacking code is
		// logged as an error.
		if(response != null) {
			JSONObject jsonResult = JSONObject.parseObject(response);

			log.debug("result is {}", jsonResult.toJSONString());
			if(jsonResult.containsKey("code")){
				Integer iCode = (Integer)jsonResult.get("code");
				if(iCode==0){
					return true;
				}
				return false;
			}
			log.error("send fail, reason is {}",jsonResult.toJSONString());
		}
		return false;
	}

	/**
	 * 获取accessToken
	 *
	 * @return accessToken
	 */
	@SuppressWarnings("deprecation")
	public String getAccessToken(){
		//step1. 获取accessToken
		String token = "";
		if(expireToken!=null && expireToken.get("access_token") !=null ){	//已有且未过期
			token = expireToken.get("access_token").toString();
		}else{									//无或者已过期
			PostMethod postMethod = new PostMethod(this.tokenUrl);
			postMethod.setRequestHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

			NameValuePair[] data = {
					new NameValuePair("grant_type", "client_credentials"),
					new NameValuePair("client_id", this.clientId),
					new NameValuePair("client_secret", this.clientSecret),
					new NameValuePair("scope", this.scope)
			};
			postMethod.setRequestBody(data);

			HttpClient httpClient = new HttpClient();
			try {
				httpClient.executeMethod(postMethod);
				String result = postMethod.getResponseBodyAsString();
				log.info("Method getAccessToken returned a response, length is : [" + (result == null ? 0 : result.length()) + "]");

				if(StringUtils.isNotBlank(result)){
					JSONObject jsonResult = JSONObject.parseObject(result);

					log.debug("result keys are {}", jsonResult.keySet());
					if(jsonResult.containsKey("access_token")){
						//存在token
						token = jsonResult.getString("access_token");
						// The token is cached 100 seconds shorter than its reported lifetime, so a
						// cached token is dropped before that lifetime ends: expires_in 7200 gives
						// a cache life of 7100 seconds.
						int expires_in = jsonResult.getInteger("expires_in")-100;

						//保存
						expireToken.put("access_token",token,expires_in, TimeUnit.SECONDS);
					}else{
						// Without access_token the reply is only logged, and token stays empty.
						log.error("send fail, reason is {}",jsonResult.toJSONString());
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
