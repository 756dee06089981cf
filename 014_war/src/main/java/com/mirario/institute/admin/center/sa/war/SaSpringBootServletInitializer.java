/*
 * Lets a servlet container boot the Spring Boot application from a WAR deployment by giving the
 * container-supplied builder the Application class as its configuration source.
 */
package com.mirario.institute.admin.center.sa.war;

import com.mirario.institute.admin.center.sa.Application;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

@SpringBootConfiguration
public class SaSpringBootServletInitializer extends SpringBootServletInitializer {

	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
		// Application's configuration defines the context the container starts.
		return builder.sources(Application.class);
	}
}
