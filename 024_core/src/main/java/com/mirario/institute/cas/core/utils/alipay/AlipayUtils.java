/*
 * Builds the Alipay authorize link and turns an auth code into the user's info with two gateway
 * calls: first the code is traded for a token, then the token for the user info. Each call sorts
 * its parameters and signs their unencoded key=value text with the app's RSA private key. It sends
 * them URL-encoded as a POST query. It then cuts the raw response node out of the answer text and
 * checks that node's signature against the Alipay public key before parsing it. call reports every
 * failure as null rather than as an exception.
 */
package com.mirario.institute.cas.core.utils.alipay;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.core.utils.HttpUtils;

/**
 * Alipay sign-in: the authorize page of a public app and the user behind an auth code, through
 * the open API gateway with RSA2 (SHA256withRSA) signed requests and verified answers.
 */
public final class AlipayUtils {

	private final static Logger log = LoggerFactory.getLogger(AlipayUtils.class);

	/**
	 * Both endpoints are read once, when the class loads, through HttpUtils.providerUrl.
	 */
	private final static String AUTHORIZE_URL = HttpUtils.providerUrl("https://openauth.alipay.com") + "/oauth2/publicAppAuthorize.htm";
	private final static String GATEWAY_URL = HttpUtils.providerUrl("https://openapi.alipay.com") + "/gateway.do";

	private AlipayUtils() {
	}

	/**
	 * Only redirectUri is URL-encoded here; appId and state are inserted exactly as the caller
	 * passes them.
	 */
	public static String getPublicAppAuthorizeUrl(String appId, String redirectUri, String state) {
		return AUTHORIZE_URL + "?app_id=" + appId + "&scope=auth_user&redirect_uri=" + encode(redirectUri) + "&state=" + state;
	}

	/** The user info (user_id, nick_name, avatar ...) as JSON text, or null when refused. */
	public static String getUserInfoByAuthCode(String appId, String appPrivateKey, String alipayPublicKey, String authCode) {
		// A TreeMap keeps the caller's map ordered, but call copies whatever map it gets into its
		// own sorted map anyway.
		Map<String, String> tokenParams = new TreeMap<>();
		tokenParams.put("grant_type", "authorization_code");
		tokenParams.put("code", authCode);
		// A null token means the code exchange failed or was refused, and the user info call is
		// then skipped.
		String token = call(appId, appPrivateKey, alipayPublicKey, "alipay.system.oauth.token", tokenParams);
		if (token == null) {
			return null;
		}
		// token is the already verified response node, so access_token is read straight from it.
		String accessToken = JSONObject.parseObject(token).getString("access_token");
		return call(appId, appPrivateKey, alipayPublicKey, "alipay.user.info.share",
				Collections.singletonMap("auth_token", accessToken));
	}

	/** Calls the gateway; the answer's response node as text when its signature holds and it has no error. */
	private static String call(String appId, String appPrivateKey, String alipayPublicKey, String method,
			Map<String, String> bizParams) {
		HttpResponse httpResponse = null;
		try {
			// The sorted map makes the signed text repeatable: content walks the keys
			// alphabetically, for example app_id, charset, code, grant_type, method, sign_type,
			// timestamp, version.
			Map<String, String> params = new TreeMap<>(bizParams);
			params.put("app_id", appId);
			params.put("method", method);
			params.put("charset", "utf-8");
			params.put("sign_type", "RSA2");
			params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			params.put("version", "1.0");
			// The signature is computed over every other parameter and only then added, so sign is
			// never part of its own signed text.
			params.put("sign", sign(content(params), appPrivateKey));
			StringBuilder query = new StringBuilder();
			// Values are URL-encoded only for the query; the signed text used the raw values.
			params.forEach((k, v) -> query.append(query.length() == 0 ? "?" : "&").append(k).append('=').append(encode(v)));

			// All parameters travel in the query string, and the POST carries no body.
			httpResponse = HttpUtils.executePost(GATEWAY_URL + query, null, Collections.emptyMap());
			String body = HttpUtils.toString(httpResponse);
			// The node key is the method name with dots turned into underscores; for example,
			// alipay.user.info.share gives "alipay_user_info_share_response":.
			String node = "\"" + method.replace('.', '_') + "_response\":";
			// The node is taken as raw characters, from the end of its key up to the last ,"sign",
			// rather than re-serialized, because the signature covers exactly the text Alipay
			// sent.
			int start = body.indexOf(node) + node.length();
			int end = body.lastIndexOf(",\"sign\"");
			// start < node.length() happens only when indexOf returned -1, since start is then
			// node.length() - 1; end < start covers a sign field that is missing or comes before
			// the node.
			if (start < node.length() || end < start) {
				log.info("alipay {} answered [{}]", method, body);
				return null;
			}
			String response = body.substring(start, end);
			String sign = JSONObject.parseObject(body).getString("sign");
			// A missing sign makes verify return false, which is handled here like a bad
			// signature.
			if (!verify(response, sign, alipayPublicKey)) {
				log.info("alipay {} answer has a bad signature", method);
				return null;
			}
			JSONObject result = JSONObject.parseObject(response);
			// An answer without a code field is accepted; a code other than 10000 is a business
			// refusal and yields null.
			if (result.containsKey("code") && !"10000".equals(result.getString("code"))) {
				log.info("alipay {} answered [{}]", method, response);
				return null;
			}
			return response;
		} catch (Exception e) {
			log.info("alipay {} failed: {}", method, e.getMessage());
			return null;
		} finally {
			// Runs on every path, including the early returns, so the HTTP response is released
			// each time.
			HttpUtils.close(httpResponse);
		}
	}

	/**
	 * Joins key=value pairs with & in the map's iteration order and does no encoding; for a
	 * TreeMap that order is alphabetical.
	 */
	private static String content(Map<String, String> params) {
		StringBuilder content = new StringBuilder();
		params.forEach((k, v) -> content.append(content.length() == 0 ? "" : "&").append(k).append('=').append(v));
		return content.toString();
	}

	private static String sign(String content, String privateKey) throws Exception {
		// The MIME decoder tolerates line breaks inside the Base64 key text; the decoded bytes
		// must be a PKCS#8 private key.
		PrivateKey key = KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey)));
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(key);
		signature.update(content.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	private static boolean verify(String content, String sign, String publicKey) throws Exception {
		if (sign == null) {
			return false;
		}
		PublicKey key = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initVerify(key);
		signature.update(content.getBytes(StandardCharsets.UTF_8));
		// The public key is read with the MIME decoder, but the signature with the basic decoder,
		// which rejects line breaks or stray characters in sign.
		return signature.verify(Base64.getDecoder().decode(sign));
	}

	/**
	 * UTF-8 is always supported on the Java platform, so the checked exception cannot occur and is
	 * rethrown unchecked; URLEncoder turns spaces into +.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
