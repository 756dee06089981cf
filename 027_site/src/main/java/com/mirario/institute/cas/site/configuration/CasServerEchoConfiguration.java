/*
 * Exposes an echo controller bean only when cas-server-site.echo.enabled is set to true; when the
 * property is absent or holds any other value, neither this configuration nor the controller is
 * created.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.web.EchoController;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@ConditionalOnProperty(
        name = "cas-server-site.echo.enabled",
        havingValue = "true",
        matchIfMissing = false)
@Configuration("casServerEchoConfiguration")
public class CasServerEchoConfiguration {
    
    @Bean
    public EchoController echoController() {
        return new EchoController();
    }
    
}
