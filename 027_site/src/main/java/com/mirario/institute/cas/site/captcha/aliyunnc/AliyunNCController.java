/*
 * Runs the server side of an Aliyun no-CAPTCHA check in three steps and keeps each attempt in the
 * captcha token store. A GET to init creates a token prefixed with the app key and returns it
 * together with the app key. A POST to validate attaches the browser's session id, sig, scene and
 * caller IP to that token. A POST to verify sends those values to the Aliyun AFS AuthenticateSig
 * API and then expires the token. The credentials and the shared IAcsClient are set up once in
 * afterPropertiesSet, and verify only has data to send if validate has already filled in the
 * token.
 */
package com.mirario.institute.cas.site.captcha.aliyunnc;

import com.alibaba.fastjson.JSONObject;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.afs.model.v20180112.AuthenticateSigRequest;
import com.aliyuncs.afs.model.v20180112.AuthenticateSigResponse;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.profile.IClientProfile;
import com.mirario.institute.cas.site.captcha.store.CaptchaTokenInfo;
import com.mirario.institute.cas.site.captcha.store.CaptchaTokenStore;
import com.mirario.institute.cas.site.captcha.store.CaptchaTokenUtil;
import com.mirario.institute.cas.site.config.Config;
import com.mirario.institute.cas.site.config.ConfigManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController("aliyunNCController")
@RequestMapping(path = {"/captcha/aliyunnc"})
public class AliyunNCController implements InitializingBean {

	private final static Logger log = LoggerFactory.getLogger(AliyunNCController.class);

	// 保存临时数据
	@Autowired
	private CaptchaTokenStore captchaTokenStore;

	// These are read once at startup from ConfigManager, and a missing or empty setting leaves the
	// field null.
	private String accessKeyId;
	private String secret;
	private String appkey;

	// 配置读取
	@Autowired
	private ConfigManager configManager;
	
	// Looks the key up in the map from getConfigs and returns null both when there is no entry and
	// when its value is null or empty, so callers only need to test for null.
	private String getConfigValue(String configKey) {
		String configValue = null;

		Config config = configManager.getConfigs().get(configKey);
		if(config == null) {
			return null;
		}
		configValue = config.getConfigValue();
		if(configValue == null || configValue.isEmpty()) {
			return null;
		}
		
		return configValue;
	}
	
	// Built once in afterPropertiesSet and shared by every verify request.
	private IAcsClient client = null;

	@Override
	public void afterPropertiesSet() throws Exception {

		log.debug("AliyunNCController.afterPropertiesSet");

		accessKeyId = getConfigValue("casServer.captcha.aliyunnc.accessKeyId");
		secret = getConfigValue("casServer.captcha.aliyunnc.secret");
		appkey = getConfigValue("casServer.captcha.aliyunnc.appkey");
		
		// Both the profile and the endpoint use the cn-hangzhou region, and the endpoint maps the
		// afs product to afs.aliyuncs.com.
		try {
			IClientProfile profile = DefaultProfile.getProfile("cn-hangzhou",accessKeyId,secret);
		    client = new DefaultAcsClient(profile);
		    DefaultProfile.addEndpoint("cn-hangzhou","cn-hangzhou","afs","afs.aliyuncs.com");
		} catch (ClientException e) {
			e.printStackTrace();
		}

	}


	@GetMapping(path = {"/init"},
			produces = {MediaType.APPLICATION_JSON_UTF8_VALUE}
	)
	public String initAliyunNC() {

		// The token is the app key, a colon and a fresh key, so an app key abc gives
		// abc:<generated key>. The same string is later sent to Aliyun as the request token in
		// verify.
		String captchaToken = appkey + ":" +CaptchaTokenUtil.generateKey();

		// 保存captchaToken的相关信息至二级缓存
		CaptchaTokenInfo captchaTokenInfo = new CaptchaTokenInfo(captchaToken);
		// The value the store returns replaces the local token and is what the client receives, so
		// later calls must use that returned value.
		captchaToken = captchaTokenStore.saveCaptchaTokenInfo(captchaTokenInfo, 600);

		JSONObject jsonObject = new JSONObject();

		jsonObject.put("captchaToken", captchaToken);
		jsonObject.put("appkey", appkey);

		return jsonObject.toJSONString();

	}

