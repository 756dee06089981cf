/*
 * Component-scans the whole SMP domain package, including the JPA configuration subpackage, unless
 * developer.center.backend.smp.domain.autoconfigure.enabled is set to something other than true.
 * An absent property counts as enabled.
 */
package com.mirario.institute.developer.center.backend.smp.domain.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(
    name = "developer.center.backend.smp.domain.autoconfigure.enabled",
    havingValue = "true",
    matchIfMissing = true
)
@ComponentScan(basePackages = {
    "com.mirario.institute.developer.center.backend.smp.domain"
})
public class SmpDomainAutoConfigure {
}
