/*
 * Wraps the Work Weixin web sign-in flow: it builds the QR-connect redirect URL, turns the code
 * from that redirect into a UserId, and fetches that user's full record as JSON. getUserId and the
 * three-argument getUser drive the flow. Each gets a token from getAccessToken and calls the
 * matching endpoint. On a null reply or one of three token error codes it tries again with a
 * forced refresh, for three rounds at most. Every HTTP helper makes up to three GET attempts,
 * reads the body through parseJSONObject and closes the response in finally. All members are
 * static and the class cannot be instantiated.
 */
package com.mirario.institute.personal.security.center.bff.third.workweixin;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.utils.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 企业微信 扫码登录/根据 code 获取用户信息
 */
public final class WorkWeixinUtils {

    private static final Logger log = LoggerFactory.getLogger(WorkWeixinUtils.class);

    // 网站授权接口
    private static final String QR_CONNECT_URL =
            "https://open.work.weixin.qq.com/wwopen/sso/qrConnect";

    // 获取 access_token
    private static final String TOKEN_URL =
            "https://qyapi.weixin.qq.com/cgi-bin/gettoken";

    // 根据 code 获取用户信息
    private static final String USERINFO_URL =
            "https://qyapi.weixin.qq.com/cgi-bin/user/getuserinfo";

    // 根据 userId 获取用户信息
    private static final String USER_URL =
            "https://qyapi.weixin.qq.com/cgi-bin/user/get";

    // 企业微信 access_token 缓存
    private static String access_token = null;

