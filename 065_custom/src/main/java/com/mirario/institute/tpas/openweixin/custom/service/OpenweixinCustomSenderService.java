/*
 * Sends template messages through the WeChat official-account HTTP API. sendOpenweixin first calls
 * getAccessToken, which returns the cached token for the configured appId or fetches one from the
 * token URL with the client-credential grant and caches it. It then posts a JSON body of touser,
 * template_id and data to the send URL, with the token as a query parameter. It reports true only
 * when the reply's errcode is 0. The token cache is static, so every instance of the service
 * shares it.
 */
package com.mirario.institute.tpas.openweixin.custom.service;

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
public class OpenweixinCustomSenderService {
    private static final Logger log = LoggerFactory.getLogger(OpenweixinCustomSenderService.class);

    /**
     * Each value falls back to the text after the colon when the property is unset.
     */
    @Value("${openweixin.custom.appId:YOUR_APP_ID}")
    private String appId;
    @Value("${openweixin.custom.appSecret:YOUR_APP_SECRET}")
    private String appSecret;


    @Value("${openweixin.custom.tokenUrl:https://api.weixin.qq.com/cgi-bin/token}")
    private String tokenUrl;

    @Value("${openweixin.custom.sendMessageUrl:https://api.weixin.qq.com/cgi-bin/message/template/send}")
    private String sendMessageUrl;


    // access tokens cached per app id, dropped five minutes after creation
    private static final ExpiringMap<String, String> expireToken = ExpiringMap.builder()
            .maxSize(110)
            .expiration(5, TimeUnit.MINUTES)
            .variableExpiration()
            .expirationPolicy(ExpirationPolicy.CREATED)
            .build();


    private String getAccessToken(){

        String accessToken = expireToken.get(appId);
        if(accessToken!=null){
            return accessToken;
        }

        String url = tokenUrl + "?grant_type=client_credential&appid=" + appId + "&secret=" + appSecret;
        HttpResponse httpResponse =  HttpUtils.executeGet(url);
        JSONObject jsonObject = HttpUtils.parseJSONObject(httpResponse);
        // Only the access_token field is read; any expiry the reply carries is ignored, so the
        // five-minute cache lifetime alone decides when a new token is fetched.
        if(null!=jsonObject){
            accessToken = jsonObject.getString("access_token");
            expireToken.put(appId,accessToken);
            return accessToken;
        }

        return null;
    }


    public  boolean sendOpenweixin(String messageFrom,String openId, String template_id, JSONObject data) {
        String accessToken = getAccessToken();
        String url = sendMessageUrl + "?access_token=" + accessToken;
        JSONObject requestBody = new JSONObject();
        requestBody.put("touser", openId);
        requestBody.put("template_id", template_id);
        requestBody.put("data", data);
        HttpResponse response = HttpUtils.execute(url, "POST", null, null,
                new HashMap<>(), new HashMap<>(), requestBody.toString(),
                ContentType.APPLICATION_JSON);
        // A null response or a nonzero errcode falls through to false without an error log; only a
        // reply lacking errcode is logged as an error.
        if (response != null) {
            JSONObject jsonResult = HttpUtils.parseJSONObject(response);
            log.debug("result is {}", jsonResult.toJSONString());
            if (jsonResult.containsKey("errcode")) {
                Integer errcode = (Integer) jsonResult.get("errcode");
                if (errcode == 0) {
                    return true;
                }
            } else {
                log.error("send fail, reason is {}", jsonResult.toJSONString());
            }
        }
        return false;

    }


}
