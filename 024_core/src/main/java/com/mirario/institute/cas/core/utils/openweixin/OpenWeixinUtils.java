package com.mirario.institute.cas.core.utils.openweixin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.core.utils.HttpUtils;

/**
 * WeChat open platform (website app) sign-in: the QR-code login page and the user behind a code.
 */
public final class OpenWeixinUtils {

	private final static Logger log = LoggerFactory.getLogger(OpenWeixinUtils.class);

	// 网站应用扫码登录页
	private final static String QR_CONNECT_URL = HttpUtils.providerUrl("https://open.weixin.qq.com") + "/connect/qrconnect";
	// 通过code换取access_token
	private final static String ACCESS_TOKEN_URL = HttpUtils.providerUrl("https://api.weixin.qq.com") + "/sns/oauth2/access_token";
	// 获取用户个人信息
	private final static String USERINFO_URL = HttpUtils.providerUrl("https://api.weixin.qq.com") + "/sns/userinfo";

	private OpenWeixinUtils() {
	}

	public static String getQrConnectUrl(String appId, String redirectUri, String state) {
		return QR_CONNECT_URL + "?appid=" + appId + "&redirect_uri=" + encode(redirectUri)
				+ "&response_type=code&scope=snsapi_login&state=" + state + "#wechat_redirect";
	}

	/**
	 * The user info (openid, unionid, nickname, headimgurl ...) as JSON text for the code, or null
	 * when WeChat refuses it.
	 */
	public static String getUserinfo(String appId, String appSecret, String code) {
		JSONObject token = get(ACCESS_TOKEN_URL + "?appid=" + appId + "&secret=" + appSecret + "&code=" + code
				+ "&grant_type=authorization_code");
		if (token == null) {
			return null;
		}
		JSONObject userinfo = get(USERINFO_URL + "?access_token=" + token.getString("access_token") + "&openid="
				+ token.getString("openid"));
		return userinfo == null ? null : userinfo.toJSONString();
	}

	/** GETs the URL; null when the call fails or WeChat answers with an errcode. */
	static JSONObject get(String url) {
		HttpResponse httpResponse = null;
		try {
			httpResponse = HttpUtils.executeGet(url);
			JSONObject result = HttpUtils.toJSONObject(httpResponse);
			if (result == null || result.getIntValue("errcode") != 0) {
				log.info("weixin answered [{}]", result);
				return null;
			}
			return result;
		} catch (Exception e) {
			log.info("weixin call failed: {}", e.getMessage());
			return null;
		} finally {
			HttpUtils.close(httpResponse);
		}
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
