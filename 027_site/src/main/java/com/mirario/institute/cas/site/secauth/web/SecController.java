/*
 * Serves a JSON endpoint that starts one second-factor method for a login whose data is stored
 * under a state key. The handler loads that SecState and passes its username, remote IP and user
 * agent to the guard named by the path type. It reads attestServerUrl and gid from the guard's
 * reply. When a gid comes back, the state is saved again under the same key with the chosen type
 * and gid, so SecVerifyAction can later call the same guard. Otherwise the reply is code -1 with
 * "not support".
 */
package com.mirario.institute.cas.site.secauth.web;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.attest.detect.Detector;
import com.mirario.institute.cas.site.attest.guard.AppPushGuardRemote;
import com.mirario.institute.cas.site.attest.guard.OtpGuardRemote;
import com.mirario.institute.cas.site.attest.guard.SecureEmailGuardRemote;
import com.mirario.institute.cas.site.attest.guard.SecurePhoneGuardRemote;
import com.mirario.institute.cas.site.common.util.EncodeUtils;
import com.mirario.institute.cas.site.secauth.state.SecState;
import com.mirario.institute.cas.site.secauth.state.SecStateStore;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Sec Controller
 */
@Controller("secController")
public class SecController {

	private static final Logger log = LoggerFactory.getLogger(SecController.class);

	@Autowired
	@Qualifier("usernameLoginIpDetector")
	private Detector usernameLoginIpDetector;

	@Autowired
	private AppPushGuardRemote appPushGuardRemote;

	@Autowired
	private SecureEmailGuardRemote secureEmailGuardRemote;

	@Autowired
	private SecurePhoneGuardRemote securePhoneGuardRemote;

	@Autowired
	private OtpGuardRemote otpGuardRemote;

	@Autowired
	private SecStateStore secStateStore;

	
	/**
	 * 根据指定类型初始化验证
	 * 
	 * @param type
	 *            验证类型
	 * @param state
	 *            状态标识
	 * @param request
	 *            请求
	 * @param response
	 *            响应
	 * @return data 返回给前台的JSON数据
	 */

	@GetMapping(value = "/sec/initByType/{type}")
	@ResponseBody
	public JSONObject initByType(
			@PathVariable(name = "type") String type, 
			@RequestParam(name = "state") String state, 
			HttpServletRequest request,
			HttpServletResponse response) {
		JSONObject resp = new JSONObject();
		JSONObject data = new JSONObject();
		// Loads the record stored under the given key. SecDetectAction creates these records with
		// username, remote IP, user agent, user id and the secure phone and email.
		SecState stateData = secStateStore.loadState(state);
		String username = stateData.getUsername();
		String remoteIp = stateData.getRemoteIp();
		String userAgent = stateData.getUserAgent();
		// claims stays null in every guard call below.
		Map<String, Object> claims = null;
		String attestServerUrl = null;
		String gid = null;
		// Type matching is exact and case-sensitive. An unknown type leaves gid null and gets the
		// code -1 reply, and so does faceverify, which calls no guard.
		if ("apppush".equals(type)) {
			JSONObject jsonData = appPushGuardRemote.init(username, remoteIp, userAgent, state, claims);
			if (jsonData != null) {
				attestServerUrl = jsonData.getString("attestServerUrl");
				gid = jsonData.getString("gid");
			}

		} else if ("secureemail".equals(type)) {
			JSONObject jsonData = secureEmailGuardRemote.init(username, remoteIp, userAgent, state, claims);
			if (jsonData != null) {
				attestServerUrl = jsonData.getString("attestServerUrl");
				gid = jsonData.getString("gid");
			}
		} else if ("securephone".equals(type)) {
			JSONObject jsonData = securePhoneGuardRemote.init(username, remoteIp, userAgent, state, claims);
			if (jsonData != null) {
				attestServerUrl = jsonData.getString("attestServerUrl");
				gid = jsonData.getString("gid");
			}
		} else if ("faceverify".equals(type)) {
		} else if ("otp".equals(type)) {
			JSONObject jsonData = otpGuardRemote.init(username, remoteIp, userAgent, state, claims);
			if (jsonData != null) {
				attestServerUrl = jsonData.getString("attestServerUrl");
				gid = jsonData.getString("gid");
				// For otp, otpSecret is also passed to the page. It is read as a primitive
				// boolean, so a missing key gives false.
				data.put("otpSecret", jsonData.getBooleanValue("otpSecret"));
			}
		}
				
		// isBlank treats a null, empty or whitespace-only gid alike. A guard that returned null,
		// or a reply without a gid, is therefore reported as not supported.
		if (StringUtils.isBlank(gid)) {
			resp.put("code", -1);
			resp.put("error", "not support");
		}
		else {
			
			String securePhone = stateData.getSecurePhone();
			String secureEmail = stateData.getSecureEmail();
			// Phone and email go to the page only after passing through EncodeUtils, not as stored
			// in the state.
			data.put("securePhone", EncodeUtils.encodeMobile(securePhone));
			data.put("secureEmail", EncodeUtils.encodeEmailAddress(secureEmail));
	
			stateData.setType(type);
			stateData.setGid(gid);
			// Saving type and gid under the same key is what lets SecVerifyAction pick the guard
			// and gid later. 60L * 60L is 3600, the same value SecDetectAction passes when it
			// creates the state.
			secStateStore.renewState(state, stateData, 60L * 60L);
			log.debug("renew stateData {} to redis with stateKey {}", stateData, state);
			
			data.put("attestServerUrl", attestServerUrl);
			data.put("gid", gid);
	
			// On code 0, data holds the encoded phone and email, attestServerUrl, gid and, for
			// otp, otpSecret.
			resp.put("code", 0);
			resp.put("data", data);
		}

		return resp;
	}

}
