/*
 * Registers the components under the shjsjyxy package, such as the send endpoints and their
 * services, only when sms.shjsjyxy.autoconfigure.enabled is "true"; a missing property leaves them
 * out.
 */
package com.mirario.institute.tpas.sms.shjsjyxy.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "sms.shjsjyxy.autoconfigure.enabled", havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = { "com.mirario.institute.tpas.sms.shjsjyxy" })
public class SmsShjsjyxyAutoConfiguration {

}
