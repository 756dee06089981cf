/*
 * Registers every bean under the openweixin custom package through component scanning, but only
 * when openweixin.custom.autoconfigure.enabled is true; an absent or different value leaves the
 * module off.
 */
package com.mirario.institute.tpas.openweixin.custom.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "openweixin.custom.autoconfigure.enabled", havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = {"com.mirario.institute.tpas.openweixin.custom"})
public class OpenweixinCustomAutoConfiguration {

}
