/*
 * Spring service for Config entities built on ABaseService; it adds a single lookup by category
 * code and key, delegated to the injected repository.
 */
package com.mirario.institute.developer.center.backend.management.domain.service;

import com.mirario.institute.developer.center.backend.common.service.ABaseService;
import com.mirario.institute.developer.center.backend.management.domain.entity.Config;
import com.mirario.institute.developer.center.backend.management.domain.repository.ConfigRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/****
 * Config服务
 */
@Service
public class ConfigService extends ABaseService<Config, ConfigRepository> {
     
    /**
     * Wired by declared type ConfigRepository, not by a concrete database-specific interface.
     */
    @Autowired
    private ConfigRepository configRepository;

    /**
     * Exposes the injected repository to ABaseService, the generic parent this class
     * parameterizes.
     */
    @Override
    public ConfigRepository getRepo() {
        return configRepository;
    }

    /**
     * Returns whatever the repository yields for the category and key pair, with no added checks
     * or defaults.
     */
    public Config selectByCategoryKey(String categoryCode, String key) {
        return configRepository.selectByCategoryKey(categoryCode, key);
    }
    
}
