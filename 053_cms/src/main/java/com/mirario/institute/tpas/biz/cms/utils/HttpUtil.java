package com.mirario.institute.tpas.biz.cms.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Sends HTTP requests with a shared Apache HttpClient; the caller reads the response and hands it
 * back to close.
 */
public final class HttpUtil {
    
    private static final CloseableHttpClient CLIENT = HttpClients.createDefault();
    
    private HttpUtil() {
    }
    
    /**
     * Timeouts in milliseconds, null for the client's own. The parameters go to the query string, or
     * for a POST or PUT without body into a form body; the headers are sent as given.
     */
    public static HttpResponse execute(String url, String method, Integer connectTimeout, Integer socketTimeout,
            Map<String, Object> parameters, Map<String, Object> headers, String body) throws IOException {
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
            builder.setEntity(new StringEntity(body, StandardCharsets.UTF_8));
        } else if (parameters != null) {
            parameters.forEach((name, value) -> builder.addParameter(name, String.valueOf(value)));
        }
        return CLIENT.execute(builder.build());
    }
    
    /**
     * Releases the connection of the response; null is ignored.
     */
    public static void close(HttpResponse httpResponse) {
        if (httpResponse instanceof CloseableHttpResponse) {
            try {
                ((CloseableHttpResponse) httpResponse).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
}
