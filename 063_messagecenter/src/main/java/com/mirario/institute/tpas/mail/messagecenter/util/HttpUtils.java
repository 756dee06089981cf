/*
 * Posts a JSON string to a URL with Apache Commons HttpClient and returns the response body as
 * text, or null when an I/O error occurs. A fresh client is built for each call with a 15-second
 * connect timeout and a 60-second socket read timeout. A non-blank access token is sent verbatim
 * as the Authorization header.
 */
package com.mirario.institute.tpas.mail.messagecenter.util;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP工具类
 */
public final class HttpUtils { 
    private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

    /** 日志记录器 */
    private static Logger logger = LoggerFactory.getLogger(HttpUtils.class);
 
    /**
     * Throwing here blocks instantiation even through reflection, so the class is used only
     * through its static method.
     */
    private HttpUtils() {
    	throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
 
    /**
     * 发送POST请求并获取响应结果
     *
     * @param url 请求地址
     * @param paramJson POST请求参数
     * @param accessToken 访问令牌，非空时作为Authorization请求头
     * @return 响应结果
     */
    public static String sendPost(String url, String paramJson,String accessToken) {
        // 打印请求消息
        logger.info("开始发起POST请求，请求地址为{}，参数为{}", url, paramJson);
 
        // 新建HttpClient对象
        HttpClient httpClient = new HttpClient();

        httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(15000);
 
        // 新建PostMethod对象
        PostMethod postMethod = new PostMethod(url);
        
        postMethod.getParams().setParameter("http.socket.timeout", 60000);
        
        postMethod.addRequestHeader("Content-Type","application/json");
        if(StringUtils.isNotBlank(accessToken)){
        	// No scheme such as Bearer is prepended, so the caller must pass the header value in
        	// its final form.
        	postMethod.addRequestHeader("Authorization",accessToken);
        }
 
        try {
            // 设置POST请求的请求体
            RequestEntity entity = new StringRequestEntity(paramJson, "application/json", "UTF-8");
            postMethod.setRequestEntity(entity);
 
            // 执行POST请求
            httpClient.executeMethod(postMethod);
 
            // 读取响应结果
            String result = postMethod.getResponseBodyAsString();
 
            // 释放连接
            postMethod.releaseConnection();
 
            // 返回本次请求结果
            return result;
        } catch (IOException e) {
            logger.error("POST请求发出失败，请求的地址为{}，参数为{}，错误信息为{}", url, paramJson, e.getMessage(), e);
            // Callers treat null as a failed send.
            return null;
        }
    }
    
}
