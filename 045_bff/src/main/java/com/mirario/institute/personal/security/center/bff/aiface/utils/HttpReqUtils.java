package com.mirario.institute.personal.security.center.bff.aiface.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * POSTs of the face engines; each returns the response body, whatever the status, and sends the
 * entries of headers (null for none) as request headers.
 */
public class HttpReqUtils {

    private static final CloseableHttpClient CLIENT = HttpClients.createDefault();

    /**
     * params as a form body.
     */
    public static String httpPostForm(String url, JSONObject params, JSONObject headers) throws IOException {
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params.entrySet().stream()
                .map(e -> new BasicNameValuePair(e.getKey(), String.valueOf(e.getValue())))
                .collect(Collectors.toList()), StandardCharsets.UTF_8);
        return post(url, entity, headers);
    }

    /**
     * The parts of the builder as a multipart body.
     */
    public static String httpPostForm(String url, MultipartEntityBuilder builder, JSONObject headers) throws IOException {
        return post(url, builder.build(), headers);
    }

    /**
     * json as a JSON body.
     */
    public static String httpPost(String url, JSONObject json, JSONObject headers) throws IOException {
        return post(url, new StringEntity(json.toJSONString(), ContentType.APPLICATION_JSON), headers);
    }

    private static String post(String url, HttpEntity entity, JSONObject headers) throws IOException {
        HttpPost post = new HttpPost(url);
        if (headers != null) {
            headers.forEach((name, value) -> post.addHeader(name, String.valueOf(value)));
        }
        post.setEntity(entity);
        return CLIENT.execute(post, response -> EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
    }
}
