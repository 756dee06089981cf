/*
 * Reads the help-guide texts from CAS server config entries fetched with the casServer.helpGuide.
 * prefix. Both known keys are copied into a HelpGuideConfig as plain strings, and other keys are
 * ignored. A failed fetch gives an empty list and therefore a default object.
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
import com.mirario.institute.personal.security.center.bff.modal.HelpGuideConfig;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.config.ConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.GetterUtil;

/**
 * 帮助指引（CAS 配置 casServer.helpGuide.*）：由配置项（键/值）组成；没有的配置项取默认值
 */
@Service
public class HelpGuideConfigService {

	private static final Logger log = LoggerFactory.getLogger(HelpGuideConfigService.class);

	/**
	 * Both keys start with the prefix that query sends.
	 */
	public static final String HELP_GUIDE_ACTIVATION = "casServer.helpGuide.activation";
	public static final String HELP_GUIDE_INFO_MONITOR = "casServer.helpGuide.infoMonitor";

	@Autowired
	private ConfigRemoteFeignClient configRemoteFeignClient;

	/**
	 * Creates a new object on each call, with no caching of the remote values.
	 */
	public HelpGuideConfig load() {
		HelpGuideConfig helpGuideConfig = new HelpGuideConfig();
		for (Config config : query()) {
			if (HELP_GUIDE_ACTIVATION.equals(config.getConfigKey())) {
				// The value is stored unchanged, with no boolean or number parsing, unlike the
				// other config services.
				helpGuideConfig.setHelpGuideActivation(config.getConfigValue());
			} else if (HELP_GUIDE_INFO_MONITOR.equals(config.getConfigKey())) {
				helpGuideConfig.setHelpGuideInfoMonitor(config.getConfigValue());
			}
		}
		return helpGuideConfig;
	}

	/**
	 * 调用失败或返回码非 0 时为空列表
	 */
	public List<Config> query() {
		// The same CAS config client as FederationModeConfigService, called with a different
		// prefix.
		JSONObject jsonObject = configRemoteFeignClient.query("casServer.helpGuide.");
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
			return Collections.emptyList();
		}
		log.debug(jsonObject.toJSONString());
		return jsonObject.getJSONObject("data").getJSONArray("items").toJavaList(Config.class);
	}

}
