/*
 * Spring configuration that scans the whole poa package, so the controllers here are registered
 * when it loads.
 */
package com.mirario.institute.backend.thirdparty.poa.autoconfigure;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = {"com.mirario.institute.backend.thirdparty.poa"})
public class PoaAutoConfiguration {

}
