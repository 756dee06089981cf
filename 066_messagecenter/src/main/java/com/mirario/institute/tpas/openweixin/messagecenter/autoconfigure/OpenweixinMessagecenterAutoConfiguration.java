/*
 * Registers this module's beans by scanning its base package, but only when the property
 * openweixin.messagecenter.autoconfigure.enabled is exactly true; if the property is absent,
 * nothing is scanned.
 */
package com.mirario.institute.tpas.openweixin.messagecenter.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(
        name = {"openweixin.messagecenter.autoconfigure.enabled"},
        havingValue = "true",
        matchIfMissing = false
)
@ComponentScan(basePackages = "com.mirario.institute.tpas.openweixin.messagecenter")
public class OpenweixinMessagecenterAutoConfiguration {
}
