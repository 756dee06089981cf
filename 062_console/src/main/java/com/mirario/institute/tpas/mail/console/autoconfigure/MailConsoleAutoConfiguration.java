/*
 * Registers the console mail beans by scanning the com.mirario.institute.tpas.mail.console
 * package, but only when mail.console.autoconfigure.enabled is exactly true; if the property is
 * absent, nothing is loaded.
 */
package com.mirario.institute.tpas.mail.console.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "mail.console.autoconfigure.enabled", havingValue ="true", matchIfMissing = false)
@ComponentScan(basePackages = {
        "com.mirario.institute.tpas.mail.console"
})
public class MailConsoleAutoConfiguration {

}
