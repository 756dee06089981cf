/*
 * Component-scans the sms.zzu package only when sms.zzu.autoconfigure.enabled is true; a missing
 * property leaves the whole module unregistered.
 */
package com.mirario.institute.tpas.sms.zzu.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "sms.zzu.autoconfigure.enabled", havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = "com.mirario.institute.tpas.sms.zzu")
public class SmsZzuAutoConfiguration {

}
