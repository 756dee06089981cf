/*
 * Spring configuration that scans the ability user package for components, active unless
 * developer.center.bff.ability.user.autoconfigure.enabled is set to a value other than "true".
 */
package com.mirario.institute.developer.center.bff.ability.user.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(
		name = "developer.center.bff.ability.user.autoconfigure.enabled", 
		havingValue = "true", 
		matchIfMissing = true)
@ComponentScan(basePackages= {"com.mirario.institute.developer.center.bff.ability.user"})
public class AbilityUserAutoConfigure {
	
}
