/*
 * Reports an approval-flow outcome to a caller-supplied webhook. It POSTs the apply number,
 * status, reject reason and form data, and returns the reply parsed as a JSONObject. As in the
 * API-info client, every failure is printed, swallowed and turned into a null result.
 */
package com.mirario.institute.developer.center.bff.remote.webhook.flow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 通过 webhook 回调审批流程结果
 *
 */
@Component
public class ApplicationAbilityFlowCallbackRemoteClient{
    private static final Logger log = LoggerFactory.getLogger(ApplicationAbilityFlowCallbackRemoteClient.class);
    public JSONObject flowCallback(String webhookUrl, String instanceId, int status, String rejectReason,
                                 Map<String, Object> formData) {
        JSONObject jsonObject = null;

        String url = webhookUrl;

        log.debug("url: {}", url);
        String method = "POST";
        Map<String, Object> param = new HashMap<>();
        // applyNumber and status are sent twice: here as query parameters, and again in the JSON
        // body below.
        param.put("applyNumber", instanceId);
        param.put("status", status);
        // No headers are added, unlike the API-info query, which sets Accept.
        Map<String, Object> headers = new HashMap<>();
        JSONObject requestBody = new JSONObject();
        requestBody.put("applyNumber", instanceId);
        requestBody.put("status", status);
        // fastjson's default serialization drops null values, so a null rejectReason leaves the
        // field out of the body.
        requestBody.put("rejectReason", rejectReason);
        // formData is serialized first, so the body carries it as a quoted JSON string inside the
        // outer object rather than as a nested object.
        requestBody.put("formData", JSON.toJSONString(formData));
        String requestString = requestBody.toJSONString();
        log.debug("request: {}", requestString);
        try {
            HttpResponse httpResponse = HttpUtils.execute(url, method, null, null, param, headers, requestString);
            String response = HttpUtils.parseHttpResponse(httpResponse);
            log.debug(response);
            jsonObject = JSONObject.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null covers both a failed call and an empty or unparsable reply.
        if (jsonObject == null) {
            return null;
        }
        log.debug(jsonObject.toJSONString());
        return jsonObject;
    }

}
