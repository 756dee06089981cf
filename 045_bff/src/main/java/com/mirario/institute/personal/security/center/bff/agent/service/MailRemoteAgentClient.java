/*
 * Sends a mail request as a JSON POST body to a configurable remote endpoint and returns the
 * parsed JSON reply, or null when the call or parsing fails. The base URL comes from a property
 * with a localhost default, and "/send" is appended on each call.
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
public class MailRemoteAgentClient {

    private final static Logger log = LoggerFactory.getLogger(MailRemoteAgentClient.class);

    public static void main(String[] args) {
        // The client is built with new, so Spring injects nothing and the field initializer
        // supplies the URL.
        MailRemoteAgentClient client = new MailRemoteAgentClient();
        client.sendMail("a", "b", "c");
    }

    /**
     * Under Spring, the tpas.mail.api.url property replaces the initializer, or the same localhost
     * address is used when the property is unset. With the default, the request goes to
     * .../mail/console/send.
     */
    @Value("${tpas.mail.api.url:http://localhost:8090/api/v1/tpas/mail/console}")
    private String tpasMailApiUrl = "http://localhost:8090/api/v1/tpas/mail/console";

    public JSONObject sendMail(String subject, String to, String message) {

        JSONObject jsonObject = null;

        String url = tpasMailApiUrl + "/send";

        Map<String, Object> parameters = new HashMap<>();
        Map<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");

        Map<String, Object> body = new HashMap<>();
        body.put("from", subject);
        body.put("to", to);
        body.put("message", message);
        String entity = JSONObject.toJSONString(body);
        
        // Transport, response-reading and JSON errors all reach the catch below. It prints them
        // and leaves jsonObject null, so callers see null instead of an exception.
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
