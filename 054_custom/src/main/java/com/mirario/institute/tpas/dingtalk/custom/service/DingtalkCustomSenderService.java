/*
 * Sends DingTalk corporate-conversation text notifications to users. getAccessToken obtains a
 * token from the token endpoint with the configured app key and secret, then caches it in a static
 * map keyed by app key. sendDingtalk builds the message JSON, posts it with that token in the
 * query string, and reports success only when the response carries errcode 0. Cached tokens expire
 * five minutes after they were stored. After that, the next send triggers a fresh token request.
 */
package com.mirario.institute.tpas.dingtalk.custom.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.dingtalk.custom.util.HttpUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.jodah.expiringmap.ExpirationPolicy;
import net.jodah.expiringmap.ExpiringMap;

import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DingtalkCustomSenderService {
    private static final Logger log = LoggerFactory.getLogger(DingtalkCustomSenderService.class);

    /**
     * These values are injected from dingtalk.custom.* properties, and each has a default used
     * when the property is absent.
     */
    @Value("${dingtalk.custom.agentId:YOUR_AGENT_ID}")
    private String agentId;
    @Value("${dingtalk.custom.appKey:YOUR_APP_KEY}")
    private String appKey;
    @Value("${dingtalk.custom.appSecret:YOUR_APP_SECRET}")
    private String appSecret;
    @Value("${dingtalk.custom.tokenUrl:https://oapi.dingtalk.com/gettoken}")
    private String tokenUrl;
    @Value("${dingtalk.custom.sendMessageUrl:https://oapi.dingtalk.com/topapi/message/corpconversation/asyncsend_v2}")
    private String sendMessageUrl;

    /**
     * The map is static, so every instance shares one token cache. Under the CREATED policy, an
     * entry lives five minutes from its put, however often it is read.
     */
    private static final ExpiringMap<String, String> expireToken = ExpiringMap.builder()
            .maxSize(110)//最大容量
            .expiration(5, TimeUnit.MINUTES)//有效期
            .variableExpiration()//允许在运行时为单个条目改变过期时间
            .expirationPolicy(ExpirationPolicy.CREATED)//有效方式：ACCESSED 从访问（无论访问或更改值）初始化有效期;CREATED 从创建时初始化有效期
            .build();

    private String getAccessToken() {

        // The appKey is the cache key, so a cached token is reused only for the same app key.
        String accessToken = expireToken.get(appKey);

        if (accessToken != null) {
            return accessToken;
        }

        // The key and secret are sent as the appkey and appsecret query parameters of a GET
        // request.
        String url = tokenUrl + "?appkey=" + appKey + "&appsecret=" + appSecret;

        HttpResponse httpResponse = HttpUtils.executeGet(url);

        JSONObject jsonObject = HttpUtils.parseJSONObject(httpResponse);
        // If parseJSONObject yields null, nothing is cached and null is returned. Otherwise the
        // access_token field is cached and returned.
        if (null != jsonObject) {
            accessToken = jsonObject.getString("access_token");
            expireToken.put(appKey, accessToken);
            return accessToken;
        } else {
            return null;
        }
    }

    /**
     * Returns true only when the response parses and its errcode equals 0. A null response or a
     * missing errcode yields false.
     */
    public boolean sendDingtalk(String userId, String messageContent) {

        String accessToken = getAccessToken();

        // The token obtained above is appended as the access_token query parameter.
        String url = sendMessageUrl + "?access_token=" + accessToken;

        // Nesting gives {"msgtype":"text","text":{"content":...}}, which is placed under msg in
        // the request body.
        JSONObject message = new JSONObject();
        JSONObject text = new JSONObject();
        text.put("content", messageContent);
        message.put("msgtype", "text");
        message.put("text", text);

        JSONObject requestBody = new JSONObject();
        requestBody.put("agent_id", agentId);
        requestBody.put("userid_list", userId);
        // Setting to_all_user to false makes userid_list decide who receives the message.
        requestBody.put("to_all_user", false);
        requestBody.put("msg", message);

        // The request has empty header and query maps, and the body is the JSON text sent with the
        // application/json content type.
        HttpResponse response = HttpUtils.execute(url
                , "POST"
                , null
                , null
                , new HashMap<>()
                , new HashMap<>()
                , requestBody.toString()
                , ContentType.APPLICATION_JSON);

        if (response != null) {
            JSONObject jsonResult = HttpUtils.parseJSONObject(response);
            log.debug("result is {}", jsonResult.toJSONString());

            if (jsonResult.containsKey("errcode")){
                // The errcode is read as an Integer, and any value other than 0 counts as a failed
                // send.
                Integer errcode = (Integer)jsonResult.get("errcode");
                if (errcode == 0){
                    return true;
                }else {
                    return false;
                }
            }else {
                log.error("send fail, reason is {}", jsonResult.toJSONString());
                return false;
            }
        } else {
            return false;
        }
    }
}
