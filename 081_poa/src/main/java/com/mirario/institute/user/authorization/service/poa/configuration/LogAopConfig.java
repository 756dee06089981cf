/*
 * Registers a LogAspect instance as a singleton Spring bean created by this configuration class.
 */
package com.mirario.institute.user.authorization.service.poa.configuration;

import com.mirario.institute.user.authorization.service.common.log.LogAspect;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class LogAopConfig {
    @Bean
    public LogAspect logAspect() {
        return new LogAspect();
    }
}
