/*
 * Settings bound from properties under the "api-doc-cronjob" prefix; basedir and fixedDelay are
 * both kept as plain strings, with no defaults.
 */
package com.mirario.institute.poa.oasdoccronjob.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("api-doc-cronjob")
public class ApiDocCronjobProperties {

	private String basedir;
	
	private String fixedDelay;

	public String getBasedir() {
		return basedir;
	}

	public void setBasedir(String basedir) {
		this.basedir = basedir;
	}

	public String getFixedDelay() {
		return fixedDelay;
	}

	public void setFixedDelay(String fixedDelay) {
		this.fixedDelay = fixedDelay;
	}

	
}
