/*
 * Sends a WeChat message through a message-center HTTP service in two steps. getAccessToken
 * fetches a client-credentials token from tokenUrl or reuses a cached one, and sendOpenweixin then
 * posts a JSON payload to interfacesServerUrl with that token in the Authorization header. The
 * token cache is static, so every instance shares it. Endpoint and credential settings default to
 * empty strings, and sending reports only true or false, logging failures rather than throwing.
 */
package com.mirario.institute.tpas.openweixin.messagecenter.service;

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
public class OpenweixinMessagecenterSenderService {

    private static final Logger log = LoggerFactory.getLogger(OpenweixinMessagecenterSenderService.class);


    @Value("${openweixin.messagecenter.interfacesServerUrl:}")
    private String interfacesServerUrl;

    @Value("${openweixin.messagecenter.appId:}")
    private String appId;
    @Value("${openweixin.messagecenter.clientId:}")
    private String clientId;
    @Value("${openweixin.messagecenter.clientSecret:}")
    private String clientSecret;
    @Value("${openweixin.messagecenter.scope:}")
    private String scope;
    @Value("${openweixin.messagecenter.tokenUrl:}")
    private String tokenUrl;

    /**
     * Caches the token under the single key access_token. Variable expiration lets each put set
     * its own lifetime in place of the five-minute default, and the CREATED policy counts that
     * lifetime from the put, so reads do not extend it.
     */
    private static final ExpiringMap<String, String> expireToken = ExpiringMap.builder()
                .expiration(5, TimeUnit.MINUTES)
                .maxSize(110)
                .variableExpiration()
                .expirationPolicy(ExpirationPolicy.CREATED)
                .build();
    /**
     * 通过消息中心发送微信消息
     * @param accountNames 接收人
     * @param title 标题
     * @param message 消息内容
     * @param templateCode 消息模板id
     * @return 发送成功返回 true
     */
    public boolean sendOpenweixin(String accountNames, String title, String message, String templateCode){
        log.info("===============["+accountNames+"], ["+accountNames+"]");
        // An empty or null token stops the send before any request is made.
        String accessToken = getAccessToken();
        if (StringUtils.isEmpty(accessToken))
            return false;

        // Builds a body with appId, messageTypeCode, promise, sendId and toPersons, plus data
        // holding the title and a paramValueJson with the content, and sendType as a one-item
        // array holding WECHAT.
        JSONObject parameters = new JSONObject();
        parameters.put("appId", appId);
        parameters.put("messageTypeCode", templateCode);
        parameters.put("promise", "true");
        parameters.put("sendId", "");
        parameters.put("toPersons", accountNames);
        JSONObject data = new JSONObject();
        data.put("title", title);
        JSONObject templateParam = new JSONObject();
        templateParam.put("content", message);
        data.put("paramValueJson", templateParam);
        parameters.put("data", data);
        JSONArray sendType = new JSONArray();
        sendType.add("WECHAT");
        parameters.put("sendType", sendType);
        log.info("===============["+parameters.toJSONString()+"]");
        Map<String, Object> requestHeader = new HashMap<>();
        requestHeader.put("Content-Type", "application/json");//post请求添加content-type
        // The token goes in as is, with no scheme prefix added here.
        requestHeader.put("Authorization", accessToken);
        HttpResponse response = HttpUtils.execute(interfacesServerUrl, "POST", null, null, new HashMap(),
                requestHeader, parameters.toString(), ContentType.APPLICATION_JSON);
        // A null response, a code other than 0, or a body without a code key all give false; only
        // the last case is logged as an error.
        if (response != null) {
            JSONObject jsonResult = HttpUtils.parseJSONObject(response);
            log.debug("result is {}", jsonResult.toJSONString());
            if (jsonResult.containsKey("code")) {
                Integer iCode = (Integer)jsonResult.get("code");
                if (iCode == 0) {
                    return true;
                }
                return false;
            }
            log.error("send fail, reason is {}", jsonResult.toJSONString());
        }
        return false;
    }

    public String getAccessToken()  {
        String token = null;
        // A cached token is reused until its entry expires; otherwise a new one is requested and
        // cached.
        if (expireToken.get("access_token") != null) {
            token = expireToken.get("access_token");
        } else {
            Map<String, Object> requestParam = new HashMap<>();
            requestParam.put("grant_type", "client_credentials");
            requestParam.put("client_id", clientId);
            requestParam.put("client_secret", clientSecret);
            requestParam.put("scope", scope);
            // Joins the parameters as key=value pairs separated by &, for example
            // grant_type=client_credentials&client_id=...; values are not URL-encoded, and the
            // order follows HashMap iteration, not insertion.
            String entity = requestParam.entrySet().stream()
                    .map(entry -> entry.getKey() + "=" + entry.getValue())
                    .reduce((entry1, entry2) -> entry1 + "&" + entry2)
                    .orElse("");
            Map<String, Object> requestHeader = new HashMap<>();
            requestHeader.put("Content-Type", "application/x-www-form-urlencoded");//post请求添加content-type
            HttpResponse response = HttpUtils.execute(tokenUrl, "POST", null, null, requestParam,
                    requestHeader, entity, ContentType.APPLICATION_FORM_URLENCODED);
            if (null != response) {
                JSONObject jsonResult = HttpUtils.parseJSONObject(response);
                // the response carries the token itself, so only its keys are logged
                log.debug("result keys are {}", jsonResult.keySet());
                if (jsonResult.containsKey("access_token")) {
                    token = jsonResult.getString("access_token");
                    int expires_in = jsonResult.getInteger("expires_in");
                    // Shortens the cached lifetime by 100 seconds so the entry drops before the
                    // server-side expiry; a reply of 7200 seconds is cached for 7100.
                    expires_in = expires_in - 100;
                    expireToken.put("access_token" ,token , expires_in, TimeUnit.SECONDS);
                } else {
                    // Nothing is cached in this case, so the next call asks for a token again; the
                    // method then returns null.
                    log.error("send fail, reason is {}", jsonResult.toJSONString());
                }
            }
        }
        return token;
    }

}
