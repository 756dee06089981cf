/*
 * Posts an SMS request to a remote HTTP service. sendSms packs from, to and message into a JSON
 * body and sends it to the configured base URL plus /send through HttpUtils. It parses the reply
 * into a JSONObject and returns null whenever sending, reading or parsing fails.
 */
package com.mirario.institute.developer.center.bff.remote.agent.service.sms;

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
public class SmsRemoteAgentClient {

    private static final Logger log = LoggerFactory.getLogger(SmsRemoteAgentClient.class);

    /**
     * Runs the client by hand with placeholder arguments. It is built with new, so the URL comes
     * from the field initializer rather than from Spring.
     */
    public static void main(String[] args) {
        SmsRemoteAgentClient client = new SmsRemoteAgentClient();
        client.sendSms("a", "b", "c");
    }

    /**
     * The property default and the initializer carry the same URL, so managed and hand-built
     * instances stay consistent.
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
        // fastjson omits null map values by default, so a null argument is left out of the JSON
        // body rather than sent as null.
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
