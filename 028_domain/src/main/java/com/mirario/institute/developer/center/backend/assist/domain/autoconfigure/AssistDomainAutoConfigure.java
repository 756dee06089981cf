/*
 * Pulls every Spring component under the assist domain package into the application context.
 */
package com.mirario.institute.developer.center.backend.assist.domain.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = {"com.mirario.institute.developer.center.backend.assist.domain"})
@ConditionalOnProperty(name = "developer.center.backend.assist.domain.autoconfigure.enabled", havingValue = "true", matchIfMissing = true)
public class AssistDomainAutoConfigure {
	
}
