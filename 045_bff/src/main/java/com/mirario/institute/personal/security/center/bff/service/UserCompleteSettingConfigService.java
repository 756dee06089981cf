/*
 * Reads the user-completion config items from the remote and copies them into a
 * UserCompleteSettingConfig. For each item (portrait, secure mobile, secure email, secure
 * question, QQ, openweixin, Alipay, DingTalk, workweixin and real name) there is an Enabled key
 * and a Required key, plus five real-name sub-option keys and one sort key. load makes one query
 * call and matches each item's key against the constants. Matched boolean keys go through
 * GetterUtil.getBoolean, while the sort value is stored as raw text. Unknown keys are ignored, and
 * keys missing from the reply leave the new model's starting values.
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
import com.mirario.institute.personal.security.center.bff.modal.UserCompleteSettingConfig;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.UserCompleteSettingConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

/**
 * 完善信息设置：由配置项（键/值）组成；没有的配置项取默认值
 */
@Service
public class UserCompleteSettingConfigService {

	private static final Logger log = LoggerFactory.getLogger(UserCompleteSettingConfigService.class);

	/**
	 * Enabled and Required are separate keys for each item and are parsed independently; nothing
	 * in load makes a Required flag depend on its Enabled flag.
	 */
	public static final String PORTRAIT_ENABLED = "userComplete.setting.portraitEnabled";
	public static final String PORTRAIT_REQUIRED = "userComplete.setting.portraitRequired";
	public static final String SECURE_MOBILE_ENABLED = "userComplete.setting.secureMobileEnabled";
	public static final String SECURE_MOBILE_REQUIRED = "userComplete.setting.secureMobileRequired";
	public static final String SECURE_EMAIL_ADDRESS_ENABLED = "userComplete.setting.secureEmailAddressEnabled";
	public static final String SECURE_EMAIL_ADDRESS_REQUIRED = "userComplete.setting.secureEmailAddressRequired";
	public static final String SECURE_QUESTION_ENABLED = "userComplete.setting.secureQuestionEnabled";
	public static final String SECURE_QUESTION_REQUIRED = "userComplete.setting.secureQuestionRequired";
	/**
	 * The third-party items follow the same Enabled/Required pairing as the portrait and
	 * secure-info items above.
	 */
	public static final String QQ_ENABLED = "userComplete.setting.qqEnabled";
	public static final String QQ_REQUIRED = "userComplete.setting.qqRequired";
	public static final String OPENWEIXIN_ENABLED = "userComplete.setting.openweixinEnabled";
	public static final String OPENWEIXIN_REQUIRED = "userComplete.setting.openweixinRequired";
	public static final String ALIPAY_ENABLED = "userComplete.setting.alipayEnabled";
	public static final String ALIPAY_REQUIRED = "userComplete.setting.alipayRequired";
	public static final String DINGTALK_ENABLED = "userComplete.setting.dingtalkEnabled";
	public static final String DINGTALK_REQUIRED = "userComplete.setting.dingtalkRequired";
	public static final String WORKWEIXIN_ENABLED = "userComplete.setting.workweixinEnabled";
	public static final String WORKWEIXIN_REQUIRED = "userComplete.setting.workweixinRequired";
	/**
	 * Real name has an Enabled/Required pair like the other items.
	 */
	public static final String REAL_NAME_ENABLED = "userComplete.setting.realNameEnabled";
	public static final String REAL_NAME_REQUIRED = "userComplete.setting.realNameRequired";
	/**
	 * These five real-name sub-options have only an Enabled key, with no Required counterpart.
	 */
	public static final String REAL_NAME_PASSWORD_ENABLED = "userComplete.setting.realNamePasswordEnabled";
	public static final String REAL_NAME_CERTIFICATE_NUMBER_ENABLED = "userComplete.setting.realNameCertificateNumberEnabled";
	public static final String REAL_NAME_IDENTITY_PIC_ENABLED = "userComplete.setting.realNameIdentityPicEnabled";
	public static final String REAL_NAME_PRE_MOBILE_ENABLED = "userComplete.setting.realNamePreMobileEnabled";
	public static final String REAL_NAME_FACEVERIFY_ENABLED = "userComplete.setting.realNameFaceverifyEnabled";
	/**
	 * Unlike every other key, this one is not a boolean; its value is passed through as the raw
	 * string.
	 */
	public static final String SORT = "userComplete.setting.sort";

