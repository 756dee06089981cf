/*
 * Builds WeCom (Work Weixin) login URLs and calls its HTTP APIs to turn an OAuth code into a user
 * id and a user id into a user record. The public lookups getUserId and getUser each request an
 * access token through getAccessToken, then call the matching single-request method. That method
 * sends GETs through HttpUtils and parses the body with parseJSONObject. Retries happen at two
 * levels: each lookup makes up to three attempts, and each attempt makes up to three HTTP tries.
 * The static access_token field is shared across every caller and is reset on a forced refresh.
 */
package com.mirario.institute.cas.core.utils.workweixin;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.core.utils.HttpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WorkWeixinUtils {

    private final static Logger log = LoggerFactory.getLogger(WorkWeixinUtils.class);
    // 引导用户对应用授权的网页授权url
    private final static String QR_CONNECT_URL = "https://open.work.weixin.qq.com/wwopen/sso/qrConnect";
    private final static String OAUTH2_AUTHORIZE_URL = "https://open.weixin.qq.com/connect/oauth2/authorize";
    // 获取access_token的接口地址
    private final static String TOKEN_URL = "https://qyapi.weixin.qq.com/cgi-bin/gettoken";
    // 获取用户身份的接口地址
    private final static String USERINFO_URL = "https://qyapi.weixin.qq.com/cgi-bin/user/getuserinfo";
    // 获取用户信息的接口地址
    private final static String USER_URL = "https://qyapi.weixin.qq.com/cgi-bin/user/get";

    //access_token
    private static String access_token = null;

    /**
     * Only redirectUri is URL-encoded; corpId, agentId and state are appended raw, so callers must
     * pass URL-safe values. Returns null only if UTF-8 is unsupported.
     */
    public static String getQrConnectUrl(
            String corpId,
            String agentId,
            String redirectUri,
            String state) {
        try {
            String url = QR_CONNECT_URL +
                    "?appid=" + corpId +
                    "&agentid=" + agentId +
                    "&redirect_uri=" + URLEncoder.encode(redirectUri, "UTF-8") +
                    "&state=" + state;
            return url;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getOAuth2AuthorizeUrl(
            String corpId,
            String redirectUri,
            String state) {
        try {
            String url = OAUTH2_AUTHORIZE_URL +
                    "?appid=" + corpId +
                    "&redirect_uri=" + URLEncoder.encode(redirectUri, "UTF-8") +
                    "&state=" + state +
                    "&response_type=code&scope=snsapi_base#wechat_redirect";
            return url;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the UserId for a one-time OAuth code, or null when every attempt fails or the API
     * reports an error other than a token problem.
     */
    public static String getUserId(
            String corpId,
            String corpSecret,
            String code) {
        for (int i = 0; i < 3; i++) {
            // The first attempt may reuse the static token. Later attempts pass refresh=true so a
            // rejected token is fetched again. Because getUserinfo retries internally, one call
            // can send up to nine userinfo requests.
            String accessToken = getAccessToken(corpId, corpSecret, (i > 0));
            JSONObject userinfo = getUserinfo(accessToken, code);
            if (userinfo == null) {
                continue;
            }
            int errcode = userinfo.getIntValue("errcode");
            if (errcode == 40014
                    || errcode == 41001
                    || errcode == 42001) {
                // 忽略tokne失效或缺失的情况，重新获取
                continue;
            }
            // Any other nonzero errcode, such as a bad code, ends the loop at once instead of
            // retrying.
            if (errcode == 0) {
                String userId = userinfo.getString("UserId");
                return userId;
            }
            return null;
        }
        return null;
    }

    /**
     * Mirrors getUserId but returns the whole user JSON re-serialized as a string, with the same
     * retry and token-refresh rules.
     */
    public static String getUser(
            String corpId,
            String corpSecret,
            String userId) {
        for (int i = 0; i < 3; i++) {
            String accessToken = getAccessToken(corpId, corpSecret, (i > 0));
            JSONObject user = getUser(accessToken, userId);
            if (user == null) {
                continue;
            }
            int errcode = user.getIntValue("errcode");
            if (errcode == 40014
                    || errcode == 41001
                    || errcode == 42001) {
                // 忽略tokne失效或缺失的情况，重新获取
                continue;
            }
            if (errcode == 0) {
                return user.toJSONString();
            }
            return null;
        }
        return null;
    }

    /**
     * When refresh is false and the static field is non-null, no request is made. Otherwise the
     * token string is read from a fresh gettoken response, or null is returned if that fails.
     */
    public static String getAccessToken(String corpId, String corpSecret, boolean refresh) {
        if (refresh) {
            access_token = null;
        }
        if (access_token != null) {
            return access_token;
        }
        // Calls the two-argument overload, which performs the HTTP request.
        JSONObject accessToken = getAccessToken(corpId, corpSecret);
        if (accessToken != null) {
            return accessToken.getString("access_token");
        }
        return null;
    }

    /**
     * Returns the full gettoken response only when errcode is 0. Otherwise it returns null.
     */
    public static JSONObject getAccessToken(String corpId, String corpSecret) {
        for (int i = 0; i < 3; i++) {
            String tokenUrl = TOKEN_URL +
                    "?corpid=" + corpId +
                    "&corpsecret=" + corpSecret;
            HttpResponse httpResponse = null;
            try {
                httpResponse = HttpUtils.executeGet(tokenUrl);
                JSONObject resultJsonObject = parseJSONObject(httpResponse);
                // A missing or unparseable body counts as transient and is retried, up to three
                // tries.
                if (resultJsonObject == null) {
                    continue;
                } else if (resultJsonObject.getIntValue("errcode") != 0) {
                    // An error reported by the API, such as a wrong secret, is final and is not
                    // retried.
                    return null;
                }
                return resultJsonObject;
            } catch (Exception e) {
                // Exceptions, including JSON parse errors raised by parseJSONObject, are logged
                // and lead to another try.
                log.info("Get access_token by [{}] from work weixin excption: ", corpId, e);
            } finally {
                // Runs on every path, including the early returns, so each response is handed to
                // HttpUtils.close.
                HttpUtils.close(httpResponse);
            }
        }
        return null;
    }

    /**
     * Unlike the token call, this returns the parsed object even when its errcode is nonzero, so
     * the caller can inspect the code. It returns null only if all three tries yield no parsed
     * body.
     */
    public static JSONObject getUserinfo(String accessToken, String code) {
        JSONObject resultJsonObject = null;
        for (int i = 0; i < 3; i++) {
            String userinfoUrl = USERINFO_URL +
                    "?access_token=" + accessToken +
                    "&code=" + code;
            HttpResponse httpResponse = null;
            try {
                httpResponse = HttpUtils.executeGet(userinfoUrl);
                resultJsonObject = parseJSONObject(httpResponse);
                if (resultJsonObject == null) {
                    continue;
                }
                return resultJsonObject;
            } catch (Exception e) {
                log.info("Get userinfo by code[{}] from work weixin excption: ", code, e);
            } finally {
                HttpUtils.close(httpResponse);
            }
        }
        return resultJsonObject;
    }

    public static JSONObject getUser(String accessToken, String userId) {
        JSONObject resultJsonObject = null;
        for (int i = 0; i < 3; i++) {
            String userUrl = USER_URL +
                    "?access_token=" + accessToken +
                    "&userid=" + userId;
            HttpResponse httpResponse = null;
            try {
                httpResponse = HttpUtils.executeGet(userUrl);
                resultJsonObject = parseJSONObject(httpResponse);
                if (resultJsonObject == null) {
                    continue;
                }
                return resultJsonObject;
            } catch (Exception e) {
                log.info("Get user by userId[{}] from work weixin excption: ", userId, e);
            } finally {
                HttpUtils.close(httpResponse);
            }
        }
        return resultJsonObject;
    }

    /**
     * Reads the entity as UTF-8 and joins the lines with their line breaks removed, then parses
     * the result. It returns null for a null response or an I/O failure. The reader is not closed
     * here; the callers close the response instead.
     */
    private static JSONObject parseJSONObject(HttpResponse httpResponse) {
        try {
            if (httpResponse == null) {
                return null;
            }
            StringBuilder entityStringBuilder = new StringBuilder();
            final int bufferSize = 8192;
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"),
                    bufferSize
            );
            String line = null;
            while ((line = reader.readLine()) != null) {
                entityStringBuilder.append(line);
            }
            // 响应中可能含有access_token，只记录长度
            log.debug("Fetch response, length [{}]", entityStringBuilder.length());
            // Parse errors are not caught here and propagate to the caller's catch block.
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

    /**
     * Throws so that even reflective instantiation fails; all members are static.
     */
    private WorkWeixinUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
