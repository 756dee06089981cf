/*
 * Exposes ConfigManager lookups through static methods by storing the Spring-created bean in a
 * static field once its properties are set. Any call made before that point finds a null instance
 * and throws NullPointerException.
 */
package com.mirario.institute.authx.log.sa.domain.service;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

public class ConfigUtil implements InitializingBean{
    private static ConfigUtil instance;
    
    @Autowired
    private ConfigManager configManager;
    
    /**
     * Reads the shared map directly rather than delegating, with the same outcome: an absent key
     * or a blank value returns the default.
     */
    public static String getConfigValue(String configKey, String defaultValue) {
        ConfigKV config = instance.configManager.getConfigs().get(configKey);
        if (config != null && StringUtils.isNotBlank(config.getConfigValue())) {
            return config.getConfigValue();
        }
        return defaultValue;
    }
    public static int getConfigValue(String configKey, int defaultValue) {
        return instance.configManager.getConfigValue(configKey, defaultValue);
    }
    public static long getConfigValue(String configKey, long defaultValue) {
        return instance.configManager.getConfigValue(configKey, defaultValue);
    }
    public static boolean getConfigValue(String configKey, boolean defaultValue) {
        return instance.configManager.getConfigValue(configKey, defaultValue);
    }
    
    @Override
    public void afterPropertiesSet() throws Exception {
        // If more than one bean is created, the last one initialized wins.
        instance = this;
    }
}
