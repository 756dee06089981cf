/*
 * Posts a JSON string to a URL with Commons HttpClient, optionally adding an Authorization header.
 * It returns the response body as text, or null when the request fails with an I/O error.
 */
package com.mirario.institute.tpas.messagecenter.util;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HttpUtils {

	private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);
    private static Logger logger = LoggerFactory.getLogger(HttpUtils.class);
    public static String sendPost(String url, String paramJson, String accessToken) {

        logger.info("开始发起POST请求，请求地址为{}，参数为{}", url, paramJson);
        
        HttpClient httpClient = new HttpClient();
        
        // The connection must open within 15 seconds (1000*15 ms).
        httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(1000*15);
        
        PostMethod postMethod = new PostMethod(url);
        // Waiting for response data times out after 60 seconds.
        postMethod.getParams().setParameter("http.socket.timeout", 1000*60);

        postMethod.addRequestHeader("Content-Type", "application/json");
        if(StringUtils.isNotBlank(accessToken)) {
        	// The token is sent as the whole header value, with no scheme prefix.
        	postMethod.addRequestHeader("Authorization", accessToken);
        }
        try {
            // The body is encoded as UTF-8 regardless of the platform default.
            RequestEntity entity = new StringRequestEntity(paramJson, "application/json", "UTF-8");
            postMethod.setRequestEntity(entity);
            httpClient.executeMethod(postMethod);
            String result = postMethod.getResponseBodyAsString();

            postMethod.releaseConnection();
            return result;
        } catch (IOException e) {
            logger.error("POST请求发出失败，请求的地址为{}，参数为{}，错误信息为{}", url, paramJson, e.getMessage(), e);

        }
        // Reached only after an IOException; callers treat null as a failed send.
        return null;
    }

    private HttpUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
