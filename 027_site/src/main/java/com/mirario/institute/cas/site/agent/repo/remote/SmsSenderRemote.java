/*
 * Sends an SMS through the agent service by posting a JSON body with from, to and message fields.
 * It returns the reply's data object only when the service reports success. The RestTemplate,
 * server URL and path come from the constructor, and send joins the server URL and path to form
 * the target URL.
 */
package com.mirario.institute.cas.site.agent.repo.remote;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

public class SmsSenderRemote {

    private static final Logger log = LoggerFactory.getLogger(SmsSenderRemote.class);

    private final RestTemplate restTemplate;
    private final String tpasAgentServiceServerUrl;
    private final String tpasAgentServiceSmsSenderPath;

    public JSONObject send(String from, String to, String message) {
        try {
            String url = tpasAgentServiceServerUrl + tpasAgentServiceSmsSenderPath;

            HttpHeaders headers = new HttpHeaders();
            // The content type is JSON in UTF-8, matching the string body built from the map
            // below.
            headers.setContentType(MediaType.APPLICATION_JSON_UTF8);

            Map<String, Object> body = new HashMap<>();
            body.put("from", from);
            body.put("to", to);
            body.put("message", message);

            // The body is serialised to a JSON string here, so RestTemplate sends it as text
            // instead of converting the map itself.
            String requestBody = JSONObject.toJSONString(body);

            JSONObject jsonObject = restTemplate.postForObject(url, new HttpEntity<String>(requestBody, headers), JSONObject.class);

            log.info("{}", jsonObject.toJSONString());

            // Success needs a code key equal to 0 and a data key; a reply such as {"code":1} or
            // one without data yields null.
            if (!jsonObject.containsKey("code")
                    || jsonObject.getIntValue("code") != 0
                    || !jsonObject.containsKey("data")) {
                return null;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            // The data key can be present yet null, and that also counts as failure.
            if (data == null) {
                return null;
            }
            log.info("{}", data.toJSONString());
            return data;
        } catch (Exception e) {
            // A transport error, a null reply (which fails at the log call above) and a conversion
            // error all end here and return null.
            e.printStackTrace();
            return null;
        }
    }

    public SmsSenderRemote(RestTemplate restTemplate, String tpasAgentServiceServerUrl, String tpasAgentServiceSmsSenderPath) {
        this.restTemplate = restTemplate;
        this.tpasAgentServiceServerUrl = tpasAgentServiceServerUrl;
        this.tpasAgentServiceSmsSenderPath = tpasAgentServiceSmsSenderPath;
    }
}
