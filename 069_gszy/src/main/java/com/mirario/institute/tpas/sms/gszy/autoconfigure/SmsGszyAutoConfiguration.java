/*
 * Registers every component under com.mirario.institute.tpas.sms.gszy, including the controller
 * and service, only when sms.gszy.autoconfigure.enabled is true; a missing property leaves it off.
 */
package com.mirario.institute.tpas.sms.gszy.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "sms.gszy.autoconfigure.enabled", havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = "com.mirario.institute.tpas.sms.gszy")
public class SmsGszyAutoConfiguration {

}
