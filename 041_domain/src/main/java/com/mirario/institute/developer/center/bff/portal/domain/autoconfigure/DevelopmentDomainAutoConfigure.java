/*
 * Turns on component scanning of the portal domain package, so the configuration classes and beans
 * there get registered. This happens unless the enabled property is set to something other than
 * true; an absent property counts as enabled.
 */
package com.mirario.institute.developer.center.bff.portal.domain.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "developer.center.bff.portal.domain.autoconfigure.enabled", havingValue = "true", matchIfMissing = true)
@ComponentScan(basePackages = "com.mirario.institute.developer.center.bff.portal.domain")
public class DevelopmentDomainAutoConfigure {

}
