/*
 * Registers every bean under the lanzhouligong package, including the send endpoint and its
 * service, only when sms.lanzhouligong.autoconfigure.enabled is set to true. If the property is
 * missing, none of them are registered.
 */
package com.mirario.institute.tpas.sms.lanzhouligong.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "sms.lanzhouligong.autoconfigure.enabled", havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = "com.mirario.institute.tpas.sms.lanzhouligong")
public class SmsLanzhouligongAutoConfiguration {

}
