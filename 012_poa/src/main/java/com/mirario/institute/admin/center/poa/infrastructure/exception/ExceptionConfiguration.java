/*
 * Spring configuration that registers one GlobalExceptionHandler instance as a container-managed
 * bean.
 */
package com.mirario.institute.admin.center.poa.infrastructure.exception;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExceptionConfiguration {
    /**
     * Default singleton scope means the whole application shares this one handler.
     */
    @Bean
    public GlobalExceptionHandler globalExceptionHandler() {
        return new GlobalExceptionHandler();
    }
}
