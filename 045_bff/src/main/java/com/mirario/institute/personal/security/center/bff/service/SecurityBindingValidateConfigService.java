/*
 * Fetches the binding-validation config items from the remote and folds the two known keys into a
 * new SecurityBindingValidateConfig. load calls query once per call and keeps no cache. Keys it
 * does not know are skipped. A flag whose key is absent keeps the value the new model starts with.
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
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.SecurityBindingValidateConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

/**
 * 安全信息绑定校验（手机号、邮箱是否已被他人绑定）：由配置项（键/值）组成；没有的配置项取默认值
 */
@Service
public class SecurityBindingValidateConfigService {

	private static final Logger log = LoggerFactory.getLogger(SecurityBindingValidateConfigService.class);

	/**
	 * Matched against configKey with equals, so case and the full dotted path must be exact.
	 */
	public static final String VALIDATE_MOBILE_EXIST_ENABLED = "security.bindingValidate.validateMobileExistEnabled";
	public static final String VALIDATE_EMAIL_ADDRESS_EXIST_ENABLED = "security.bindingValidate.validateEmailAddressExistEnabled";

	@Autowired
	private SecurityBindingValidateConfigRemoteFeignClient securityBindingValidateConfigRemoteFeignClient;

	public SecurityBindingValidateConfig load() {
		SecurityBindingValidateConfig securityBindingValidateConfig = new SecurityBindingValidateConfig();
		// An empty list from query, as on any failed call, returns the model untouched. If a key
		// appears twice, the later item overwrites the earlier one.
		for (Config config : query()) {
			if (VALIDATE_MOBILE_EXIST_ENABLED.equals(config.getConfigKey())) {
				// Boolean.FALSE is passed to GetterUtil.getBoolean as the fallback for this value.
				securityBindingValidateConfig.setValidateMobileExistEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (VALIDATE_EMAIL_ADDRESS_EXIST_ENABLED.equals(config.getConfigKey())) {
				securityBindingValidateConfig.setValidateEmailAddressExistEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			}
		}
		return securityBindingValidateConfig;
	}

	/**
	 * 调用失败或返回码非 0 时为空列表
	 */
	public List<Config> query() {
		JSONObject jsonObject = securityBindingValidateConfigRemoteFeignClient.query();
		// An absent code reads as 0 here, so a reply with data but no code is accepted.
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
			return Collections.emptyList();
		}
		log.debug(jsonObject.toJSONString());
		// The list is taken from data.items, so each item has to map onto Config's key and value
		// fields.
		return jsonObject.getJSONObject("data").getJSONArray("items").toJavaList(Config.class);
	}

}
