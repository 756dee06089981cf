/*
 * Scans the messagecenter package for Spring components only when
 * workweixin.messagecenter.autoconfigure.enabled is exactly true. If the property is absent or has
 * any other value, none of these beans exist.
 */
package com.mirario.institute.tpas.workweixin.messagecenter.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "workweixin.messagecenter.autoconfigure.enabled" , havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = {"com.mirario.institute.tpas.workweixin.messagecenter"})
public class WorkweixinMessagecenterAutoConfiguration {
}
