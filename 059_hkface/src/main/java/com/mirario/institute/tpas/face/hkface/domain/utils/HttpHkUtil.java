/*
 * Wraps ArtemisHttpUtil calls to the remote gateway. Each method builds an ArtemisConfig from the
 * injected host, key and secret, prefixes the given path with "/artemis", serializes the
 * parameters to JSON and posts them as application/json. The two post variants return the raw
 * reply text only when it parses as JSON with code "0"; getPicUrl instead returns the reply's
 * Location header. Every method turns any exception into null, so callers see one signal for
 * transport errors, rejections and bad replies. Nothing is kept between calls; the config and path
 * map are rebuilt each time.
 */
package com.mirario.institute.tpas.face.hkface.domain.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hikvision.artemis.sdk.ArtemisHttpUtil;
import com.hikvision.artemis.sdk.config.ArtemisConfig;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class HttpHkUtil {
    private static final Logger log = LoggerFactory.getLogger(HttpHkUtil.class);

    private static final String ARTEMIS_PATH = "/artemis";

    @Value("${face.hkface.appkey}")
    private String appKey;

    @Value("${face.hkface.appSecret}")
    private String appSecret;

    @Value("${face.hkface.url}")
    private String host;

    @Value("${face.hkface.httpType}")
    private String httpType;


    /**
     * A non-blank param is sent as given; otherwise paramMap is serialized. Every
     * FaceHkfaceService call passes null, so the map is always what gets serialized.
     */
    public String doPost(String url, Map paramMap,String param) {
        ArtemisConfig config = new ArtemisConfig();
        config.setHost(host);
        // 代理API网关nginx服务器ip端口
        config.setAppKey(appKey);
        // 秘钥appkey
        config.setAppSecret(appSecret);
        // 秘钥appSecret
        final String getCamsApi = ARTEMIS_PATH + url;

        if (StringUtils.isBlank(param)){
            param = JSON.toJSON(paramMap).toString();
        }

        log.info("海康的接口地址：{}",url);
        log.info("海康的接口入参：{}",param);
        // post请求application/json类型参数
        Map<String, String> path = new HashMap<String, String>(2) {
            {
                put(httpType,// "http://","https://"
                        getCamsApi);
            }
        };
        try {
            String result = ArtemisHttpUtil.doPostStringArtemis(config, path, param, null, null,
                    "application/json");// post请求application/json类型参数
            log.info("海康返回信息：{}",result);
            JSONObject jsonObject = JSONObject.parseObject(result);
            // A reply without code, or with any code other than the string "0", yields null. A
            // null or non-JSON reply throws here and also ends in null through the catch.
            if (!jsonObject.containsKey("code") || !jsonObject.getString("code").equals("0") ){
                return null;
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same flow as doPost, but it calls the SDK overload that also takes a header map, passed here
     * empty.
     */
    public String doPostWithHeader(String url, Map paramMap,String param) {
        ArtemisConfig config = new ArtemisConfig();
        config.setHost(host);
        // 代理API网关nginx服务器ip端口
        config.setAppKey(appKey);
        // 秘钥appkey
        config.setAppSecret(appSecret);
        // 秘钥appSecret
        final String getCamsApi = ARTEMIS_PATH + url;

        if (StringUtils.isBlank(param)){
            param = JSON.toJSON(paramMap).toString();
        }

        log.info("海康的接口地址：{}",url);
        log.info("海康的接口入参：{}",param);
        // post请求application/json类型参数
        Map<String, String> path = new HashMap<String, String>(2) {
            {
                put(httpType,// "http://","https://"
                        getCamsApi);
            }
        };
        try {
            Map headMap = new HashMap();
            String result = ArtemisHttpUtil.doPostStringArtemis(config, path, param, null, null,
                    "application/json",headMap);// post请求application/json类型参数
            log.info("海康返回信息：{}",result);
            JSONObject jsonObject = JSONObject.parseObject(result);
            if (!jsonObject.containsKey("code") || !jsonObject.getString("code").equals("0") ){
                return null;
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Always serializes paramMap and calls doPostStringImgArtemis, which hands back the
     * HttpResponse itself rather than a string.
     */
    public String getPicUrl(String url, Map paramMap) {
        ArtemisConfig config = new ArtemisConfig();
        config.setHost(host);
        // 代理API网关nginx服务器ip端口
        config.setAppKey(appKey);
        // 秘钥appkey
        config.setAppSecret(appSecret);
        // 秘钥appSecret
        final String getCamsApi = ARTEMIS_PATH + url;

        String param = JSON.toJSON(paramMap).toString();

        log.info("海康的接口地址：{}",url);
        log.info("海康的接口入参：{}",param);
        // post请求application/json类型参数
        Map<String, String> path = new HashMap<String, String>(2) {
            {
                put(httpType,// "http://","https://"
                        getCamsApi);
            }
        };
        try {
            Map headMap = new HashMap();
            HttpResponse result = ArtemisHttpUtil.doPostStringImgArtemis(config, path, param, null, null,
                    "application/json",headMap);// post请求application/json类型参数
            if (result==null){
                return null;
            }
            // The result is the value of the first Location header. No response, or no such
            // header, gives null, and the body is never read.
            Header header = result.getFirstHeader("Location");
            if (header==null){
                return null;
            }
            log.info("海康返回图片地址：{}",header.getValue());
            return header.getValue();
        } catch (Exception e) {
            return null;
        }
    }
}
