package com.mirario.institute.cas.core.utils.weixinmp;

import com.mirario.institute.cas.core.utils.HttpUtils;
import com.mirario.institute.cas.core.utils.openweixin.OpenWeixinUtils;

/**
 * WeChat official account (MP) web authorization: the authorize page and the user behind a code.
 */
public final class WeixinMPUtils {

	// 公众号网页授权页
	private final static String AUTHORIZE_URL = HttpUtils.providerUrl("https://open.weixin.qq.com") + "/connect/oauth2/authorize";

	private WeixinMPUtils() {
	}

	public static String getAuthorizeUrl(String appId, String redirectUri, String state) {
		try {
			return AUTHORIZE_URL + "?appid=" + appId + "&redirect_uri=" + java.net.URLEncoder.encode(redirectUri, "UTF-8")
					+ "&response_type=code&scope=snsapi_userinfo&state=" + state + "#wechat_redirect";
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The user info as JSON text; the MP web authorization uses the same sns endpoints. */
	public static String getUserinfo(String appId, String appSecret, String code) {
		return OpenWeixinUtils.getUserinfo(appId, appSecret, code);
	}

}
