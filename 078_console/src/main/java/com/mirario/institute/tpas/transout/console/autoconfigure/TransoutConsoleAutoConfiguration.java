/*
 * Enables this module only when the property transout.console.autoconfigure.enabled is "true",
 * then registers every component found under the console package; a missing property leaves the
 * module off.
 */
package com.mirario.institute.tpas.transout.console.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(
        name = "transout.console.autoconfigure.enabled",
        havingValue = "true",
        matchIfMissing = false
)
@ComponentScan(basePackages = {"com.mirario.institute.tpas.transout.console"})
public class TransoutConsoleAutoConfiguration {
}
