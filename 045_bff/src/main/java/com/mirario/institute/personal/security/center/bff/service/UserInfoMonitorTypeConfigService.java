/*
 * Reads the CAS server config items through the CAS config client and fills a
 * UserInfoMonitorTypeConfig with two booleans: user-completed check and password detect. load
 * calls query once and matches the two keys exactly. Other keys are skipped, and a failed query
 * leaves the new model as created.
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
import com.mirario.institute.personal.security.center.bff.modal.UserInfoMonitorTypeConfig;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.config.ConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

/**
 * 用户信息检测类型（CAS 配置：完善信息检测、密码检测）：由配置项（键/值）组成；没有的配置项取默认值
 */
@Service
public class UserInfoMonitorTypeConfigService {

	private static final Logger log = LoggerFactory.getLogger(UserInfoMonitorTypeConfigService.class);

	/**
	 * Both keys start with "casServer.", the same string query passes to the remote.
	 */
	public static final String USER_COMPLETED_CHECK_ENABLED = "casServer.userCompleted.check.enabled";
	public static final String USER_PASSWORD_DETECT_ENABLED = "casServer.userPasswordDetect.enabled";

	@Autowired
	private ConfigRemoteFeignClient configRemoteFeignClient;

	public UserInfoMonitorTypeConfig load() {
		UserInfoMonitorTypeConfig userInfoMonitorTypeConfig = new UserInfoMonitorTypeConfig();
		// Items are applied in reply order, so a duplicate key keeps the last value.
		for (Config config : query()) {
			if (USER_COMPLETED_CHECK_ENABLED.equals(config.getConfigKey())) {
				// Boolean.FALSE is given to GetterUtil.getBoolean as the fallback argument.
				userInfoMonitorTypeConfig.setUserCompletedCheckEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			} else if (USER_PASSWORD_DETECT_ENABLED.equals(config.getConfigKey())) {
				userInfoMonitorTypeConfig.setUserPasswordDetectEnabled(GetterUtil.getBoolean(config.getConfigValue(), Boolean.FALSE));
			}
		}
		return userInfoMonitorTypeConfig;
	}

	/**
	 * 调用失败或返回码非 0 时为空列表
	 */
	public List<Config> query() {
		// The argument is the key prefix shared by both constants above.
		JSONObject jsonObject = configRemoteFeignClient.query("casServer.");
		// A reply with data but no code passes, because getIntValue reads the absent code as 0.
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
			return Collections.emptyList();
		}
		log.debug(jsonObject.toJSONString());
		return jsonObject.getJSONObject("data").getJSONArray("items").toJavaList(Config.class);
	}

}
