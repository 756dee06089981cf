/*
 * Registers every component under the sms.qhu package, including the endpoint and sender service,
 * only when sms.qhu.autoconfigure.enabled is set to true; when the property is absent nothing is
 * scanned.
 */
package com.mirario.institute.tpas.sms.qhu.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(
    name = "sms.qhu.autoconfigure.enabled",
    havingValue = "true",
    matchIfMissing = false
    )
@ComponentScan(basePackages = {
		"com.mirario.institute.tpas.sms.qhu"
	})
public class SmsQhuAutoConfiguration {

}
