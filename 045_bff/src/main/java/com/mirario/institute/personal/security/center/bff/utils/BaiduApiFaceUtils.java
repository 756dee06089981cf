/*
 * Calls a Baidu face-verification service over HTTP. It gets an OAuth access token with client
 * credentials, generates a verify_token for a configured plan, submits a name and ID number
 * against that token, and queries the result. Spring creates the component, and its @Value setters
 * copy configuration into static fields, so the static methods work only once that bean exists.
 * Each request method calls getAccessToken, which caches the token with an expiry, to build its
 * URL. Each request makes up to three POST attempts and parses the body with parseJSONObject,
 * waiting longer after each unparsable reply.
 */
package com.mirario.institute.personal.security.center.bff.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 百度 人脸识别接口请求
 */
@Component
public class BaiduApiFaceUtils {

    private static final Logger log = LoggerFactory.getLogger(BaiduApiFaceUtils.class);

    public static String baiduApiUrl;
    private static String clientId;
    private static String clientSecret;
    private static String planId;

    /**
     * This cached token is used only while expiresTimeMillis, an epoch-millisecond deadline, is
     * still in the future.
     */
    private static String accessToken = null; // 缓存的 access_token
    private static volatile Long expiresTimeMillis = null;

    /**
     * Falls back to the URL given in the expression. The three properties below have no default,
     * so Spring cannot resolve them if they are absent.
     */
    @Value("${baidu-api.url:https://aip.baidubce.com}")
    public void setBaiduApiUrl(String baiduApiUrl) {
        // This instance setter writes a static field, which is how the injected value reaches the
        // static methods.
        BaiduApiFaceUtils.baiduApiUrl = baiduApiUrl;
    }

    @Value("${baidu-api.client.id}")
    public void setClientId(String clientId) {
        BaiduApiFaceUtils.clientId = clientId;
    }

    @Value("${baidu-api.client.secret}")
    public void setClientSecret(String clientSecret) {
        BaiduApiFaceUtils.clientSecret = clientSecret;
    }

    @Value("${baidu-api.plan.id}")
    public void setPlanId(String planId) {
        BaiduApiFaceUtils.planId = planId;
    }

    // 保存 access_token 及其过期时间（提前 30 秒过期）
    public static boolean saveAccessToken(JSONObject accessTokenObject) {
        // A null object, which comes from a failed fetch, leaves the cache as it was and returns
        // false.
        if (accessTokenObject != null) {
            String accessToken = accessTokenObject.getString("access_token");
            Long expiresIn = accessTokenObject.getLong("expires_in");

            BaiduApiFaceUtils.accessToken = accessToken;
            // With expires_in 3600, the deadline is now plus (3600 - 30) * 1000 = 3,570,000 ms.
            expiresTimeMillis = System.currentTimeMillis() + (expiresIn - 30) * 1000;
            return true;
        }
        return false;
    }

    /**
     * Clears only the token. The old expiry stays, but getAccessToken ignores it because it tests
     * the token for null first.
     */
    public static void clearAccessToken() {
        BaiduApiFaceUtils.accessToken = null;
    }

    /*
        获取 access_token，未过期时使用缓存
    */
    public static String getAccessToken() {
        // The null test comes first, so expiresTimeMillis, which is still null before the first
        // save, is never unboxed.
        if (accessToken != null && expiresTimeMillis > System.currentTimeMillis()) {
            return accessToken;
        }
        JSONObject accessTokenObject = getAccessTokenObject();
        boolean saved = saveAccessToken(accessTokenObject);
        if (saved) {
            // Returns the field that saveAccessToken just wrote, which is null if the reply had no
            // access_token.
            return accessToken;
        }

        return null;
    }

    public static JSONObject getAccessTokenObject() {
        // The client id and secret go in the query string, and the POST body is an empty JSON
        // object, since an empty map serializes to {}.
        String accessTokenUrl = baiduApiUrl +
                "/oauth/2.0/token?client_id=" + clientId +
                "&client_secret=" + clientSecret +
                "&grant_type=" + "client_credentials";

        Map<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        Map<String, Object> body = new HashMap<>();
        String entity = JSONObject.toJSONString(body);

        // retry grows only on failure. An unparsable reply sleeps 500 ms times retry squared, that
        // is 500, 2000 and then 4500 ms, while an exception retries at once. After the third
        // failure, null is returned.
        int retry = 0;
        while (retry < 3) {

            HttpResponse httpResponse = null;
            try {
                httpResponse = HttpUtil.execute(accessTokenUrl, "POST", null, null, new HashMap(), headers, entity);
                JSONObject resultJsonObject = parseJSONObject(httpResponse);
                if (resultJsonObject == null) {
                    // 再试
                    retry++;
                    Thread.sleep(500L * retry * retry);
                    log.debug("Retry {}", retry);
                    continue;
                }
                // A reply with an error field is final and returns null without a retry.
                if (resultJsonObject.containsKey("error")) {
                    log.error("获取百度AccessToken 异常: {}", resultJsonObject.getString("error"));
                    return null;
                }
                return resultJsonObject;
            } catch (Exception e) {
                log.error("获取百度AccessToken 异常: {}", e);
                retry++;
            } finally {
                // Closes each attempt's response, including on the success and error returns.
                HttpUtil.close(httpResponse);
            }
        }

        return null;
    }

