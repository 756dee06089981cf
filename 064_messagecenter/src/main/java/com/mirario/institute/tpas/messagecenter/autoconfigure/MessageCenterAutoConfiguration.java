/*
 * Component-scans the whole messagecenter package, which registers the endpoint and service, only
 * when message.center.autoconfigure.enabled equals "true"; if the property is absent or has any
 * other value, nothing is registered.
 */
package com.mirario.institute.tpas.messagecenter.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(
        name = "message.center.autoconfigure.enabled",
        havingValue = "true",
        matchIfMissing = false
        )
@ComponentScan(basePackages = {"com.mirario.institute.tpas.messagecenter"})
public class MessageCenterAutoConfiguration {
}
