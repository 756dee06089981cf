package com.mirario.institute.tpas.dingtalk.custom.util;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP calls of the IM senders (DingTalk, WeChat, WeCom and their message center relays): they
 * return null instead of throwing when the call fails.
 */
public final class HttpUtils {

    private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

    private static final CloseableHttpClient CLIENT = HttpClients.createDefault();

    private HttpUtils() {
    }

    /**
     * Timeouts in milliseconds, null for the client's own. The body is sent with the content type;
     * without a body the parameters go to the query string, or for a POST into a form body.
     */
    public static HttpResponse execute(String url, String method, Integer connectTimeout, Integer socketTimeout,
                                       Map<String, Object> parameters, Map<String, Object> headers,
                                       String body, ContentType contentType) {
        try {
            RequestConfig.Builder config = RequestConfig.custom();
            if (connectTimeout != null) {
                config.setConnectTimeout(connectTimeout);
            }
            if (socketTimeout != null) {
                config.setSocketTimeout(socketTimeout);
            }
            RequestBuilder builder = RequestBuilder.create(method).setUri(url).setConfig(config.build())
                    .setCharset(StandardCharsets.UTF_8);
            if (headers != null) {
                headers.forEach((name, value) -> builder.addHeader(name, String.valueOf(value)));
            }
            if (body != null) {
                builder.setEntity(new StringEntity(body, contentType));
            } else if (parameters != null) {
                parameters.forEach((name, value) -> builder.addParameter(name, String.valueOf(value)));
            }
            return CLIENT.execute(builder.build());
        } catch (IOException | RuntimeException e) {
            log.error("{} {} failed: {}", method, url, e.getMessage());
            return null;
        }
    }

    public static HttpResponse executeGet(String url) {
        return execute(url, "GET", null, null, null, null, null, null);
    }

    /**
     * The JSON object of the response body, read and released; null for no response or a body that
     * is not JSON.
     */
    public static JSONObject parseJSONObject(HttpResponse response) {
        if (response == null) {
            return null;
        }
        try {
            return JSONObject.parseObject(EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            log.error("reading the response failed: {}", e.getMessage());
            return null;
        } finally {
            EntityUtils.consumeQuietly(response.getEntity());
        }
    }
}
