/*
 * Gives code that Spring does not inject a static handle to configuration: after Spring calls
 * afterPropertiesSet, instance() returns this bean, and its lookups go through the injected
 * ConfigManager.
 */
package com.mirario.institute.cas.site.config;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

public class ConfigUtil implements InitializingBean {
	
	private static ConfigUtil instance;
	
	/**
	 * Returns null until Spring has run afterPropertiesSet on this bean.
	 */
	static public ConfigUtil instance() {
		return instance;
	}
	
	@Autowired
	private ConfigManager configManager;
	
	public String getConfigValue(String configKey, String defaultValue) {
		
		// Reads the map directly instead of calling the manager's String lookup; a missing key or
		// blank value gives the default.
		Config config = this.configManager.getConfigs().get(configKey);
		
		if (config != null && StringUtils.isNotBlank(config.getConfigValue())) {
			return config.getConfigValue();
		}
		
		return defaultValue;
		
	}
	
	public int getConfigValue(String configKey, int defaultValue) {
		return this.configManager.getConfigValue(configKey, defaultValue);
	}
	
	public long getConfigValue(String configKey, long defaultValue) {
		return this.configManager.getConfigValue(configKey, defaultValue);
	}
	
	public boolean getConfigValue(String configKey, boolean defaultValue) {
		return this.configManager.getConfigValue(configKey, defaultValue);
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		instance = this;
	}

}
