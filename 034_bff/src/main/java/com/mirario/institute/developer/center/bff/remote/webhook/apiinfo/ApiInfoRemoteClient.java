/*
 * Queries a webhook for information about APIs. The given operation-id list is serialized to a
 * JSON array and POSTed through HttpUtils with a JSON Accept header. The reply body is then parsed
 * into a JSONObject. Any failure is printed and yields null rather than an exception.
 */
package com.mirario.institute.developer.center.bff.remote.webhook.apiinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 通过 webhook 查询接口信息
 *
 */
@Component
public class ApiInfoRemoteClient{
    private static final Logger log = LoggerFactory.getLogger(ApiInfoRemoteClient.class);
    public JSONObject queryApiInfo(String webhookUrl, List<ApiInfoOperationId> apiOperationIds) {
        JSONObject jsonObject = null;

        String url = webhookUrl;

        log.debug("url: {}", url);
        String method = "POST";
        Map<String, Object> headers = new HashMap<>();
        // No entries are ever added to this map, so HttpUtils receives no query parameters.
        Map<String, Object> param = new HashMap<>();
        headers.put("Accept", "application/json");
        // The whole list becomes the body as a JSON array. One id gives a one-element array, and
        // an empty list gives an empty array.
        String requestBody = JSON.toJSONString(apiOperationIds);
        log.debug("request: {}", requestBody);
        try {
            HttpResponse httpResponse = HttpUtils.execute(url, method, null, null, param, headers, requestBody);
            String response = HttpUtils.parseHttpResponse(httpResponse);
            log.debug(response);
            jsonObject = JSONObject.parseObject(response);
        } catch (Exception e) {
            // HTTP, response-reading and JSON errors all end here, so the caller sees them only as
            // a null return.
            e.printStackTrace();
        }
        // Null here means either the call failed or parsing produced nothing.
        if (jsonObject == null) {
            return null;
        }
        log.debug(jsonObject.toJSONString());
        return jsonObject;
    }
    /**
     * Manual driver that sends one sample operation id to a fixed URL and discards the result.
     */
    public static void main(String[] args) {
        ApiInfoRemoteClient remoteClient = new ApiInfoRemoteClient();
        String webhookUrl = "http://ds.example/init/api/v1/data-service/external/getApiUpdateCycleList";
        List<ApiInfoOperationId> apiOperationIds = new ArrayList<>();
        ApiInfoOperationId apiInfoOperationId = new ApiInfoOperationId();
        apiInfoOperationId.setServiceId("dataAssetsApiCeShiYamlFenLei");
        apiInfoOperationId.setApiVersion("v1");
        apiInfoOperationId.setOperationId("BG_GWJCSJ_API");
        apiOperationIds.add(apiInfoOperationId);
        remoteClient.queryApiInfo(webhookUrl, apiOperationIds);
    }

}
