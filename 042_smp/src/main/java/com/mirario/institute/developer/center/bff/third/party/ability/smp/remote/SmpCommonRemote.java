/*
 * Calls the SMP server's application endpoints: register, find, enable, delete, grant-api,
 * revoke-api and reset. Each public method takes a JSON body string and asks createParameter for a
 * freshly signed parameter map and header map. It then POSTs the body with those maps through
 * HttpUtils and returns the parsed JSON object, or null on failure. All calls share the appkey,
 * appsecret and URLs injected at startup and keep no other state between calls, so the methods
 * need no particular call order.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.remote;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.utils.HttpUtils;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.utils.SecurityUtils;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.utils.SignatureUtils;

import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SmpCommonRemote {

	private static final Logger log = LoggerFactory.getLogger(SmpCommonRemote.class); // 添加log记录

	/**
	 * Falls back to a literal default when smp.appkey is not configured. The same key goes into
	 * both the signed parameters and the Content-AppKey header.
	 */
	@Value("${smp.appkey:YOUR_APP_KEY}")  // 应用appkey
	private String appKey;
	/**
	 * Used only as the signing key passed to SignatureUtils in createParameter. No code here puts
	 * it into a parameter or header.
	 */
	@Value("${smp.appsecret:YOUR_APP_SECRET}")  // 应用密钥
	private String appSecret;
	
	// 注册应用url
	@Value("${smp.server.url}"+"/api/open/app/register")
	private String smpRegisterApiUrl;
	// 查询应用url
	@Value("${smp.server.url}"+"/api/open/app/find")
	private String smpFindApiUrl;
	// 启用/停用应用url
	@Value("${smp.server.url}"+"/api/open/app/enable")
	private String smpEnableApiUrl;
	// 删除应用url
	@Value("${smp.server.url}"+"/api/open/app/delete")
	private String smpDeleteApiUrl;
	// 授权API方法url
	@Value("${smp.server.url}"+"/api/open/app/grant-api")
	private String smpGrantApiUrl;
	// 撤销应用的Api方法url
	@Value("${smp.server.url}"+"/api/open/app/revoke-api")
	private String smpRevokeApiUrl;
	// 重置密钥方法url
	@Value("${smp.server.url}"+"/api/open/app/reset")
	private String smpResetApiUrl;
	
	/**
	 * 注册应用
	 */
	public JSONObject register(String jsonBody) {
		JSONObject jsonObject=null;
		// 执行命令
		String url=smpRegisterApiUrl;
		// createParameter runs outside the try block, so an exception while generating the nonce,
		// timestamp or signature reaches the caller instead of turning into a null result.
		Map<String, Object> result = createParameter(jsonBody);
		// These unchecked casts rely on createParameter storing the two maps under exactly the
		// keys parameters and headers.
		Map<String,Object> parameters=(Map<String, Object>) result.get("parameters");
		Map<String,Object> headers=(Map<String, Object>) result.get("headers");
		// The string sent as the body is the same one createParameter hashed into payload_sig, so
		// the signed digest and the transmitted body describe the same text.
		String entity=jsonBody;
		try {
			HttpResponse httpResponse=HttpUtils.execute(url, "POST", null, null,  parameters, headers, entity);
			// 返回结果映射为JSON格式
			String response=HttpUtils.parseHttpResponse(httpResponse);
			log.debug(response);
			jsonObject = JSONObject.parseObject(response);
		} catch (Exception e) {
			// Any failure while sending, reading or parsing is printed and swallowed, which leaves
			// jsonObject null.
			e.printStackTrace();
		}
		// Callers get null both for transport errors and for a response that parses to null, so
		// they must check before use.
		if(jsonObject==null) {
			return null;
		}
		log.debug(jsonObject.toJSONString());
		// Returns the whole parsed response. No status or error code inside it is checked here.
		return jsonObject;
	}
	
	/**
	 * 查询应用
	 */
	public JSONObject find(String jsonBody) {
		JSONObject jsonObject=null;
		// 执行命令
		String url=smpFindApiUrl;
		// Follows the same signing flow as register, with a nonce and timestamp created for this
		// call alone.
		Map<String, Object> result = createParameter(jsonBody);
		Map<String,Object> parameters=(Map<String, Object>) result.get("parameters");
		Map<String,Object> headers=(Map<String, Object>) result.get("headers");
		String entity=jsonBody;
		try {
			HttpResponse httpResponse=HttpUtils.execute(url, "POST", null, null,  parameters, headers, entity);
			// 返回结果映射为JSON格式
			String response=HttpUtils.parseHttpResponse(httpResponse);
			log.debug(response);
			jsonObject = JSONObject.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// As in register, null means either a failed request or a response that parsed to null.
		if(jsonObject==null) {
			return null;
		}
		log.debug(jsonObject.toJSONString());
		return jsonObject;
	}
	
	/**
	 * 启用/停用应用
	 */
	public JSONObject enable(String jsonBody) {
		JSONObject jsonObject=null;
		// 执行命令
		String url=smpEnableApiUrl;
		// The body is signed and sent unchanged, so the target application and the enabled state
		// come entirely from what the caller put in jsonBody.
		Map<String, Object> result = createParameter(jsonBody);
		Map<String,Object> parameters=(Map<String, Object>) result.get("parameters");
		Map<String,Object> headers=(Map<String, Object>) result.get("headers");
		String entity=jsonBody;
		try {
			HttpResponse httpResponse=HttpUtils.execute(url, "POST", null, null,  parameters, headers, entity);
			// 返回结果映射为JSON格式
			String response=HttpUtils.parseHttpResponse(httpResponse);
			log.debug(response);
			jsonObject = JSONObject.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(jsonObject==null) {
			return null;
		}
		log.debug(jsonObject.toJSONString());
		return jsonObject;
	}

	/**
	 * 删除应用
	 */
	public JSONObject delete(String jsonBody) {
		JSONObject jsonObject=null;
		// 执行命令
		String url=smpDeleteApiUrl;
		// Same flow as the other calls; what gets deleted is decided only by the contents of
		// jsonBody.
		Map<String, Object> result = createParameter(jsonBody);
		Map<String,Object> parameters=(Map<String, Object>) result.get("parameters");
		Map<String,Object> headers=(Map<String, Object>) result.get("headers");
		String entity=jsonBody;
		try {
			HttpResponse httpResponse=HttpUtils.execute(url, "POST", null, null,  parameters, headers, entity);
			// 返回结果映射为JSON格式
			String response=HttpUtils.parseHttpResponse(httpResponse);
			log.debug(response);
			jsonObject = JSONObject.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(jsonObject==null) {
			return null;
		}
		log.debug(jsonObject.toJSONString());
		return jsonObject;
	}


	/**
	 * 授权接口
	 */
	public JSONObject grantApi(String jsonBody) {
		JSONObject jsonObject=null;
		// 执行命令
		String url=smpGrantApiUrl;
		// The APIs to grant and the target application are taken as given in jsonBody, with no
		// checks here.
		Map<String, Object> result = createParameter(jsonBody);
		Map<String,Object> parameters=(Map<String, Object>) result.get("parameters");
		Map<String,Object> headers=(Map<String, Object>) result.get("headers");
		String entity=jsonBody;
		try {
			HttpResponse httpResponse=HttpUtils.execute(url, "POST", null, null,  parameters, headers, entity);
			// 返回结果映射为JSON格式
			String response=HttpUtils.parseHttpResponse(httpResponse);
			log.debug(response);
			jsonObject = JSONObject.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(jsonObject==null) {
			return null;
		}
		log.debug(jsonObject.toJSONString());
		return jsonObject;
	}

	/**
	 * 撤销应用的接口
	 */
	public JSONObject revokeApi(String jsonBody) {
		JSONObject jsonObject=null;
		// 执行命令
		String url=smpRevokeApiUrl;
		// Mirrors grantApi against the revoke endpoint, with its own nonce, timestamp and
		// signature.
		Map<String, Object> result = createParameter(jsonBody);
		Map<String,Object> parameters=(Map<String, Object>) result.get("parameters");
		Map<String,Object> headers=(Map<String, Object>) result.get("headers");
		String entity=jsonBody;
		try {
			HttpResponse httpResponse=HttpUtils.execute(url, "POST", null, null,  parameters, headers, entity);
			// 返回结果映射为JSON格式
			String response=HttpUtils.parseHttpResponse(httpResponse);
			log.debug(response);
			jsonObject = JSONObject.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(jsonObject==null) {
			return null;
		}
		log.debug(jsonObject.toJSONString());
		return jsonObject;
	}


	/**
	 * 重置密钥
	 */
	public JSONObject resetApi(String jsonBody) {
		JSONObject jsonObject=null;
		// 执行命令
		String url=smpResetApiUrl;
		// Nothing is read back from the result here. Pulling the new secret out of the returned
		// JSON is left to the caller.
		Map<String, Object> result = createParameter(jsonBody);
		Map<String,Object> parameters=(Map<String, Object>) result.get("parameters");
		Map<String,Object> headers=(Map<String, Object>) result.get("headers");
		String entity=jsonBody;
		
		try {
			HttpResponse httpResponse=HttpUtils.execute(url, "POST", null, null,  parameters, headers, entity);
			// 返回结果映射为JSON格式
			String response=HttpUtils.parseHttpResponse(httpResponse);
			log.debug(response);
			jsonObject = JSONObject.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(jsonObject==null) {
			return null;
		}
		log.debug(jsonObject.toJSONString());
		return jsonObject;
	}

	/**
	 * 封装生成的参数集合（parameters 与 headers）
	 */
	private Map<String,Object> createParameter(String jsonBody){
		// 封装参数
		Map<String,Object> parameters=new TreeMap<>();
		// The parameters map is a TreeMap, so it iterates its keys in sorted order (appkey, nonce,
		// payload_sig, timestamp) whatever order they are inserted in.
		parameters.put("appkey", appKey);
		// The nonce and timestamp are generated anew on every call, so each request carries its
		// own values.
		parameters.put("nonce", SecurityUtils.createNonce());
		parameters.put("timestamp", SecurityUtils.createTimeStamp());
		// 请求体生成MD5编码，与其它参数一起参加签名
		parameters.put("payload_sig", SignatureUtils.MD5(jsonBody));
		// 封装请求头
		Map<String,Object> headers=new TreeMap<>();
		headers.put("Content-AppKey", appKey);
		// Signing happens only after payload_sig has been added, so the signature covers the body
		// digest together with the appkey, nonce and timestamp. Moving this line above the
		// payload_sig line would leave the body out of the signature.
		headers.put("Content-Signature", SignatureUtils.signForInspiry(parameters, appSecret));
		headers.put("Content-Type", "application/json");
		// Wraps both maps in one map under the keys parameters and headers. Every public method
		// reads them back by these exact keys.
		TreeMap<String,Object> storageMap=new TreeMap<>();
		storageMap.put("parameters", parameters);
		storageMap.put("headers", headers);
		return storageMap;
	}
	
}
