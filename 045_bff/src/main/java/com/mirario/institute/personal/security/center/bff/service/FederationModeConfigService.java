/*
 * Builds the federated-login switches from CAS server config entries. query fetches the entries
 * with the casServer.federation. prefix through the shared CAS config client, and load maps each
 * of the five known keys onto a boolean setter. Any other key is ignored, and a key that is absent
 * leaves its field as a new FederationModeConfig holds it. On failure query returns an empty list,
 * so load yields an untouched default object.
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
import com.mirario.institute.personal.security.center.bff.modal.FederationModeConfig;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.config.ConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

/**
 * 第三方登录方式（CAS 配置 casServer.federation.*.enabled）：由配置项（键/值）组成；没有的配置项取默认值
 */
@Service
public class FederationModeConfigService {

	private static final Logger log = LoggerFactory.getLogger(FederationModeConfigService.class);

	/**
	 * Every key begins with casServer.federation., the same string query sends, so a new key added
	 * here should keep that prefix.
	 */
	public static final String ALIPAY_ENABLED = "casServer.federation.alipay.enabled";
	public static final String QQ_ENABLED = "casServer.federation.qq.enabled";
	public static final String OPENWEIXIN_ENABLED = "casServer.federation.openweixin.enabled";
	public static final String WORKWEIXIN_ENABLED = "casServer.federation.workweixin.enabled";
	public static final String DINGTALK_ENABLED = "casServer.federation.dingtalk.enabled";

	/**
	 * The same CAS config client is shared with HelpGuideConfigService; only the prefix argument
	 * differs.
	 */
	@Autowired
	private ConfigRemoteFeignClient configRemoteFeignClient;

	/**
	 * Called by LoginPageConfigService.load to fill the federation part of the login page
	 * settings.
	 */
	public FederationModeConfig load() {
		FederationModeConfig federationModeConfig = new FederationModeConfig();
		// If a key repeats in the list, the last entry wins.
		for (Config config : query()) {
			if (ALIPAY_ENABLED.equals(config.getConfigKey())) {
				// Boolean.FALSE is passed to GetterUtil as the fallback argument. The four
				// branches below follow the same pattern.
				federationModeConfig.setAlipayEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (QQ_ENABLED.equals(config.getConfigKey())) {
				federationModeConfig.setQqEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (OPENWEIXIN_ENABLED.equals(config.getConfigKey())) {
				federationModeConfig.setOpenweixinEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (WORKWEIXIN_ENABLED.equals(config.getConfigKey())) {
				federationModeConfig.setWorkweixinEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (DINGTALK_ENABLED.equals(config.getConfigKey())) {
				federationModeConfig.setDingtalkEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			}
		}
		// Holds the defaults for every key that did not appear in the list.
		return federationModeConfig;
	}

	/**
	 * 调用失败或返回码非 0 时为空列表
	 */
	public List<Config> query() {
		// The argument is the key prefix shared by all five constants above.
		JSONObject jsonObject = configRemoteFeignClient.query("casServer.federation.");
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
			return Collections.emptyList();
		}
		log.debug(jsonObject.toJSONString());
		// Converts each element of data.items into a Config.
		return jsonObject.getJSONObject("data").getJSONArray("items").toJavaList(Config.class);
	}

}
