package com.mirario.institute.developer.center.backend.notice.domain.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 *
 *
 * 通知
 *
 */
@Configuration
@ConditionalOnProperty(name = "developer.center.backend.notice.domain.autoconfigure.enabled", havingValue = "true", matchIfMissing = true)
@ComponentScan(basePackages = { "com.mirario.institute.developer.center.backend.notice.domain" })
public class NoticeDomainAutoConfigure {

}
