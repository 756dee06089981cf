/*
 * Sends a text message to one user through a token-protected HTTP API. getAccessToken fetches a
 * token from tokenUrl with corpId and secret and caches it, and sendWorkweixin posts a JSON text
 * body to sendMessageUrl with that token. It reports success only when the reply's errcode is 0.
 * Connection values come from workweixin.custom.* properties and default to empty strings.
 */
package com.mirario.institute.tpas.workweixin.custom.service;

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
public class WorkweixinCustomSenderService {

    private static final Logger log = LoggerFactory.getLogger(WorkweixinCustomSenderService.class);

    @Value("${workweixin.custom.corpId:}")
    private String corpId;
    @Value("${workweixin.custom.secret:}")
    private String secret;
    @Value("${workweixin.custom.agentId:}")
    private String agentId;
    @Value("${workweixin.custom.tokenUrl:}")
    private String tokenUrl;
    @Value("${workweixin.custom.sendMessageUrl:}")
    private String sendMessageUrl;

    /**
     * Static and keyed by corpId, so there is one entry per corp. With ExpirationPolicy.CREATED a
     * token is dropped five minutes after it was stored, however often it is read, and at most 110
     * entries are kept.
     */
    private static final ExpiringMap<String, String> expireToken = ExpiringMap.builder()
            .maxSize(110)
            .expiration(5, TimeUnit.MINUTES)
            .variableExpiration()
            .expirationPolicy(ExpirationPolicy.CREATED)
            .build();

    private String getAccessToken() {

        // A cached token is reused without a network call until its entry expires.
        String accessToken = expireToken.get(corpId);
        if (accessToken != null) {
            return accessToken;
        }

        String url = tokenUrl + "?corpid="+corpId+"&corpsecret="+secret;

        HttpResponse httpResponse = HttpUtils.executeGet(url);
        JSONObject jsonObject = HttpUtils.parseJSONObject(httpResponse);

        // Starts at -1 so a reply without errcode counts as failure. A null reply or nonzero
        // errcode returns null and caches nothing, so the next call fetches again.
        int errcode = -1;
        if (null != jsonObject) {
            if (jsonObject.containsKey("errcode")) {
                errcode = jsonObject.getIntValue("errcode");
            }
            if (errcode == 0) {
                accessToken = jsonObject.getString("access_token");

                expireToken.put(corpId,accessToken);

                return accessToken;
            }
        }

        return null;
    }

    public boolean sendWorkweixin(String userId, String message) {

        String accessToken = getAccessToken();
        String url = sendMessageUrl + "?access_token=" + accessToken;

        //请求参数（application/json）
        JSONObject requestBody = new JSONObject();
        requestBody.put("touser", userId);
        requestBody.put("msgtype", "text");
        requestBody.put("agentid", agentId);
        JSONObject jsonText = new JSONObject();
        jsonText.put("content", message);
        requestBody.put("text", jsonText);
        requestBody.put("safe", 0);

        // Empty header and parameter maps are passed; the token travels only in the URL query.
        HttpResponse response = HttpUtils.execute(url, "POST", null,null, new HashMap<>(), new HashMap<>(),
                requestBody.toString(), ContentType.APPLICATION_JSON);

        //检验响应结果
        if (response != null) {
            //解析
            JSONObject jsonResult = HttpUtils.parseJSONObject(response);
            log.debug("result is {}", jsonResult.toJSONString());
            //获取结果
            if (jsonResult.containsKey("errcode")) {
                // Success needs errcode present and equal to 0; a missing errcode is logged and,
                // like a null response, yields false.
                Integer errcode = (Integer) jsonResult.get("errcode");
                return errcode == 0;
            } else {
                log.error("send fail, reason is {}", jsonResult.toJSONString());
            }
        }

        return false;
    }

}
