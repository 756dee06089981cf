/*
 * Registers every Spring component under the messagecenter package, but only when
 * sms.messagecenter.autoconfigure.enabled is "true"; if the property is absent or has another
 * value, nothing is loaded.
 */
package com.mirario.institute.tpas.sms.messagecenter.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(
    name = "sms.messagecenter.autoconfigure.enabled",
    havingValue = "true",
    matchIfMissing = false)
@ComponentScan(basePackages = "com.mirario.institute.tpas.sms.messagecenter")
public class SmsMessagecenterAutoConfiguration {

}
