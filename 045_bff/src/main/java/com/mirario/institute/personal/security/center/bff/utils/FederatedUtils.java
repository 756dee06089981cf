/*
 * Calls the token-server's federation endpoints for the app flow: federated opens an authorization
 * for a type, federatedCallback finishes it with the caller's parameters, and both run through
 * call. call sends a GET through HttpUtil, parses the body as JSON and returns its data object
 * only when code is 0. A thrown exception, a non-zero code, or a body that is missing or not JSON
 * all yield null, and the response is closed on each path.
 */
package com.mirario.institute.personal.security.center.bff.utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSONObject;

/**
 * APP 端的第三方联合认证（经 token-server）：
 * federated 取得授权信息（nonce、callbackUri、authzInfo，APP 以 authzInfo 调起第三方授权），
 * federatedCallback 以第三方返回的授权码完成回调，得到查询第三方账号信息用的 nonce
 */
@Component
public class FederatedUtils {

    private static final Logger log = LoggerFactory.getLogger(FederatedUtils.class);

    /**
     * Static so the static methods can read it. Spring sets it through the instance setter below,
     * and until that bean exists, URLs are built with the text null as their base.
     */
    private static String tokenServerUrl;

    @Value("${token-server.server.url}")
    public void setTokenServerUrl(String tokenServerUrl) {
        FederatedUtils.tokenServerUrl = tokenServerUrl;
    }

    /**
     * @param federatedType 第三方类型，如 openweixinmobile
     * @return nonce、callbackUri、authzInfo；失败时为 null
     */
    public static Map<String, Object> federated(String federatedType) {
        return call(tokenServerUrl + "/federation/federatedAuthz/" + federatedType, new HashMap<>());
    }

    /**
     * @param parameters nonce（federated 返回的）、code（第三方授权码）
     * @return nonce（查询第三方账号信息用）；失败时为 null
     */
    public static Map<String, Object> federatedCallback(String federatedType, Map<String, Object> parameters) {
        return call(tokenServerUrl + "/federation/federatedCallback/" + federatedType, parameters);
    }

    private static Map<String, Object> call(String url, Map<String, Object> parameters) {
        HttpResponse httpResponse = null;
        try {
            httpResponse = HttpUtil.execute(url, "GET", null, null, parameters, null, null);
            String res = HttpUtil.parseHttpResponse(httpResponse);
            log.debug("{}: {}", url, res);
            JSONObject jsonObject = JSONObject.parseObject(res);
            // getIntValue reads a missing code as 0, so a reply that has data but no code field is
            // accepted as success.
            if (jsonObject == null || jsonObject.getIntValue("code") != 0) {
                return null;
            }
            return jsonObject.getJSONObject("data");
        } catch (Exception e) {
            log.warn("{}: {}", url, e.getMessage());
            return null;
        } finally {
            HttpUtil.close(httpResponse);
        }
    }

}
