/*
 * Looks up the account bound to a client IP address by calling a remote Drcom HTTP service, or
 * returns a made-up record when only a demo account is configured. queryAccountByIp builds a JSON
 * request body, Base64-encodes it and signs it with md5 over body, timestamp and key. It then
 * sends a GET through HttpUtils, passes the response to parseJSONObject and picks the first entry
 * of its list. Every failure ends in a null return rather than an exception, so callers must treat
 * null as no account found.
 */
package com.mirario.institute.cas.site.drcom.ip.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.core.utils.HttpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrcomUtils {
	
	private static final Logger log = LoggerFactory.getLogger(DrcomUtils.class);
	
	/**
	 * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters, or null if the
	 * algorithm or encoding is unavailable.
	 */
	private static String md5(String signData){
		
		try {
			MessageDigest md5 = null;
			md5 = MessageDigest.getInstance("MD5");
			byte[] asBytes = md5.digest(signData.getBytes("UTF-8"));
			// BigInteger drops leading zero digits, so a digest whose first byte is 0x0a prints as
			// 31 characters; the loop below prepends one "0" to get back to 32.
			String md5Str = new BigInteger(1, asBytes).toString(16);
			// left-pad with zeros to 32 hex digits
			for (int i = md5Str.length(); i < 32; i++) {
				md5Str = "0" + md5Str;
			}
			return md5Str;
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Reads the whole entity as UTF-8 and parses it as one JSON object; lines are joined with no
	 * separator, which JSON tolerates. Returns null for a null response or a read error; the
	 * caller closes the response.
	 */
	private static JSONObject parseJSONObject(HttpResponse httpResponse) {
		try {
			if (null == httpResponse) {
				return null;
			}
			
			StringBuilder entityStringBuilder = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"), 8 * 1024);
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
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
	
	public static JSONObject queryAccountByIp(String serverUrl, String iusername, String signKey, String code, String ip, String start_rn, String end_rn, String demoAccount) {
		// Demo mode applies only when no server URL is set and a demo account is; a configured
		// server URL always takes precedence.
		if(StringUtils.isBlank(serverUrl) && StringUtils.isNotBlank(demoAccount)) {
			return testAccount(demoAccount);
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		
		// code and ip are quoted as JSON strings, while start_rn and end_rn are inserted raw, so
		// they must already be valid JSON literals such as 1.
		String businessJSON = String.format("{\"code\":%s,\"ip\":%s,\"start_rn\":%s,\"end_rn\":%s}",
				JSONObject.toJSONString(code), JSONObject.toJSONString(ip), start_rn, end_rn);
		log.debug("queryAccountByIp: businessJSON is " + businessJSON);
		
		String business = Base64.getEncoder().encodeToString(businessJSON.getBytes());
		log.debug("queryAccountByIp: business is " + business);
		
		String timestamp = sdf.format(new Date());
		
		// The signature covers the encoded body, the 14-digit local timestamp and the shared key
		// in that order; the server must rebuild the same string for the md5 to match.
		String signData = business + timestamp + signKey;
		
		String sign = DrcomUtils.md5(signData);
		log.debug("queryAccountByIp: sign is " + sign);
		
		String url = String.format("%s/DrcomSrv/DrcomService?iusername=%s&business=%s&timestamp=%s&sign=%s",
				serverUrl, iusername, business, timestamp, sign);
		log.debug("queryAccountByIp: url is " + url);
		
		HttpResponse httpResponse = null;
		try {
			httpResponse = HttpUtils.executeGet(url);
			
			JSONObject resultJsonObject = parseJSONObject(httpResponse);
			
			if(resultJsonObject == null) {
				return null;
			}
			
			String result = "";
			if(resultJsonObject.containsKey("result")) {
				result = resultJsonObject.getString("result");
			}
			// Only the result code "E00" counts as a hit; a missing key leaves result empty, which
			// also returns null.
			if(result == null || !"E00".equals(result)) {
				return null;
			}
			
			// Only the first list entry is returned; an empty or missing list falls through to
			// null.
			JSONArray list = resultJsonObject.getJSONArray("list");
			if(list != null && list.size() > 0) {
				return list.getJSONObject(0);
			}
			
		} catch (Exception e) {
			log.error("queryAccountByIp by [{}] from Drcom excption: ", ip, e);
			
		} finally {
			// Runs on success and on failure so the connection held by the response is released.
			HttpUtils.close(httpResponse);
		}
		
		return null;
	}
	
	/**
	 * Builds a record with the given account, the current time and fixed mac and sessionid values;
	 * the calling action reads only "account".
	 */
	private static JSONObject testAccount(String demoAccount) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JSONObject testAccount = new JSONObject();
		testAccount.put("account", demoAccount);
		testAccount.put("logintime", sdf.format(new Date()));
		testAccount.put("mac", "3035ADA2EAA2");
		testAccount.put("sessionid", 1234);
		
		return testAccount;
	}

}
