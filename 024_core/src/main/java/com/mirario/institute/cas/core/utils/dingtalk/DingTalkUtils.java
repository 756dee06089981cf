/*
 * Builds DingTalk's QR-code and in-app authorize links and reads user data from its open API. A
 * temporary code is turned into nick, unionid and openid by a request signed with an HMAC of the
 * current time. Looking up a userid from a unionid, or a user from a userid, first fetches an app
 * access token and then POSTs a JSON body. Every answer passes through checked, which treats a
 * non-zero errcode as failure. Each failure comes back as null after an info log.
 */
package com.mirario.institute.cas.core.utils.dingtalk;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.core.utils.HttpUtils;

/**
 * DingTalk sign-in: the QR-code and in-app authorize pages, the user behind a temporary code, the
 * userid of a unionid and the user of a userid.
 */
public final class DingTalkUtils {

	private final static Logger log = LoggerFactory.getLogger(DingTalkUtils.class);

	/**
	 * Every endpoint below hangs off this one base, which is resolved once when the class loads.
	 */
	private final static String OAPI = HttpUtils.providerUrl("https://oapi.dingtalk.com");
	// 扫码登录页
	private final static String QR_CONNECT_URL = OAPI + "/connect/qrconnect";
	// 钉钉内免登授权页
	private final static String SNS_AUTHORIZE_URL = OAPI + "/connect/oauth2/sns_authorize";
	private final static String USERINFO_BYCODE_URL = OAPI + "/sns/getuserinfo_bycode";
	private final static String TOKEN_URL = OAPI + "/gettoken";
	private final static String USERID_BYUNIONID_URL = OAPI + "/topapi/user/getbyunionid";
	private final static String USER_URL = OAPI + "/topapi/v2/user/get";

	private DingTalkUtils() {
	}

	/**
	 * The two links differ only in path and scope: snsapi_login for the QR page and snsapi_auth
	 * for the in-app page.
	 */
	public static String getQrConnectUrl(String appId, String redirectUri, String state) {
		return QR_CONNECT_URL + "?appid=" + appId + "&response_type=code&scope=snsapi_login&state=" + state
				+ "&redirect_uri=" + encode(redirectUri);
	}

	public static String getSnsAuthorizeUrl(String appId, String redirectUri, String state) {
		return SNS_AUTHORIZE_URL + "?appid=" + appId + "&response_type=code&scope=snsapi_auth&state=" + state
				+ "&redirect_uri=" + encode(redirectUri);
	}

	/** The user_info (nick, unionid, openid) of the temporary code, signed with the app secret. */
	public static JSONObject getUserinfoByCode(String appKey, String appSecret, String code) {
		try {
			// The timestamp is epoch milliseconds as text and is both signed and sent, so the
			// server can recompute the HMAC from the same value.
			String timestamp = String.valueOf(System.currentTimeMillis());
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			// Base64 output can hold +, / and =, which is why the signature is URL-encoded below
			// while the digits-only timestamp is not.
			String signature = Base64.getEncoder().encodeToString(mac.doFinal(timestamp.getBytes(StandardCharsets.UTF_8)));
			JSONObject result = post(USERINFO_BYCODE_URL + "?accessKey=" + appKey + "&timestamp=" + timestamp
					+ "&signature=" + encode(signature), Collections.singletonMap("tmp_auth_code", code));
			// getJSONObject gives null when user_info is absent, so null here covers both a
			// refusal and a missing node.
			return result == null ? null : result.getJSONObject("user_info");
		} catch (Exception e) {
			log.info("dingtalk getuserinfo_bycode failed: {}", e.getMessage());
			return null;
		}
	}

	/** The result (userid) for the unionid. */
	public static JSONObject getUseridByUnionid(String appKey, String appSecret, String unionid) {
		// A new token is fetched on each lookup; nothing in this class caches it.
		String accessToken = getAccessToken(appKey, appSecret);
		if (accessToken == null) {
			return null;
		}
		JSONObject result = post(USERID_BYUNIONID_URL + "?access_token=" + accessToken,
				Collections.singletonMap("unionid", unionid));
		// Only the result node is returned, because checked has already vetted the errcode.
		return result == null ? null : result.getJSONObject("result");
	}

	/** The result (name, avatar, job_number ...) for the userid. */
	public static JSONObject getUserByUserid(String appKey, String appSecret, String userid) {
		String accessToken = getAccessToken(appKey, appSecret);
		if (accessToken == null) {
			return null;
		}
		JSONObject result = post(USER_URL + "?access_token=" + accessToken, Collections.singletonMap("userid", userid));
		return result == null ? null : result.getJSONObject("result");
	}

	/**
	 * Sends the key and secret as query parameters; any failure gives null, and that makes both
	 * lookups return null.
	 */
	private static String getAccessToken(String appKey, String appSecret) {
		HttpResponse httpResponse = null;
		try {
			httpResponse = HttpUtils.executeGet(TOKEN_URL + "?appkey=" + appKey + "&appsecret=" + appSecret);
			JSONObject result = checked(HttpUtils.toJSONObject(httpResponse));
			return result == null ? null : result.getString("access_token");
		} catch (Exception e) {
			log.info("dingtalk gettoken failed: {}", e.getMessage());
			return null;
		} finally {
			HttpUtils.close(httpResponse);
		}
	}

	private static JSONObject post(String url, Object body) {
		HttpResponse httpResponse = null;
		try {
			// fastjson serialises the body, so a singleton map becomes a one-field JSON object
			// keyed by the map's key.
			httpResponse = HttpUtils.executePost(url, JSONObject.toJSONString(body), Collections.emptyMap());
			return checked(HttpUtils.toJSONObject(httpResponse));
		} catch (Exception e) {
			log.info("dingtalk call failed: {}", e.getMessage());
			return null;
		} finally {
			HttpUtils.close(httpResponse);
		}
	}

	/** The answer when its errcode is 0, else null. */
	private static JSONObject checked(JSONObject result) {
		// fastjson's getIntValue returns 0 for a missing errcode, so an answer without errcode
		// counts as success.
		if (result == null || result.getIntValue("errcode") != 0) {
			log.info("dingtalk answered [{}]", result);
			return null;
		}
		return result;
	}

	/**
	 * UTF-8 is always available on the Java platform, so the checked exception is only rethrown
	 * unchecked.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