	@PostMapping(path = {"/validate"},
			produces = {MediaType.APPLICATION_JSON_UTF8_VALUE}
	)
	public String validateAliyunNC(
			@RequestParam(name="captchaToken") String captchaToken,
			@RequestParam(name="sessionId") String sessionId,
			@RequestParam(name="sig") String sig,
			@RequestParam(name="scene") String scene,
			HttpServletRequest request,
			HttpServletResponse response
			) {

		// An unknown or expired token returns result error without storing anything.
		CaptchaTokenInfo captchaTokenInfo = captchaTokenStore.loadCaptchaTokenInfo(captchaToken);
		if(captchaTokenInfo == null) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("result", "error");
			return jsonObject.toJSONString();
		}
		
		// The client IP is taken from the servlet request, not from a parameter, and is saved so
		// that verify can send it to Aliyun.
		String remoteIp = request.getRemoteAddr();
		
		captchaTokenInfo.getCaptchaTokenInfo().put("sessionId", sessionId);
		captchaTokenInfo.getCaptchaTokenInfo().put("sig", sig);
		captchaTokenInfo.getCaptchaTokenInfo().put("scene", scene);
		captchaTokenInfo.getCaptchaTokenInfo().put("remoteIp", remoteIp);

		// Re-saving writes the added fields back to the store with the same 600 argument that init
		// uses.
		captchaTokenStore.saveCaptchaTokenInfo(captchaTokenInfo, 600);
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("result", "ok");
		return jsonObject.toJSONString();

	}
	
	@PostMapping(path = {"/verify"},
			produces = {MediaType.APPLICATION_JSON_UTF8_VALUE}
	)
	public String verifyAliyunNC(
			@RequestParam(name="captchaToken") String captchaToken,
			HttpServletRequest request,
			HttpServletResponse response
			) {
		
		CaptchaTokenInfo captchaTokenInfo = captchaTokenStore.loadCaptchaTokenInfo(captchaToken);
		if(captchaTokenInfo == null) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("result", "error");
			return jsonObject.toJSONString();
		}
		
		String sessionId = captchaTokenInfo.getStringValue("sessionId");
		String sig = captchaTokenInfo.getStringValue("sig");
		// The token string issued by init serves as the request's unique token.
		String token = captchaTokenInfo.getCaptchaToken();
		String scene = captchaTokenInfo.getStringValue("scene");
		String remoteIp = captchaTokenInfo.getStringValue("remoteIp");
		
        AuthenticateSigRequest sigRequest = new AuthenticateSigRequest();
        //必填参数：从前端获取，不可更改
        sigRequest.setSessionId(sessionId);// 会话id
        sigRequest.setSig(sig);// 签名串
        sigRequest.setToken(token);// 请求唯一标识
        sigRequest.setScene(scene);// 场景标识
        //必填参数：后端填写
        sigRequest.setAppKey(appkey);//应用id
        sigRequest.setRemoteIp(remoteIp);//客户端ip
        
        log.debug("sigRequest: {}", sigRequest);
        
        boolean verifyResult = false;
        
        AuthenticateSigResponse sigResponse = null;
		try {
			sigResponse = client.getAcsResponse(sigRequest);
		    log.debug("sigResponse: {}", sigResponse);
		    
	        // Only a response code of exactly 100 counts as passed. Any other code, or any
	        // exception from the call, leaves verifyResult false.
	        if (sigResponse.getCode() == 100) {
	            System.out.println("验签通过");
	            verifyResult = true;
	        } else {
	            System.out.println("验签失败");
	            verifyResult = false;
	        }
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // The token is expired whether the check passed or not, so each token can be verified only
        // once, and a second verify gets result error.
        captchaTokenStore.expireCaptchaTokenInfo(captchaToken);
        
		JSONObject jsonObject = new JSONObject();
		// This endpoint reports under the key verifyResult, while the other endpoints use the key
		// result.
		jsonObject.put("verifyResult", verifyResult);
		return jsonObject.toJSONString();

	}

}
