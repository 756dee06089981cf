/*
 * Registers every Spring component under the biz API package tree by component scanning.
 */
package com.mirario.institute.backend.biz.api.autoconfigure;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = {
	"com.mirario.institute.backend.biz.api"
})
public class BizApiAutoConfiguration {
	
}