    /*
        获取 verify_token
    */
    public static String getVerifyToken() {
        // The access token is fetched once here, so every retry below reuses the same URL.
        String verifyTokenUrl = baiduApiUrl +
                "/rpc/2.0/brain/solution/faceprint/verifyToken/generate?access_token=" + getAccessToken();

        Map<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        Map<String, Object> body = new HashMap<>();
        body.put("plan_id", planId);

        String entity = JSONObject.toJSONString(body);

        int retry = 0;
        while (retry < 3) {

            HttpResponse httpResponse = null;
            try {
                httpResponse = HttpUtil.execute(verifyTokenUrl, "POST", null, null, new HashMap(), headers, entity);
                JSONObject resultJsonObject = parseJSONObject(httpResponse);
                if (resultJsonObject == null) {
                    // 再试
                    retry++;
                    Thread.sleep(500L * retry * retry);
                    log.debug("Retry {}", retry);
                    continue;
                }
                // Only a success value whose text is true, in any case, counts as success. A
                // missing field gives false and takes the failure branch.
                Boolean success = Boolean.valueOf(resultJsonObject.getString("success"));
                if (success) {
                    // If result is missing, the call below throws, and the catch logs it and
                    // counts a retry.
                    JSONObject result = resultJsonObject.getJSONObject("result");
                    return result.getString("verify_token");
                } else {
                    log.error("获取百度VerifyToken 异常: {}", resultJsonObject.toString());
                    return null;
                }
            } catch (Exception e) {
                log.error("获取百度VerifyToken 异常: ", e);
                retry++;
            } finally {
                HttpUtil.close(httpResponse);
            }
        }

        return null;
    }

    /*
        指定用户信息上报
    */
    public static Boolean faceprintIdcardSubmit(String name, String no, String verifyToken) {
        String verifyTokenUrl = baiduApiUrl +
                "/rpc/2.0/brain/solution/faceprint/idcard/submit?access_token=" + getAccessToken();

        Map<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        Map<String, Object> body = new HashMap<>();
        body.put("verify_token", verifyToken);
        body.put("id_name", name);
        body.put("id_no", no);
        // certificate_type is sent as the integer 0 on every submission.
        body.put("certificate_type", 0);

        String entity = JSONObject.toJSONString(body);

        int retry = 0;
        while (retry < 3) {

            HttpResponse httpResponse = null;
            try {
                httpResponse = HttpUtil.execute(verifyTokenUrl, "POST", null, null, new HashMap(), headers, entity);
                JSONObject resultJsonObject = parseJSONObject(httpResponse);
                if (resultJsonObject == null) {
                    // 再试
                    retry++;
                    Thread.sleep(500L * retry * retry);
                    log.debug("Retry {}", retry);
                    continue;
                }
                Boolean success = Boolean.valueOf(resultJsonObject.getString("success"));
                if (success) {
                    return true;
                } else {
                    log.error("指定用户信息上报 异常: {}", resultJsonObject.toString());
                    return false;
                }

            } catch (Exception e) {
                log.error("指定用户信息上报 异常: ", e);
                retry++;
            } finally {
                HttpUtil.close(httpResponse);
            }
        }

        // false here also covers three attempts that all failed to parse or threw.
        return false;
    }

    /*
        查询认证结果，成功返回空串，否则返回错误信息
    */
    public static String faceprintResultDetail(String verifyToken) {
        // Returned when all three attempts fail, so callers then get non-empty text rather than
        // null.
        String result = "查询认证结果失败";

        String verifyTokenUrl = baiduApiUrl +
                "/rpc/2.0/brain/solution/faceprint/result/detail?access_token=" + getAccessToken();

        Map<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        Map<String, Object> body = new HashMap<>();
        body.put("verify_token", verifyToken);

        String entity = JSONObject.toJSONString(body);

        int retry = 0;
        while (retry < 3) {

            HttpResponse httpResponse = null;
            try {
                httpResponse = HttpUtil.execute(verifyTokenUrl, "POST", null, null, new HashMap(), headers, entity);
                JSONObject resultJsonObject = parseJSONObject(httpResponse);
                if (resultJsonObject == null) {
                    // 再试
                    retry++;
                    Thread.sleep(500L * retry * retry);
                    log.debug("Retry {}", retry);
                    continue;
                }
                Boolean success = Boolean.valueOf(resultJsonObject.getString("success"));
                if (success) {
                    // An empty string signals success, so callers must test for emptiness.
                    return "";
                } else {
                    log.error("查询认证结果 异常: {}", resultJsonObject.toString());
                    // The server's message is passed back as is, and it is null when the reply has
                    // no message field.
                    result = resultJsonObject.getString("message");
                    return result;
                }

            } catch (Exception e) {
                log.error("查询认证结果 异常: {}", e);
                retry++;
            } finally {
                HttpUtil.close(httpResponse);
            }
        }

        return result;
    }

    /*
        用于解析返回的数据
    */
    public static JSONObject parseJSONObject(HttpResponse httpResponse) {
        // Reads the body as UTF-8 and joins lines without separators. I/O errors are printed and
        // turned into null. JSON syntax errors are thrown to the caller, whose catch counts a
        // retry.
        try {
            if (httpResponse == null) {
                return null;
            }

            StringBuilder entityStringBuilder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"), 8 * 1024);
            String line = null;
            while ((line = reader.readLine()) != null) {
                entityStringBuilder.append(line);
            }
            log.debug("Fetch response [{}]", entityStringBuilder.toString());
            JSONObject resultJsonObject = JSONObject.parseObject(entityStringBuilder.toString());

            return resultJsonObject;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
