/*
 * Turns the security-setting config items from the remote into a SecuritySettingConfig holding
 * four booleans, one each for mobile, email address, question and OTP. load makes a single query
 * call and walks its items. Keys it does not know are ignored, and keys that are not returned
 * leave the new model's starting values.
 */
package com.mirario.institute.personal.security.center.bff.service;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.entity.Config;
import com.mirario.institute.personal.security.center.bff.modal.SecuritySettingConfig;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.SecuritySettingConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

/**
 * 安全设置（可设置的安全信息）：由配置项（键/值）组成；没有的配置项取默认值
 */
@Service
public class SecuritySettingConfigService {

	private static final Logger log = LoggerFactory.getLogger(SecuritySettingConfigService.class);

	/**
	 * The four keys share the "security.setting." prefix and are matched exactly with equals.
	 */
	public static final String MOBILE_ENABLED = "security.setting.mobileEnabled";
	public static final String EMAIL_ADDRESS_ENABLED = "security.setting.emailAddressEnabled";
	public static final String QUESTION_ENABLED = "security.setting.questionEnabled";
	public static final String OTP_ENABLED = "security.setting.otpEnabled";

	@Autowired
	private SecuritySettingConfigRemoteFeignClient securitySettingConfigRemoteFeignClient;

	public SecuritySettingConfig load() {
		SecuritySettingConfig securitySettingConfig = new SecuritySettingConfig();
		// A failed query yields an empty list, so the loop does nothing and the fresh model is
		// returned.
		for (Config config : query()) {
			if (MOBILE_ENABLED.equals(config.getConfigKey())) {
				// Each value goes through GetterUtil.getBoolean with Boolean.FALSE as the fallback
				// argument.
				securitySettingConfig.setMobileEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (EMAIL_ADDRESS_ENABLED.equals(config.getConfigKey())) {
				securitySettingConfig.setEmailAddressEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (QUESTION_ENABLED.equals(config.getConfigKey())) {
				// Items are applied in reply order; if a key is repeated, the last occurrence
				// decides the flag.
				securitySettingConfig.setQuestionEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (OTP_ENABLED.equals(config.getConfigKey())) {
				securitySettingConfig.setOtpEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			}
		}
		return securitySettingConfig;
	}

	/**
	 * 调用失败或返回码非 0 时为空列表
	 */
	public List<Config> query() {
		JSONObject jsonObject = securitySettingConfigRemoteFeignClient.query();
		// Because getIntValue returns 0 for an absent code, a reply carrying data without a code
		// still reaches the items.
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
			return Collections.emptyList();
		}
		log.debug(jsonObject.toJSONString());
		// Items are read from data.items and mapped onto Config.
		return jsonObject.getJSONObject("data").getJSONArray("items").toJavaList(Config.class);
	}

}
