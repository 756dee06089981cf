/*
 * Spring configuration that component-scans the whole flow domain package. It is active when
 * developer.center.backend.flow.domain.autoconfigure.enabled is "true" or is not set at all.
 */
package com.mirario.institute.developer.center.backend.flow.domain.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(
        name = { "developer.center.backend.flow.domain.autoconfigure.enabled" },
        havingValue = "true",
        matchIfMissing = true
)
@ComponentScan(basePackages = { "com.mirario.institute.developer.center.backend.flow.domain" })
public class FlowDomainAutoConfigure {

}
