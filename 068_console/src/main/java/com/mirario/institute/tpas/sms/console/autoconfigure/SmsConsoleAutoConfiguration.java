/*
 * Registers this module's beans by scanning its package, but only when
 * sms.console.autoconfigure.enabled equals "true"; a missing property leaves everything off.
 */
package com.mirario.institute.tpas.sms.console.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(
	name = "sms.console.autoconfigure.enabled",
	havingValue = "true",
	matchIfMissing = false
)
@ComponentScan(basePackages = {
	"com.mirario.institute.tpas.sms.console"
})
public class SmsConsoleAutoConfiguration {

}
