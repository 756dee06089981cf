/*
 * Caches configuration rows from ConfigRepository in a concurrent map and serves typed lookups
 * with caller-supplied defaults. load fills the map when the bean is initialized and again on a
 * fixed-delay schedule, so readers see the latest loaded values without querying the repository.
 * Each getConfigValue overload reads the shared map and falls back to the default when the key is
 * absent or its value is blank. Otherwise it converts the string to the requested type.
 */
package com.mirario.institute.authx.log.sa.domain.service;

import com.mirario.institute.authx.log.sa.domain.entity.Config;
import com.mirario.institute.authx.log.sa.domain.repo.ConfigRepository;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * 配置管理
 *
 */
public class ConfigManager {
    
    private static final Logger log = LoggerFactory.getLogger(ConfigManager.class);

    @Autowired
    private ConfigRepository configRepository;
    
    /**
     * Shared between the scheduled load and concurrent readers. Entries are only added or
     * overwritten by key, never removed, so a key deleted from the repository keeps its last
     * loaded value.
     */
    private Map<String, ConfigKV> configs = new ConcurrentHashMap<>();
    
    /**
     * Runs once after injection through PostConstruct. The scheduler then runs it after startDelay
     * (default 20000 ms) and again 60000 ms after each run finishes.
     */
    @Scheduled(initialDelayString="${authx-log-sa-domain.config.schedule.startDelay:20000}",
            fixedDelayString="${authx-log-sa-domain.config.schedule.repeatInterval:60000}")
    @PostConstruct
    public void load() {
        log.debug("Loading configs from [{}]", this.configRepository);
        List<Config> dbConfigs = this.configRepository.findAll();
        if (dbConfigs != null) {
            for (Config dbConfig : dbConfigs) {
                String configKey = dbConfig.getConfigKey();
                String configValue = dbConfig.getConfigValue();
                ConfigKV config = new ConfigKV();
                config.setConfigKey(configKey);
                config.setConfigValue(configValue);
                // ConcurrentHashMap rejects a null key, so a row with a null configKey throws
                // NullPointerException here and ends the load.
                this.configs.put(configKey, config);
            }
        }
        log.info("Loaded [{}] config(s) from [{}].", this.configs.size(), this.configRepository);
    }
    
    public String getConfigValue(String configKey, String defaultValue) {
        Map<String, ConfigKV> configs = getConfigs();
        if(configs.containsKey(configKey)) {
            ConfigKV c = configs.get(configKey);
            if (StringUtils.isNotBlank(c.getConfigValue())) {
                return String.valueOf(c.getConfigValue());
            }
        }
        return defaultValue;
    }
    public String[] getConfigValue(String configKey, String[] defaultValue) {
        Map<String, ConfigKV> configs = getConfigs();
        if(configs.containsKey(configKey)) {
            ConfigKV c = configs.get(configKey);
            if (StringUtils.isNotBlank(c.getConfigValue())) {
                // Splits on commas without trimming, so "a, b" gives ["a", " b"].
                return String.valueOf(c.getConfigValue()).split(",");
            }
        }
        return defaultValue;
    }
    public boolean getConfigValue(String configKey, boolean defaultValue) {
        Map<String, ConfigKV> configs = getConfigs();
        if(configs.containsKey(configKey)) {
            ConfigKV c = configs.get(configKey);
            if (StringUtils.isNotBlank(c.getConfigValue())) {
                try {
                    // Only a case-insensitive "true" yields true: "TRUE" gives true and "yes"
                    // gives false.
                    return Boolean.valueOf(c.getConfigValue());
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }
    public int getConfigValue(String configKey, int defaultValue) {
        Map<String, ConfigKV> configs = getConfigs();
        if(configs.containsKey(configKey)) {
            ConfigKV c = configs.get(configKey);
            if (StringUtils.isNotBlank(c.getConfigValue())) {
                try {
                    // "42" parses to 42. Text such as "4x", or a number beyond int range, throws
                    // NumberFormatException, which is caught so the default is returned.
                    return Integer.valueOf(c.getConfigValue());
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }
    public long getConfigValue(String configKey, long defaultValue) {
        Map<String, ConfigKV> configs = getConfigs();
        if(configs.containsKey(configKey)) {
            ConfigKV c = configs.get(configKey);
            if (StringUtils.isNotBlank(c.getConfigValue())) {
                try {
                    return Long.valueOf(c.getConfigValue());
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    public Map<String, ConfigKV> getConfigs() {
        return this.configs;
    }
    
}
