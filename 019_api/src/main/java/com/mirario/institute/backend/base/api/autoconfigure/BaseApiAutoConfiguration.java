/*
 * Registers a Spring configuration that component-scans the base api package, so its controllers
 * and other annotated beans get created.
 */
package com.mirario.institute.backend.base.api.autoconfigure;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = {"com.mirario.institute.backend.base.api"})
public class BaseApiAutoConfiguration {

    public BaseApiAutoConfiguration() {
    }

}
