/*
 * Loads the file DB module only when file.db.autoconfigure.enabled is exactly "true"; a missing
 * property leaves it off. Otherwise it scans every component under the file.db package.
 */
package com.mirario.institute.tpas.file.db.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "file.db.autoconfigure.enabled", havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = "com.mirario.institute.tpas.file.db")
public class FileDBAutoConfiguration {

	public FileDBAutoConfiguration() {
		;
	}
	
}
