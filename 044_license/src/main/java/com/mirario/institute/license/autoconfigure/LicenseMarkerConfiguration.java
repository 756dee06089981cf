/*
 * Registers an empty Marker bean whose presence alone is the condition that lets
 * LicenseAutoConfiguration import the license beans.
 */
package com.mirario.institute.license.autoconfigure;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class LicenseMarkerConfiguration {
	@Bean
	public Marker licenseMarkerBean() {
		return new Marker();
	}

	class Marker {
	}
}
