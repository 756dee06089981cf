/*
 * Registers one ThreadDumpController as a Spring bean, built with its no-argument constructor, so
 * the application context creates and injects it.
 */
package com.mirario.institute.cas.site.actuate.management.configuration;

import com.mirario.institute.cas.site.actuate.management.ThreadDumpController;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 线程信息管理配置
 * 
 *
 */
@Configuration("threadDumpControllerConfigure")
public class ThreadDumpControllerConfigure {

	@Bean
	public ThreadDumpController threadDumpController() {
		return new ThreadDumpController();
	}
	
}
