/*
 * Scans the whole management domain package for components; it stays on when the enabled property
 * is absent and turns off only when the property is set to anything other than true.
 */
package com.mirario.institute.developer.center.backend.management.domain.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(
    name = "developer.center.backend.management.domain.autoconfigure.enabled", 
    havingValue = "true",
    matchIfMissing = true
)
@ComponentScan(basePackages = {
    "com.mirario.institute.developer.center.backend.management.domain"
})
public class ManagementDomainAutoConfigure {
}
