/*
 * Posts a mail request to a remote HTTP service and returns its JSON reply. sendMail builds a
 * three-key JSON body, sends it to the configured base URL plus /send through HttpUtils, and
 * parses the reply text into a JSONObject.
 */
package com.mirario.institute.developer.center.bff.remote.agent.service.email;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MailRemoteAgentClient {

    private static final Logger log = LoggerFactory.getLogger(MailRemoteAgentClient.class);

    /**
     * Runs the client by hand. It is built with new, so Spring injects nothing and the URL comes
     * from the field initializer.
     */
    public static void main(String[] args) {
        MailRemoteAgentClient client = new MailRemoteAgentClient();
        client.sendMail("开发者账户注册", "someone@mail.example", "注册审核成功");
    }

    /**
     * The property default and the initializer hold the same URL, so managed and hand-built
     * instances target the same service.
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
        try {
            HttpResponse httpResponse = HttpUtils.execute(url, "POST", null, null, parameters, headers, entity);
            String response = HttpUtils.parseHttpResponse(httpResponse);
            log.debug(response);
            jsonObject = JSONObject.parseObject(response);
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
