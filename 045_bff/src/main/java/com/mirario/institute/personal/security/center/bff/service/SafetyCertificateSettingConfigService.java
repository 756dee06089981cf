/*
 * Builds the safety-certificate settings from key/value config entries fetched from
 * user-data-service. query returns the entries, or an empty list on failure, and load maps each of
 * the twelve known keys onto a boolean setter. Keys that are absent keep the defaults of a new
 * SafetyCertificateSettingConfig, and unknown keys are ignored.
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
import com.mirario.institute.personal.security.center.bff.modal.SafetyCertificateSettingConfig;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.SafetyCertificateSettingConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

/**
 * 安全认证设置：由配置项（键/值）组成；没有的配置项取默认值
 */
@Service
public class SafetyCertificateSettingConfigService {

	private static final Logger log = LoggerFactory.getLogger(SafetyCertificateSettingConfigService.class);

	/**
	 * Each constant must equal the stored configKey exactly. They all share the
	 * safetyCertificate.setting. prefix.
	 */
	public static final String BASIC_ENABLED = "safetyCertificate.setting.basicEnabled";
	public static final String BASIC_ACCOUNT_ENABLED = "safetyCertificate.setting.basicAccountEnabled";
	public static final String BASIC_NAME_ENABLED = "safetyCertificate.setting.basicNameEnabled";
	public static final String BASIC_IDENTITY_NO_ENABLED = "safetyCertificate.setting.basicIdentityNoEnabled";
	/**
	 * The identity-check switches below are independent keys, each read by its own branch in load.
	 */
	public static final String IDENTITY_ENABLED = "safetyCertificate.setting.identityEnabled";
	public static final String IDENTITY_SKIP_ENABLED = "safetyCertificate.setting.identitySkipEnabled";
	public static final String IDENTITY_SECURE_MOBILE_ENABLED = "safetyCertificate.setting.identitySecureMobileEnabled";
	public static final String IDENTITY_SECURE_EMAIL_ADDRESS_ENABLED = "safetyCertificate.setting.identitySecureEmailAddressEnabled";
	public static final String IDENTITY_SECURE_QUESTION_ENABLED = "safetyCertificate.setting.identitySecureQuestionEnabled";
	public static final String IDENTITY_REAL_NAME_FACEVERIFY_ENABLED = "safetyCertificate.setting.identityRealNameFaceverifyEnabled";
	public static final String IDENTITY_REAL_NAME_IDENTITY_PIC_ENABLED = "safetyCertificate.setting.identityRealNameIdentityPicEnabled";
	/**
	 * The key string, Eenabled spelling included, must match the stored key character for
	 * character, or this setting is never read.
	 */
	public static final String IDENTITY_REAL_NAME_PRE_MOBILE_EENABLED = "safetyCertificate.setting.identityRealNamePreMobileEenabled";

	/**
	 * The remote source, called once on every load.
	 */
	@Autowired
	private SafetyCertificateSettingConfigRemoteFeignClient safetyCertificateSettingConfigRemoteFeignClient;

	/**
	 * A fresh object is built on every call, with no caching.
	 */
	public SafetyCertificateSettingConfig load() {
		SafetyCertificateSettingConfig safetyCertificateSettingConfig = new SafetyCertificateSettingConfig();
		// Entries are applied in list order, so a repeated key ends with its last value.
		for (Config config : query()) {
			if (BASIC_ENABLED.equals(config.getConfigKey())) {
				// Boolean.FALSE is passed to GetterUtil as the fallback argument. Every branch
				// below uses the same conversion.
				safetyCertificateSettingConfig.setBasicEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (BASIC_ACCOUNT_ENABLED.equals(config.getConfigKey())) {
				safetyCertificateSettingConfig.setBasicAccountEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (BASIC_NAME_ENABLED.equals(config.getConfigKey())) {
				safetyCertificateSettingConfig.setBasicNameEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (BASIC_IDENTITY_NO_ENABLED.equals(config.getConfigKey())) {
				safetyCertificateSettingConfig.setBasicIdentityNoEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (IDENTITY_ENABLED.equals(config.getConfigKey())) {
				safetyCertificateSettingConfig.setIdentityEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (IDENTITY_SKIP_ENABLED.equals(config.getConfigKey())) {
				safetyCertificateSettingConfig.setIdentitySkipEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (IDENTITY_SECURE_MOBILE_ENABLED.equals(config.getConfigKey())) {
				safetyCertificateSettingConfig.setIdentitySecureMobileEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (IDENTITY_SECURE_EMAIL_ADDRESS_ENABLED.equals(config.getConfigKey())) {
				safetyCertificateSettingConfig.setIdentitySecureEmailAddressEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (IDENTITY_SECURE_QUESTION_ENABLED.equals(config.getConfigKey())) {
				safetyCertificateSettingConfig.setIdentitySecureQuestionEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (IDENTITY_REAL_NAME_FACEVERIFY_ENABLED.equals(config.getConfigKey())) {
				safetyCertificateSettingConfig.setIdentityRealNameFaceverifyEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (IDENTITY_REAL_NAME_IDENTITY_PIC_ENABLED.equals(config.getConfigKey())) {
				safetyCertificateSettingConfig.setIdentityRealNameIdentityPicEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (IDENTITY_REAL_NAME_PRE_MOBILE_EENABLED.equals(config.getConfigKey())) {
				// Matched against the Eenabled constant and passed to the setter of the same
				// spelling.
				safetyCertificateSettingConfig.setIdentityRealNamePreMobileEenabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			}
		}
		// If query failed, this object still holds every default.
		return safetyCertificateSettingConfig;
	}

	/**
	 * 调用失败或返回码非 0 时为空列表
	 */
	public List<Config> query() {
		// Takes no key filter. The full settings list is returned together.
		JSONObject jsonObject = safetyCertificateSettingConfigRemoteFeignClient.query();
		// getIntValue reads a missing code as 0. So only a null reply, a present non-zero code or
		// a missing data object gives the empty list.
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
			return Collections.emptyList();
		}
		log.debug(jsonObject.toJSONString());
		// Converts each element of data.items into a Config for load to map.
		return jsonObject.getJSONObject("data").getJSONArray("items").toJavaList(Config.class);
	}

}
