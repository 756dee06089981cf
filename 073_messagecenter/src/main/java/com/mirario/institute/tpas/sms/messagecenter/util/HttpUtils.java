/*
 * Posts a JSON string to a URL with Apache Commons HttpClient and returns the response body as a
 * string, or null when an I/O error occurs. Each call creates its own client with a 15-second
 * connect timeout and a 60-second socket read timeout. The access token, when not blank, is sent
 * unchanged as the Authorization header.
 */
package com.mirario.institute.tpas.sms.messagecenter.util;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HttpUtils {
	
	private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

    private static Logger logger = LoggerFactory.getLogger(HttpUtils.class);

    /**
     * 发送POST请求，HTTP请求以 JSON 格式传递接口参数.
     *
     * @param paramJson 参数
     * @param accessToken 访问令牌
     * @return 响应结果，失败时返回 null
     */
    public static String sendPost(String url, String paramJson, String accessToken) {
        logger.info("开始发起POST请求，请求地址为{}，参数为{}", url, paramJson);
        HttpClient httpClient = new HttpClient();
        httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(15000);
        PostMethod postMethod = new PostMethod(url);
        postMethod.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, 60000);
        postMethod.addRequestHeader("Content-Type", "application/json");
        // No scheme prefix is added, so the caller must pass the header value in the exact form
        // the server expects.
        if (StringUtils.isNotBlank(accessToken)) postMethod.addRequestHeader("Authorization", accessToken);

        try {
            RequestEntity entity = new StringRequestEntity(paramJson, "application/json", "UTF-8");
            postMethod.setRequestEntity(entity);
            httpClient.executeMethod(postMethod);
            String result = postMethod.getResponseBodyAsString();
            // The body is read into a string before the connection is released, because the
            // response cannot be read after release.
            postMethod.releaseConnection();
            return result;
        } catch (IOException e) {
            logger.error("POST请求发出失败，请求的地址为{}，参数为{}，错误信息为{}",
                    url, paramJson, e.getMessage(), e);
        }

        // The sender service treats this null as a failed send.
        return null;
    }

    /** 工具类，禁止实例化 */
    private HttpUtils() {
        // Throwing even when the constructor is reached through reflection keeps the class usable
        // only through its static method.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
