/*
 * Sends an SMS request as a JSON POST body to a remote endpoint and returns the reply parsed as
 * JSON, or null on any failure. The base URL is injected from a property with a localhost default,
 * and "/send" is appended per call.
 */
package com.mirario.institute.personal.security.center.bff.agent.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SmsRemoteAgentClient {

    private final static Logger log = LoggerFactory.getLogger(SmsRemoteAgentClient.class);

    public static void main(String[] args) {
        // Created with new outside Spring, so @Value is not applied and the initializer value is
        // the URL used.
        SmsRemoteAgentClient client = new SmsRemoteAgentClient();
        client.sendSms("a", "b", "c");
    }

    /**
     * Spring overrides the initializer with tpas.sms.api.url when set, otherwise with the
     * identical default. With that default, requests go to .../sms/console/send.
     */
    @Value("${tpas.sms.api.url:http://localhost:8090/api/v1/tpas/sms/console}")
    private String tpasSmsApiUrl = "http://localhost:8090/api/v1/tpas/sms/console";

    public JSONObject sendSms(String from, String to, String message) {

        JSONObject jsonObject = null;

        String url = tpasSmsApiUrl + "/send";

        Map<String, Object> parameters = new HashMap<>();
        Map<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");

        Map<String, Object> body = new HashMap<>();
        body.put("from", from);
        body.put("to", to);
        body.put("message", message);
        String entity = JSONObject.toJSONString(body);
        
        // Any exception while posting, reading or parsing is printed and swallowed. jsonObject
        // then stays null, so the method returns null.
        try {
            HttpResponse httpResponse = HttpUtil.execute(url, "POST", null, null, parameters, headers, entity);

            String res = HttpUtil.parseHttpResponse(httpResponse);
            log.debug(res);
            
			jsonObject = JSONObject.parseObject(res);
					
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return null;
        }

        log.debug(JSONObject.toJSONString(jsonObject));

        return jsonObject;
    }

}
