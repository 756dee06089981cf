/*
 * Registers the captcha validation action and the captcha controller, giving the action a skip
 * flag read from configuration and the shared ConfigManager.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.web.captcha.CasServerCaptchaController;
import com.mirario.institute.cas.site.web.flow.actions.CasServerValidateCaptchaAction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.webflow.execution.Action;

@Configuration("casServerCaptchaCoreConfiguration")
public class CasServerCaptchaCoreConfiguration {
    
    /**
     * Defaults to false when cas-server-site.captcha.skipN is not set.
     */
    @Value("${cas-server-site.captcha.skipN:false}")
    private boolean casServerCaptchaSkipN;
    
    @Autowired
    private ConfigManager configManager;
    
    /**
     * RefreshScope rebuilds the action on refresh, but the skip flag is this configuration's
     * field, injected once when this class was created.
     */
    @RefreshScope
    @Bean
    public Action casServerValidateCaptchaAction() {
        return new CasServerValidateCaptchaAction(casServerCaptchaSkipN, configManager);
    }

    @Bean
    public CasServerCaptchaController casServerCaptchaController() {
        return new CasServerCaptchaController();
    }
    
}
