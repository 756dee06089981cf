/*
 * Loads every component under the jszy package, including the endpoint and the sender service,
 * only when sms.jszy.autoconfigure.enabled is "true". When the property is missing, nothing is
 * registered.
 */
package com.mirario.institute.tpas.sms.jszy.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "sms.jszy.autoconfigure.enabled", havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = "com.mirario.institute.tpas.sms.jszy")
public class SmsJszyAutoConfiguration {

}