	@Autowired
	private UserCompleteSettingConfigRemoteFeignClient userCompleteSettingConfigRemoteFeignClient;

	public UserCompleteSettingConfig load() {
		UserCompleteSettingConfig userCompleteSettingConfig = new UserCompleteSettingConfig();
		// A failed query returns an empty list, which leaves every field of the new model at its
		// starting value.
		for (Config config : query()) {
			// The chain tests keys in declaration order and stops at the first match, so each item
			// sets exactly one field.
			if (PORTRAIT_ENABLED.equals(config.getConfigKey())) {
				// Boolean.FALSE is the fallback argument handed to GetterUtil.getBoolean for each
				// flag key.
				userCompleteSettingConfig.setPortraitEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (PORTRAIT_REQUIRED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setPortraitRequired(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (SECURE_MOBILE_ENABLED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setSecureMobileEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (SECURE_MOBILE_REQUIRED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setSecureMobileRequired(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (SECURE_EMAIL_ADDRESS_ENABLED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setSecureEmailAddressEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (SECURE_EMAIL_ADDRESS_REQUIRED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setSecureEmailAddressRequired(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (SECURE_QUESTION_ENABLED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setSecureQuestionEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (SECURE_QUESTION_REQUIRED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setSecureQuestionRequired(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (QQ_ENABLED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setQqEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (QQ_REQUIRED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setQqRequired(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (OPENWEIXIN_ENABLED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setOpenweixinEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (OPENWEIXIN_REQUIRED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setOpenweixinRequired(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (ALIPAY_ENABLED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setAlipayEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (ALIPAY_REQUIRED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setAlipayRequired(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (DINGTALK_ENABLED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setDingtalkEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (DINGTALK_REQUIRED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setDingtalkRequired(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (WORKWEIXIN_ENABLED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setWorkweixinEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (WORKWEIXIN_REQUIRED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setWorkweixinRequired(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (REAL_NAME_ENABLED.equals(config.getConfigKey())) {
				// The real-name keys are handled like the others; a repeated key in the reply
				// overwrites the earlier value with the later one.
				userCompleteSettingConfig.setRealNameEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (REAL_NAME_REQUIRED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setRealNameRequired(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (REAL_NAME_PASSWORD_ENABLED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setRealNamePasswordEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (REAL_NAME_CERTIFICATE_NUMBER_ENABLED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setRealNameCertificateNumberEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (REAL_NAME_IDENTITY_PIC_ENABLED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setRealNameIdentityPicEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (REAL_NAME_PRE_MOBILE_ENABLED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setRealNamePreMobileEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (REAL_NAME_FACEVERIFY_ENABLED.equals(config.getConfigKey())) {
				userCompleteSettingConfig.setRealNameFaceverifyEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (SORT.equals(config.getConfigKey())) {
				// The sort text is stored without trimming or parsing, so any format rules are
				// left to whoever reads it.
				userCompleteSettingConfig.setSort(config.getConfigValue());
			}
		}
		return userCompleteSettingConfig;
	}

	/**
	 * 调用失败或返回码非 0 时为空列表
	 */
	public List<Config> query() {
		JSONObject jsonObject = userCompleteSettingConfigRemoteFeignClient.query();
		// getIntValue gives 0 when code is absent, so only a null reply, an explicit non-zero code
		// or missing data gives the empty list.
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
			return Collections.emptyList();
		}
		log.debug(jsonObject.toJSONString());
		// Converts data.items into Config objects in reply order, which is also the order load
		// applies them in.
		return jsonObject.getJSONObject("data").getJSONArray("items").toJavaList(Config.class);
	}

}
