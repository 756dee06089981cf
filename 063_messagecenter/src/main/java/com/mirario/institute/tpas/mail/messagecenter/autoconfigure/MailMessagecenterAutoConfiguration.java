/*
 * Scans and registers the components of the messagecenter mail package, including the send
 * endpoint and the service, only when mail.messagecenter.autoconfigure.enabled is set to true; if
 * it is absent, none are registered.
 */
package com.mirario.institute.tpas.mail.messagecenter.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "mail.messagecenter.autoconfigure.enabled", havingValue="true", matchIfMissing=false)
@ComponentScan(basePackages= {"com.mirario.institute.tpas.mail.messagecenter"})
public class MailMessagecenterAutoConfiguration {
	
}
