/*
 * Makes Spring pick up every component under the biz domain package by scanning it when this
 * configuration loads.
 */
package com.mirario.institute.backend.biz.domain.autoconfigure;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = "com.mirario.institute.backend.biz.domain")
public class BizDomainAutoConfiguration {
	
}
