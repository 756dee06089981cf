/*
 * Lets a servlet container start the application from a WAR: the container invokes configure,
 * which names Application as the Spring Boot builder's configuration source.
 */
package com.mirario.institute.admin.center.poa.war;

import com.mirario.institute.admin.center.poa.Application;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

@SpringBootConfiguration
public class PoaSpringBootServletInitializer extends SpringBootServletInitializer {
    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        // Returning the same builder keeps any settings the container already applied to it.
        return builder.sources(Application.class);
    }
}
