/*
 * Scans and registers this module's beans only when sms.zepc.autoconfigure.enabled equals "true".
 * If the property is missing or has any other value, the endpoint and service stay unregistered.
 */
package com.mirario.institute.tpas.sms.zepc.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "sms.zepc.autoconfigure.enabled", havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = {
        "com.mirario.institute.tpas.sms.zepc"
})
public class SmsZepcAutoConfiguration {
}
