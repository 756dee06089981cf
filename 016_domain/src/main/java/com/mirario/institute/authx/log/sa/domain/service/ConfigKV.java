/*
 * Serializable key/value pair that holds one configuration entry as two strings. ConfigManager
 * builds one per repository row and keys its map by the same key string.
 */
package com.mirario.institute.authx.log.sa.domain.service;

import java.io.Serializable;

public class ConfigKV implements Serializable {
    private static final long serialVersionUID = 2613436491466560804L;
    
    /**
     * KEY
     */
    private String configKey;
    
    /**
     * VALUE
     */
    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
    
}
