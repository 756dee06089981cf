/*
 * Builds a SecurityFlowConfig from the remote's config items. Only the verification and reset keys
 * are read, each into a boolean. load calls query once, and unknown keys or a failed query leave
 * the new model's starting values in place.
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
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.SecurityFlowConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

/**
 * 安全信息修改流程（修改前是否须验证身份，是否可重置）：由配置项（键/值）组成；没有的配置项取默认值
 */
@Service
public class SecurityFlowConfigService {

	private static final Logger log = LoggerFactory.getLogger(SecurityFlowConfigService.class);

	/**
	 * Both keys are compared with equals against configKey, so they must match the stored keys
	 * exactly.
	 */
	public static final String VERIFICATION_ENABLED = "security.flow.verificationEnabled";
	public static final String RESET_ENABLED = "security.flow.resetEnabled";

	@Autowired
	private SecurityFlowConfigRemoteFeignClient securityFlowConfigRemoteFeignClient;

	public SecurityFlowConfig load() {
		SecurityFlowConfig securityFlowConfig = new SecurityFlowConfig();
		// The else-if chain means each item sets at most one field; a repeated key overwrites with
		// the later value.
		for (Config config : query()) {
			if (VERIFICATION_ENABLED.equals(config.getConfigKey())) {
				// Boolean.FALSE is the fallback argument given to GetterUtil.getBoolean.
				securityFlowConfig.setVerificationEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (RESET_ENABLED.equals(config.getConfigKey())) {
				securityFlowConfig.setResetEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			}
		}
		return securityFlowConfig;
	}

	/**
	 * 调用失败或返回码非 0 时为空列表
	 */
	public List<Config> query() {
		JSONObject jsonObject = securityFlowConfigRemoteFeignClient.query();
		// A missing code counts as 0 through getIntValue, so only an explicit non-zero code or
		// missing data falls back to the empty list.
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
			return Collections.emptyList();
		}
		log.debug(jsonObject.toJSONString());
		return jsonObject.getJSONObject("data").getJSONArray("items").toJavaList(Config.class);
	}

}
