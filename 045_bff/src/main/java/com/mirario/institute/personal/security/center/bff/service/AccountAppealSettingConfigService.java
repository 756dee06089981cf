/*
 * Builds the account-appeal settings object from flat key/value config entries fetched from
 * user-data-service. query returns the entries, or an empty list on any failure, and load maps
 * each known key onto one setter. Keys that are absent leave that field at whatever a new
 * AccountAppealSettingConfig holds, and unknown keys are ignored. Most values are read as
 * booleans, one is parsed as an integer, and two are copied as strings.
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
import com.mirario.institute.personal.security.center.bff.modal.AccountAppealSettingConfig;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.AccountAppealSettingConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

/**
 * 账号申诉设置：由配置项（键/值）组成；没有的配置项取默认值
 */
@Service
public class AccountAppealSettingConfigService {

	private static final Logger log = LoggerFactory.getLogger(AccountAppealSettingConfigService.class);

	/**
	 * Each constant must match the stored configKey exactly, because load compares them with
	 * equals. All fourteen share the accountAppeal.setting. prefix.
	 */
	public static final String TYPE_ACCOUNT_UN_FREEZE_ENABLED = "accountAppeal.setting.typeAccountUnFreezeEnabled";
	public static final String TYPE_SECURE_MOBILE_UNAVAILABLE_ENABLED = "accountAppeal.setting.typeSecureMobileUnavailableEnabled";
	public static final String TYPE_SECURE_EMAIL_UNAVAILABLE_ENABLED = "accountAppeal.setting.typeSecureEmailUnavailableEnabled";
	public static final String TYPE_PASSWORD_RESET_ENABLED = "accountAppeal.setting.typePasswordResetEnabled";
	/**
	 * The only key whose value is parsed as a number rather than a boolean or a string.
	 */
	public static final String TYPE_DAY_FREQUENCY = "accountAppeal.setting.typeDayFrequency";
	public static final String MATERIAL_MOBILE_ENABLED = "accountAppeal.setting.materialMobileEnabled";
	public static final String MATERIAL_EMAIL_ENABLED = "accountAppeal.setting.materialEmailEnabled";
	public static final String MATERIAL_OTHER_ENABLED = "accountAppeal.setting.materialOtherEnabled";
	/**
	 * Free text that is passed through unchanged.
	 */
	public static final String MATERIAL_OTHER_TIP = "accountAppeal.setting.materialOtherTip";
	public static final String MATERIAL_ENTRY_POINT_ENABLED = "accountAppeal.setting.materialEntryPointEnabled";
	/**
	 * Copied as a raw string, with no parsing or validation here.
	 */
	public static final String MATERIAL_ENTRY_POINT_OPTION = "accountAppeal.setting.materialEntryPointOption";
	public static final String MODE_AUTO_ENABLED = "accountAppeal.setting.modeAutoEnabled";
	public static final String PRIVACY_MOBILE_ENABLED = "accountAppeal.setting.privacyMobileEnabled";
	public static final String PRIVACY_EMAIL_ENABLED = "accountAppeal.setting.privacyEmailEnabled";

	/**
	 * The remote source of the config entries. It is called once per load, with no caching.
	 */
	@Autowired
	private AccountAppealSettingConfigRemoteFeignClient accountAppealSettingConfigRemoteFeignClient;

	/**
	 * Builds a fresh object on every call, so changes to the remote settings show up on the next
	 * load.
	 */
	public AccountAppealSettingConfig load() {
		AccountAppealSettingConfig accountAppealSettingConfig = new AccountAppealSettingConfig();
		// Entries are applied in list order, so if a key appears twice the later value overwrites
		// the earlier one.
		for (Config config : query()) {
			if (TYPE_ACCOUNT_UN_FREEZE_ENABLED.equals(config.getConfigKey())) {
				// Boolean.FALSE is passed to GetterUtil as the fallback argument for this value.
				accountAppealSettingConfig.setTypeAccountUnFreezeEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (TYPE_SECURE_MOBILE_UNAVAILABLE_ENABLED.equals(config.getConfigKey())) {
				accountAppealSettingConfig.setTypeSecureMobileUnavailableEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (TYPE_SECURE_EMAIL_UNAVAILABLE_ENABLED.equals(config.getConfigKey())) {
				accountAppealSettingConfig.setTypeSecureEmailUnavailableEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (TYPE_PASSWORD_RESET_ENABLED.equals(config.getConfigKey())) {
				accountAppealSettingConfig.setTypePasswordResetEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (TYPE_DAY_FREQUENCY.equals(config.getConfigKey())) {
				// Trims the value before parsing, so " 3 " becomes 3. A null value gives a null
				// frequency. An empty or non-numeric value such as "" or "abc" makes
				// Integer.valueOf throw NumberFormatException, which escapes load.
				accountAppealSettingConfig.setTypeDayFrequency(config.getConfigValue() == null ? null : Integer.valueOf(config.getConfigValue().trim()));
			} else if (MATERIAL_MOBILE_ENABLED.equals(config.getConfigKey())) {
				accountAppealSettingConfig.setMaterialMobileEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (MATERIAL_EMAIL_ENABLED.equals(config.getConfigKey())) {
				accountAppealSettingConfig.setMaterialEmailEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (MATERIAL_OTHER_ENABLED.equals(config.getConfigKey())) {
				accountAppealSettingConfig.setMaterialOtherEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (MATERIAL_OTHER_TIP.equals(config.getConfigKey())) {
				// Stored exactly as received, null included.
				accountAppealSettingConfig.setMaterialOtherTip(config.getConfigValue());
			} else if (MATERIAL_ENTRY_POINT_ENABLED.equals(config.getConfigKey())) {
				accountAppealSettingConfig.setMaterialEntryPointEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (MATERIAL_ENTRY_POINT_OPTION.equals(config.getConfigKey())) {
				// Like the tip text, this value is kept as an untouched string.
				accountAppealSettingConfig.setMaterialEntryPointOption(config.getConfigValue());
			} else if (MODE_AUTO_ENABLED.equals(config.getConfigKey())) {
				accountAppealSettingConfig.setModeAutoEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (PRIVACY_MOBILE_ENABLED.equals(config.getConfigKey())) {
				accountAppealSettingConfig.setPrivacyMobileEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (PRIVACY_EMAIL_ENABLED.equals(config.getConfigKey())) {
				accountAppealSettingConfig.setPrivacyEmailEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			}
		}
		// If query returned an empty list, this is the untouched default object.
		return accountAppealSettingConfig;
	}

	/**
	 * 调用失败或返回码非 0 时为空列表
	 */
	public List<Config> query() {
		// A single remote call with no key filter. The whole settings list comes back together.
		JSONObject jsonObject = accountAppealSettingConfigRemoteFeignClient.query();
		// getIntValue reads a missing code as 0, so only a code that is present and non-zero, a
		// null reply, or a missing data object gives the empty list.
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
			// The empty list is immutable, so callers must not add to it.
			return Collections.emptyList();
		}
		log.debug(jsonObject.toJSONString());
		// Converts each element of data.items into a Config carrying a key and a value.
		return jsonObject.getJSONObject("data").getJSONArray("items").toJavaList(Config.class);
	}

}
