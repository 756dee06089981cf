/*
 * Registers every component under the web package, including this one, when the enabling property
 * is absent or equal to "true"; any other value skips the scan.
 */
package com.mirario.institute.developer.center.bff.administrator.web.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "developer.center.bff.administrator.web.autoconfigure.enabled", havingValue = "true", matchIfMissing = true)
@ComponentScan(basePackages = { "com.mirario.institute.developer.center.bff.administrator.web" })
public class DevelopmentDomainAutoConfigure {


}