    /**
     * 获取授权跳转URL
     */
    public static String getQrConnectUrl(String corpId, String agentId, String redirectUri, String state) {
        try {
            String url = QR_CONNECT_URL + "?appid=" + corpId + "&agentid=" + agentId +
                    "&redirect_uri=" + URLEncoder.encode(redirectUri, "UTF-8") +
                    "&state=" + state;
            return url;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 is reported unsupported, and the Java platform is required to
        // support it.
        return null;
    }

    /**
     * 根据 code 获取用户 ID
     */
    public static String getUserId(final String corpId, final String corpSecret, final String code) {
        // retry counts failed rounds, and every round after the first forces a fresh token. The
        // loop stops after three rounds, each of which may itself make several HTTP attempts.
        int retry = 0;
        do {
            String accessToken = WorkWeixinUtils.getAccessToken(corpId, corpSecret, retry > 0 ? true : false);
            JSONObject userinfo = WorkWeixinUtils.getUserinfo(accessToken, code);
            // A null reply means getUserinfo used up its own attempts. continue jumps to the while
            // test, so the next round runs with refresh true.
            if (userinfo == null) {
                // 再试
                retry++;
                continue;
            }
            // getIntValue reads a missing errcode as 0, so a reply without errcode counts as
            // success.
            int errcode = userinfo.getIntValue("errcode");
            // These three codes are handled as token problems: the round is repeated with a
            // refreshed token rather than abandoned.
            if (errcode == 40014 || errcode == 41001 || errcode == 42001) { // 以下错误码时刷新 access_token 后重试
                retry++;
                continue;
            }
            if (errcode == 0) {
                String userId = userinfo.getString("UserId");
                return userId;
            }

            // Any other non-zero errcode ends the loop at once, and null is returned without
            // retrying.
            break;
        } while (retry < 3);

        return null;
    }

    /**
     * Uses the same round and refresh logic as getUserId, but calls the two-argument getUser with
     * a UserId. It returns the whole reply serialized as a JSON string on errcode 0, or null
     * otherwise.
     */
    public static String getUser(final String corpId, final String corpSecret, final String userId) {
        int retry = 0;
        do {
            String accessToken = WorkWeixinUtils.getAccessToken(corpId, corpSecret, retry > 0 ? true : false);
            JSONObject user = WorkWeixinUtils.getUser(accessToken, userId);
            if (user == null) {
                // 再试
                retry++;
                continue;
            }
            int errcode = user.getIntValue("errcode");
            if (errcode == 40014 || errcode == 41001 || errcode == 42001) { // 以下错误码时刷新 access_token 后重试
                retry++;
                continue;
            }
            if (errcode == 0) {
                return user.toJSONString();
            }

            break;
        } while (retry < 3);

        return null;
    }

    /**
     * When refresh is true the field is cleared first, so the check below falls through to a new
     * request. The fetched token is returned without being assigned to access_token here, so while
     * the field is null every call requests a token again.
     */
    public static String getAccessToken(final String corpId, final String corpSecret, final boolean refresh) {
        if (refresh) {
            // 强制更新并返回, 相反使用缓存
            access_token = null;
        }

        if (access_token != null) {
            return access_token;
        }

        JSONObject accessToken = getAccessToken(corpId, corpSecret);
        if (accessToken != null) {
            return accessToken.getString("access_token");
        }

        // Null means all token attempts failed or the server answered with a non-zero errcode.
        return null;
    }

    public static JSONObject getAccessToken(final String corpId, final String corpSecret) {

        // Makes up to three attempts. An unparsable reply or an exception moves to the next
        // attempt, while a non-zero errcode returns null at once.
        for (int retry = 0; retry < 3; retry++) {

            // 获取 access_token
            String tokenUrl = TOKEN_URL + "?corpid=" + corpId + "&corpsecret="
                    + corpSecret;

            HttpResponse httpResponse = null;
            try {
                httpResponse = HttpUtil.executeGet(tokenUrl);
                JSONObject resultJsonObject = parseJSONObject(httpResponse);
                if (resultJsonObject == null) {
                    // 再试
                    continue;
                }

                if (resultJsonObject.getIntValue("errcode") != 0) {
                    return null;
                }

                return resultJsonObject;

            } catch (Exception e) {
                // Exceptions, including JSON syntax errors thrown out of parseJSONObject, are
                // logged at info level before the next attempt.
                log.info("Get access_token by [{}] from work weixin excption: ", corpId, e);
            } finally {
                // Runs after every attempt, including the return paths, so each response goes to
                // HttpUtil.close before the next request or the return.
                HttpUtil.close(httpResponse);
            }

        }

        return null;
    }

    /**
     * Returns the raw reply whatever its errcode, and getUserId judges it. After three failed
     * attempts the result is null, because earlier iterations only continue while it is null.
     */
    public static JSONObject getUserinfo(final String accessToken, final String code) {
        JSONObject resultJsonObject = null;
        for (int retry = 0; retry < 3; retry++) {

            // 获取用户信息
            String userinfoUrl = USERINFO_URL + "?access_token=" + accessToken + "&code=" + code;
            HttpResponse httpResponse = null;
            try {
                httpResponse = HttpUtil.executeGet(userinfoUrl);
                resultJsonObject = parseJSONObject(httpResponse);
                if (resultJsonObject == null) {
                    // 再试
                    continue;
                }

                return resultJsonObject;
            } catch (Exception e) {
                log.info("Get userinfo by code[{}] from work weixin excption: ", code, e);
            } finally {
                HttpUtil.close(httpResponse);
            }

        }
        return resultJsonObject;
    }

    /**
     * Follows the same three-attempt pattern as getUserinfo against the user endpoint, and the
     * three-argument getUser checks errcode.
     */
    public static JSONObject getUser(final String accessToken, final String userId) {
        JSONObject resultJsonObject = null;
        for (int retry = 0; retry < 3; retry++) {

            // 获取用户信息
            String userUrl = USER_URL + "?access_token=" + accessToken + "&userid=" + userId;
            HttpResponse httpResponse = null;
            try {
                httpResponse = HttpUtil.executeGet(userUrl);
                resultJsonObject = parseJSONObject(httpResponse);
                if (resultJsonObject == null) {
                    // 再试
                    continue;
                }

                return resultJsonObject;
            } catch (Exception e) {
                log.info("Get user by userId[{}] from work weixin excption: ", userId, e);
            } finally {
                HttpUtil.close(httpResponse);
            }

        }
        return resultJsonObject;
    }

    /*
        用于解析返回的数据
    */
    private static JSONObject parseJSONObject(HttpResponse httpResponse) {
        // Reads the body as UTF-8 and joins lines without separators, which is harmless for JSON.
        // I/O errors are printed and give null, which callers retry. A malformed body throws from
        // parseObject to the caller's catch.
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

    /**
     * 该类为工具类，不允许创建实例
     */
    private WorkWeixinUtils() {
        // Throwing here also stops instantiation through reflection, not only through a plain new.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
