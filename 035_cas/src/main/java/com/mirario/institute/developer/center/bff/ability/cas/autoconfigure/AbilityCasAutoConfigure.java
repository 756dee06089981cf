/*
 * Registers the cas ability beans by scanning its base package. It is active unless the property
 * developer.center.bff.ability.cas.autoconfigure.enabled is set to something other than true.
 */
package com.mirario.institute.developer.center.bff.ability.cas.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name="developer.center.bff.ability.cas.autoconfigure.enabled", havingValue="true", matchIfMissing=true)
@ComponentScan(basePackages={"com.mirario.institute.developer.center.bff.ability.cas"})
public class AbilityCasAutoConfigure {
    
}
