/*
 * Wraps a remote file record service over plain HTTP. create posts a JSON string from the caller
 * to the base URL, and get fetches one record from the base URL plus /id. Both methods follow the
 * same flow through HttpUtils: log the raw reply at debug level, then parse it into a JSONObject.
 * Both return null instead of throwing when any step fails.
 */
package com.mirario.institute.developer.center.bff.remote.agent.service.file;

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
public class FileRemoteAgentClient {

    private static final Logger log = LoggerFactory.getLogger(FileRemoteAgentClient.class);

    /**
     * create uses this base URL unchanged, and get uses it as the prefix for the record path.
     */
    @Value("${tpas.file.api.url:http://localhost:8090/api/v1/tpas/file/db}")
    private String tpasFileApiUrl = "http://localhost:8090/api/v1/tpas/file/db";

    public JSONObject create(String jsonFile) {
        JSONObject jsonObject = null;
        String url = tpasFileApiUrl;
        Map<String, Object> parameters = new HashMap<>();
        Map<String, Object> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        // The string is sent verbatim as the body, so the caller must supply JSON text that
        // matches the Content-Type header above.
        String entity = jsonFile;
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
        log.debug(jsonObject.toJSONString());
        return jsonObject;
    }

    public JSONObject get(String id) {
        JSONObject jsonObject = null;
        // For id "42" this yields the base URL plus /42. A null id becomes the literal text null
        // in the path, because Java string concatenation turns null into "null".
        String url = tpasFileApiUrl + "/" + id;
        Map<String, Object> parameters = new HashMap<>();
        Map<String, Object> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        try {
            HttpResponse httpResponse = HttpUtils.execute(url, "GET", null, null, parameters, headers, null);
            String response = HttpUtils.parseHttpResponse(httpResponse);
            log.debug(response);
            jsonObject = JSONObject.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return null;
        }
        log.debug(jsonObject.toJSONString());
        return jsonObject;
    }

}
